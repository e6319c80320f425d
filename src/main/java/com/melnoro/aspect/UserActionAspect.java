/*
 * Declares an AspectJ aspect whose inner classes describe one user-action record: message,
 * timestamp, method name and arguments as type and value text pairs, without a duration or return
 * value.
 */
package com.melnoro.aspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UserActionAspect {

    private static final String TAG = "UserActionAspect";

    private static UserActionAspect instance;

    public UserActionAspect() {

    }

    /**
     * A non-static inner class, so an enclosing UserActionAspect instance is needed; args starts
     * as an empty list.
     */
    public class LogEntry {
        String msg;
        String timeStamp;
        String method;
        List<LogArgs> args;

        public LogEntry() {
            this.args = new ArrayList<>();
        }

        @Override
        public String toString() {
            return "LogEntry{" +
                    "msg='" + msg + '\'' +
                    ", timeStamp='" + timeStamp + '\'' +
                    ", method='" + method + '\'' +
                    ", args=" + args +
                    '}';
        }
    }

    /**
     * Type and value are both kept as text.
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
