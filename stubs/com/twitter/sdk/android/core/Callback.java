// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no Maven registry serves any more.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
