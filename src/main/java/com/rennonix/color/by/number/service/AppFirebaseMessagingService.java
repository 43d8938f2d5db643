/*
 * Receives push messages and turns an "addGems" value in the raw intent extras into added hints.
 * It also stores new push tokens. Both the hint change and the token write are posted to the main
 * looper. After a non-zero change it logs an analytics event. When an activity is visible it also
 * broadcasts the amount to ServiceReceiver, which shows the notification.
 */
package com.rennonix.color.by.number.service;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;

import com.rennonix.color.by.number.receiver.ServiceReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.helpers.ActivityTracker;
import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    private void grantGemsOnMainThread(int addedValue) {
        // Posting to the main looper moves the preference write and broadcast off the thread that
        // delivered the push.
        new Handler(getMainLooper()).post(() -> {
            grantGems(addedValue);
        });
    }

    private void grantGems(int addedGems) {
        boolean addedSomething = false;
        // Any non-zero value changes the hint count, including a negative one; 0 leaves everything
        // untouched.
        if (addedGems != 0) {
            AppPrefs.setHintsCount(AppPrefs.getHintsCount() + addedGems);
            addedSomething = true;
        }

        if (addedSomething) {
            // The broadcast goes out only while at least one activity is visible, but the
            // analytics event below is logged either way.
            if (ActivityTracker.getInstance().getVisibleActivityCount() > 0) {
                Intent intent = new Intent(getApplicationContext(), ServiceReceiver.class);
                // Only the gems extra is set, so ServiceReceiver reads 0 keys and shows the
                // gems-only message, and only for a positive amount.
                intent.putExtra("gems_extra", addedGems);
                sendBroadcast(intent);
            }
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PushRewardAdded);
        }
    }

    private static void storeToken(String token) {
        AppPrefs.setPushToken(token);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                int gems = 0;
                // Only String values are parsed: "15" gives 15, while "abc" or a non-String value
                // leaves gems at 0.
                Object gemsObj = extras.get("addGems");
                if (gemsObj instanceof String) {
                    try {
                        gems = Integer.parseInt(String.valueOf(gemsObj));
                    } catch (NumberFormatException ignored) {
                    }
                }

                // This is posted even for 0 gems; grantGems then changes nothing.
                grantGemsOnMainThread(gems);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is written on the main thread, like the hint changes.
        new Handler(getMainLooper()).post(() -> {
            storeToken(token);
        });
    }
}
