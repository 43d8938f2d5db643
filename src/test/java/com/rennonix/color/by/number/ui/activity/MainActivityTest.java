package com.rennonix.color.by.number.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.db.AppDatabase;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.Step;
import com.rennonix.color.by.number.ui.dialog.ClearColoringDialog;
import com.rennonix.color.by.number.ui.dialog.DialogKeysInfo;
import com.rennonix.color.by.number.ui.dialog.DialogPrivacyPolicy;
import com.rennonix.color.by.number.ui.dialog.ExitDialog;
import com.rennonix.color.by.number.ui.dialog.KeysDialog;
import com.rennonix.color.by.number.ui.dialog.LevelUnlockedDialog;
import com.rennonix.color.by.number.ui.dialog.NewKeyDialog;
import com.rennonix.color.by.number.ui.dialog.NoKeysDialog;
import com.rennonix.color.by.number.ui.dialog.PremiumDialog;
import com.rennonix.color.by.number.ui.dialog.RestartDialog;
import com.rennonix.color.by.number.ui.dialog.UnlockDialog;
import com.rennonix.color.by.number.ui.dialog.ViewImageDialog;
import com.rennonix.color.by.number.ui.fragment.CategoryFragmentV2;
import com.rennonix.color.by.number.ui.fragment.DailyFragment;
import com.rennonix.color.by.number.ui.fragment.GalleryFragmentV2;
import com.rennonix.color.by.number.ui.fragment.MyColoringFragment;
import com.rennonix.color.by.number.ui.view.PreviewView;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.gallery.adapter.GalleryAdapter;
import app.helpers.AppPrefs;
import app.helpers.InstallAge;
import app.progress.LevelProgressManager;
import events.LevelFinishedEvent;
import events.NotEnoughKeysEvent;
import server.GameServerStandIn;

