// Stand-in for Firebase Cloud Messaging's FirebaseMessaging
// (com.google.firebase.messaging.FirebaseMessaging). There is no messaging service here to
// register with: the token is a random id made once per process, and getToken() completes with it
// at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        // Firebase's getInstance throws when no default FirebaseApp is initialized; this stub
        // needs none.
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
