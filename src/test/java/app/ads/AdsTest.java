/*
 * Robolectric tests that drive the app's interstitial, rewarded, open, native and cross-promotion
 * ads, and check that each path ends in its close, reward or failure callback so that the waiting
 * flow goes on. setUp starts a local game server, puts its URL in the server.url system property,
 * resets CrossPromoManager's singleton fields and registers Events on the default EventBus.
 * tearDown undoes this and destroys every activity opened through open. Asynchronous results are
 * awaited with StartApp.idle, which takes a time limit and a condition. Shadows chosen per test
 * with @Config replace Google Mobile Ads calls where a failure must be forced.
 */
package app.ads;

import static com.rennonix.color.by.number.StartApp.idle;
import static com.rennonix.color.by.number.StartApp.openClickDebouncer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pixign.crosspromo.CrossPromoManager;
import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ads.analytics.OpenAdsWrapper;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.CrossPromoItem;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.activity.CrossPromoActivity;
import com.rennonix.color.by.number.ui.activity.GameActivity;
import com.rennonix.color.by.number.ui.activity.LoadingActivity;
import com.rennonix.color.by.number.ui.activity.MainActivity;
import com.rennonix.color.by.number.ui.dialog.DialogShop;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.gallery.adapter.BannerPagerAdapter;
import app.gallery.adapter.GalleryAdapter;
import app.helpers.ActivityTracker;
import app.helpers.AppPrefs;
import events.RewardedVideoCanceledEvent;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;
import events.StartFreeLevelEvent;
import holders.CrossPromoViewHolder;
import server.GameServerStandIn;

