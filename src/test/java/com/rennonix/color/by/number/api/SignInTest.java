/*
 * Walks the app from LoadingActivity to MainActivity and marks a level finished by posting
 * LevelFinishedEvent. It then taps a sign-in button in LoginOfferDialog or SettingsFragment. The
 * screen the app started for a result is built by hand, and its result is handed back to
 * MainActivity. System properties choose the server address and whether an account exists.
 * EventBus subscribers collect the login event and the sync progress values in one list, and the
 * asserts read them in order. Static state is reset by reflection between tests. tearDown waits
 * for SyncDataAsyncTask to stop so that no sync spills into the next test.
 */
package com.rennonix.color.by.number.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.body.FinishedLevel;
import com.rennonix.color.by.number.api.body.FinishedLevelsBody;
import com.rennonix.color.by.number.api.body.RegistrationBody;
import com.rennonix.color.by.number.db.AppDatabase;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.activity.LoadingActivity;
import com.rennonix.color.by.number.ui.activity.MainActivity;
import com.rennonix.color.by.number.ui.dialog.DialogPrivacyPolicy;
import com.rennonix.color.by.number.ui.dialog.LoginOfferDialog;
import com.rennonix.color.by.number.ui.fragment.SettingsFragment;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.helpers.AppPrefs;
import app.progress.LevelProgressManager;
import dialogs.LoadingDialog;
import events.LevelFinishedEvent;
import events.LoggedInEvent;
import events.SyncProgressEvent;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.GameServerStandIn;
import sync.SyncProgressDialog;

