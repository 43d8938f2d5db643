// Stand-in for the Google Mobile Ads SDK's VideoOptions (com.google.android.gms.ads.VideoOptions):
// the stand-in's ads have no video, so the options change nothing.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setClickToExpandRequested(boolean clickToExpandRequested) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
