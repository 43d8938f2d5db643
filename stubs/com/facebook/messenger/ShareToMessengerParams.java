// Stand-in for the Facebook Messenger SDK's ShareToMessengerParams
// (com.facebook.messenger.ShareToMessengerParams).
package com.facebook.messenger;

import android.net.Uri;

public class ShareToMessengerParams {
    final Uri uri;
    final String mimeType;
    final String metaData;

    /**
     * Takes any uri or type; the SDK throws on null or unsupported.
     */
    ShareToMessengerParams(ShareToMessengerParamsBuilder builder) {
        uri = builder.uri;
        mimeType = builder.mimeType;
        metaData = builder.metaData;
    }

    public static ShareToMessengerParamsBuilder newBuilder(Uri uri, String mimeType) {
        return new ShareToMessengerParamsBuilder(uri, mimeType);
    }

    @Override
    public String toString() {
        return "ShareToMessengerParams{" + uri + ", " + mimeType + ", " + metaData + "}";
    }
}
