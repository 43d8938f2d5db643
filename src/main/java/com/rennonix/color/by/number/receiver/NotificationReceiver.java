/*
 * Handles a reminder alarm broadcast. When notifications are enabled and the alarm's id is not
 * older than the current reminder id, it builds a notification, posts it under that id and
 * schedules the next reminder. The reminder version from FeatureFlags picks the kind of
 * notification. Version 1 builds the alternative notification, bumps its counter and also
 * schedules by hour; any other version builds a random notification.
 */
package com.rennonix.color.by.number.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennonix.color.by.number.App;

import app.helpers.AppPrefs;
import app.helpers.ReminderNotifications;
import app.helpers.FeatureFlags;

public class NotificationReceiver extends BroadcastReceiver {
    public static String NOTIFICATION_ID_EXTRA = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {

        // With notifications off this returns before anything else, so this alarm schedules no
        // further reminder.
        if (!AppPrefs.isNotificationsEnabled()) return;

        // A missing extra yields 0, which passes the age check below only when the current
        // reminder id is 0 or less.
        int id = intent.getIntExtra(NOTIFICATION_ID_EXTRA, 0);

        // Ignore alarms that belong to an older reminder schedule
        if (id < ReminderNotifications.getNotificationId()) return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        if (FeatureFlags.get().getReminderNotificationVersion() == 1) {
            notification = ReminderNotifications.buildAlternativeNotification();
            // The counter is raised before the notification is posted, even when the builder
            // returned null.
            AppPrefs.setAlternativeReminderCounter(AppPrefs.getAlternativeReminderCounter() + 1);
            AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                ReminderNotifications.scheduleByHour(alarmManager);
            }
        } else {
            notification = ReminderNotifications.buildRandomNotification();
        }

        // Either builder may return null; then nothing is posted, but the next reminder is still
        // scheduled below.
        if (manager != null && notification != null) {
            manager.notify(id, notification);
        }

        // This runs in both branches, so version 1 schedules through both scheduleByHour and
        // scheduleReminder.
        ReminderNotifications.scheduleReminder();
    }
}
