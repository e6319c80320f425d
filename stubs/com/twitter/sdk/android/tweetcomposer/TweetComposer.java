// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no Maven registry serves any more.
// Builder.show opens the web tweet page with the text, as the real composer does when the Twitter
// app is absent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {
    private TweetComposer() {
    }

    public static class Builder {
        private final Context context;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            return this;
        }

        public void show() {
            Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text));
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
