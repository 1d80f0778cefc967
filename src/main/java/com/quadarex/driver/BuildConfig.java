package com.quadarex.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadarex.driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Zhengshi";
  public static final int VERSION_CODE = 20240407;
  public static final String VERSION_NAME = "2.9.7";
  public static final boolean LOG_DEBUG = true;
  public static final String HOST_PREFIX = "release";
}
