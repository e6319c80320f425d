// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no Maven registry serves any more.
// The stand-in never signs anyone in, so no session is ever handed to the app.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;

    public TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
