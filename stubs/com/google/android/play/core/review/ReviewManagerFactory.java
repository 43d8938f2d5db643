// Stand-in for Play in-app review's ReviewManagerFactory
// (com.google.android.play.core.review.ReviewManagerFactory). There is no store here to rate in:
// both steps of the flow complete at once, and the review flow shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo() {
                });
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Tasks.forResult(null);
            }
        };
    }
}
