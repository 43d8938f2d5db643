/*
 * Shows one notification about rewards that just arrived, driven by two int extras: a gems count
 * and an event-keys count. The message resource depends on which counts are positive, and nothing
 * is shown when neither is.
 */
package com.rennonix.color.by.number.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;

import app.helpers.ReminderNotifications;

public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras read as 0, and counts of 0 or below count as nothing received.
        int addedGems = intent.getIntExtra("gems_extra", 0);
        int addedEventKeys = intent.getIntExtra("event_keys_extra", 0);

        if (addedGems > 0 || addedEventKeys > 0) {
            String text;
            // Example: gems 5 and keys 0 give service_gems_message, gems 0 and keys 2 give
            // service_keys_message, and both positive give the combined message.
            if (addedGems > 0 && addedEventKeys > 0) {
                text = App.getInstance().getString(R.string.service_gems_and_keys_message);
            } else {
                text = App.getInstance().getString(addedGems > 0 ? R.string.service_gems_message : R.string.service_keys_message);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance(), "Premium Coloring Book").setSmallIcon(R.drawable.notification_icon).setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.notification_icon)).setContentTitle(App.getInstance().getString(R.string.app_name)).setContentText(text).setAutoCancel(true);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created before notify, so the builder's channel id exists on Android
            // versions that require channels.
            ReminderNotifications.createChannel();
            if (manager != null) {
                // A fixed id of 842 makes each new reward notification replace the previous one
                // instead of stacking.
                manager.notify(842, notificationBuilder.build());
            }
        }
    }
}
