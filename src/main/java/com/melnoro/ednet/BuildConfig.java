package com.melnoro.ednet;

/**
 * Build configuration of the network library. NETWORK_ENV is the environment NetConst starts
 * from: 0 is production, above 0 the test environment.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.melnoro.ednet";
    public static final String BUILD_TYPE = "release";
    public static final int NETWORK_ENV = 0;
}
