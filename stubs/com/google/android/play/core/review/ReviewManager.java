// Stand-in for Play in-app review's ReviewManager
// (com.google.android.play.core.review.ReviewManager); ReviewManagerFactory makes the stand-in's
// one.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