/**
 * Sign-in as a player does it, in the app started from its launcher: from the login offer after a
 * finished level and from the settings screen, through the sign-in stand-ins with or without an
 * account set on this machine, then the sync that puts the finished level on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The one level marked finished, which must end up as the only file name the server keeps.
     */
    private static final String CAT = "animals/cat";

    /**
     * Every controller built, in order; tearDown stops them in reverse, so the main screen goes
     * down before the loading screen.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Holds both LoggedInEvent objects and the Integer progress values, in arrival order, so a
     * test can check that the first entry is the login and the last is 100.
     */
    private final List<Object> events = new ArrayList<>();
    private GameServerStandIn server;
    private ActivityController<MainActivity> controller;
    /**
     * Must be read again from controller after recreate, which replaces the activity instance.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = GameServerStandIn.start(0);
        System.setProperty("server.url", server.getUrl());
        // Registers Picasso's content provider under the package-based authority before any screen
        // opens.
        Robolectric.setupContentProvider(PicassoProvider.class, App.getInstance().getPackageName() + ".com.squareup.picasso");
        // Each test is a new install: no level store, and no account that the Google sign-in
        // stand-in keeps for the process, from an earlier test.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        // Closes the open database before nulling the static field, so no connection from an
        // earlier test stays open.
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AppDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
        Field lastAccount = GoogleSignIn.class.getDeclaredField("lastSignedInAccount");
        lastAccount.setAccessible(true);
        lastAccount.set(null, null);
        // Registered only after the resets above, so nothing from the resets reaches events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ShadowDialog.reset();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                // A controller whose activity already finished can throw here; the catch lets the
                // rest still be torn down.
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        // A sync that a test started ends here, or the next test would find it still running.
        idle(Duration.ofSeconds(20), () -> !syncRunning());
        // Drops sticky events such as a leftover LevelFinishedEvent, so the next test's main
        // screen is not handed it.
        EventBus.getDefault().removeAllStickyEvents();
        for (String key : new String[] {"signin.account.id", "signin.account.email", "signin.account.name", "server.url"}) {
            System.clearProperty(key);
        }
        server.stop();
    }

    @Subscribe
    public void onLoggedIn(LoggedInEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onSyncProgress(SyncProgressEvent event) {
        events.add(event.getProgress());
    }

    private void idle(Duration timeout, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + timeout.toMillis();
        // Each round advances the main looper's clock by 100 ms and then sleeps 20 ms of real time
        // so background threads can progress. The deadline is wall-clock time, so a 300 ms wait
        // can run many rounds. At least one round always runs, even if done is already true.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and stops waiting at once.
                Thread.currentThread().interrupt();
                return;
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    private void tap(View view) {
        assertNotNull(view);
        // performClick returns true only when a click listener handled the tap, so a button with
        // no listener fails here.
        assertTrue(view.performClick());
        idle(Duration.ofMillis(300), () -> false);
    }

    /** Starts the app from its launcher, through the loading screen, and accepts the privacy policy. */
    private void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        controllers.add(loading);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it found; waiting stops as soon
        // as the loading screen has started something.
        idle(Duration.ofSeconds(60), () -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
        assertNotNull("the loading screen opened nothing", next[0]);
        // Robolectric only records started activities and never runs them, so the main screen is
        // built here from the recorded intent.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        controllers.add(controller);
        main = controller.get();
        // A fixed 600 ms gives the privacy dialog time to show before it is read.
        idle(Duration.ofMillis(600), () -> false);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof DialogPrivacyPolicy);
        tap(policy.findViewById(R.id.acceptBtn));
    }

    /** An account set on this machine, as the sign-in stand-ins read it. */
    private static void setAccount() {
        System.setProperty("signin.account.id", "1234");
        System.setProperty("signin.account.email", "ann@example.com");
        System.setProperty("signin.account.name", "Ann");
    }

    /**
     * The sign-in screen that the app started for a result runs (the stand-in answers at once),
     * while the main screen is in the background, and its answer comes back. Returns the result
     * code.
     */
    private int answerSignIn() throws Exception {
        // The request the main screen made for a result; the sign-in screen is run from its
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no sign-in screen was started", started);
        // The main screen is stopped while the sign-in screen is in front, as when one activity
        // covers another.
        controller.pause().stop();
        Class<? extends Activity> screenClass = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, started.intent).setup();
        // The sign-in screen must finish during setup, since it answers at once.
        assertTrue(screen.get().isFinishing());
        int resultCode = shadowOf(screen.get()).getResultCode();
        // Restart, then deliver the result, then resume: this keeps Android's order, which
        // delivers onActivityResult before onResume.
        controller.restart();
        shadowOf(main).receiveResult(started.intent, resultCode, shadowOf(screen.get()).getResultIntent());
        controller.resume();
        screen.pause().stop().destroy();
        return resultCode;
    }

    private static boolean syncRunning() {
        try {
            // Reads the private static flag by reflection; if the field is gone, the test fails
            // with an AssertionError rather than passing.
            Field running = SyncDataAsyncTask.class.getDeclaredField("running");
            running.setAccessible(true);
            return running.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The file names of the finished levels that the server stand-in keeps for the account. */
    private static List<String> finishedOnServer(String accountId) throws Exception {
        // A separate client built from ServerUrl.of, so it reaches the same server the app talks
        // to.
        APIService service = new Retrofit.Builder().baseUrl(ServerUrl.of("https://sync.example/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
        // Registering the same account id returns the userId the server keeps for that account;
        // the other registration fields are left null.
        String userId = service.register(new RegistrationBody(accountId, null, null, null)).execute().body().getUserId();
        List<String> names = new ArrayList<>();
        // Sends empty lists, so nothing is added; the answer lists the finished levels the server
        // already holds for the user.
        for (FinishedLevel level : service.addFinishedLevels(new FinishedLevelsBody(userId, List.of(), List.of())).execute().body().getFinishedLevels()) {
            names.add(level.getFilename());
        }
        return names;
    }

    /**
     * With an account set, the screen's sign-in button signs in: the login is kept and shown,
     * LoggedInEvent opens SyncProgressDialog, the sync runs to 100 and closes it, and the finished
     * level is on the server.
     */
    private void assertSignInKeepsLoginAndSyncs(View screen, int button, boolean facebook) throws Exception {
        setAccount();
        tap(screen.findViewById(button));
        assertEquals(Activity.RESULT_OK, answerSignIn());
        // Ends once at least one event has arrived and no sync is running, or after 20 seconds.
        idle(Duration.ofSeconds(20), () -> !events.isEmpty() && !syncRunning());

        // The id is read through the Facebook-named getter whichever button was used;
        // isFacebookLogin is what tells the two apart.
        assertEquals("1234", AppPrefs.getLoggedInFacebookId());
        assertEquals("ann@example.com", AppPrefs.getLoggedInEmail());
        assertEquals("Ann", AppPrefs.getLoggedInName());
        assertEquals(facebook, AppPrefs.isFacebookLogin());
        assertTrue(events.get(0) instanceof LoggedInEvent);
        assertEquals(100, events.get(events.size() - 1));
        // Exactly one sync dialog over the whole run: a second LoggedInEvent or a duplicate
        // handler would make this 2.
        assertEquals(1, shown(SyncProgressDialog.class).size());
        for (LoadingDialog dialog : shown(LoadingDialog.class)) {
            assertFalse("a progress dialog stayed open", dialog.isShowing());
        }
        assertEquals(List.of(CAT), finishedOnServer("1234"));
        // Once a login is kept, the screen hides its sign-in buttons.
        assertEquals(View.GONE, screen.findViewById(R.id.social_buttons_container).getVisibility());
    }

    /** The dialogs of the type shown so far. */
    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> dialogs = new ArrayList<>();
        // Includes dialogs already closed, so counts cover every dialog shown since the last
        // ShadowDialog.reset.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                dialogs.add(type.cast(dialog));
            }
        }
        return dialogs;
    }

    /**
     * The game screen, closing after a won level, leaves LevelFinishedEvent (keyEarned = the level
     * earned a key) for the main screen coming back into view.
     */
    private void finishLevel(boolean keyEarned) {
        // Marked before the event is posted, so the level is waiting to sync when the login comes.
        LevelProgressManager.getInstance().markLevelFinished(CAT);
        controller.pause().stop();
        // Posted while the main screen is stopped; sticky delivery hands it over when the screen
        // comes back.
        EventBus.getDefault().postSticky(new LevelFinishedEvent(new Level(CAT, ".png"), keyEarned));
        controller.restart().resume();
        idle(Duration.ofMillis(300), () -> false);
    }

    /**
     * MainActivity's finished-level handler offers the login after a level that earned no key
     * (one that earned a key brings the key dialogs instead), while no login is kept.
     */
    private LoginOfferDialog loginOffer() {
        start();
        // A level that earned a key must bring no offer; only the second call, with no key,
        // should.
        finishLevel(true);
        assertTrue(shown(LoginOfferDialog.class).isEmpty());
        finishLevel(false);
        List<LoginOfferDialog> offers = shown(LoginOfferDialog.class);
        assertEquals(1, offers.size());
        assertTrue(offers.get(0).isShowing());
        return offers.get(0);
    }

    @Test
    public void aFinishedLevelOffersLoginWhoseGoogleButtonSignsInAndSyncs() throws Exception {
        LoginOfferDialog offer = loginOffer();
        assertSignInKeepsLoginAndSyncs(offer.getWindow().getDecorView(), R.id.button_google, false);

        // With the login kept, a new main screen offers it no more.
        tap(offer.findViewById(R.id.close));
        // recreate swaps in a new MainActivity instance, so main must be read again before
        // finishLevel.
        controller.recreate();
        main = controller.get();
        finishLevel(false);
        // Still 1: the earlier offer counts, and no new one appears now that the login is kept.
        assertEquals(1, shown(LoginOfferDialog.class).size());
    }

    @Test
    public void theLoginOfferFacebookButtonSignsInAndSyncs() throws Exception {
        assertSignInKeepsLoginAndSyncs(loginOffer().getWindow().getDecorView(), R.id.button_facebook, true);
    }

    /** A level finished, then the settings screen from its tab. */
    private View openSettings() {
        start();
        LevelProgressManager.getInstance().markLevelFinished(CAT);
        // Tapping the fifth tab must put SettingsFragment in the fragment container.
        tap(main.findViewById(R.id.tab5));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SettingsFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    @Test
    public void settingsGoogleButtonSignsInAndSyncs() throws Exception {
        assertSignInKeepsLoginAndSyncs(openSettings(), R.id.button_google, false);
    }

    @Test
    public void settingsFacebookButtonSignsInAndSyncs() throws Exception {
        assertSignInKeepsLoginAndSyncs(openSettings(), R.id.button_facebook, true);
    }

    @Test
    public void withNoAccountSetBothSettingsButtonsReportCancelledAndKeepNoLogin() throws Exception {
        View settings = openSettings();
        // No account properties are set, so both sign-in screens answer RESULT_CANCELED.
        for (int button : new int[] {R.id.button_google, R.id.button_facebook}) {
            tap(settings.findViewById(button));
            assertEquals(Activity.RESULT_CANCELED, answerSignIn());
            idle(Duration.ofMillis(300), () -> false);

            assertNull(AppPrefs.getLoggedInFacebookId());
            assertTrue(events.stream().noneMatch(e -> e instanceof LoggedInEvent));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.social_buttons_container).getVisibility());
            assertFalse(main.isFinishing());
        }
        // With no login, no sync starts and the level stays waiting: exactly 1 entry.
        assertFalse(syncRunning());
        assertEquals(1, LevelProgressManager.getInstance().getFinishedLevelsToSync().size());
    }
}
