/*
 * Immutable message wrapping one ShareToMessengerParams object, stored at construction and
 * returned unchanged by its getter.
 */
package events;

import com.facebook.messenger.ShareToMessengerParams;

public class MessengerShareEvent {
    private final ShareToMessengerParams content;

    public MessengerShareEvent(ShareToMessengerParams content) {
        this.content = content;
    }

    public ShareToMessengerParams getContent() {
        return content;
    }
}
