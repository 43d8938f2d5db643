/*
 * Robolectric tests that boot the app from its launcher intent through LoadingActivity into
 * MainActivity, then drive it the way a user would: they tap views, press back, post EventBus
 * events and set preferences, and they check the fragment shown, the dialog showing, the intents
 * started, the "FirebaseAnalytics" log lines and the requests that one GameServerStandIn records.
 * The server is shared by every test in the class. setUp drops the static database instance and
 * FileProvider's path cache so that each test starts empty. tearDown destroys every controller a
 * test built and clears dialogs and sticky events. Helpers that read main, shown() or the dialogs
 * need start() or startAccepted() to have run first. Time moves only inside idle(), which advances
 * the main looper, draws frames and gives background threads real time.
 */
package com.rennonix.color.by.number.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.StartApp;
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
import com.rennonix.color.by.number.ui.fragment.SettingsFragment;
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

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.gallery.adapter.GalleryAdapter;
import app.helpers.AppPrefs;
import app.helpers.FilePaths;
import app.helpers.InstallAge;
import app.progress.LevelProgressManager;
import events.LevelFinishedEvent;
import events.NotEnoughKeysEvent;
import events.ShowPremiumDialogEvent;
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

    /**
     * Started once for the whole class. It keeps every request line it receives, and requests()
     * and the URL checks read that list. Counts therefore accumulate across tests.
     */
    private static GameServerStandIn server;

    /**
     * Every controller a test builds, in build order, including LoadingActivity's, so tearDown can
     * destroy them newest first.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * The current MainActivity controller and its activity. start() sets both, and a test must
     * reassign main after recreate(). main stays null until the first start, and idle() then skips
     * drawing.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server URL goes into a system property; the exit test makes the sync unreachable by
        // changing this same property, so app requests are aimed through it.
        server = GameServerStandIn.start(0);
        System.setProperty("server.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps a URL to a stopped server from reaching test classes that
        // run later in the same JVM.
        server.stop();
        System.clearProperty("server.url");
    }

    @Before
    public void setUp() throws Exception {
        // Picasso's provider, from its AAR's manifest, gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class, App.getInstance().getPackageName() + ".com.squareup.picasso");
        // Each test is a new install: the level store of an earlier test is not carried over.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        // "instance" is a private static field, so it is opened by reflection. The old database is
        // closed before the reference is dropped, so its open handle is released rather than
        // leaked.
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AppDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
        // FileProvider keeps the roots it read per process; each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is FileProvider's static map of parsed path roots. Emptying it makes the next
        // share resolve its Uri against this test's files folder instead of a folder an earlier
        // test used.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Clears Robolectric's record of the latest dialog; otherwise showingDialog() in the next
        // test could return a dialog from this one.
        ShadowDialog.reset();
        // Newest first, so MainActivity is torn down before the LoadingActivity that started it. A
        // controller a test already destroyed, such as the first start in the privacy-policy test,
        // throws here and is skipped.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        // Sticky events outlive the activity in the default bus. A LevelFinishedEvent left behind
        // would be delivered again to the next test's MainActivity.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Loops until done returns true or the wall-clock timeout passes, and done is checked before
     * any work, so an already true condition returns at once. Each round advances the looper clock
     * by 100 ms, draws one frame and sleeps 20 ms of real time for network and disk threads. Every
     * round costs at least 20 ms, so a 600 ms wait runs about 30 rounds or fewer and moves the
     * looper clock by up to about 3 s.
     */
    private void idle(Duration timeout, BooleanSupplier done) {
        // The deadline is in real time, not looper time, so slow background work gets the full
        // timeout whatever the looper does.
        long deadline = System.currentTimeMillis() + timeout.toMillis();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A frame is drawn, as on a screen: a pager's page change scrolls on while it is drawn.
            if (main != null && !main.isDestroyed()) {
                View content = main.findViewById(R.id.menuRoot);
                // createBitmap rejects a zero width or height, which a view has before its first
                // layout; 1 is the smallest size it accepts.
                content.draw(new Canvas(Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), Bitmap.Config.ARGB_8888)));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the caller's assertions then
                // judge whatever state was reached.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void idle() {
        // The condition never turns true, so this always runs the full 600 ms to let posted work
        // and animations settle.
        idle(Duration.ofMillis(600), () -> false);
    }

    /**
     * Starts the app from its launcher and follows the loading screen to MainActivity.
     */
    private MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the whole create, start, resume and visible sequence, as a launch would.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        controllers.add(loading);
        // A one-element array, because the lambda cannot assign a local variable.
        // getNextStartedActivity consumes the intent it returns, so it is stored on the poll that
        // finds it rather than asked for a second time.
        Intent[] next = new Intent[1];
        // The loading screen gets up to 60 s to finish its work and start the next activity.
        idle(Duration.ofSeconds(60), () -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
        assertNotNull("the loading screen opened nothing", next[0]);
        // Built from the exact intent LoadingActivity started, so MainActivity gets whatever
        // extras it was handed.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        controllers.add(controller);
        main = controller.get();
        // Lets the first fragment, the catalog lists and the first-start dialog settle before a
        // test inspects them.
        idle();
        return main;
    }

    /**
     * Starts the app and accepts the privacy policy that a first start shows.
     */
    private MainActivity startAccepted() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A first start must show the policy. Accepting it here keeps it out of every later
        // showingDialog() check.
        assertTrue(dialog instanceof DialogPrivacyPolicy && dialog.isShowing());
        tap(dialog.findViewById(R.id.acceptBtn));
        return main;
    }

    private void tap(View view) {
        assertNotNull(view);
        // performClick returns true only when a click listener is set, so tapping a view that does
        // nothing fails the test instead of passing silently.
        assertTrue(view.performClick());
        idle();
    }

    private void pressBack() {
        // Both halves are sent. An activity starts tracking back on key down and acts on key up
        // only if it tracked the down, so a lone up would be ignored.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private Fragment shown() {
        // Whatever fragment now fills the container; it is null if no screen has been added yet.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void selectTab(int id) {
        tap(main.findViewById(id));
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed. Returning null then lets a test write
        // assertNull to mean "no dialog open".
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Level catalogLevel(String fileName) {
        // Copied into a new list, so addAll never changes a list the API holds. New levels come
        // first, then each category's levels.
        List<Level> levels = new ArrayList<>(AmazonApi.getInstance().getNewLevels());
        for (com.rennonix.color.by.number.model.Category category : AmazonApi.getInstance().getCategories()) {
            levels.addAll(category.getLevels());
        }
        // The first match wins. A file name listed in more than one place, such as exclusive/gem,
        // resolves to its first listing.
        for (Level level : levels) {
            if (level.getFileName().equals(fileName)) {
                return level;
            }
        }
        throw new AssertionError(fileName + " is not in the catalog");
    }

    private static Pair<String, Level> today() {
        // The key is built with Locale.US, so its digits stay ASCII even while a test has set a
        // locale with other digits, as the ar-EG test does before calling today().
        String date = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        for (Pair<String, Level> pair : AmazonApi.getInstance().getDailyLevels()) {
            if (pair.first.equals(date)) {
                return pair;
            }
        }
        throw new AssertionError("no daily picture for " + date);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> result = new ArrayList<>();
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree adds
        // nothing, even though the walk still descends into it.
        if (type.isInstance(root) && root.isShown()) {
            result.add(type.cast(root));
        }
        // Depth first, parent before children, in child order, so results follow the layout's
        // drawing order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return result;
    }

    private static PreviewView findPreview(View root, String fileName) {
        for (PreviewView preview : views(root, PreviewView.class)) {
            // Previews not yet bound to a level are skipped rather than failing.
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
        // A RecyclerView has views only for bound positions. If the tile is off screen, the list
        // scrolls to each adapter position holding the level and idles so the row gets laid out
        // and bound. Other adapter types get no scroll and fail the assertion.
        if (preview == null && list.getAdapter() instanceof GalleryAdapter) {
            List<?> items = ((GalleryAdapter) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof Level && ((Level) items.get(i)).getFileName().equals(fileName)) {
                    // If several items share the name, each one is scrolled to in turn, and the
                    // list ends at the last.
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
        // The cast fails unless the gallery screen is shown, so a call from any other tab is a
        // test error.
        GalleryFragmentV2 gallery = (GalleryFragmentV2) shown();
        com.google.android.material.tabs.TabLayout tabs = gallery.getView().findViewById(R.id.tabLayout);
        tap(tabs.getTabAt(page).view);
        ViewPager pager = gallery.getView().findViewById(R.id.mainViewPager);
        assertEquals(page, pager.getCurrentItem());
        // The pager keeps neighbouring pages as children too, so the shown page is the child whose
        // left edge equals the pager's scroll. If the pager spans the full 411dp width, that is
        // 1233 px at xxhdpi's factor of 3: page 1 starts at left 1233 and is chosen once scrollX
        // reaches 1233, which the frames drawn by idle() let the scroll do.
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
        // Reads every adapter item, bound or not, so the lists compared are the whole page. Items
        // that are not levels are left out.
        for (Object item : ((GalleryAdapter) list.getAdapter()).getItems()) {
            if (item instanceof Level) {
                names.add(((Level) item).getFileName());
            }
        }
        return names;
    }

    private Intent nextStarted() {
        // Each call consumes one intent. A second call returns the next intent started, or null,
        // which is how tests assert that nothing opened.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The intent opens the game screen on the level (GameActivity.getStartIntent keeps the level
     * for the screen in a static field).
     */
    private static void assertStartsGame(Intent intent, Level level) throws Exception {
        assertNotNull("nothing was started", intent);
        // Only the target class is compared. The level travels in GameActivity's static field, not
        // in the intent, so it is read by reflection and compared by file name.
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        Field currentLevel = GameActivity.class.getDeclaredField("currentLevel");
        currentLevel.setAccessible(true);
        assertEquals(level.getFileName(), ((Level) currentLevel.get(null)).getFileName());
    }

    private static int analyticsCount(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Counts exact "logEvent X" lines or lines that continue with a space after X. The
            // space keeps a longer event name from matching: for X = "AdImpressionOpenPicture", a
            // line "logEvent AdImpressionOpenPictureFailed" is not counted.
            if (item.msg.equals("logEvent " + event) || item.msg.startsWith("logEvent " + event + " ")) {
                count++;
            }
        }
        return count;
    }

    private static long requests(String path) {
        // Counts every recorded request since the server started, across all tests in the class.
        // Tests therefore compare a count taken before an action with one taken after it, never
        // with a fixed number.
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
        // Three banner pages without premium; the premium test expects two, and the pager hidden.
        assertEquals(3, banners.getAdapter().getCount());
        RecyclerView strip = gallery.findViewById(R.id.categoriesRecyclerView);
        assertEquals(AmazonApi.getInstance().getCategories().size() + 1, strip.getAdapter().getItemCount());
        com.google.android.material.tabs.TabLayout tabs = gallery.findViewById(R.id.tabLayout);
        assertEquals(main.getString(R.string.new_images), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.popular), tabs.getTabAt(1).getText());
        // The third tab is titled by the catalog's event, not by a string resource.
        assertEquals("Spring", tabs.getTabAt(2).getText());
        // The catalog leaves premium levels (animals/owl) out.
        assertEquals(List.of("exclusive/gem", "animals/fish", "flowers/daisy", "kids/car", "nature/sun"), fileNames(galleryPage(0)));
        assertEquals(List.of("animals/cat", "flowers/rose", "mandalas/star", "mandalas/circle"), fileNames(galleryPage(1)));
        assertEquals(List.of("flowers/tulip", "nature/tree", "exclusive/gem"), fileNames(galleryPage(2)));
        // Popular is shown again, and preview() scrolls the rose into view and checks that its
        // tile is bound.
        assertNotNull(preview(galleryPage(1), "flowers/rose"));

        // My colorings: the in-progress and finished pages.
        selectTab(R.id.tab2);
        assertTrue(shown() instanceof MyColoringFragment);
        ViewPager myPager = shown().getView().findViewById(R.id.mainViewPager);
        // The pager's adapter is set after the screen appears, so the test waits up to 5 s for it.
        idle(Duration.ofSeconds(5), () -> myPager.getAdapter() != null);
        assertEquals(2, myPager.getAdapter().getCount());

        // Daily: this month's header, then today's picture.
        selectTab(R.id.tab3);
        assertTrue(shown() instanceof DailyFragment);
        RecyclerView daily = shown().getView().findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for unbound rows. This relies on the header
        // at 0 and today at 1 both being on screen after the tab switch.
        RecyclerView.ViewHolder header = daily.findViewHolderForAdapterPosition(0);
        // "LLLL" is the stand-alone month name in the default locale. Both sides are lower-cased,
        // so the header's capitalisation does not matter.
        assertEquals(new SimpleDateFormat("LLLL", Locale.getDefault()).format(new Date()).toLowerCase(),
                ((TextView) header.itemView.findViewById(R.id.title)).getText().toString().toLowerCase());
        PreviewView todayPreview = daily.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.previewView);
        assertEquals(today().second.getFileName(), todayPreview.getLevel().getFileName());

        selectTab(R.id.tab1);
        assertTrue(shown() instanceof GalleryFragmentV2);
    }

    /** Taps the category's cell in the strip of the screen shown. */
    private void tapCategory(String name) {
        // Reads the strip of whichever screen is shown, so the same helper works on the gallery
        // and on a category screen.
        RecyclerView strip = shown().getView().findViewById(R.id.categoriesRecyclerView);
        for (int position = 0; position < strip.getAdapter().getItemCount(); position++) {
            // Each position is scrolled into view and given 200 ms to bind, then every shown title
            // is compared by exact text. A name that is never bound fails after the last position.
            strip.scrollToPosition(position);
            idle(Duration.ofMillis(200), () -> false);
            for (TextView title : views(strip, TextView.class)) {
                if (title.getText().toString().equals(name)) {
                    // findContainingItemView climbs from the title to the strip's row view, which
                    // carries the click listener.
                    tap(strip.findContainingItemView(title));
                    return;
                }
            }
        }
        throw new AssertionError(name + " is not in the strip");
    }

    @Test
    public void aCategoryTapOpensItsLevelsAndBackReturns() {
        startAccepted();
        // The title comes from the string resource, so it matches in any locale the test runs
        // under.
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

        // One back lands on the gallery although two categories were opened, which checks that the
        // second tap replaced the grid rather than stacking a screen.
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
        // The catalog fetch count before the pull; afterwards exactly one more fetch must have
        // been made.
        long fetches = requests("/files_v5_coloring.json.gz");
        // The listener is SwipeRefreshLayout's private mListener. setRefreshing(true) from code
        // only turns the spinner on and calls no listener, so the listener is called directly, as
        // the end of a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        // Up to 20 s for the screen to turn the spinner off. The result only reports whether it
        // did, so a spinner left on is caught by the caller's assertTrue.
        idle(Duration.ofSeconds(20), () -> !refreshLayout.isRefreshing());
        assertEquals(fetches + 1, requests("/files_v5_coloring.json.gz"));
        return !refreshLayout.isRefreshing();
    }

    @Test
    public void pullToRefreshStopsWhenTheCatalogIsFetchedAgain() throws Exception {
        startAccepted();
        assertTrue(pullToRefresh(shown().getView().findViewById(R.id.refreshLayout)));
        // After the refetch the event tab and the popular page match what was there before the
        // pull.
        assertEquals("Spring", ((com.google.android.material.tabs.TabLayout) shown().getView().findViewById(R.id.tabLayout)).getTabAt(2).getText());
        assertEquals(List.of("animals/cat", "flowers/rose", "mandalas/star", "mandalas/circle"), fileNames(galleryPage(1)));

        selectTab(R.id.tab3);
        // The daily screen's refresh layout also fetches the catalog file, once, and today's tile
        // stays at position 1.
        assertTrue(pullToRefresh(shown().getView().findViewById(R.id.refreshLayout)));
        PreviewView todayPreview = ((RecyclerView) shown().getView().findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.previewView);
        assertEquals(today().second.getFileName(), todayPreview.getLevel().getFileName());
    }

    @Test
    public void aFreeLevelOpensTheGameAfterTheInterstitial() throws Exception {
        startAccepted();
        // The ad report count before the tap; the shown interstitial must add exactly one.
        long adReports = requests("/adDataNew");
        tap(preview(galleryPage(1), "animals/cat").findViewById(R.id.clickArea));

        // The ad stand-in shows the interstitial and closes it; then the level opens.
        assertEquals(1, analyticsCount("AdImpressionOpenPicture"));
        // The report may be sent after the tap returns, so the test waits up to 5 s for it before
        // asserting the exact count.
        idle(Duration.ofSeconds(5), () -> requests("/adDataNew") > adReports);
        assertEquals(adReports + 1, requests("/adDataNew"));
        assertStartsGame(nextStarted(), catalogLevel("animals/cat"));
    }

    @Test
    public void aVideoLockedLevelUnlocksAfterItsRewardedAdsAndOpensFromLevelUnlockedDialog() throws Exception {
        startAccepted();
        RecyclerView page = galleryPage(0);
        PreviewView fish = preview(page, "animals/fish");
        // A free user sees the lock badge, and the "2" is the number of ads still required.
        assertEquals(View.VISIBLE, fish.findViewById(R.id.unlockContainer).getVisibility());
        assertEquals("2", ((TextView) fish.findViewById(R.id.unlockAdsCount)).getText().toString());

        // The first of its two ads.
        tap(fish.findViewById(R.id.clickArea));
        assertEquals(1, analyticsCount("RewardedAdsWatched"));
        // After one ad, nothing opens and no dialog shows; only the badge changes.
        assertNull(showingDialog());
        assertNull(nextStarted());
        // Looked up again, because rebinding after the count changed may have put a new view in
        // the list.
        fish = preview(page, "animals/fish");
        assertEquals("1", ((TextView) fish.findViewById(R.id.unlockAdsCount)).getText().toString());
        assertFalse(LevelProgressManager.getInstance().isLevelUnlocked("animals/fish"));

        // The second unlocks it.
        idle(Duration.ofMillis(1100), () -> false);
        tap(fish.findViewById(R.id.clickArea));
        assertEquals(2, analyticsCount("RewardedAdsWatched"));
        assertTrue(LevelProgressManager.getInstance().isLevelUnlocked("animals/fish"));
        Dialog dialog = showingDialog();
        assertTrue(dialog instanceof LevelUnlockedDialog);
        // The dialog's ok both closes it and starts the game on the now unlocked level.
        tap(dialog.findViewById(R.id.ok));
        assertFalse(dialog.isShowing());
        assertStartsGame(nextStarted(), catalogLevel("animals/fish"));
        // Once unlocked, the tile drops its badge.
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
            // The overlay is the wait for an ad. Back cancels that wait without finishing the
            // activity.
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
    @Config(shadows = app.ads.AdsTest.ShadowShowFails.class)
    public void aFallbackInterstitialThatFailsToShowUnlocksNothingSaysSoAndMakesWayForANewOne() throws Exception {
        startAccepted();
        // No rewarded ad: the held interstitial stands in, and it fails to show.
        Field rewardedAd = app.ads.RewardedAds.class.getDeclaredField("rewardedAd");
        rewardedAd.setAccessible(true);
        rewardedAd.set(app.ads.RewardedAds.getInstance(), null);
        // MainActivity's private interstitialAd, read by reflection and kept so it can be compared
        // after the failure.
        Field interstitialAd = MainActivity.class.getDeclaredField("interstitialAd");
        interstitialAd.setAccessible(true);
        Object failing = interstitialAd.get(main);
        assertNotNull(failing);

        tap(preview(galleryPage(0), "animals/fish").findViewById(R.id.clickArea));
        // The failure leaves only the no_video_ads toast and the same two required ads.
        assertEquals(main.getString(R.string.no_video_ads), ShadowToast.getTextOfLatestToast());
        assertEquals(2, LevelProgressManager.getInstance().getRequiredAds(catalogLevel("animals/fish")));
        // The field is filled again with another object (assertNotSame compares references), so
        // the failed interstitial is not reused.
        assertNotNull(interstitialAd.get(main));
        assertNotSame(failing, interstitialAd.get(main));
    }

    @Test
    public void todaysPictureIsMarkedInALocaleWithOtherDigits() {
        startAccepted();
        Locale locale = Locale.getDefault();
        // ar-EG's default digits differ from ASCII, so any date text built with the default locale
        // would not match a key like today().
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            selectTab(R.id.tab3);
            View todayTile = ((RecyclerView) shown().getView().findViewById(R.id.recyclerView))
                    .findViewHolderForAdapterPosition(1).itemView;
            // The tile is still found as today and keeps its unlock button, so the date match does
            // not depend on the default locale's digits.
            assertEquals(today().second.getFileName(), ((PreviewView) todayTile.findViewById(R.id.previewView)).getLevel().getFileName());
            assertEquals(View.VISIBLE, todayTile.findViewById(R.id.unlockButton).getVisibility());
        } finally {
            // Restored in finally, so a failure here cannot leave the locale changed for later
            // tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aLockedDailyPictureOfAnEarlierDayOpensPremiumDialog() {
        startAccepted();
        selectTab(R.id.tab3);
        RecyclerView daily = shown().getView().findViewById(R.id.recyclerView);
        // Rows run header, today, then earlier days, so position 2 is the day before today.
        PreviewView yesterday = daily.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.previewView);
        assertEquals(View.VISIBLE, yesterday.findViewById(R.id.unlockPremium).getVisibility());
        // A locked earlier day shows PremiumDialog and nothing else; no game is started.
        tap(yesterday.findViewById(R.id.clickArea));
        assertTrue(showingDialog() instanceof PremiumDialog);
        assertNull(nextStarted());
    }

    @Test
    public void todaysPictureUnlocksForThreeKeysAndTheKeyIconExplainsKeys() throws Exception {
        startAccepted();
        selectTab(R.id.tab3);
        RecyclerView daily = shown().getView().findViewById(R.id.recyclerView);
        Level today = today().second;

        // The key icon on the month header: DialogKeysInfo.
        View header = daily.findViewHolderForAdapterPosition(0).itemView;
        // On a fresh install the header shows the full keys limit.
        assertEquals(String.valueOf(AppPrefs.getKeysLimit()), ((TextView) header.findViewById(R.id.keysCount)).getText().toString());
        tap(header.findViewById(R.id.keysCountIcon));
        Dialog info = showingDialog();
        assertTrue(info instanceof DialogKeysInfo);
        tap(info.findViewById(R.id.infoOkBtn));
        assertFalse(info.isShowing());

        // Today's picture asks to be unlocked; "no" keeps it locked.
        View todayTile = daily.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, todayTile.findViewById(R.id.unlockButton).getVisibility());
        tap(todayTile.findViewById(R.id.unlockButton));
        Dialog unlock = showingDialog();
        assertTrue(unlock instanceof UnlockDialog);
        // "No" closes the dialog and spends nothing; the level stays locked and nothing opens.
        tap(unlock.findViewById(R.id.noButton));
        assertFalse(unlock.isShowing());
        assertFalse(LevelProgressManager.getInstance().isLevelUnlocked(today.getFileName()));
        assertNull(nextStarted());

        // "Yes" spends 3 keys and unlocks it; then the picture opens.
        tap(todayTile.findViewById(R.id.unlockButton));
        unlock = showingDialog();
        assertTrue(unlock instanceof UnlockDialog);
        tap(unlock.findViewById(R.id.yesButton));
        assertFalse(unlock.isShowing());
        assertTrue(LevelProgressManager.getInstance().isLevelUnlocked(today.getFileName()));
        // The key count is read straight from the preferences. The -1 default would reveal a
        // missing key instead of passing by chance.
        assertEquals(AppPrefs.getKeysLimit() - 3, App.getInstance().getPreferences().getInt("keysCount", -1));
        // Fetched again, since the unlock rebinds the row. Whichever control the rebound tile
        // shows, the unlock button or the click area, is tapped, and either must open today's
        // level.
        todayTile = daily.findViewHolderForAdapterPosition(1).itemView;
        tap(todayTile.findViewById(todayTile.findViewById(R.id.unlockButton).getVisibility() == View.VISIBLE ? R.id.unlockButton : R.id.dailyClickArea));
        assertStartsGame(nextStarted(), today);

        // With fewer than 3 keys the tile posts NotEnoughKeysEvent: NoKeysDialog says so.
        EventBus.getDefault().post(new NotEnoughKeysEvent());
        idle();
        Dialog noKeys = showingDialog();
        assertTrue(noKeys instanceof NoKeysDialog);
        tap(noKeys.findViewById(R.id.ok));
        assertFalse(noKeys.isShowing());
    }

    /** The My colorings page (0 in progress, 1 finished) and its list. */
    private RecyclerView myColoringsPage(int page) {
        ViewPager pager = shown().getView().findViewById(R.id.mainViewPager);
        // Waits until the adapter is set and both pages are children, so the left-edge match below
        // has both candidates.
        idle(Duration.ofSeconds(5), () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        // Taps the tab only when another page is current; otherwise the pager is already there.
        if (pager.getCurrentItem() != page) {
            com.google.android.material.tabs.TabLayout tabs = shown().getView().findViewById(R.id.tabLayout);
            tap(tabs.getTabAt(page).view);
        }
        // The same visible-page rule as galleryPage: the child whose left edge equals the scroll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("page " + page + " is not shown");
    }

    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (PreviewView preview : views(list, PreviewView.class)) {
            // Unlike findPreview, a shown preview without a level throws here, so an unbound tile
            // fails the test.
            names.add(preview.getLevel().getFileName());
        }
        return names;
    }

    @Test
    public void myColoringsShowsStartedAndFinishedPicturesAndClearsAStartedOne() {
        startAccepted();
        // What the game stores for a picture begun, and for one finished.
        LevelProgressManager.getInstance().pushStep("animals/cat", new Step(1, 1));
        LevelProgressManager.getInstance().pushStep("flowers/rose", new Step(1, 1));
        LevelProgressManager.getInstance().markLevelFinished("flowers/rose");

        selectTab(R.id.tab2);
        RecyclerView inProgress = myColoringsPage(0);
        assertEquals(List.of("animals/cat"), shownNames(inProgress));
        View catTile = inProgress.getChildAt(0);
        // Only in-progress tiles show the delete control; the finished page hides it.
        assertEquals(View.VISIBLE, catTile.findViewById(R.id.deleteImage).getVisibility());
        assertEquals(List.of("flowers/rose"), shownNames(myColoringsPage(1)));
        assertEquals(View.GONE, myColoringsPage(1).getChildAt(0).findViewById(R.id.deleteImage).getVisibility());

        // The delete control asks first; "no" keeps the picture.
        inProgress = myColoringsPage(0);
        tap(inProgress.getChildAt(0).findViewById(R.id.deleteImage));
        Dialog clear = showingDialog();
        assertTrue(clear instanceof ClearColoringDialog);
        tap(clear.findViewById(R.id.no));
        assertFalse(clear.isShowing());
        assertFalse(LevelProgressManager.getInstance().getSteps("animals/cat").isEmpty());

        tap(inProgress.getChildAt(0).findViewById(R.id.deleteImage));
        clear = showingDialog();
        // R.id.exit is the dialog's confirm control; it clears the steps.
        tap(clear.findViewById(R.id.exit));
        assertFalse(clear.isShowing());
        assertTrue(LevelProgressManager.getInstance().getSteps("animals/cat").isEmpty());
        // The list updates after the steps are cleared, so the test waits up to 5 s for the tile
        // to go.
        idle(Duration.ofSeconds(5), () -> shownNames(myColoringsPage(0)).isEmpty());
        assertEquals(List.of(), shownNames(myColoringsPage(0)));
        assertEquals(List.of("flowers/rose"), shownNames(myColoringsPage(1)));

        // A finished picture's RestartDialog: "continue" closes it, "delete" clears the picture.
        tap(findPreview(myColoringsPage(1), "flowers/rose").findViewById(R.id.clickArea));
        Dialog restart = showingDialog();
        assertTrue(restart instanceof RestartDialog);
        // "Continue" closes the dialog and leaves the finish time in place, so the same tile opens
        // it again.
        tap(restart.findViewById(R.id.continueButton));
        assertFalse(restart.isShowing());
        tap(findPreview(myColoringsPage(1), "flowers/rose").findViewById(R.id.clickArea));
        restart = showingDialog();
        tap(restart.findViewById(R.id.deleteButton));
        assertFalse(restart.isShowing());
        // "Delete" clears the finish time, and the finished page then empties.
        assertFalse(LevelProgressManager.getInstance().hasFinishTime("flowers/rose"));
        idle(Duration.ofSeconds(5), () -> shownNames(myColoringsPage(1)).isEmpty());
        assertEquals(List.of(), shownNames(myColoringsPage(1)));
    }

    @Test
    public void aFinishedPictureOpensRestartDialogToViewShareDownloadAndRestartIt() throws Exception {
        startAccepted();
        LevelProgressManager.getInstance().pushStep("flowers/rose", new Step(1, 1));
        LevelProgressManager.getInstance().markLevelFinished("flowers/rose");
        selectTab(R.id.tab2);
        RecyclerView finished = myColoringsPage(1);
        PreviewView rose = findPreview(finished, "flowers/rose");
        tap(rose.findViewById(R.id.clickArea));
        Dialog restart = showingDialog();
        assertTrue(restart instanceof RestartDialog);

        // The finished picture, coloured, from the preview server: a tap shows it in full.
        ImageView picture = restart.findViewById(R.id.previewView);
        // The dialog sets both the image and its click listener once the coloured preview has
        // loaded, so the test waits up to 10 s for both.
        idle(Duration.ofSeconds(10), () -> picture.getDrawable() != null && picture.hasOnClickListeners());
        // Recorded request lines start with the method and the host as the first path segment;
        // this one shows the coloured preview was fetched for the rose.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("GET /cdn.pictures.example/preview_colored/flowers/rose.")));
        tap(picture);
        Dialog view = showingDialog();
        assertTrue(view instanceof ViewImageDialog);
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        tap(view.findViewById(R.id.backButton));
        assertFalse(view.isShowing());

        // Share: a chooser with the picture through the app's FileProvider.
        tap(restart.findViewById(R.id.shareButton));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its stream Uri names the
        // FileProvider authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.rennonix.fileprovider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Download: saved to the media store, with a message; no storage permission is asked.
        tap(restart.findViewById(R.id.downloadButton));
        assertSavedWithoutThePermission();

        // Restart: the progress goes and the picture opens again.
        tap(restart.findViewById(R.id.restartButton));
        assertFalse(restart.isShowing());
        assertFalse(LevelProgressManager.getInstance().hasFinishTime("flowers/rose"));
        assertStartsGame(nextStarted(), catalogLevel("flowers/rose"));
    }

    /** A download asked no storage permission, said it was done and left one picture in the media store. */
    private void assertSavedWithoutThePermission() {
        // A null last request means no runtime permission was asked at any point in this
        // activity's life.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.download_completed_message)));
        try (android.database.Cursor saved = main.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Exactly one image row, so a second save in the same test would fail this check.
            assertEquals(1, saved.getCount());
        }
    }

    @Test
    public void aPictureShownWithItsShareRowDownloadsWithoutTheStoragePermission() {
        startAccepted();
        // Built directly with an 8x8 bitmap and true, which per the test's name shows the share
        // row.
        Dialog view = new ViewImageDialog(main, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), true);
        view.show();
        File cached = new File(FilePaths.getFilesSubdir(), "image.png");
        // The dialog writes image.png into the files subfolder. The test waits for a non-empty
        // file, then idles once more before downloading.
        idle(Duration.ofSeconds(5), () -> cached.length() > 0);
        idle();
        tap(view.findViewById(R.id.downloadButton));
        assertSavedWithoutThePermission();
    }

    @Test
    public void previewsLoadFromThePreviewServerThroughImageLoaderWithItsFallback() {
        startAccepted();
        PreviewView cat = preview(galleryPage(1), "animals/cat");
        ImageView outline = cat.findViewById(R.id.imageViewForeground);
        // The outline is a BitmapDrawable only once Picasso has delivered the image; before that
        // it is empty or a placeholder.
        idle(Duration.ofSeconds(10), () -> outline.getDrawable() instanceof BitmapDrawable);
        assertTrue(outline.getDrawable() instanceof BitmapDrawable);
        // The pattern needs one digit, a dot and one digit between "cat" and ".png" on the first
        // host.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.matches("GET /cdn\\.pictures\\.example/preview/animals/cat\\d\\.\\d\\.png")));

        // A preview the first address lacks is asked of the second.
        cat.setLevel(new Level("animals/zebra", ".png"));
        idle(Duration.ofSeconds(10), () -> server.getRequests().stream().anyMatch(r -> r.startsWith("GET /storage.pictures.example/preview/animals/zebra")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("GET /cdn.pictures.example/preview/animals/zebra")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("GET /storage.pictures.example/preview/animals/zebra")));
    }

    @Test
    public void theTabSurvivesRecreation() {
        startAccepted();
        selectTab(R.id.tab3);
        assertTrue(shown() instanceof DailyFragment);

        // recreate() destroys this activity and builds a new one; get() returns the new instance,
        // and main must point at it or idle() and the helpers read the destroyed one.
        controller.recreate();
        main = controller.get();
        idle();
        // tabLayout is read as a field. tab3 is index 2, counting from 0.
        assertEquals(2, main.tabLayout.getCurrentTab());
        assertTrue(shown() instanceof DailyFragment);
        // No dialog after recreation, so the privacy policy is not shown again and the exit dialog
        // does not reappear.
        assertNull(showingDialog());
    }

    @Test
    public void backShowsExitDialogWhoseExitSyncsAndFinishes() throws Exception {
        startAccepted();
        pressBack();
        Dialog exit = showingDialog();
        assertTrue(exit instanceof ExitDialog);
        // "No" closes the exit dialog and keeps the activity running.
        tap(exit.findViewById(R.id.no));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // A signed-in player whose finished picture could not be sent yet (the sync server was
        // out of reach).
        Field running = com.rennonix.color.by.number.api.SyncDataAsyncTask.class.getDeclaredField("running");
        running.setAccessible(true);
        // A local port where nothing listens, so each sync fails and the finished level stays
        // queued.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            AppPrefs.savePlayGamesLogin("player-1", "player@example.com", "Player");
            // Signing in and marking a level finished may each start a sync, so each step waits
            // until none is running.
            idle(Duration.ofSeconds(10), () -> !running(running));
            LevelProgressManager.getInstance().markLevelFinished("animals/cat");
            idle(Duration.ofSeconds(10), () -> !running(running));
        } finally {
            // Restored in finally, so the exit's sync reaches the server even if a step above
            // fails.
            System.setProperty("server.url", server.getUrl());
        }
        // Only the requests the exit itself causes are counted against this number.
        long syncs = requests("/addFinishedLevels");

        pressBack();
        exit = showingDialog();
        assertTrue(exit instanceof ExitDialog);
        tap(exit.findViewById(R.id.exit));
        assertTrue(main.isFinishing());
        // The sync is sent after finish, so the test waits up to 10 s for the single request, then
        // for the task to end before checking that the queue is empty.
        idle(Duration.ofSeconds(10), () -> requests("/addFinishedLevels") > syncs);
        assertEquals(syncs + 1, requests("/addFinishedLevels"));
        idle(Duration.ofSeconds(10), () -> !running(running));
        assertTrue(LevelProgressManager.getInstance().getFinishedLevelsToSync().isEmpty());
    }

    private static boolean running(Field running) {
        try {
            // null as the target, since running is static. IllegalAccessException becomes an
            // AssertionError so the boolean lambdas can call this.
            return running.getBoolean(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thePrivacyPolicyShowsOnTheFirstStartOnlyAndItsAcceptIsKept() {
        start();
        Dialog policy = showingDialog();
        assertTrue(policy instanceof DialogPrivacyPolicy);
        // Acceptance is stored against the first install time, so before the tap that time reads
        // as not accepted.
        assertFalse(AppPrefs.isPrivacyPolicyAccepted(InstallAge.getFirstInstallTime()));
        tap(policy.findViewById(R.id.acceptBtn));
        assertFalse(policy.isShowing());
        assertTrue(AppPrefs.isPrivacyPolicyAccepted(InstallAge.getFirstInstallTime()));

        // The next start does not ask again.
        controller.pause().stop().destroy();
        start();
        assertNull(showingDialog());
    }

    @Test
    public void thePolicyAndTermsTextsLinkToTheirPages() {
        String policy = "https://www.pictures.example/privacy_policy.html";
        String terms = "https://www.pictures.example/terms_of_use.html";
        start();
        Dialog privacy = showingDialog();
        assertTrue(privacy instanceof DialogPrivacyPolicy);
        // The same text holds both links, and each one must open its own page.
        assertOpens(privacy.findViewById(R.id.privacyText), policy);
        assertOpens(privacy.findViewById(R.id.privacyText), terms);
        tap(privacy.findViewById(R.id.acceptBtn));

        // The premium dialog is opened through the bus event, not through a locked tile.
        EventBus.getDefault().post(new ShowPremiumDialogEvent());
        idle();
        Dialog premium = showingDialog();
        assertTrue(premium instanceof PremiumDialog);
        assertOpens(premium.findViewById(R.id.privacyBtn), policy);
        assertOpens(premium.findViewById(R.id.policyBtn), terms);
        premium.dismiss();

        // The settings tab repeats the two links in its own text.
        selectTab(R.id.tab5);
        assertTrue(shown() instanceof SettingsFragment);
        assertOpens(shown().getView().findViewById(R.id.privacyText), policy);
        assertOpens(shown().getView().findViewById(R.id.privacyText), terms);
    }

    private void assertOpens(TextView text, String url) {
        // After StartApp.tapLink, the next started intent must be ACTION_VIEW on exactly this URL.
        StartApp.tapLink(text, url);
        Intent page = nextStarted();
        assertNotNull("the link to " + url + " opened nothing", page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(url, page.getDataString());
    }

    @Test
    public void aFinishedLevelBringsTheKeyDialogsAsTheFinishedLevelHandlerSays() throws Exception {
        startAccepted();
        // The game screen, closing after a won level that earned a key, leaves this event for the
        // main screen, which comes back into view.
        controller.pause().stop();
        // Sticky, so it waits on the bus until the resumed screen picks it up.
        EventBus.getDefault().postSticky(new LevelFinishedEvent(catalogLevel("exclusive/gem"), true));
        controller.restart().resume();
        idle();
        // The keys limit never equals 3 here (AppPrefs.getKeysLimit), so the new-key dialog shows.
        Dialog newKey = showingDialog();
        assertTrue(newKey instanceof NewKeyDialog);
        // The dialog's text is you_get_keys formatted with 1, the one key this level earned.
        assertEquals(main.getString(R.string.you_get_keys, 1), ((TextView) newKey.findViewById(R.id.keysCount)).getText().toString());
        tap(newKey.findViewById(R.id.ok));
        assertFalse(newKey.isShowing());
        // The screen removes the sticky event, so it is shown once and not again on the next
        // resume.
        assertNull(EventBus.getDefault().getStickyEvent(LevelFinishedEvent.class));

        // KeysDialog, for today's picture: "no" closes it, "yes" opens the daily pictures.
        KeysDialog keys = new KeysDialog(main, today().second);
        keys.show();
        idle();
        tap(keys.findViewById(R.id.noButton));
        assertFalse(keys.isShowing());
        // "No" leaves the gallery in place.
        assertTrue(shown() instanceof GalleryFragmentV2);
        keys = new KeysDialog(main, today().second);
        keys.show();
        idle();
        tap(keys.findViewById(R.id.yesButton));
        assertFalse(keys.isShowing());
        assertTrue(shown() instanceof DailyFragment);
        // "Yes" switches to the daily screen, and the tab index becomes 2.
        assertEquals(2, main.tabLayout.getCurrentTab());
    }

    @Test
    public void premiumOpensLockedLevelsDirectlyAndHidesTheBannersAndBadges() throws Exception {
        // What the billing does once premium is bought.
        AppPrefs.setPremiumSku("premiummonthly");
        startAccepted();
        ViewPager banners = shown().getView().findViewById(R.id.viewPager);
        // With premium the banner pager is hidden and holds two pages instead of three.
        assertEquals(View.GONE, banners.getVisibility());
        assertEquals(2, banners.getAdapter().getCount());

        PreviewView fish = preview(galleryPage(0), "animals/fish");
        assertEquals(View.GONE, fish.findViewById(R.id.unlockContainer).getVisibility());
        tap(fish.findViewById(R.id.clickArea));
        // No rewarded ad and no interstitial: the locked level unlocks and opens on the first tap.
        assertEquals(0, analyticsCount("RewardedAdsWatched"));
        assertEquals(0, analyticsCount("AdImpressionOpenPicture"));
        assertTrue(LevelProgressManager.getInstance().isLevelUnlocked("animals/fish"));
        assertStartsGame(nextStarted(), catalogLevel("animals/fish"));

        selectTab(R.id.tab3);
        RecyclerView daily = shown().getView().findViewById(R.id.recyclerView);
        PreviewView yesterday = daily.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.previewView);
        assertEquals(View.GONE, yesterday.findViewById(R.id.unlockPremium).getVisibility());
        // The same 1.1 s wait as in the rewarded flow before tapping another tile.
        idle(Duration.ofMillis(1100), () -> false);
        tap(yesterday.findViewById(R.id.clickArea));
        // The earlier day has no premium badge, so no dialog shows and the game opens on that
        // day's level.
        assertNull(showingDialog());
        assertStartsGame(nextStarted(), yesterday.getLevel());
    }
}
