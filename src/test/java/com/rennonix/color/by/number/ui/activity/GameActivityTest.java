/*
 * Plays the game screen end to end against a GameServerStandIn started for each test, whose URL is
 * passed on through the server.url system property. Levels are looked up in the catalog by file
 * name. Each test opens GameActivity through its start intent and waits with StartApp.idle until
 * the board shows. It then reads GameView's private fields by reflection (regions, offset, scale,
 * pixelColors, width, animating) to find where a region's number lies on screen and what its pixel
 * holds. Taps and long presses are dispatched as MotionEvents at those points, while hint, bucket,
 * undo and dialog buttons are clicked directly. Outcomes are read from AppPrefs,
 * LevelProgressManager, the latest dialog or toast, and the FirebaseAnalytics log tag.
 */
package com.rennonix.color.by.number.ui.activity;

import static com.rennonix.color.by.number.StartApp.idle;
import static com.rennonix.color.by.number.StartApp.openClickDebouncer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.game.GameView;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.adapter.ColorAdapter;
import com.rennonix.color.by.number.ui.dialog.DialogFeedback;
import com.rennonix.color.by.number.ui.dialog.DialogShop;
import com.rennonix.color.by.number.ui.dialog.RateUsDialogV2;
import com.rennonix.color.by.number.ui.dialog.WinDialog;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdsInitializer;
import app.ads.RewardedAds;
import app.helpers.AppPrefs;
import app.helpers.FeatureFlags;
import app.helpers.FilePaths;
import app.progress.LevelProgressManager;
import events.LevelFinishedEvent;
import events.MilestoneReachedEvent;
import painting.ColorEntry;
import painting.PixelRegion;
import painting.Vector2;
import server.GameServerStandIn;

