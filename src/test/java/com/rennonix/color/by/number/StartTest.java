/*
 * Drives LoadingActivity through Robolectric until it starts the main screen. It then judges where
 * the catalog came from by three things: the requests GameServerStandIn logged, the files.json.gz
 * cache in the app's files directory, and AmazonApi's categories. The server address reaches the
 * app through the server.url system property, which is set before each launch. Every controller
 * launched is kept in screens so tearDown can destroy it. The restart test depends on
 * ShadowDialog's latest-dialog state and on the request log counting across several launches in
 * one process.
 */
package com.rennonix.color.by.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.ui.dialog.DialogPrivacyPolicy;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.helpers.ReminderNotifications;

import server.GameServerStandIn;

/**
 * From the launcher intent, the loading screen opens MainActivity once its six steps are done,
 * with the catalog from the server stand-in, or, with the server down, from assets/files.json;
 * again after an exit, and from a reminder's tap, in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private GameServerStandIn server;
    /**
     * Every controller launched, in launch order, so tearDown destroys them all; the restart test
     * removes its main screen once it drives that screen's lifecycle itself.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        screens.forEach(StartApp::destroy);
        // Clearing shown dialogs keeps a dialog from this test out of the next test's
        // getLatestDialog.
        ShadowDialog.reset();
        server.stop();
        // Without this, a later test would read the address of a server that is already stopped.
        System.clearProperty("server.url");
    }

    private Intent startToMain() {
        // Set before the launch so the loading screen's catalog fetch goes to this test's server.
        System.setProperty("server.url", server.getUrl());
        Intent launcher = StartApp.launcherIntent();
        assertEquals("com.rennonix.color.by.number.ui.activity.LoadingActivity", launcher.getComponent().getClassName());
        return loadToMain(launcher);
    }

    private Intent loadToMain(Intent intent) {
        ActivityController<? extends Activity> loading = StartApp.launch(intent);
        screens.add(loading);
        // Waits up to 60 seconds for the loading screen to start anything; if nothing was started
        // by then, the next assert fails.
        Intent next = StartApp.nextStartedActivity(loading.get(), Duration.ofSeconds(60));
        assertNotNull("LoadingActivity started nothing", next);
        assertEquals(StartApp.MAIN_ACTIVITY, next.getComponent().getClassName());
        return next;
    }

    @Test
    public void reachesMainWithTheCatalogFromTheServer() throws Exception {
        server = GameServerStandIn.start(0);

        startToMain();

        // Checks three results of one fetch: the catalog request was made, the gzip cache was
        // written, and the parsed categories are not empty.
        assertTrue(server.getRequests().contains("GET /storage-a.example/files_v5_coloring.json.gz"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "files.json.gz").exists());
        assertFalse(AmazonApi.getInstance().getCategories().isEmpty());
    }

    /**
     * Opens the main screen; the privacy policy shows on a first start only, and is accepted.
     */
    private ActivityController<? extends Activity> openMain(Intent intent, boolean firstStart) {
        ActivityController<? extends Activity> main = StartApp.launch(intent);
        screens.add(main);
        // The predicate never turns true, so the looper always runs the full half second, giving
        // the privacy dialog time to show.
        StartApp.idle(Duration.ofMillis(500), () -> false);
        Dialog policy = ShadowDialog.getLatestDialog();
        // On a later start the latest dialog may be null or another kind; either way the
        // expression is false, which is what firstStart=false expects.
        assertEquals(firstStart, policy instanceof DialogPrivacyPolicy && policy.isShowing());
        if (firstStart) {
            policy.findViewById(R.id.acceptBtn).performClick();
        }
        return main;
    }

    private long catalogRequests() {
        // Matches on the path suffix alone, whatever host prefix the request carries.
        return server.getRequests().stream().filter(r -> r.endsWith("/files_v5_coloring.json.gz")).count();
    }

    @Test
    public void startsAgainInTheRunningAppFromTheLauncherAndFromAReminder() throws Exception {
        server = GameServerStandIn.start(0);
        // Registers Picasso's content provider under the authority built from the package name
        // before any screen opens.
        Robolectric.setupContentProvider(PicassoProvider.class, App.getInstance().getPackageName() + ".com.squareup.picasso");
        StartApp.openClickDebouncer();
        ActivityController<? extends Activity> main = openMain(startToMain(), true);

        // Back on the main screen brings up a dialog whose exit button must finish the activity.
        main.get().onBackPressed();
        StartApp.idle(Duration.ofMillis(500), () -> false);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(main.get().isFinishing());
        // Destroying and clearing here means the second start begins with none of the first run's
        // screens, in the same process.
        screens.forEach(StartApp::destroy);
        screens.clear();
        // Baseline for the next start: if the first run logged 1 catalog request, the second start
        // must bring the total to exactly 2.
        long catalogRequests = catalogRequests();

        main = openMain(startToMain(), false);
        assertEquals(catalogRequests + 1, catalogRequests());

        // Removed so tearDown does not destroy it; it is only paused and stopped, like an app left
        // in the background when the reminder is tapped.
        screens.remove(main);
        main.pause().stop();
        // The intent stored in the notification's PendingIntent must also lead through the loading
        // screen to the main screen.
        Intent reminderTap = shadowOf(ReminderNotifications.buildRandomNotification().contentIntent).getSavedIntent();
        openMain(loadToMain(reminderTap), false);
    }

    @Test
    public void reachesMainWithTheBundledCatalogWhenTheServerIsDown() throws Exception {
        server = GameServerStandIn.start(0);
        // Stopped at once, so the URL points at a port where nothing answers and the fetch fails.
        server.stop();

        startToMain();

        // No cache was written, so the catalog came from assets, whose event title is "Spring".
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "files.json.gz").exists());
        assertFalse(AmazonApi.getInstance().getCategories().isEmpty());
        assertEquals("Spring", AmazonApi.getInstance().getEventTitle());
    }
}
