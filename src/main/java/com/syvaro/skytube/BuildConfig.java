package com.syvaro.skytube;

/**
 * The build's generated constants (a release build): the app id and version the version check
 * sends (CheckAppVersionTask: version=3.4.12), and the two custom fields the login screen reads,
 * the debug sign-in accounts ("account password name" each; LoginFragment.DebugAccount) under
 * both names the code uses, empty in a release build so the debug spinner stays hidden.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syvaro.skytube";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.4.12";
  // Field from build type: release
  public static final String[] ACCOUNT_INFO = new String[] {};
  // Field from build type: release
  public static final String[] DEBUG_ACCOUNT = new String[] {};
}
