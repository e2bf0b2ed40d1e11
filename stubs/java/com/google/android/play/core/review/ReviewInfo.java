/* Stand-in for the old Play Core in-app review library (app-store service, not served): a review request. */
package com.google.android.play.core.review;

public class ReviewInfo {
}
