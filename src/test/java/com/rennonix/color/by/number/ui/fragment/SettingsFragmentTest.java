/*
 * Drives the settings screen through its real click listeners. Each test hosts SettingsFragment in
 * a bare FragmentActivity, taps a control by id and drains the main looper. It then checks what
 * the tap changed: preferences, media player shadows, posted notifications, EventBus events,
 * dialogs, files on disk or the intents the activity started. setUp opens the screen once per test
 * and tearDown destroys it. A test that needs other starting state writes preferences first and
 * then reopens the screen.
 */
package com.rennonix.color.by.number.ui.fragment;

import static com.rennonix.color.by.number.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.receiver.NotificationReceiver;
import com.rennonix.color.by.number.ui.dialog.DialogClearCache;
import com.rennonix.color.by.number.ui.dialog.LogoutDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.gallery.adapter.GalleryAdapter;
import app.helpers.AppPrefs;
import app.helpers.FilePaths;
import app.helpers.ReminderNotifications;
import app.helpers.SoundManager;
import events.RemoveFinishedImagesEvent;

/**
 * Each control of the settings screen, tapped in the screen hosted by an activity, does what it
 * stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Owns the host activity's lifecycle; a test that reopens the screen replaces it, so tearDown
     * always ends the latest controller.
     */
    private ActivityController<FragmentActivity> host;
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        // SoundManager is used through static calls, so music is stopped before the screen opens
        // and each test starts from silence.
        SoundManager.stopMusic();
        open();
    }

    @After
    public void tearDown() {
        try {
            host.pause().stop().destroy();
        } catch (RuntimeException e) {
            // recreated after logout
        }
    }

    private void open() {
        // setup() drives the activity through create, start and resume, and commitNow adds the
        // fragment synchronously so its views exist before they are looked up.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingsFragment()).commitNow();
        // Controls are found from the window's root view; a test that rebuilds the fragment's view
        // must reset root, or its taps reach the old hierarchy.
        root = activity.findViewById(R.id.musicIcon).getRootView();
    }

    private void tap(View view) {
        // performClick returns true only when a click listener is set, so a control without one
        // fails here; idling the main looper then runs whatever the listener posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(root.findViewById(id));
    }

    @Test
    public void soundTurnsOffWithSelectAndSelectTurnsSoundBackOn() {
        // Sound starts enabled; switching it off also clears the select setting, and turning
        // select back on restores sound.
        assertTrue(AppPrefs.isSoundEnabled());

        tap(R.id.soundsIcon);
        assertFalse(AppPrefs.isSoundEnabled());
        assertFalse(AppPrefs.isSelectSettings());

        tap(R.id.selectIcon);
        assertTrue(AppPrefs.isSelectSettings());
        assertTrue(AppPrefs.isSoundEnabled());
    }

    @Test
    public void musicStartsWithItsTrackAndStops() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports default media info so the shadow player can be prepared, and
        // the create listener collects each player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SoundManager.init(App.getInstance());
        // every track played: turning music on flags track 0 again
        AppPrefs.setPlayTrackWithId(0, false);

        // One tap turns music on and must create exactly one player, already started.
        tap(R.id.musicIcon);
        assertTrue(AppPrefs.isMusicEnabled());
        assertTrue(AppPrefs.getPreferences().getBoolean("play_track_with_id_0", false));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The second tap turns music off and releases that same player, which the shadow records
        // as END.
        tap(R.id.musicIcon);
        assertFalse(AppPrefs.isMusicEnabled());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void notificationsOffSilenceTheReminderAndOnBringItBack() {
        // The receiver is called directly with the reminder's intent instead of waiting for an
        // alarm, so each tap's effect shows at once.
        NotificationManager notificationManager = App.getInstance().getSystemService(NotificationManager.class);
        Intent alarm = new Intent(App.getInstance(), NotificationReceiver.class)
                .putExtra(NotificationReceiver.NOTIFICATION_ID_EXTRA, ReminderNotifications.getNotificationId());

        tap(R.id.notificationsIcon);
        new NotificationReceiver().onReceive(App.getInstance(), alarm);
        // With notifications off the receiver posts nothing; after the second tap it posts the
        // reminder again.
        assertNull(shadowOf(notificationManager).getNotification(72));

        tap(R.id.notificationsIcon);
        new NotificationReceiver().onReceive(App.getInstance(), alarm);
        assertNotNull(shadowOf(notificationManager).getNotification(72));
    }

    @Test
    public void hideCompletedColorsIsStored() {
        // The start value is whatever the preference holds, so checks compare against it: one tap
        // flips it, a second restores it.
        boolean before = AppPrefs.isRemoveFinishedColors();

        tap(R.id.removeFinishedColorsIcon);
        assertEquals(!before, AppPrefs.isRemoveFinishedColors());

        tap(R.id.removeFinishedColorsIcon);
        assertEquals(before, AppPrefs.isRemoveFinishedColors());
    }

    @Test
    public void theScreenRebuiltWhileStillAttachedWorks() {
        androidx.fragment.app.FragmentManager fragments = activity.getSupportFragmentManager();
        androidx.fragment.app.Fragment settings = fragments.findFragmentById(android.R.id.content);
        // Detaching destroys the fragment's view and attaching builds a new one on the same
        // instance; the tap below proves listeners are bound on the rebuilt view.
        fragments.beginTransaction().detach(settings).commitNow();
        fragments.beginTransaction().attach(settings).commitNow();
        root = settings.getView();

        boolean before = AppPrefs.isRemoveFinishedColors();
        tap(R.id.removeFinishedColorsIcon);
        assertEquals(!before, AppPrefs.isRemoveFinishedColors());
    }

    /**
     * Records every RemoveFinishedImagesEvent posted on the default bus; the class and its
     * subscriber method are public so EventBus can register and call them.
     */
    public static class GalleryListener {
        final List<RemoveFinishedImagesEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(RemoveFinishedImagesEvent event) {
            events.add(event);
        }
    }

    @Test
    public void removeFinishedPicturesIsStoredAndTellsTheGallery() {
        GalleryListener gallery = new GalleryListener();
        EventBus.getDefault().register(gallery);
        try {
            tap(R.id.removeFinishedImagesIcon);
        } finally {
            // Unregistering in finally keeps this listener off the shared default bus for later
            // tests, even when the tap fails.
            EventBus.getDefault().unregister(gallery);
        }
        assertTrue(AppPrefs.isRemoveFinishedImages());
        assertEquals(1, gallery.events.size());
        // a gallery page with no levels loaded is then empty too
        assertEquals(0, new GalleryAdapter(null).getItemCount());
    }

    /**
     * Creates an empty file under the files subdirectory named after the first level of the first
     * category; createNewFile returns false if the file already exists, which is also accepted.
     */
    private File levelCacheFile() throws Exception {
        Level level = AmazonApi.getInstance().getCategories().get(0).getLevels().get(0);
        File file = new File(FilePaths.getFilesSubdir(), level.getFileName() + level.getFormat());
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile() || file.exists());
        return file;
    }

    @Test
    public void clearCacheAsksThenDeletesTheLevelFiles() throws Exception {
        File cached = levelCacheFile();

        tap(R.id.clearCache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogClearCache);
        // No closes the dialog and leaves the file in place.
        tap(dialog.findViewById(R.id.noBtn));
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());

        tap(R.id.clearCache);
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.clearBtn));
        // Deletion may finish after the tap returns, so idle gets a ten-second limit and a
        // condition that holds once the file is gone; the assertion then fails if it never did.
        idle(Duration.ofSeconds(10), () -> !cached.exists());
        assertFalse("clearing the cache left the level file", cached.exists());
    }

    @Test
    public void logoutClearsAllData() throws Exception {
        File cached = levelCacheFile();
        // Hints and a logged-in id are written with commit() before the screen is destroyed and
        // reopened, so the new screen is built from this state.
        AppPrefs.setHintsCount(7);
        AppPrefs.getPreferences().edit().putString("logged_in_facebook_id", "someone").commit();
        host.pause().stop().destroy();
        open();

        tap(R.id.text_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        tap(dialog.findViewById(R.id.yesButton));
        // Waits, as above, until hints are reset and the cached level file is deleted.
        idle(Duration.ofSeconds(10), () -> AppPrefs.getHintsCount() == 0 && !cached.exists());

        assertEquals(0, AppPrefs.getHintsCount());
        assertNull(AppPrefs.getLoggedInFacebookId());
        assertFalse(cached.exists());
    }

    @Test
    public void followOpensTheInstagramPage() {
        tap(R.id.instagramIcon);

        // The shadow records the started intent without launching anything; it must be a view
        // intent for the profile page, aimed at one app package.
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertNotNull(follow);
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals(Uri.parse("https://www.instagram.com/sample_profile"), follow.getData());
        assertEquals("com.instagram.android", follow.getPackage());
    }

    @Test
    public void contactUsWritesAnEmailWithTheVersionAndToken() {
        AppPrefs.setPushToken("push-token-1");

        tap(R.id.emailText);

        // The email intent arrives wrapped in a chooser under EXTRA_INTENT; the test asserts that
        // it is a mailto SENDTO whose subject and body text are checked below.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Coloring, version - 1.0.36", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body must include the push token written at the start of the test.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Token: push-token-1"));
    }
}
