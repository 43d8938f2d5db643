// Stand-in for Play in-app review's ReviewInfo (com.google.android.play.core.review.ReviewInfo):
// the ticket that requestReviewFlow hands to launchReviewFlow.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
