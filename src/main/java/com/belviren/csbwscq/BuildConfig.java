package com.belviren.csbwscq;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belviren.csbwscq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
  public static final String SDK_DOMAIN_NAME = "http://sdk-api.example";
  public static final String SDK_TJ_DOMAIN_NAME = "http://sdk-api.example";
  public static final String SDK_TYPE = "TW";
  public static final int SDK_UI_TYPE = 1;
}
