// Stand-in for Play in-app review's ReviewManager (an app-store service, not rebuilt here): the
// request gives a ReviewInfo, and each launched flow completes at once and is counted.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager
{
    public static int flowsLaunched = 0;

    public Task<ReviewInfo> requestReviewFlow()
    {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo)
    {
        flowsLaunched++;
        return Tasks.forResult(null);
    }
}
