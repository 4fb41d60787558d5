package com.syvaro.skytube;

/**
 * The build's generated constants (GAPS: one BuildConfig, referenced as app.build.config.BuildConfig by
 * AccountUtils and as app.base.core.BuildConfig by LoginFragment): the debug sign-in accounts ("account
 * password name" each; LoginFragment.DebugAccount) under both names the code uses, empty in a release build
 * so the login screen's debug-account spinner stays hidden.
 */
public final class BuildConfig {
  public static final String[] ACCOUNT_INFO = new String[] {};
  public static final String[] DEBUG_ACCOUNT = ACCOUNT_INFO;
}
