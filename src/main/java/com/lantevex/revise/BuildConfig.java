package com.lantevex.revise;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lantevex.revise";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "8.28";
  public static final int VERSION_CODE = 158;
}
