/*
 * Sends analytics events through App.getAnalytics().logEvent. The enum constants' names are used
 * as event names. logEvent, logEventWithQuantity and logEventWithItem all go through
 * logEventWithDetails, which adds only the parameters actually supplied. logCustomEvent sends any
 * string with no parameters, and logDaysPassed and logRevenue build their own fixed parameter
 * sets.
 */
package app.helpers;

import android.os.Bundle;

import com.rennonix.color.by.number.App;

public class AnalyticsLogger {

    /**
     * Each constant's name() is sent verbatim as the event name, so renaming a constant changes
     * the event recorded, e.g. OpenAdShown is logged as "OpenAdShown".
     */
    public enum AnalyticsEvent {

        PromoBannerShown,
        PromoBannerClosed,
        PromoBannerClick,

        RatingGiven,
        PurchasesSuccess,
        PurchasesInit,
        PurchasesFailEmptySignature,
        PurchasesFailWrongSignature,
        PurchasesFailWrongToken,
        PurchasesFailOther,
        PurchasesFailBlocked,
        AppLaunched,
        LevelStarted,
        LevelFinished,
        MyArtworksOpened,
        ShopOpened,
        PackUnlocked,
        SettingsOpened,
        NewOpened,
        PopularOpened,
        ExclusiveOpened,
        PacksOpened,
        LevelUnlockedByDiamonds,
        BecomeLowRes,
        AdsShowed,
        AdsClosed,
        AdsNotAvailable,
        RewardedAdsShowed,
        RewardedAdsWatched,
        RewardedAdsNotAvailable,
        TotalAdsShowed,
        UseHint,
        PremiumUserColoringImageFinished,
        NoHints,
        CrossPromoSmartClick,
        CrossPromoSmartWordsClick,
        UseBucket,

        //Subscription+Lifetime
        PremiumLifetimePurchaseDay,
        WeekSubscriptionPurchaseDays,
        MonthsSubscriptionPurchaseDays,
        AnnualSubscriptionPurchaseDays,

        OnShareClick,

        ImagesDownloadStarted,

        UserRestored,
        UserUpdated,
        NotificationClicked,

        MusicShopOpened,

        BuyPremiumClickFromDialog,
        TasksOpened,
        DownloadJsonBunny,
        DownloadJsonAmazon,

        LoginDialogShownPurchase,
        LoginDialogShownGamesCount,

        FacebookLoginSettings,
        FacebookLoginDialogPurchase,
        FacebookLoginDialogGamesCount,

        GoogleLoginSettings,
        GoogleLoginDialogPurchase,
        GoogleLoginDialogGamesCount,
        ReserveInterstitialAdsNotAvailable,
        ReserveInterstitialAdsWatched,

        PremiumScreenOpened,
        PremiumScreenPurchaseStarted,
        PremiumScreenPurchaseSuccess,
        GemsShopOpened,
        GemsShopPurchaseStarted,
        GemsShopPurchaseSuccess,
        ImagesFinished,

        PremiumProposeOpen,
        PremiumProposeStartMonthly,
        PremiumProposeStartYearly,
        PremiumProposeSuccessMonthly,
        PremiumProposeSuccessYearly,
        ShopTabOpened,

        StoriesOpened,
        StoryStarted,
        StoryFinished,
        SlideStarted,
        SlideFinished,
        RateUs5StarsGiven,
        AdmobTransactionTooLargeException,
        ColoringEventUnlocked,
        ColoringEventFinished,
        ColoringEventOpened,
        StoryDialogFinished,
        PushRewardAdded,
        PromoRewardedAdsShowed,
        PromoTotalAdsShowed,
        PromoRewardedAdsWatched,

        PromoInterstitialFailedToShow,
        PromoInterstitialShown,
        PromoInterstitialClosed,

        AdImpressionOpenPicture,
        AdImpressionNewPicture,
        AdImpressionHint,

        GameBannerClicked,
        HintForVideoOfferClick,

        OpenAdClosed,
        OpenAdFailedToShow,
        OpenAdShown
    }

    /**
     * Sends the given name with null parameters, for names outside the enum such as the
     * "ColoringFinished" milestones.
     */
    public static void logCustomEvent(String customEvent) {
        App.getAnalytics().logEvent(customEvent, null);
    }

    public static void logEvent(AnalyticsEvent event) {
        // -1 is the "no quantity" marker understood by logEventWithDetails.
        logEventWithDetails(event, null, -1);
    }

    public static void logEventWithQuantity(AnalyticsEvent event, int quantity) {
        logEventWithDetails(event, null, quantity);
    }

    public static void logEventWithItem(AnalyticsEvent event, String item) {
        logEventWithDetails(event, item, -1);
    }

    /**
     * Sends an empty Bundle rather than null when neither detail is given. Because -1 marks "no
     * quantity", a real quantity of -1 can't be logged: logEventWithQuantity(UseHint, -1) sends no
     * quantity parameter.
     */
    private static void logEventWithDetails(AnalyticsEvent event, String item, int quantity) {
        Bundle itemBundle = new Bundle();
        if (item != null) {
            itemBundle.putString("item_name", item);
        }
        if (quantity != -1) {
            itemBundle.putInt("quantity", quantity);
        }
        App.getAnalytics().logEvent(event.name(), itemBundle);
    }

    public static void logDaysPassed(AnalyticsEvent event, int days) {
        Bundle bundle = new Bundle();
        // The day count is sent as a string, e.g. 7 becomes "7", not as an integer parameter.
        bundle.putString("days_passed", "" + days);
        App.getAnalytics().logEvent(event.name(),bundle);
    }

    public static void logRevenue(String event, float value) {
        Bundle b = new Bundle();
        // The float is widened to double, so 0.1f arrives as 0.10000000149011612. The currency is
        // always "USD".
        b.putDouble("value", value);
        b.putString("currency", "USD");
        App.getAnalytics().logEvent(event, b);
    }
}
