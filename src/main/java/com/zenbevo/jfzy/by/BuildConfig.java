package com.zenbevo.jfzy.by;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenbevo.jfzy.by";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.8.2";
  public static final int VERSION_CODE = 17;
}
