package com.talvonor.lib.tour;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.talvonor.lib.tour";
  public static final String LIBRARY_PACKAGE_NAME = "com.talvonor.lib.tour";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rent";
  public static final int VERSION_CODE = 632;
  public static final String VERSION_NAME = "9.7.2";
}
