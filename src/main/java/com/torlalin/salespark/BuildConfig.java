package com.torlalin.salespark;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torlalin.salespark";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.94";
  public static final int VERSION_CODE = 95;
}
