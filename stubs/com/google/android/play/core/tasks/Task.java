// Stand-in for Play Core's Task (com.google.android.play.core.tasks.Task): the result of an
// operation that has already finished; listeners run on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<ResultT> {

    abstract ResultT result();

    public boolean isSuccessful() {
        // Always true in this stub, unlike Play Core, which reports failure; no task made here can
        // fail.
        return true;
    }

    public ResultT getResult() {
        return result();
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
