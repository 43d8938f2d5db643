/*
 * Builds reminder notifications in several layouts and schedules an alarm broadcast to
 * NotificationReceiver. scheduleReminder makes sure the channel exists and then sets the alarm.
 * Depending on the remote reminder version, the alarm is either for the next day at 17:50 or for a
 * time picked by a stored step counter. Each build method picks a variant at random and gives it a
 * content intent that opens LoadingActivity with its parent stack. That intent carries the
 * notification id, a from-reminder flag and an analytics name. Every notification uses the same
 * channel id and the fixed id 72.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.receiver.NotificationReceiver;
import com.rennonix.color.by.number.ui.activity.LoadingActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class ReminderNotifications {
    /**
     * Channels exist only from Android O. Creating an existing id again only updates its name and
     * description, so repeated calls from scheduleReminder and ServiceReceiver do not add channels.
     * The id string must match the one passed to every NotificationCompat.Builder below.
     */
    public static void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = App.getInstance().getString(R.string.notification_channel_name);
            String description = App.getInstance().getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Premium Coloring Book", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = App.getInstance().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Character.toChars returns a surrogate pair for code points above 0xFFFF, so each emoji used
     * here becomes two chars.
     */
    private static String codePointToString(int codePoint) {
        char[] chars = Character.toChars(codePoint);
        return new String(chars);
    }

    /**
     * FLAG_IMMUTABLE is required when targeting Android 12 or later. FLAG_UPDATE_CURRENT makes an
     * existing PendingIntent with the same request code take the newest intent's extras.
     */
    private static PendingIntent getPendingActivity(TaskStackBuilder builder, int requestCode) {
        return builder.getPendingIntent(requestCode, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The request code is always 72, so every alarm uses an equal PendingIntent. AlarmManager.set
     * replaces any alarm already set with it, so at most one reminder alarm is pending.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private static PendingIntent getBroadcastIntent(Intent intent, int requestCode) {
        return PendingIntent.getBroadcast(App.getInstance(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Notification buildAlternativeNotification() {
        // nextInt throws on a bound of 0, so the array must hold at least one message.
        String [] subtitles = App.getInstance().getResources().getStringArray(R.array.alternative_reminder_messages);

        Intent intent = new Intent(App.getInstance(), LoadingActivity.class);
        intent.putExtra("notification_id_key", getNotificationId());
        intent.putExtra("from_reminder", true);
        RemoteViews collapsedNotificationView = new RemoteViews(App.getInstance().getPackageName(), R.layout.collapsed_notification_view_alternative);
        collapsedNotificationView.setViewVisibility(R.id.divider, View.INVISIBLE);
        collapsedNotificationView.setTextColor(R.id.title, Color.parseColor("#282828"));
        collapsedNotificationView.setTextColor(R.id.subtitle, Color.parseColor("#282828"));
        intent.putExtra("notification_analytics_name_key", "RemindNotificationAlternative");
        collapsedNotificationView.setImageViewResource(R.id.icon, R.drawable.notification_icon);
        collapsedNotificationView.setTextViewText(R.id.title, App.getInstance().getString(R.string.app_name));
        collapsedNotificationView.setTextViewText(R.id.subtitle, subtitles[new Random(System.currentTimeMillis()).nextInt(subtitles.length)]);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), "Premium Coloring Book")
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setCustomContentView(collapsedNotificationView);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(LoadingActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = getPendingActivity(stackBuilder, getNotificationId());
        builder.setContentIntent(resultPendingIntent);

        return builder.build();
    }

    public static Notification buildRandomNotification() {
        // nextInt(3) yields 0 to 2, so the default branch is never reached.
        int typeIndex = new Random(System.currentTimeMillis()).nextInt(3);
        switch (typeIndex) {
            case 0:
                return buildReminderNotification();
            case 1:
                return buildEmojiNotification();
            case 2:
                return buildLocalizedNotification();
            default:
                return buildReminderNotification();
        }
    }

    private static Notification buildReminderNotification() {
        Intent intent = new Intent(App.getInstance(), LoadingActivity.class);
        intent.putExtra("notification_id_key", getNotificationId());
        intent.putExtra("from_reminder", true);
        RemoteViews collapsedNotificationView = new RemoteViews(App.getInstance().getPackageName(), R.layout.collapsed_notification_view);
        // Picks one of two styles with equal odds. The first hides the divider, the second sets a
        // divider image, and the two use different subtitle colours and analytics names.
        if (new Random(System.currentTimeMillis()).nextInt(2) == 0) {
            collapsedNotificationView.setImageViewResource(R.id.background, R.drawable.notafication_background_3);
            collapsedNotificationView.setImageViewResource(R.id.titleBackground, R.drawable.notafication_line_3);
            collapsedNotificationView.setViewVisibility(R.id.divider, View.INVISIBLE);
            collapsedNotificationView.setTextColor(R.id.subtitle, Color.parseColor("#282828"));
            intent.putExtra("notification_analytics_name_key", "RemindNotificationV2");
        } else {
            collapsedNotificationView.setImageViewResource(R.id.background, R.drawable.notafication_background_2);
            collapsedNotificationView.setImageViewResource(R.id.divider, R.drawable.notafication_line_2);
            collapsedNotificationView.setTextColor(R.id.subtitle, Color.parseColor("#7114c1"));
            intent.putExtra("notification_analytics_name_key", "RemindNotificationV1");
        }
        collapsedNotificationView.setImageViewResource(R.id.icon, R.drawable.notification_icon);
        collapsedNotificationView.setTextViewText(R.id.title, App.getInstance().getString(R.string.app_name));
        collapsedNotificationView.setTextViewText(R.id.subtitle, App.getInstance().getString(R.string.notification_subtitle));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), "Premium Coloring Book")
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setCustomContentView(collapsedNotificationView);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(LoadingActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = getPendingActivity(stackBuilder, getNotificationId());
        builder.setContentIntent(resultPendingIntent);

        return builder.build();
    }

    private static Notification buildEmojiNotification() {
        String emojiString;
        int titleResourceId;
        int descResourceId;
        String analyticsName;

        // Five groups, 0 to 4, are equally likely, and group 4 falls to the else branch. Each
        // group pairs a title and subtitle string with emoji appended to the subtitle and its own
        // analytics name.
        Random random = new Random();
        int emojiGroup = random.nextInt(5);
        if (emojiGroup == 0) {
            emojiString = codePointToString(0x1F5BC) + codePointToString(0x1F3A8);
            titleResourceId = R.string.notification_title_v2_1;
            descResourceId = R.string.notification_subtitle_v2_1;
            analyticsName = "RemindNotificationV3";
        } else if (emojiGroup == 1) {
            emojiString = codePointToString(0x1F48E);
            titleResourceId = R.string.notification_title_v2_2;
            descResourceId = R.string.notification_subtitle_v2_2;
            analyticsName = "RemindNotificationV4";
        } else if (emojiGroup == 2) {
            emojiString = codePointToString(0x1F64B);
            titleResourceId = R.string.notification_title_v2_3;
            descResourceId = R.string.notification_subtitle_v2_3;
            analyticsName = "RemindNotificationV5";
        } else if (emojiGroup == 3) {
            emojiString = codePointToString(0x1F497) + codePointToString(0x1F493) + codePointToString(0x1F496);
            titleResourceId = R.string.notification_title_v2_5;
            descResourceId = R.string.notification_subtitle_v2_5;
            analyticsName = "RemindNotificationV7";
        } else {
            emojiString = codePointToString(0x1F3D6);
            titleResourceId = R.string.notification_title_v2_4;
            descResourceId = R.string.notification_subtitle_v2_4;
            analyticsName = "RemindNotificationV6";
        }

        Intent intent = new Intent(App.getInstance(), LoadingActivity.class);
        intent.putExtra("notification_id_key", getNotificationId());
        intent.putExtra("from_reminder", true);
        intent.putExtra("notification_analytics_name_key", analyticsName);
        // Unlike the other builders, this one uses the standard title and text fields with a
        // separate small icon and a large icon decoded from a drawable, instead of a custom
        // RemoteViews layout.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), "Premium Coloring Book")
                .setSmallIcon(R.drawable.icon_push_cb)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.notification_icon))
                .setContentTitle(App.getInstance().getString(titleResourceId))
                .setContentText(App.getInstance().getString(descResourceId) + " " + emojiString);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(LoadingActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = getPendingActivity(stackBuilder, getNotificationId());
        builder.setContentIntent(resultPendingIntent);

        return builder.build();
    }

    private static Notification buildLocalizedNotification() {
        // Only languages whose code starts with en or ru get this custom layout with a random
        // entry from the notification_subtitle array. Every other locale gets an emoji
        // notification instead.
        if (Locale.getDefault().getLanguage().startsWith("en") || Locale.getDefault().getLanguage().startsWith("ru")) {
            Intent intent = new Intent(App.getInstance(), LoadingActivity.class);
            intent.putExtra("notification_id_key", getNotificationId());
            intent.putExtra("from_reminder", true);
            intent.putExtra("notification_analytics_name_key", "RemindNotificationV3");
            String [] subtitles = App.getInstance().getResources().getStringArray(R.array.notification_subtitle);
            RemoteViews collapsedNotificationView = new RemoteViews(App.getInstance().getPackageName(), R.layout.collapsed_notification_view_3);
            collapsedNotificationView.setImageViewResource(R.id.icon, R.drawable.notification_icon);
            collapsedNotificationView.setTextViewText(R.id.title, App.getInstance().getString(R.string.app_name));
            collapsedNotificationView.setTextViewText(R.id.subtitle, subtitles[new Random(System.currentTimeMillis()).nextInt(subtitles.length)]);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), "Premium Coloring Book")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true)
                    .setCustomContentView(collapsedNotificationView);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
            stackBuilder.addParentStack(LoadingActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent = getPendingActivity(stackBuilder, getNotificationId());
            builder.setContentIntent(resultPendingIntent);

            return builder.build();
        }
        return buildEmojiNotification();
    }

    /**
     * Used as the id extra in the content intents and in NotificationReceiver's extra, and as the
     * request code of every content and alarm PendingIntent.
     */
    public static int getNotificationId() {
        return 72;
    }

    public static void scheduleReminder() {
        // Runs before the AlarmManager check, so the channel is created even when no alarm can be
        // set.
        createChannel();

        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager, nothing is scheduled and the stored count is not incremented.
        if (alarmManager == null) {
            return;
        }

        // The count is raised and saved on each call that gets this far, in both modes, though
        // only scheduleNextDay reads it.
        int counter = AppPrefs.getNotificationCount() + 1;

        // Remote version 1 selects the step-based schedule. Any other value selects the daily
        // 17:50 alarm.
        if (FeatureFlags.get().getReminderNotificationVersion() == 1) {
            scheduleByHour(alarmManager);
        } else {
            scheduleNextDay(alarmManager, counter);
        }

        AppPrefs.setNotificationCount(counter);
    }

    private static void scheduleNextDay(AlarmManager alarmManager, int counter) {
        Intent intent = new Intent(App.getInstance(), NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.NOTIFICATION_ID_EXTRA, getNotificationId());
        PendingIntent pendingIntent = getBroadcastIntent(intent, getNotificationId());

        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow at 17:50:00 local time, keeping the current milliseconds.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 50);
        calendar.set(Calendar.SECOND, 0);

        // Caps the daily mode at 21 alarms. A saved count of 20 gives 21, which schedules; a saved
        // count of 21 gives 22, which schedules nothing, though scheduleReminder still saves 22.
        if (counter <= 21) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public static void scheduleByHour(AlarmManager alarmManager) {
        Intent intent = new Intent(App.getInstance(), NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.NOTIFICATION_ID_EXTRA, getNotificationId());
        PendingIntent pendingIntent = getBroadcastIntent(intent, getNotificationId());

        // The step counter is only read here. Each value from 0 to 5 picks a fixed delay, and any
        // other value sets no alarm.
        int counter = AppPrefs.getAlternativeReminderCounter();

        Calendar calendar = Calendar.getInstance();

        switch (counter) {
            case 0:
                // Step 0 fires ten hours from now but stays between 9:00 and 21:59. For example,
                // 12:15 becomes 22:15 and moves to 09:15 the following day, while 15:30 becomes
                // 01:30 and moves to 09:30 that morning.
                calendar.add(Calendar.HOUR_OF_DAY, 10);
                if (calendar.get(Calendar.HOUR_OF_DAY) >= 22) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                } else if (calendar.get(Calendar.HOUR_OF_DAY) < 9) {
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                }
                break;
            case 1:
                // Steps 1 to 4 fire the next day at 11, 18, 19 and 18 o'clock, and step 5 fires
                // two days later at 19. Minutes and seconds stay as they are now.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 11);
                break;
            case 2:
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                break;
            case 3:
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 19);
                break;
            case 4:
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                break;
            case 5:
                calendar.add(Calendar.DAY_OF_YEAR, 2);
                calendar.set(Calendar.HOUR_OF_DAY, 19);
                break;
            default:
                return;
        }
        // RTC_WAKEUP wakes the device at that wall-clock time. On newer Android versions set is
        // inexact, so delivery may come later.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
