// Stand-in for the Google Mobile Ads SDK's NativeAdOptions
// (com.google.android.gms.ads.nativead.NativeAdOptions): the stand-in's native ads have no
// content, so the options change nothing.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
