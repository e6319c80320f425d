// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which no Maven registry reachable here serves.
// Nothing is tracked or sent; with no Adjust backend no adid ever arrives.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
