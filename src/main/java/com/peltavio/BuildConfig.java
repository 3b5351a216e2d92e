package com.peltavio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.rallavik.waimaistaff";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "new_staff";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "2.0.3-cover";
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
}
