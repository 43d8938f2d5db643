// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task): the result of an
// operation that has already finished; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {

    abstract TResult result();

    abstract Exception exception();

    public boolean isSuccessful() {
        return exception() == null;
    }

    public TResult getResult() {
        if (exception() != null) {
            // A failed task throws IllegalStateException in this stub, whereas Play services
            // throws RuntimeExecutionException.
            throw new IllegalStateException(exception());
        }
        return result();
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception())) {
            throw exceptionType.cast(exception());
        }
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /**
     * The listener is dropped when the activity has finished by the time it would run.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Play services drops the listener once the activity stops; this stub drops it only
            // when the activity is finishing.
            if (!activity.isFinishing()) {
                listener.onComplete(this);
            }
        });
        return this;
    }
}
