// Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient
// (com.google.firebase.perf.network.FirebasePerfOkHttpClient): it measures nothing and hands the
// call on to OkHttp.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
