/*
 * Sends every log call to logcat through the library's pretty formatter under the tag
 * "MindMaster"; isLoggable returning true means no priority or tag is filtered out.
 */
package com.melnoro.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

public class CustomAndroidLogAdapter extends AndroidLogAdapter {
    private static final String APP_LOG = "MindMaster";

    public CustomAndroidLogAdapter() {
        super(createFormatStrategy());
    }

    public static FormatStrategy createFormatStrategy() {

        return PrettyFormatStrategy.newBuilder().logStrategy(new LogcatLogStrategy()).tag(APP_LOG).build();
    }
    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