/**
 * The game screen on a level of the shipped catalog, its files downloaded from the game's server
 * stand-in: the board loads, a finished picture is stored and shown in WinDialog, a level left
 * half-way comes back where it was, and a download that fails closes the screen; a tap fills only
 * the picked colour, undo, long press, hints and buckets act as the code says, and the rate-us
 * dialog comes every few won levels.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Catalog file name of the level most tests play.
     */
    private static final String LEVEL = "animals/cat";

    private GameServerStandIn server;
    /**
     * Every game opened in the current test, destroyed by closeGames.
     */
    private final List<ActivityController<GameActivity>> games = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Picasso's provider, from its AAR's manifest, gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class, App.getInstance().getPackageName() + ".com.squareup.picasso");
        // A fresh server for each test; its URL is published through the server.url property
        // before any game opens.
        server = GameServerStandIn.start(0);
        System.setProperty("server.url", server.getUrl());
        openClickDebouncer();
    }

    @After
    public void tearDown() {
        // Games are closed first. The sticky LevelFinishedEvent is then removed, because the
        // default EventBus keeps sticky events until removed and the next test would otherwise see
        // it. The server and its property go last.
        closeGames();
        EventBus.getDefault().removeStickyEvent(LevelFinishedEvent.class);
        server.stop();
        System.clearProperty("server.url");
    }

    private void closeGames() {
        for (ActivityController<GameActivity> game : games) {
            try {
                // destroy on an already finished activity may throw; the error is ignored so the
                // remaining games are still closed.
                game.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        // Cleared so that a later closeGames, including tearDown's, does not touch these
        // controllers again.
        games.clear();
    }

    /**
     * Linear search through every category's levels. The first level whose file name matches is
     * returned, and a missing name fails the test instead of returning null.
     */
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

    private GameActivity open(Level level) {
        Intent intent = GameActivity.getStartIntent(App.getInstance(), level);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        games.add(game);
        return game.get();
    }

    /**
     * The board counts as shown only when the progress overlay is gone and the palette has an
     * adapter; either one alone is not enough.
     */
    private static boolean boardShown(GameActivity activity) {
        return activity.progressRoot.getVisibility() == View.GONE && activity.recyclerView.getAdapter() != null;
    }

    private GameActivity openBoard(Level level) {
        GameActivity activity = open(level);
        // Waits up to 30 seconds for the downloads. It stops early if the screen closes, so a
        // failed load is reported by the assert below rather than by a long timeout.
        idle(Duration.ofSeconds(30), () -> boardShown(activity) || activity.isFinishing());
        assertTrue("the board did not load", boardShown(activity));
        // the board's entrance and the first-level tutorial's zoom
        idle(Duration.ofSeconds(3), () -> false);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws Exception {
        // Always reads a field declared on GameView, so the target must be a GameView. The
        // caller's type argument picks the cast, which is unchecked until the value is used.
        Field field = GameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    private static List<PixelRegion> regions(GameView view, int color) throws Exception {
        List<PixelRegion> result = new ArrayList<>();
        // Keeps the order of GameView's regions list, so index 0 is the first region of that
        // colour in the view's own order.
        for (PixelRegion region : GameActivityTest.<List<PixelRegion>>field(view, "regions")) {
            if (region.getColorId() == color) {
                result.add(region);
            }
        }
        return result;
    }

    /** Picks the colour from the palette, as a tap on its circle. */
    private static void pickColor(GameActivity activity, int color) {
        RecyclerView palette = activity.recyclerView;
        ColorAdapter adapter = (ColorAdapter) palette.getAdapter();
        // Scrolls first so the colour's item is bound to an attached child; the loop below only
        // sees attached children.
        palette.scrollToPosition(adapter.indexOfColor(color));
        idle(Duration.ofMillis(300), () -> false);
        for (int i = 0; i < palette.getChildCount(); i++) {
            ColorAdapter.ColorViewHolder holder = (ColorAdapter.ColorViewHolder) palette.getChildViewHolder(palette.getChildAt(i));
            if (holder.item.getColor() == color) {
                // The click goes through the adapter's listener as a finger's tap would, and the
                // adapter's selected id is checked right after.
                holder.itemView.performClick();
                idle(Duration.ofMillis(200), () -> false);
                assertEquals(color, adapter.getSelectedId());
                return;
            }
        }
        throw new AssertionError("colour " + color + " is not in the palette");
    }

    /** A finger's tap on the region's number. */
    private static void tap(GameView view, PixelRegion region) throws Exception {
        touch(view, region, 0);
    }

    /** A finger on the region's number, held for the given time. */
    private static void touch(GameView view, PixelRegion region, long holdMillis) throws Exception {
        // Waits until no animation runs, since offset and scale change during one and the computed
        // point would miss the number.
        idle(Duration.ofSeconds(3), () -> {
            try {
                return !GameActivityTest.<Boolean>field(view, "animating");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Vector2 offset = field(view, "offset");
        float scale = field(view, "scale");
        // Screen point of the number: the board's offset plus the scaled centre of its pixel. For
        // example, offset.x 10, scale 4 and region x 5 give 10 + 4 × 5.5 = 32.
        float x = offset.x + scale * (region.getX() + 0.5f);
        float y = offset.y + scale * (region.getY() + 0.5f);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the looper by the hold time between down and up so that timed callbacks such as
        // a long press can fire; a hold of 0 makes a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // The up event is stamped 50 ms after down plus the hold, so a tap lasts 50 ms and the
        // 1100 ms press lasts 1150 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofMillis(100), () -> false);
    }

    private static int steps(Level level) {
        // Number of fill steps the progress manager stores for the level's file name; each fill by
        // tap adds one.
        return LevelProgressManager.getInstance().getSteps(level.getFileName()).size();
    }

    /** The board pixel under the region's number: 0 unfilled, Color.GRAY or LTGRAY marked, else its fill. */
    private static int pixel(GameView view, PixelRegion region) throws Exception {
        int width = field(view, "width");
        // pixelColors is row-major, so the pixel at (x, y) sits at y × width + x; with width 100,
        // (3, 2) is index 203.
        return GameActivityTest.<int[]>field(view, "pixelColors")[region.getY() * width + region.getX()];
    }

    private static boolean marked(GameView view, PixelRegion region) throws Exception {
        int pixel = pixel(view, region);
        return pixel == Color.GRAY || pixel == Color.LTGRAY;
    }

    /** A region of another colour with no marked pixel within a finger's reach (17 px) of its number. */
    private static PixelRegion outOfReach(GameView view, int color) throws Exception {
        int[] pixels = field(view, "pixelColors");
        int width = field(view, "width");
        search:
        for (PixelRegion region : GameActivityTest.<List<PixelRegion>>field(view, "regions")) {
            if (region.getColorId() == color) {
                continue;
            }
            // Scans a box from 17 px before to 16 px after the number on each axis, clamped to the
            // board, since the upper bounds are exclusive. Any marked pixel in it sends the search
            // on to the next region.
            for (int x = Math.max(0, region.getX() - 17); x < Math.min(width, region.getX() + 17); x++) {
                // The board's height is taken as pixels.length / width.
                for (int y = Math.max(0, region.getY() - 17); y < Math.min(pixels.length / width, region.getY() + 17); y++) {
                    if (pixels[y * width + x] == Color.GRAY || pixels[y * width + x] == Color.LTGRAY) {
                        continue search;
                    }
                }
            }
            return region;
        }
        throw new AssertionError("every region is within reach of colour " + color);
    }

    /** Plays the level to its end, a bucket per colour, and returns the dialog that follows. */
    private Dialog win(String fileName) throws Exception {
        GameActivity activity = openBoard(catalogLevel(fileName));
        // Set only once. As the bucket test shows, spending from 1 leaves getBucketsLimit() − 1,
        // so the later colours still have buckets.
        AppPrefs.setBucketsCount(1);
        // A copy is iterated, so any change to the view's colour list during play cannot disturb
        // the loop.
        for (ColorEntry color : new ArrayList<>(activity.gameView.getColors())) {
            pickColor(activity, color.getColor());
            activity.useBucket.performClick();
            idle(Duration.ofMillis(400), () -> false);
        }
        // Bucketing every colour must finish the level; the dialog shown after that is returned
        // for the caller to check.
        assertTrue(LevelProgressManager.getInstance().hasFinishTime(fileName));
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(Duration.ofMillis(100), () -> false);
    }

    private static boolean logged(String event) {
        // Counts only a message exactly equal to "logEvent " followed by the event name.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("logEvent " + event));
    }

    /** The in-app review stand-in, counting the launches of its flow. */
    @Implements(ReviewManagerFactory.class)
    public static class ShadowReviewManagerFactory {
        /**
         * Counts review-flow launches; it is static, so the test resets it to 0 before use.
         */
        static int launched;

        @Implementation
        protected static ReviewManager create(Context context) {
            ReviewManager standIn = reflector(Factory.class).create(context);
            return new ReviewManager() {
                @Override
                public Task<ReviewInfo> requestReviewFlow() {
                    return standIn.requestReviewFlow();
                }

                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                    launched++;
                    return standIn.launchReviewFlow(activity, reviewInfo);
                }
            };
        }

        @ForType(ReviewManagerFactory.class)
        interface Factory {
            @Static
            @Direct
            ReviewManager create(Context context);
        }
    }

    @Test
    public void theBoardLoadsWithItsNumberedPalette() throws Exception {
        Level level = catalogLevel(LEVEL);
        GameActivity activity = openBoard(level);

        // Both the outline image and its coloured version must have been fetched from the server.
        assertTrue(server.getRequests().contains("GET /cdn-b.example/" + LEVEL + ".png"));
        assertTrue(server.getRequests().contains("GET /cdn-b.example/" + LEVEL + ".colored.png"));
        List<ColorEntry> colors = activity.gameView.getColors();
        assertTrue(colors.size() > 1);
        assertEquals(colors.size(), activity.recyclerView.getAdapter().getItemCount());
        for (int i = 0; i < colors.size(); i++) {
            // Numbers run 1, 2, 3… in palette order, and every colour owns at least one region.
            assertEquals(i + 1, colors.get(i).getNumber());
            assertFalse(regions(activity.gameView, colors.get(i).getColor()).isEmpty());
        }
        assertTrue(activity.useHint.isEnabled());
        assertTrue(activity.useBucket.isEnabled());
    }

    @Test
    public void fillingEveryRegionStoresTheLevelFinishedAndShowsWinDialog() throws Exception {
        Level level = catalogLevel(LEVEL);
        GameActivity activity = openBoard(level);
        List<ColorEntry> colors = new ArrayList<>(activity.gameView.getColors());

        // every colour but the last by taps, the last by the bucket
        for (ColorEntry color : colors.subList(0, colors.size() - 1)) {
            pickColor(activity, color.getColor());
            for (PixelRegion region : regions(activity.gameView, color.getColor())) {
                tap(activity.gameView, region);
            }
            assertTrue(color.isCompleted());
        }
        assertFalse(LevelProgressManager.getInstance().hasFinishTime(level));
        // Passes when there is no dialog at all, or a dialog that is not WinDialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof WinDialog));

        AppPrefs.setBucketsCount(1);
        pickColor(activity, colors.get(colors.size() - 1).getColor());
        activity.useBucket.performClick();
        idle(Duration.ofSeconds(1), () -> false);
        // spent as AppPrefs.spendBuckets counts (from getBucketsLimit)
        assertEquals(AppPrefs.getBucketsLimit() - 1, AppPrefs.getBucketsCount());

        assertTrue(LevelProgressManager.getInstance().hasFinishTime(level));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WinDialog);
        assertTrue(dialog.isShowing());

        // download, once the picture is cached: saved with a message, no storage permission asked
        File cached = new File(FilePaths.getFilesSubdir(), "image.png");
        // The download is clicked only after the finished picture has been written to image.png in
        // the files subdirectory.
        idle(Duration.ofSeconds(5), () -> cached.length() > 0);
        idle(Duration.ofMillis(300), () -> false);
        click(dialog, R.id.downloadButton);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_completed_message)));

        // continue: the finished-level event for MainActivity, then the screen closes
        dialog.findViewById(R.id.continueButton).performClick();
        idle(Duration.ofSeconds(2), activity::isFinishing);
        // The event is sticky, so it can still be read after it was posted; tearDown removes it.
        LevelFinishedEvent event = EventBus.getDefault().getStickyEvent(LevelFinishedEvent.class);
        assertNotNull(event);
        assertEquals(level, event.getLevel());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLevelLeftHalfWayComesBackWhereItWas() throws Exception {
        Level level = catalogLevel(LEVEL);
        GameActivity activity = openBoard(level);
        ColorEntry first = activity.gameView.getColors().get(0);
        pickColor(activity, first.getColor());
        List<PixelRegion> filled = regions(activity.gameView, first.getColor());
        for (PixelRegion region : filled) {
            tap(activity.gameView, region);
        }
        // Each tap on a region of the first colour is stored as exactly one step.
        assertEquals(filled.size(), steps(level));

        // back, through the interstitial (the first fill reached a checkpoint), then the ad's close
        assertTrue(activity.gameView.isMilestoneReached());
        activity.onBackPressed();
        idle(Duration.ofSeconds(2), activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The shown count is read straight from the interstitial_shown_count preference, which
        // defaults to 0.
        assertEquals(1, AppPrefs.getPreferences().getInt("interstitial_shown_count", 0));
        assertFalse(LevelProgressManager.getInstance().hasFinishTime(level));

        // A new activity for the same file name must rebuild the board from the stored steps.
        GameActivity reopened = openBoard(level);
        ColorEntry restored = reopened.gameView.getColors().get(0);
        assertEquals(first.getColor(), restored.getColor());
        assertTrue("the filled colour is not restored", restored.isCompleted());
        for (ColorEntry other : reopened.gameView.getColors().subList(1, reopened.gameView.getColors().size())) {
            assertFalse(other.isCompleted());
        }
        // Reopening adds no steps: the count is still the one from the first session.
        assertEquals(filled.size(), steps(level));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsGetTabletGameActivity() throws Exception {
        Intent intent = GameActivity.getStartIntent(App.getInstance(), catalogLevel(LEVEL));
        // getStartIntent picks the activity class by screen size. Under sw600dp it must be
        // TabletGameActivity, and the package manager must know that activity.
        assertEquals(TabletGameActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(App.getInstance().getPackageManager().getActivityInfo(intent.getComponent(), 0));
    }

    @Test
    public void aLevelWhoseFilesFailToDownloadClosesTheScreen() throws Exception {
        // With the server stopped before the game opens, every file download fails.
        server.stop();
        Level level = catalogLevel(LEVEL);
        GameActivity activity = open(level);

        idle(Duration.ofSeconds(30), activity::isFinishing);

        assertTrue("the screen hangs", activity.isFinishing());
        assertEquals(App.getInstance().getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // The progress overlay stays visible because the board is never shown.
        assertTrue(activity.progressRoot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTapFillsOnlyThePickedColourUndoEmptiesTheLastAndALongPressPicksTheColourUnderTheFinger() throws Exception {
        // four shapes, the first and last of one colour
        Level level = catalogLevel("flowers/daisy");
        GameActivity activity = openBoard(level);
        GameView view = activity.gameView;
        List<ColorEntry> colors = view.getColors();
        // the first colour is picked at load; picking another moves the marks to its regions
        int picked = colors.get(1).getColor();
        pickColor(activity, picked);
        // Only regions of the picked colour carry a mark; every other region is unmarked.
        for (PixelRegion region : GameActivityTest.<List<PixelRegion>>field(view, "regions")) {
            assertEquals(region.getColorId() == picked, marked(view, region));
        }

        // a region of another colour: nothing filled; the picked colour's: filled with it
        PixelRegion other = outOfReach(view, picked);
        tap(view, other);
        assertEquals(0, pixel(view, other));
        // The miss records no step.
        assertEquals(0, steps(level));
        PixelRegion first = regions(view, picked).get(0);
        tap(view, first);
        assertEquals(picked, pixel(view, first));

        // a fill that leaves its colour unfinished shows undo, which empties the last fill only
        int shared = colors.stream().mapToInt(ColorEntry::getColor).filter(c -> {
            try {
                return regions(view, c).size() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).findFirst().getAsInt();
        pickColor(activity, shared);
        // The second region, so after the fill the colour stays one region short.
        PixelRegion last = regions(view, shared).get(1);
        tap(view, last);
        assertEquals(shared, pixel(view, last));
        assertEquals(View.VISIBLE, activity.undoBtn.getVisibility());
        activity.undoBtn.performClick();
        idle(Duration.ofMillis(200), () -> false);
        assertEquals(View.GONE, activity.undoBtn.getVisibility());
        assertTrue(marked(view, last));
        assertEquals(picked, pixel(view, first));
        // Undo removed its step; only the first colour's fill remains.
        assertEquals(1, steps(level));

        // a long press on a region of a colour not picked picks that colour
        PixelRegion third = GameActivityTest.<List<PixelRegion>>field(view, "regions").stream()
                .filter(r -> r.getColorId() != picked && r.getColorId() != shared).findFirst().get();
        // An 1100 ms hold, long enough to count as a long press.
        touch(view, third, 1100);
        assertEquals(third.getColorId(), ((ColorAdapter) activity.recyclerView.getAdapter()).getSelectedId());
        assertTrue(marked(view, third));
        // Picking the third region's colour moved the marks off the shared colour's regions.
        assertFalse(marked(view, last));

        // the bucket fills every region of its colour
        pickColor(activity, shared);
        // With a count above zero the bucket fills; at zero it opens the shop instead, as the next
        // test shows.
        AppPrefs.setBucketsCount(1);
        activity.useBucket.performClick();
        idle(Duration.ofMillis(400), () -> false);
        for (PixelRegion region : regions(view, shared)) {
            assertEquals(shared, pixel(view, region));
        }
    }

    @Test
    public void aHintMovesToAnUnfilledRegionOfThePickedColourAndSpendsOne() throws Exception {
        GameActivity activity = openBoard(catalogLevel(LEVEL));
        GameView view = activity.gameView;
        int picked = view.getColors().get(1).getColor();
        pickColor(activity, picked);
        AppPrefs.setHintsCount(1);

        activity.useHint.performClick();
        idle(Duration.ofSeconds(2), () -> false);

        // the number at the board's centre is that of an unfilled region of the picked colour
        Vector2 offset = field(view, "offset");
        float scale = field(view, "scale");
        // Inverts the touch mapping at the view's centre: board pixel = (screen − offset) / scale.
        // With width 1000, offset.x 100 and scale 4, x = round(400 / 4) = 100.
        int x = Math.round((view.getWidth() / 2f - offset.x) / scale);
        int y = Math.round((view.getHeight() / 2f - offset.y) / scale);
        // Fails unless a region of the picked colour has its number exactly at that pixel.
        PixelRegion centred = regions(view, picked).stream().filter(r -> r.getX() == x && r.getY() == y).findFirst()
                .orElseThrow(() -> new AssertionError("no region of the picked colour at the centre"));
        assertTrue(marked(view, centred));
        // spent as AppPrefs.spendHints counts (from getHintsLimit)
        assertEquals(AppPrefs.getHintsLimit() - 1, AppPrefs.getHintsCount());
    }

    @Test
    public void aMilestoneOffersAHintForAVideoAgainAfterTheLastOfferWasTaken() throws Exception {
        GameActivity activity = openBoard(catalogLevel(LEVEL));
        // Posted straight to the default EventBus, without playing up to a milestone.
        EventBus.getDefault().post(new MilestoneReachedEvent());
        idle(Duration.ofSeconds(1), () -> false);
        assertTrue(activity.hintOfferContainer.isEnabled());

        activity.hintOfferContainer.performClick();
        idle(Duration.ofSeconds(1), () -> false);
        // Taking the offer disables it until the next milestone is posted.
        assertFalse(activity.hintOfferContainer.isEnabled());

        EventBus.getDefault().post(new MilestoneReachedEvent());
        idle(Duration.ofSeconds(1), () -> false);
        assertTrue(activity.hintOfferContainer.isEnabled());
    }

    @Test
    public void withNoHintsAHintPlaysARewardedAdAndWithNoBucketsTheBucketOpensTheShopWhoseHintBadgePlaysOneToo() throws Exception {
        // the rewarded ad that the app loads at start
        AdsInitializer.getInstance().initialize(status -> { });
        GameActivity activity = openBoard(catalogLevel(LEVEL));
        // Waits until an ad is loaded and none is loading, so the click plays it instead of
        // waiting for a load.
        idle(Duration.ofSeconds(2), () -> RewardedAds.getInstance().isAvailable() && !RewardedAds.getInstance().isLoading());
        // With no hints and no buckets, the hint button goes to the ad and the bucket button to
        // the shop.
        AppPrefs.setHintsCount(0);
        AppPrefs.setBucketsCount(0);

        activity.useHint.performClick();
        idle(Duration.ofSeconds(2), () -> AppPrefs.getHintsCount() > 0);
        // the ad's reward, added as AppPrefs.addHints counts (from getHintsLimit)
        assertEquals(AppPrefs.getHintsLimit() + 1, AppPrefs.getHintsCount());

        activity.useBucket.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShop && ShadowDialog.getLatestDialog().isShowing());

        // the shop's badge plays a video too: the game pays its 1 and the shop, registered
        // last, its 5, once each, as AppPrefs.addHints counts (from getHintsLimit)
        idle(Duration.ofMillis(300), () -> false);
        idle(Duration.ofSeconds(2), () -> RewardedAds.getInstance().isAvailable() && !RewardedAds.getInstance().isLoading());
        // Transaction count before the badge is clicked; one payment from the game and one from
        // the shop are expected on top of it.
        long payments = AppPrefs.getTransactionCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.useHint).performClick();
        // Waits until at least two new transactions are seen, then one more second so that an
        // extra payment would also show.
        idle(Duration.ofSeconds(2), () -> AppPrefs.getTransactionCount() > payments + 1);
        idle(Duration.ofSeconds(1), () -> false);
        assertEquals(payments + 2, AppPrefs.getTransactionCount());
        assertEquals(AppPrefs.getHintsLimit() + 5, AppPrefs.getHintsCount());
    }

    @Test
    @Config(shadows = ShadowReviewManagerFactory.class)
    public void rateUsComesAfterThreeWonLevelsThenEveryIntervalAndItsStarsLeadToFeedbackOrTheReview() throws Exception {
        ShadowReviewManagerFactory.launched = 0;
        // The interval comes from the feature flags, so the finished counts set below are relative
        // to it.
        int interval = FeatureFlags.get().getRateUsDialogInterval();
        // With 3 finished levels stored, the next win must bring the rate-us dialog.
        AppPrefs.getPreferences().edit().putInt("finished_levels_count", 3).apply();
        Dialog rate = win("animals/dog");
        assertTrue(rate instanceof RateUsDialogV2);

        // fewer than five stars: DialogFeedback, whose choices are logged, then the win dialog
        click(rate, R.id.star3);
        click(rate, R.id.rateYesBtn);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof DialogFeedback);
        // Only the second feedback choice is checked, so only FeedbackAnswerSelected2 may be
        // logged.
        click(feedback, R.id.feedbackCheck2);
        click(feedback, R.id.submitBtn);
        assertTrue(logged("FeedbackAnswerSelected2"));
        assertFalse(logged("FeedbackAnswerSelected1"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WinDialog);
        // Closed so that the next win opens a fresh game.
        closeGames();

        // One below 3 + interval, for example 7 with an interval of 5. Then rose's win must show
        // only WinDialog, and tulip's, the next one, the rate-us dialog again.
        AppPrefs.getPreferences().edit().putInt("finished_levels_count", 3 + interval - 1).apply();
        assertTrue(win("flowers/rose") instanceof WinDialog);
        closeGames();
        rate = win("flowers/tulip");
        assertTrue(rate instanceof RateUsDialogV2);

        // five stars: the in-app review stand-in, then the win dialog
        click(rate, R.id.star5);
        click(rate, R.id.rateYesBtn);
        // Five stars must launch the review flow exactly once through the shadow.
        assertEquals(1, ShadowReviewManagerFactory.launched);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WinDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
