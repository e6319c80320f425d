/*
 * Forwards each message, priority and tag to the wrapped LogStrategy unchanged, so files receive
 * the bare text without borders or thread information.
 */
package com.melnoro.log;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

public class PlainTextFormatStrategy implements FormatStrategy {

    private final LogStrategy logStrategy;

    public PlainTextFormatStrategy(LogStrategy logStrategy) {
        this.logStrategy = logStrategy;
    }

    @Override
    public void log(int priority, String tag, String message) {
        logStrategy.log(priority, tag, message);
    }
}
