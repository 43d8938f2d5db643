// Stand-in for the Google Mobile Ads SDK's MediaContent (com.google.android.gms.ads.MediaContent).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    boolean hasVideoContent();

    Drawable getMainImage();
}
