package com.huawei.hwfairy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.huawei.hwfairy";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "gamma";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.0.2.19";
}