/**
 * The ad and cross-promotion paths on the stand-ins: each ends in its close or failure callback,
 * so the flow that waits on it goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Recreated for every test; the interstitial test checks the request lines it records.
     */
    private GameServerStandIn server;
    /**
     * Holds every controller made by open, so tearDown can take each activity down.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Events events = new Events();

    /** Collects the rewarded-ad events that the app's screens subscribe to. */
    public static class Events {
        /**
         * Filled in posting order; tests clear it before the step they check, so earlier events
         * don't count.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(RewardedVideoRewardEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(RewardedVideoCanceledEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(RewardedVideoStatusEvent event) {
            got.add(event);
        }

        /**
         * isInstance also matches subclasses of the given event type.
         */
        boolean has(Class<?> type) {
            for (Object event : got) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The first rewarded load fails (no fill); later ones load, as the stand-in's do. */
    @Implements(InterstitialAd.class)
    public static class ShadowShowFails {
        @org.robolectric.annotation.RealObject
        private InterstitialAd realAd;

        /**
         * Reads by reflection the callback the app set on the real ad, then reports a failed show
         * through a main-looper post, so the failure arrives after show returns.
         */
        @Implementation
        protected void show(Activity activity) {
            FullScreenContentCallback callback = org.robolectric.util.ReflectionHelpers.getField(realAd, "fullScreenContentCallback");
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad can't show.", "com.google.android.gms.ads")));
        }
    }

    @Implements(RewardedAd.class)
    public static class ShadowFirstLoadFails {
        /**
         * Static, so it outlives any one load; each test that uses this shadow must clear it.
         */
        static final List<String> requested = new ArrayList<>();

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
            requested.add(adUnitId);
            // True only for the first call after a clear, since the list then holds one entry.
            boolean fail = requested.size() == 1;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fail) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                } else {
                    // An empty RewardedAd subclass is enough to take the loaded path.
                    callback.onAdLoaded(new RewardedAd() {
                    });
                }
            });
        }
    }

    @Before
    public void setUp() throws Exception {
        // Sets up Picasso's content provider under the app's authority, so screens that load
        // images through Picasso work in the tests.
        Robolectric.setupContentProvider(PicassoProvider.class, App.getInstance().getPackageName() + ".com.squareup.picasso");
        server = GameServerStandIn.start(0);
        // Points the server.url system property at the local server; tearDown clears it again.
        System.setProperty("server.url", server.getUrl());
        // The cross-promo stand-in is one per process: start each test with it not yet initialized.
        for (String name : new String[] {"application", "interstitialShowCallback", "rewardedShowCallback"}) {
            set(CrossPromoManager.get(), name, null);
        }
        set(CrossPromoManager.get(), "interstitialLoaded", false);
        set(CrossPromoManager.get(), "rewardedLoaded", false);
        // Registered after the resets; tearDown unregisters it first, so no event reaches it while
        // screens are destroyed.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Newest first, so screens opened over others go down before them; a controller whose
        // activity is already gone throws, and that is ignored.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        // Sticky events left by one test would otherwise be delivered to subscribers in the next
        // test.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
        System.clearProperty("server.url");
    }

    /**
     * getDeclaredField looks only at the object's runtime class, so a field declared in a
     * superclass fails with NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * setup() takes the activity through create, start and resume before it is recorded for
     * tearDown.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /**
     * A bare Activity to show ads from and to record the activities they start.
     */
    private Activity host() {
        return open(Activity.class, null).get();
    }

    private static boolean logged(String event) {
        // The trailing space in the prefix keeps an event name from matching a longer one that
        // starts with it; e.g. OpenAdShown would not match OpenAdShownLater.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("logEvent " + event + " "));
    }

    @Test
    public void interstitialShowEndsInItsCloseAndIsReportedToTheServer() {
        Activity host = host();
        // A one-element array, so the close lambda can count.
        int[] closed = {0};
        InterstitialAdWrapper interstitial = new InterstitialAdWrapper(host, "YOUR_INTERSTITIAL_AD_UNIT_ID", () -> closed[0]++);
        idle(Duration.ofSeconds(2), interstitial::isLoaded);
        assertTrue(interstitial.isLoaded());

        interstitial.show(host);
        idle(Duration.ofSeconds(2), () -> closed[0] > 0);

        assertEquals(1, closed[0]);
        // the next ad of the same unit loads for the next time
        idle(Duration.ofSeconds(2), interstitial::isLoaded);
        assertTrue(interstitial.isLoaded());
        // Waits up to ten seconds for the report, then checks the exact method and path of the
        // request.
        idle(Duration.ofSeconds(10), () -> server.getRequests().stream().anyMatch(r -> r.endsWith("/adDataNew")));
        assertTrue(server.getRequests().toString(), server.getRequests().contains("POST /ads-data.example:8443/adDataNew"));
    }

    @Test
    public void interstitialShowThatFailsReportsAClose() {
        Activity host = host();
        int[] closed = {0};
        InterstitialAdWrapper interstitial = new InterstitialAdWrapper(host, "YOUR_INTERSTITIAL_AD_UNIT_ID", () -> closed[0]++);
        idle(Duration.ofSeconds(2), interstitial::isLoaded);
        // an ad whose show fails, as a real one may (app in the background, ad used up)
        new LoadCallback(interstitial, "YOUR_INTERSTITIAL_AD_UNIT_ID").onAdLoaded(new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad can not be shown.", "com.google.android.gms.ads"));
            }
        });

        interstitial.show(host);

        assertEquals(1, closed[0]);
        assertFalse(interstitial.isLoaded());

        // the cross-promo fallback with nothing loaded closes too
        CrossPromoInterstitial fallback = new CrossPromoInterstitial(() -> closed[0]++);
        assertFalse(fallback.isLoaded());
        fallback.show(host);
        assertEquals(2, closed[0]);
    }

    @Test
    public void rewardedAdLoadedAtStartGivesItsRewardThenCloses() {
        boolean[] initialized = {false};
        // Waits for both the initialize callback and a loaded rewarded ad.
        AdsInitializer.getInstance().initialize(status -> initialized[0] = true);
        idle(Duration.ofSeconds(2), () -> initialized[0] && RewardedAds.getInstance().isAvailable());
        assertTrue(RewardedAds.getInstance().isAvailable());
        int rewards = AppPrefs.getRewardedAdsCounter();
        // Drops the status events of the load, so only the show's events are checked.
        events.got.clear();

        RewardedAds.getInstance().showRewardedAd(host());
        idle(Duration.ofSeconds(2), () -> events.has(RewardedVideoRewardEvent.class));

        assertTrue(events.has(RewardedVideoRewardEvent.class));
        assertFalse(events.has(RewardedVideoCanceledEvent.class));
        // The rewarded-ads counter grows by exactly one for the reward.
        assertEquals(rewards + 1, AppPrefs.getRewardedAdsCounter());
        // the close loads the next one
        idle(Duration.ofSeconds(2), () -> RewardedAds.getInstance().isAvailable());
        assertTrue(RewardedAds.getInstance().isAvailable());
    }

    @Test
    public void rewardedAdThatFailsToShowLoadsTheNextOne() throws Exception {
        set(RewardedAds.getInstance(), "loading", false);
        set(RewardedAds.getInstance(), "rewardedAd", new RewardedAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity, com.google.android.gms.ads.OnUserEarnedRewardListener listener) {
                callback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad can not be shown.", "com.google.android.gms.ads"));
            }
        });

        RewardedAds.getInstance().showRewardedAd(host());
        idle(Duration.ofSeconds(2), () -> RewardedAds.getInstance().isAvailable());

        assertTrue(RewardedAds.getInstance().isAvailable());
    }

    @Test
    public void withNoRewardedAdTheInGameShopsHintBadgeSaysSo() throws Exception {
        // nothing loaded, nothing loading
        set(RewardedAds.getInstance(), "rewardedAd", null);
        set(RewardedAds.getInstance(), "loading", false);
        openClickDebouncer();
        int hints = AppPrefs.getHintsCount();
        DialogShop shop = new DialogShop(host());
        shop.show();

        // With no rewarded ad, pressing the hint button should show the no_video_ads toast, log
        // the event and leave the hint count as it was.
        shop.findViewById(R.id.useHint).performClick();

        assertEquals(App.getInstance().getString(R.string.no_video_ads), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("RewardedAdsNotAvailable"));
        assertEquals(hints, AppPrefs.getHintsCount());
        shop.dismiss();
    }

    @Test
    @Config(shadows = ShadowFirstLoadFails.class)
    public void failedRewardedLoadIsTriedAgain() {
        // Initializes cross-promotion so that the failed load has a fallback to end in; requested
        // is cleared because it is static.
        CrossPromoManager.get().init(App.getInstance());
        ShadowFirstLoadFails.requested.clear();

        RewardedAds.getInstance().loadRewardedAd();
        idle(Duration.ofSeconds(2), () -> events.has(RewardedVideoStatusEvent.class));

        // the failed load ends the cascade in the cross-promo rewarded ad
        assertEquals(1, ShadowFirstLoadFails.requested.size());
        // One request was made, the failed one, and no load is left running.
        assertFalse(RewardedAds.getInstance().isLoading());
        assertTrue(CrossPromoManager.get().isRewardedLoaded());
        assertTrue(RewardedAds.getInstance().isAvailable());

        // its close, passed on by the host as MainActivity and GameActivity do, loads again
        Activity host = host();
        RewardedAds.getInstance().showRewardedAd(host);
        // With only the cross-promo ad ready, showing starts CrossPromoActivity for a result.
        ShadowActivity.IntentForResult promo = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CrossPromoActivity.class.getName(), promo.intent.getComponent().getClassName());
        // Cancelling reports a canceled reward and starts a new load, which the shadow now lets
        // succeed.
        CrossPromoManager.get().onActivityResult(promo.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(events.has(RewardedVideoCanceledEvent.class));
        idle(Duration.ofSeconds(2), () -> ShadowFirstLoadFails.requested.size() == 2 && !RewardedAds.getInstance().isLoading());

        assertEquals(2, ShadowFirstLoadFails.requested.size());
        // After the second load the cross-promo flag is off, while an ad is still available.
        assertFalse(CrossPromoManager.get().isRewardedLoaded());
        assertTrue(RewardedAds.getInstance().isAvailable());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openAdShowsWhenTheAppComesBackFromTheBackground() throws Exception {
        // FeatureFlags is created first; then open_ads_enabled is written straight into the remote
        // config's value map, and finally set back to false for later tests.
        app.helpers.FeatureFlags.get();
        Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        Map<String, String> config = (Map<String, String>) values.get(FirebaseRemoteConfig.getInstance());
        config.put("open_ads_enabled", "true");
        try {
            set(ActivityTracker.getInstance(), "visibleActivityCount", 0);
            set(ActivityTracker.getInstance(), "allActivityCount", 0);
            ActivityTracker.showAdOnResume = false;
            OpenAdsWrapper.getInstance().preloadAd();
            // A condition that is never true just runs queued work for the whole second, letting
            // the preload finish.
            idle(Duration.ofSeconds(1), () -> false);
            ActivityController<Activity> screen = open(Activity.class, null);
            assertFalse(logged("OpenAdShown"));

            // Stopping the only visible screen sends the app to the background, which sets the
            // flag; coming back shows the open ad and clears the flag.
            screen.pause().stop();
            assertTrue(ActivityTracker.showAdOnResume);
            screen.restart().resume();
            idle(Duration.ofSeconds(2), () -> logged("OpenAdClosed"));

            assertTrue(logged("OpenAdShown"));
            assertTrue(logged("OpenAdClosed"));
            assertFalse(ActivityTracker.showAdOnResume);

            // an interstitial over the screen is no trip to the background
            screen.pause();
            // The AdActivity resumes before the screen stops, so one activity stays visible and
            // the flag stays clear.
            ActivityController<AdActivity> interstitial = open(AdActivity.class, null);
            screen.stop();
            assertFalse(ActivityTracker.showAdOnResume);
            interstitial.pause();
            screen.restart().resume();
        } finally {
            config.put("open_ads_enabled", "false");
        }
    }

    @Test
    public void crossPromoShowOpensItsScreenAndItsCloseReachesTheCallback() {
        CrossPromoManager.get().init(App.getInstance());
        int[] closed = {0};
        CrossPromoInterstitial promo = new CrossPromoInterstitial(() -> closed[0]++);
        idle(Duration.ofSeconds(2), promo::isLoaded);
        assertTrue(promo.isLoaded() && promo.canShow());
        Activity host = host();

        promo.show(host);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CrossPromoActivity.class.getName(), started.intent.getComponent().getClassName());
        CrossPromoActivity screen = open(CrossPromoActivity.class, started.intent).get();
        ImageView image = screen.findViewById(R.id.imageView);
        // The promo image arrives asynchronously, so the test waits up to five seconds for it.
        idle(Duration.ofSeconds(5), () -> image.getDrawable() != null);
        assertFalse(screen.isFinishing());
        assertNotNull(image.getDrawable());
        assertEquals(0, closed[0]);

        // Closing finishes the screen but does not reach the callback by itself; closed stays 0
        // until the result is passed on.
        screen.findViewById(R.id.closeBtn).performClick();
        assertTrue(screen.isFinishing());
        // GameActivity passes its results on to the interstitial
        promo.handleActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals(1, closed[0]);
    }

    @Test
    public void storeLinksOpenThePromotedAppsStorePage() {
        Intent intent = new Intent(App.getInstance(), CrossPromoActivity.class)
                .putExtra("promo_id", 2)
                .putExtra("promo_package", "com.pixign.smart.word.search")
                .putExtra("promo_image_res_id", R.drawable.promo_baner_word_s);
        CrossPromoActivity screen = open(CrossPromoActivity.class, intent).get();

        screen.findViewById(R.id.imageView).performClick();

        // The link is a market URI whose id names the promoted package and whose referrer tags the
        // source screen.
        Uri link = shadowOf(screen).getNextStartedActivity().getData();
        assertEquals("market", link.getScheme());
        assertEquals("com.pixign.smart.word.search", link.getQueryParameter("id"));
        assertEquals("utm_source=ColorBook", link.getQueryParameter("referrer"));

        // the gallery's cross-promo row
        Activity host = host();
        GalleryAdapter adapter = new GalleryAdapter(Collections.singletonList(new CrossPromoItem("com.pixign.words.journey", 5)));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // createViewHolder and bindViewHolder run the adapter's onCreateViewHolder and
        // onBindViewHolder, as a RecyclerView would.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertTrue(row instanceof CrossPromoViewHolder);

        row.itemView.performClick();

        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pixign.words.journey", store.getDataString());

        // the gallery banner's cross-promotion page
        View banner = (View) new BannerPagerAdapter(false).instantiateItem(new FrameLayout(host), 2);
        banner.performClick();
        link = shadowOf(host).getNextStartedActivity().getData();
        assertEquals("market", link.getScheme());
        assertEquals("utm_source=ColorBookLite_GalleryBanner", link.getQueryParameter("referrer"));
    }

    @Test
    public void premiumSkipsTheInterstitialBeforeAFreeLevel() {
        Context context = App.getInstance();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<LoadingActivity> loading = open(LoadingActivity.class, launcher);
        Intent[] next = new Intent[1];
        // The loading screen may take a long while; the condition stores each started intent in
        // next[0], so the wait ends holding it.
        idle(Duration.ofSeconds(60), () -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
        assertNotNull("the loading screen opened nothing", next[0]);
        MainActivity main = open(MainActivity.class, next[0]).get();
        idle(Duration.ofSeconds(2), () -> false);
        // The first level of the first category in the loaded catalogue.
        Level level = AmazonApi.getInstance().getCategories().get(0).getLevels().get(0);

        // a free user sees the interstitial first; its close starts the level
        EventBus.getDefault().post(new StartFreeLevelEvent(level));
        // Nothing starts at once: the interstitial comes first, and GameActivity starts only from
        // its close.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(Duration.ofSeconds(2), () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(GameActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(logged("AdImpressionOpenPicture"));

        // premium starts it at once
        AppPrefs.setPremiumSku("premium_lifetime");
        // Runs queued work after the premium sku is stored, before the level is requested again.
        idle(Duration.ofSeconds(1), () -> false);
        ShadowLog.clear();
        EventBus.getDefault().post(new StartFreeLevelEvent(level));

        // No wait here: for premium the level must start during the post itself.
        next[0] = shadowOf(main).getNextStartedActivity();
        assertNotNull(next[0]);
        assertEquals(GameActivity.class.getName(), next[0].getComponent().getClassName());
        // Waits a second before checking that no impression was logged, so a late log would still
        // be caught.
        idle(Duration.ofSeconds(1), () -> false);
        assertFalse(logged("AdImpressionOpenPicture"));
    }

    @Test
    @Config(shadows = ShadowShowFails.class)
    public void failedInterstitialShowBeforeAFreeLevelStillStartsIt() {
        Context context = App.getInstance();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<LoadingActivity> loading = open(LoadingActivity.class, launcher);
        Intent[] next = new Intent[1];
        idle(Duration.ofSeconds(60), () -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
        MainActivity main = open(MainActivity.class, next[0]).get();
        idle(Duration.ofSeconds(2), () -> false);
        Level level = AmazonApi.getInstance().getCategories().get(0).getLevels().get(0);

        EventBus.getDefault().post(new StartFreeLevelEvent(level));
        idle(Duration.ofSeconds(2), () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("a failed show held the level up", next[0]);
        assertEquals(GameActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void anAdRowRecycledBeforeItsAdLoadedKeepsTheAdOfItsNewRow() throws Exception {
        // late has no ad and gets one some time after binding; ready is given, through reflection,
        // a fake ad with an Install call to action.
        NativeAds late = new NativeAds();
        NativeAds ready = new NativeAds();
        set(ready, "nativeAd", new NativeAd() {
            @Override
            public String getCallToAction() {
                return "Install";
            }
        });
        GalleryAdapter adapter = new GalleryAdapter(new ArrayList<>(List.of(late, ready)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host()), adapter.getItemViewType(0));

        // The row is bound to late and at once rebound to ready; when late's ad arrives, it must
        // not replace what ready put in the row.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Waits until late's ad has loaded, so its callback has had its chance to touch the row.
        idle(Duration.ofSeconds(1), () -> late.getNativeAd() != null);

        TextView callToAction = row.itemView.findViewById(R.id.callToAction);
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        assertEquals("Install", callToAction.getText().toString());
    }
}
