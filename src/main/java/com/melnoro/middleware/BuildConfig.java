package com.melnoro.middleware;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.melnoro.middleware";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "phone";
  public static final String SENSOR_TID = "UA-MindMaster-Android";
  public static final String SENSOR_URL = "https://stats.example:8106/sa?project=UA_MindMaster_All";
}
