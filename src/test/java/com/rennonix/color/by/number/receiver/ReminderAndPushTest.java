/*
 * Runs the app's reminder and push paths under Robolectric shadows. Starting and stopping a plain
 * Activity moves the app into the background, and the alarm the app then schedules is read and
 * fired through ShadowAlarmManager. The resulting notification and its PendingIntent are then
 * inspected. Push messages arrive by starting AppFirebaseMessagingService with a raw intent.
 * Effects that land later are awaited with StartApp.idle, which advances the looper until its
 * condition holds or the time runs out. Every activity built is kept in a list so tearDown can
 * take it down, and toBackground takes a screen off that list because it stops the screen itself.
 */
package com.rennonix.color.by.number.receiver;

import static com.rennonix.color.by.number.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.service.AppFirebaseMessagingService;
import com.rennonix.color.by.number.ui.activity.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.helpers.AppPrefs;

/**
 * Reminders: the app going to the background schedules the reminder alarm; the alarm's receiver
 * shows the notification, whose tap opens the loading screen (which logs it), and schedules the
 * next alarm. Push: an addGems data message adds to the hints and, while the app is visible, shows
 * the gems notification; a new token is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndPushTest {

    /**
     * Channel id the reminder notification must use; its channel has to exist as soon as the
     * reminder is scheduled, before any notification is posted.
     */
    private static final String CHANNEL = "Premium Coloring Book";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of activities still running, destroyed in tearDown so no activity outlives its
     * test.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : activities) {
            try {
                // A controller whose activity was already paused or finished throws here; the
                // error is swallowed so the rest of the list is still taken down.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused or finished
            }
        }
    }

    /**
     * Runs a plain Activity through create, start and resume so the app counts as in the
     * foreground, and registers it for tearDown.
     */
    private ActivityController<Activity> showSomeScreen() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activities.add(controller);
        return controller;
    }

    private void toBackground(ActivityController<Activity> screen) {
        // Removed before stopping so that tearDown does not try to pause this stopped screen
        // again.
        activities.remove(screen);
        screen.pause().stop();
    }

    @Test
    public void reminderIsScheduledInTheBackgroundShownByItsAlarmAndScheduledAgain() {
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

        ActivityController<Activity> screen = showSomeScreen();
        // While a screen is in the foreground no alarm may be pending; the reminder is expected
        // only after leaving it.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        toBackground(screen);

        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNotNull("going to the background scheduled no reminder", reminder);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        // The trigger time is read in the default time zone, so the reminder must fall at 17:50
        // local time.
        assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(50, at.get(Calendar.MINUTE));
        assertNotNull(notificationManager.getNotificationChannel(CHANNEL));
        // Scheduling only creates the channel; nothing is posted until the alarm fires.
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());

        // Firing delivers the alarm's PendingIntent to its receiver, and idling the main looper
        // runs the receiver's queued work before the checks below.
        shadowOf(alarmManager).fireAlarm(reminder);
        shadowOf(Looper.getMainLooper()).idle();

        // The reminder is looked up by notification id 72, the id the receiver is expected to post
        // it under.
        Notification notification = shadowOf(notificationManager).getNotification(72);
        assertNotNull("the reminder alarm showed no notification", notification);
        assertEquals(CHANNEL, notification.getChannelId());
        // The receiver arms the next reminder itself, so an alarm is pending again after the first
        // one fired.
        assertNotNull("the receiver scheduled no next reminder", shadowOf(alarmManager).peekNextScheduledAlarm());

        // The content intent is unwrapped to the Intent it was built from, so the test can see
        // where a tap leads and which extras it carries.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("from_reminder", false));
        String analyticsName = tap.getStringExtra("notification_analytics_name_key");
        assertNotNull(analyticsName);

        // Starting LoadingActivity with the tap intent plays the user's tap; its analytics call
        // then shows up in the log under the FirebaseAnalytics tag.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, tap).setup();
        activities.add(loading);
        // Matches a NotificationClicked event whose message contains the analytics name taken from
        // the tap intent.
        BooleanSupplier clickLogged = () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(item -> item.msg.startsWith("logEvent NotificationClicked ") && item.msg.contains(analyticsName));
        // Advances up to 20 seconds of looper time, stopping as soon as the event is logged.
        idle(Duration.ofSeconds(20), clickLogged);
        assertTrue("the loading screen did not log the reminder tap", clickLogged.getAsBoolean());
    }

    @Test
    public void reminderAlarmShowsNothingWhenNotificationsAreOff() {
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        toBackground(showSomeScreen());
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNotNull(reminder);

        // Notifications are turned off only after the alarm is scheduled, so the receiver's own
        // check is the only thing that can suppress the notification.
        AppPrefs.setNotificationsEnabled(false);
        shadowOf(alarmManager).fireAlarm(reminder);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        // With notifications off, the receiver also arms no next alarm, so the chain of reminders
        // ends.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }

    @Test
    public void pushAddGemsAddsToTheHintsAndShowsTheGemsNotification() {
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        // Starting from 3 hints, the message's addGems value of 40 must leave 43.
        AppPrefs.setHintsCount(3);
        // A visible screen is needed for the gems notification to be shown.
        showSomeScreen();

        // The action that FirebaseMessagingService handles as an incoming message, with addGems
        // carried as a data entry.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("addGems", "40");
        // startCommand hands the intent to the service as the system would; the service may finish
        // its work later, hence the polling wait below.
        Robolectric.buildService(AppFirebaseMessagingService.class, message).create().startCommand(0, 1);

        // Waits up to 10 seconds for notification id 842, the id the gems notification is expected
        // under.
        idle(Duration.ofSeconds(10), () -> shadowOf(notificationManager).getNotification(842) != null);
        assertEquals(43, AppPrefs.getHintsCount());
        Notification notification = shadowOf(notificationManager).getNotification(842);
        assertNotNull("the push showed no gems notification", notification);
        assertEquals(app.getString(R.string.service_gems_message),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notificationManager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void pushNewTokenIsKept() {
        // The action for a new registration token, with the token in the token extra.
        Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-from-push");
        Robolectric.buildService(AppFirebaseMessagingService.class, newToken).create().startCommand(0, 1);

        // The token reaches AppPrefs only after the service has processed it, so the check polls
        // before asserting.
        idle(Duration.ofSeconds(10), () -> "token-from-push".equals(AppPrefs.getPushToken()));
        assertEquals("token-from-push", AppPrefs.getPushToken());
    }
}
