/*
 * Keeps at most one app-open ad from the Google Mobile Ads SDK cached in a lazily created
 * singleton, loading it in the background and showing it over an activity. preloadAd and showAd
 * both go through loadAd, which does nothing while a load is pending, while a cached ad is under
 * four hours old, or when the feature flag is off. showAd either calls the listener at once when
 * nothing usable is cached, or shows the ad and calls the listener once it is dismissed or fails
 * to show. Both of those outcomes drop the used ad and start loading the next one.
 */
package com.rennonix.color.by.number.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.rennonix.color.by.number.App;

import java.util.Date;

import app.helpers.AnalyticsLogger;
import app.helpers.FeatureFlags;

public class OpenAdsWrapper {

    private static final String ADMOB_OPEN_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static OpenAdsWrapper instance;

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until then and only matters once
     * appOpenAd is set.
     */
    private long loadTime = 0;

    private OpenAdsWrapper() {
    }

    public static OpenAdsWrapper getInstance(){
        if(instance == null)
            instance = new OpenAdsWrapper();

        return instance;
    }

    public interface AdCloseListener{
        void onAdClosed();
    }

    private boolean isAdAvailable() {
        // A loaded ad is only used within four hours of loading.
        return appOpenAd != null && isLoadTimeValid(4);
    }

    private void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        // Checked after the busy and cached checks and before isLoadingAd is set, so a disabled
        // flag leaves no load marked as pending.
        if (!FeatureFlags.get().isOpenAdsEnabled())
            return;

        // Set before the asynchronous load so a second call made before the callback returns early
        // instead of starting a duplicate request.
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, ADMOB_OPEN_AD_ID, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Timestamp taken when the load completes, which starts the four-hour
                        // window checked by isAdAvailable.
                        loadTime = (new Date()).getTime();
                    }
                });
    }

    private boolean isLoadTimeValid(long hours){
        // An hour is 3,600,000 ms, so hours = 4 gives a 14,400,000 ms window.
        return (new Date()).getTime() - this.loadTime < (DateUtils.HOUR_IN_MILLIS * hours);
    }

    public void preloadAd(){
        loadAd(App.getInstance());
    }

    /**
     * When an ad is already on screen the call returns without invoking the listener, so that
     * caller gets no callback.
     */
    public void showAd(Activity activity, AdCloseListener listener) {
        if (isShowingAd) {
            return;
        }

        // With no usable ad, a load is started for next time and the listener is called
        // synchronously so the caller can continue.
        if (!isAdAvailable()) {
            loadAd(App.getInstance());
            listener.onAdClosed();
            return;
        }

        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The ad is cleared before loadAd so that the spent ad is not treated as
                        // available and the new load is not skipped.
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd(App.getInstance());
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.OpenAdClosed);
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd(App.getInstance());
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.OpenAdFailedToShow);
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.OpenAdShown);
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.TotalAdsShowed);
                    }
        });
        // Marked before show() so that any showAd call made while the ad is up returns early.
        isShowingAd = true;
        appOpenAd.show(activity);

    }
}
