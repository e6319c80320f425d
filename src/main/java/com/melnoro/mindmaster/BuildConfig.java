package com.melnoro.mindmaster;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melnoro.mindmaster";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "phone";
  public static final int VERSION_CODE = 311;
  public static final String VERSION_NAME = "7.10.21";
  public static final String PATCH_VERSION = "7.10.21";
  public static final String TINKER_ID = VERSION_NAME;
  public static final int PATCH_CODE = 0;
  public static final boolean IS_TEST = false;
  public static final Integer NETWORK_ENV = Integer.valueOf(0);
  public static final String PLATFORM = "all";
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String MESSAGE = "I am the base apk";
  public static final String SENSOR_TID = "UA-MindMaster-Android";
  public static final String SENSOR_URL = "https://stats.example:8106/sa?project=UA_MindMaster_All";
  public static final boolean OFFLINE = false;
}
