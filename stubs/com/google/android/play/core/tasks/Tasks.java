// Stand-in for Play Core's Tasks (com.google.android.play.core.tasks.Tasks): makes finished tasks
// for the review stand-in.
package com.google.android.play.core.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<ResultT>() {
            @Override
            ResultT result() {
                return result;
            }
        };
    }
}
