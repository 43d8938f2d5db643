// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog). There is no
// Facebook app here to share through: canShow() answers false, and show() only logs the content
// (tag "ShareDialog").
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

public final class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public void show(ShareContent content) {
        Log.i("ShareDialog", "show " + content);
    }
}
