package com.melnoro.util;

/**
 * 外部包配置
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.melnoro.util";
    public static final String BUILD_TYPE = "release";
    public static final String DebugVersionName= "null";
}
