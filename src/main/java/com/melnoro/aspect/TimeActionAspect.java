/*
 * Declares an AspectJ aspect whose inner classes describe one timed call record: message,
 * timestamp, duration, method name, arguments as type and value text pairs, and a return value.
 */
package com.melnoro.aspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class TimeActionAspect {

    private static final String TAG = "TimeActionAspect";

    private static TimeActionAspect instance;

    public TimeActionAspect() {

    }

    /**
     * A non-static inner class, so creating one needs an enclosing TimeActionAspect instance; args
     * starts empty rather than null.
     */
    public class LogEntry {
        String msg;
        String timeStamp;
        String duration;
        String method;
        List<LogArgs> args;
        LogArgs returnValue;

        public LogEntry() {
            args = new ArrayList<>();
        }

        @Override
        public String toString() {
            return "LogEntry{" +
                    "msg='" + msg + '\'' +
                    ", timeStamp='" + timeStamp + '\'' +
                    ", duration='" + duration + '\'' +
                    ", method='" + method + '\'' +
                    ", args=" + args +
                    ", returnValue=" + returnValue +
                    '}';
        }
    }

    /**
     * Holds both the type and the value as strings, whatever the argument's real type.
     */
    public class LogArgs {
        String type;
        String value;

        public LogArgs(String type, String value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public String toString() {
            return "LogArgs{" +
                    "type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
