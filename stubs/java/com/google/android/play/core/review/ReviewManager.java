/* Stand-in for the old Play Core in-app review library (app-store service, not served). There is no
 * store here: a request gives a ReviewInfo and the flow completes at once, showing nothing. */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.done(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.done(null);
    }
}
