// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no Maven registry serves any more.
// authorize never signs anyone in: with no Twitter app or account here it answers failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterException error = new TwitterException("Authorize failed: no Twitter app or account");
        new Handler(Looper.getMainLooper()).post(() -> callback.failure(error));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
