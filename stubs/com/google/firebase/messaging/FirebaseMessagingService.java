// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService
// (com.google.firebase.messaging.FirebaseMessagingService).
//
// To deliver a message on this machine, start the app's service (or call its handleIntent) with
// an intent whose action is "com.google.android.c2dm.intent.RECEIVE" and whose string extras are
// the message's data, e.g. extra "addGems" = "5"; handleIntent passes it to onMessageReceived. A
// new token comes the same way with action "com.google.firebase.messaging.NEW_TOKEN" and extra
// "token". A started service handles each intent on a background thread, as FCM does, then stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            if (intent != null) {
                handleIntent(intent);
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            // Every RECEIVE intent is handed on as a message in this stub, whereas FCM first reads
            // message_type and reports deleted or sent messages instead.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
            onNewToken(intent.getStringExtra("token"));
        }
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
