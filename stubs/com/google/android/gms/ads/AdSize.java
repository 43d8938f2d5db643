// Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads.AdSize). An
// adaptive banner is as wide as asked and 15% of the screen height tall, kept within 50..90 dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int height = Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f)));
        return new AdSize(width, height);
    }

    /**
     * In dp.
     */
    public int getHeight() {
        return height;
    }
}
