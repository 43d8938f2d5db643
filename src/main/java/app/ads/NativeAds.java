package app.ads;

import b5.l_2;
import b5.x_2;

import com.rennonix.color.by.number.App;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Holds at most one native ad. A new load replaces the field without destroying the old ad, so
 * call destroy() first.
 */
public class NativeAds {
    public interface NativeAdListener {
        void onLoaded();
    }

    private NativeAd nativeAd;

    private void onNativeAdLoaded(NativeAdListener listener, NativeAd ad) {
        nativeAd = ad;
        listener.onLoaded();
    }

    /**
     * After this, getNativeAd() returns null until the next load succeeds.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Only success reaches the listener. Load errors are not reported, so the listener may never
     * fire.
     */
    public void loadNativeAd(NativeAdListener listener) {
        new b5.e_2.a_2(App.getInstance(), "YOUR_NATIVE_AD_UNIT_ID")
                .c(ad -> {
                    onNativeAdLoaded(listener, ad);
                })
                .e(new b5.c_2() {
                    @Override
                    public void h(l_2 error) {
                        super.h(error);
                    }

                    @Override
                    public void o() {
                        super.o();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                })
                .g(new p5.b_2.a_2()
                        .d(2)
                        .h(new x_2.a_2().b(true).a())
                        .a())
                .a()
                .a(new b5.f_2.a_2().c());
    }
}
