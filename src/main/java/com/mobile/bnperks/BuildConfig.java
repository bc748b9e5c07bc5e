package com.mobile.bnperks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobile.benefitsplus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "benefits_plus";
  public static final int VERSION_CODE = 104;
  public static final String VERSION_NAME = "2.71";
}
