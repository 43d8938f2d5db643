/*
 * Immutable message wrapping one Facebook SharePhotoContent, set at construction and returned
 * unchanged by its getter.
 */
package events;

import com.facebook.share.model.SharePhotoContent;

public class FacebookShareEvent {
    private final SharePhotoContent content;

    public FacebookShareEvent(SharePhotoContent content) {
        this.content = content;
    }

    public SharePhotoContent getContent() {
        return content;
    }
}