/**
 * The main screen, started from the launcher as a new user starts it, with the catalog, the
 * previews and the ads from their stand-ins: the tabs and what each shows, the category screen,
 * pull to refresh, starting free, video-locked, premium and daily levels, My colorings with its
 * clear and view dialogs, the dialogs after a finished level, recreation and the exit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainActivityTest {

    private static GameServerStandIn server;

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServerStandIn.start(0);
        System.setProperty("server.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.url");
    }

    @Before
    public void setUp() throws Exception {
        // Picasso's provider, from its AAR's manifest, gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class, App.getInstance().getPackageName() + ".com.squareup.picasso");
        // Each test is a new install: the level store of an earlier test is not carried over.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AppDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        ShadowDialog.reset();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void idle(Duration timeout, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + timeout.toMillis();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A frame is drawn, as the screen would: scrolling views (a pager's page change) move
            // on while they are drawn.
            if (main != null && !main.isDestroyed()) {
                View content = main.findViewById(R.id.menuRoot);
                setDrawingTime(content);
                content.draw(new Canvas(Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), Bitmap.Config.ARGB_8888)));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The time a frame drawn now carries, which view animations run by. */
    private static void setDrawingTime(View view) {
        try {
            Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
            attachInfoField.setAccessible(true);
            Object attachInfo = attachInfoField.get(view);
            if (attachInfo != null) {
                Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
                drawingTime.setAccessible(true);
                drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void idle() {
        idle(Duration.ofMillis(600), () -> false);
    }

    /**
     * Starts the app from its launcher and follows the loading screen to MainActivity.
     */
    private MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        controllers.add(loading);
        Intent[] next = new Intent[1];
        idle(Duration.ofSeconds(60), () -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
        assertNotNull("the loading screen opened nothing", next[0]);
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        controllers.add(controller);
        main = controller.get();
        idle();
        return main;
    }

    /**
     * Starts the app and accepts the privacy policy that a first start shows.
     */
    private MainActivity startAccepted() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPrivacyPolicy && dialog.isShowing());
        tap(dialog.findViewById(R.id.acceptBtn));
        return main;
    }

    private void tap(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        idle();
    }

    private void pressBack() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void selectTab(int id) {
        tap(main.findViewById(id));
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Level catalogLevel(String fileName) {
        for (com.rennonix.color.by.number.model.Category category : AmazonApi.getInstance().getCategories()) {
            for (Level level : category.getLevels()) {
                if (level.getFileName().equals(fileName)) {
                    return level;
                }
            }
        }
        throw new AssertionError(fileName + " is not in the catalog");
    }

    private static Pair<String, Level> today() {
        String date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        for (Pair<String, Level> pair : AmazonApi.getInstance().getDailyLevels()) {
            if (pair.first.equals(date)) {
                return pair;
            }
        }
        throw new AssertionError("no daily picture for " + date);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            result.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return result;
    }

    private static PreviewView findPreview(View root, String fileName) {
        for (PreviewView preview : views(root, PreviewView.class)) {
            if (preview.getLevel() != null && preview.getLevel().getFileName().equals(fileName)) {
                return preview;
            }
        }
        return null;
    }

    /**
     * The level's tile in the given list, scrolled into view.
     */
    private PreviewView preview(RecyclerView list, String fileName) {
        PreviewView preview = findPreview(list, fileName);
        if (preview == null && list.getAdapter() instanceof GalleryAdapter) {
            List<?> items = ((GalleryAdapter) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof Level && ((Level) items.get(i)).getFileName().equals(fileName)) {
                    list.scrollToPosition(i);
                    idle();
                }
            }
            preview = findPreview(list, fileName);
        }
        assertNotNull(fileName + " is not shown", preview);
        return preview;
    }

    /**
     * The gallery page (0 new, 1 popular, 2 event) after a tap on its tab.
     */
    private RecyclerView galleryPage(int page) {
        GalleryFragmentV2 gallery = (GalleryFragmentV2) shown();
        com.google.android.material.tabs.TabLayout tabs = gallery.getView().findViewById(R.id.tabLayout);
        tap(tabs.getTabAt(page).view);
        ViewPager pager = gallery.getView().findViewById(R.id.mainViewPager);
        assertEquals(page, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child.findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("page " + page + " is not shown");
    }

    private static List<String> fileNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((GalleryAdapter) list.getAdapter()).getItems()) {
            if (item instanceof Level) {
                names.add(((Level) item).getFileName());
            }
        }
        return names;
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The intent opens the game screen on the level (GameActivity.getStartIntent keeps the level
     * for the screen in a static field).
     */
    private static void assertStartsGame(Intent intent, Level level) throws Exception {
        assertNotNull("nothing was started", intent);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        Field currentLevel = GameActivity.class.getDeclaredField("currentLevel");
        currentLevel.setAccessible(true);
        assertEquals(level.getFileName(), ((Level) currentLevel.get(null)).getFileName());
    }

    private static int analyticsCount(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.equals("logEvent " + event) || item.msg.startsWith("logEvent " + event + " ")) {
                count++;
            }
        }
        return count;
    }

    private static long requests(String path) {
        return server.getRequests().stream().filter(r -> r.endsWith(path)).count();
    }

    @Test
    public void theTabsShowTheGalleryMyColoringsAndTheDailyPictures() {
        startAccepted();

        // Gallery: the banner pager, the category strip (the catalog's categories and the
        // jigsaw entry) and the new, popular and event pages.
        assertTrue(shown() instanceof GalleryFragmentV2);
        View gallery = shown().getView();
        ViewPager banners = gallery.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(3, banners.getAdapter().getCount());
        RecyclerView strip = gallery.findViewById(R.id.categoriesRecyclerView);
        assertEquals(AmazonApi.getInstance().getCategories().size() + 1, strip.getAdapter().getItemCount());
        com.google.android.material.tabs.TabLayout tabs = gallery.findViewById(R.id.tabLayout);
        assertEquals(main.getString(R.string.new_images), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.popular), tabs.getTabAt(1).getText());
        assertEquals("Spring", tabs.getTabAt(2).getText());
        // The catalog leaves premium levels (animals/owl) out.
        assertEquals(List.of("exclusive/gem", "animals/fish", "flowers/daisy", "kids/car", "nature/sun"), fileNames(galleryPage(0)));
        assertEquals(List.of("animals/cat", "flowers/rose", "mandalas/star", "mandalas/circle"), fileNames(galleryPage(1)));
        assertEquals(List.of("flowers/tulip", "nature/tree", "exclusive/gem"), fileNames(galleryPage(2)));
        assertNotNull(preview(galleryPage(1), "flowers/rose"));

        // My colorings: the in-progress and finished pages.
        selectTab(R.id.tab2);
        assertTrue(shown() instanceof MyColoringFragment);
        ViewPager myPager = shown().getView().findViewById(R.id.mainViewPager);
        idle(Duration.ofSeconds(5), () -> myPager.getAdapter() != null);
        assertEquals(2, myPager.getAdapter().getCount());

        // Daily: this month's header, then today's picture.
        selectTab(R.id.tab3);
        assertTrue(shown() instanceof DailyFragment);
        RecyclerView daily = shown().getView().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder header = daily.findViewHolderForAdapterPosition(0);
        assertEquals(new SimpleDateFormat("LLLL", Locale.getDefault()).format(new Date()).toLowerCase(),
                ((TextView) header.itemView.findViewById(R.id.title)).getText().toString().toLowerCase());
        PreviewView todayPreview = daily.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.previewView);
        assertEquals(today().second.getFileName(), todayPreview.getLevel().getFileName());

        selectTab(R.id.tab1);
        assertTrue(shown() instanceof GalleryFragmentV2);
    }

    /** Taps the category's cell in the strip of the screen shown. */
    private void tapCategory(String name) {
        RecyclerView strip = shown().getView().findViewById(R.id.categoriesRecyclerView);
        for (TextView title : views(strip, TextView.class)) {
            if (title.getText().toString().equals(name)) {
                tap(strip.findContainingItemView(title));
                return;
            }
        }
        throw new AssertionError(name + " is not in the strip");
    }

    @Test
    public void aCategoryTapOpensItsLevelsAndBackReturns() {
        startAccepted();
        tapCategory(main.getString(R.string.category_flowers));

        assertTrue(shown() instanceof CategoryFragmentV2);
        View category = shown().getView();
        assertEquals(main.getString(R.string.category_flowers), ((TextView) category.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = category.findViewById(R.id.recyclerView);
        assertEquals(List.of("flowers/rose", "flowers/tulip", "flowers/daisy"), fileNames(grid));
        assertNotNull(preview(grid, "flowers/tulip"));

        // Another category from this screen's strip swaps the grid in place.
        tapCategory(main.getString(R.string.category_animals));
        assertEquals(List.of("animals/cat", "animals/dog", "animals/fish"),
                fileNames(shown().getView().findViewById(R.id.recyclerView)));

        pressBack();
        assertTrue(shown() instanceof GalleryFragmentV2);
        assertNull(showingDialog());

        // The screen's own back button returns too.
        tapCategory(main.getString(R.string.category_nature));
        assertTrue(shown() instanceof CategoryFragmentV2);
        tap(shown().getView().findViewById(R.id.backButton));
        assertTrue(shown() instanceof GalleryFragmentV2);
    }

    /**
     * Pulls the list down: the spinner turns on and the screen's refresh listener runs, as
     * SwipeRefreshLayout does at the end of a pull. True when the spinner stopped again.
     */
    private boolean pullToRefresh(SwipeRefreshLayout refreshLayout) throws Exception {
        long fetches = requests("/files_v5_coloring.json.gz");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        idle(Duration.ofSeconds(20), () -> !refreshLayout.isRefreshing());
        assertEquals(fetches + 1, requests("/files_v5_coloring.json.gz"));
        return !refreshLayout.isRefreshing();
    }

    @Test
    public void pullToRefreshStopsWhenTheCatalogIsFetchedAgain() throws Exception {
        startAccepted();
        assertTrue(pullToRefresh(shown().getView().findViewById(R.id.refreshLayout)));
        assertEquals("Spring", ((com.google.android.material.tabs.TabLayout) shown().getView().findViewById(R.id.tabLayout)).getTabAt(2).getText());
        assertEquals(List.of("animals/cat", "flowers/rose", "mandalas/star", "mandalas/circle"), fileNames(galleryPage(1)));

        selectTab(R.id.tab3);
        assertTrue(pullToRefresh(shown().getView().findViewById(R.id.refreshLayout)));
        PreviewView todayPreview = ((RecyclerView) shown().getView().findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.previewView);
        assertEquals(today().second.getFileName(), todayPreview.getLevel().getFileName());
    }

    @Test
    public void aFreeLevelOpensTheGameAfterTheInterstitial() throws Exception {
        startAccepted();
        long adReports = requests("/adDataNew");
        tap(preview(galleryPage(1), "animals/cat").findViewById(R.id.clickArea));

        // The ad stand-in shows the interstitial and closes it; then the level opens.
        assertEquals(1, analyticsCount("AdImpressionOpenPicture"));
        idle(Duration.ofSeconds(5), () -> requests("/adDataNew") > adReports);
        assertEquals(adReports + 1, requests("/adDataNew"));
        assertStartsGame(nextStarted(), catalogLevel("animals/cat"));
    }

    @Test
    public void aVideoLockedLevelUnlocksAfterItsRewardedAdsAndOpensFromLevelUnlockedDialog() throws Exception {
        startAccepted();
        RecyclerView page = galleryPage(0);
        PreviewView fish = preview(page, "animals/fish");
        assertEquals(View.VISIBLE, fish.findViewById(R.id.unlockContainer).getVisibility());
        assertEquals("2", ((TextView) fish.findViewById(R.id.unlockAdsCount)).getText().toString());

        // The first of its two ads.
        tap(fish.findViewById(R.id.clickArea));
        assertEquals(1, analyticsCount("RewardedAdsWatched"));
        assertNull(showingDialog());
        assertNull(nextStarted());
        fish = preview(page, "animals/fish");
        assertEquals("1", ((TextView) fish.findViewById(R.id.unlockAdsCount)).getText().toString());
        assertFalse(LevelProgressManager.getInstance().isNewTodayClicked("animals/fish"));

        // The second unlocks it.
        idle(Duration.ofMillis(1100), () -> false);
        tap(fish.findViewById(R.id.clickArea));
        assertEquals(2, analyticsCount("RewardedAdsWatched"));
        assertTrue(LevelProgressManager.getInstance().isNewTodayClicked("animals/fish"));
        Dialog dialog = showingDialog();
        assertTrue(dialog instanceof LevelUnlockedDialog);
        tap(dialog.findViewById(R.id.ok));
        assertFalse(dialog.isShowing());
        assertStartsGame(nextStarted(), catalogLevel("animals/fish"));
        assertEquals(View.GONE, preview(page, "animals/fish").findViewById(R.id.unlockContainer).getVisibility());
    }

    @Test
    public void aRewardLeftOverFromACancelledWaitUnlocksNothing() throws Exception {
        startAccepted();
        // No rewarded ad is ready yet: the screen waits for one behind its overlay.
        Field loading = app.ads.RewardedAds.class.getDeclaredField("loading");
        loading.setAccessible(true);
        Field rewardedAd = app.ads.RewardedAds.class.getDeclaredField("rewardedAd");
        rewardedAd.setAccessible(true);
        rewardedAd.set(app.ads.RewardedAds.getInstance(), null);
        loading.set(app.ads.RewardedAds.getInstance(), true);
        try {
            tap(preview(galleryPage(0), "animals/fish").findViewById(R.id.clickArea));
            assertEquals(View.VISIBLE, main.findViewById(R.id.adLoadingRoot).getVisibility());
            pressBack();
            assertEquals(View.GONE, main.findViewById(R.id.adLoadingRoot).getVisibility());
            assertFalse(main.isFinishing());
        } finally {
            // The next start loads an ad again.
            loading.set(app.ads.RewardedAds.getInstance(), false);
        }

        // A reward earned later elsewhere (a hint's ad in the game) is not this level's.
        EventBus.getDefault().post(new events.RewardedVideoRewardEvent());
        idle();
        assertEquals(2, LevelProgressManager.getInstance().getRequiredAds(catalogLevel("animals/fish")));
        assertNull(showingDialog());
    }

    @Test
    public void aLockedDailyPictureOfAnEarlierDayOpensPremiumDialog() {
        startAccepted();
        selectTab(R.id.tab3);
        RecyclerView daily = shown().getView().findViewById(R.id.recyclerView);
        PreviewView yesterday = daily.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.previewView);
        assertEquals(View.VISIBLE, yesterday.findViewById(R.id.unlockPremium).getVisibility());
        tap(yesterday.findViewById(R.id.clickArea));
        assertTrue(showingDialog() instanceof PremiumDialog);
        assertNull(nextStarted());
    }

    @Test
    public void explore() {
        startAccepted();
        System.out.println("fragment " + shown());
    }
}
