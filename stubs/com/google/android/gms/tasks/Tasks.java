// Stand-in for Google Play services' Tasks (com.google.android.gms.tasks.Tasks): makes finished
// tasks for the other stand-ins.
package com.google.android.gms.tasks;

/**
 * Only finished tasks here; Play services' Tasks also has await, call and whenAll.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>() {
            @Override
            TResult result() {
                return result;
            }

            @Override
            Exception exception() {
                return null;
            }
        };
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<TResult>() {
            @Override
            TResult result() {
                return null;
            }

            @Override
            Exception exception() {
                return e;
            }
        };
    }
}
