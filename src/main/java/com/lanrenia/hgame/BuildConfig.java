package com.lanrenia.hgame;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanrenia.hgame.jxhc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "agentweb";
  public static final int VERSION_CODE = 5000;
  public static final String VERSION_NAME = "5.0.0";
  public static final boolean SHOW_BADGER = false;
  public static final boolean SHOW_BULLETIN = false;
  public static final String APP_TYPE = "7477WebGame";
}
