/*
 * Set of enabled module names, seeded with the two defaults and then grown from a list or switched
 * one name at a time. It is backed by a HashSet, so duplicates collapse and insertion order is not
 * kept.
 */
package com.syvaro.skytube.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Enabled module names; Foundation and BraroNex are on by default.
 */
public class ModuleList {

  /**
   * Source-only marker with no members. It labels parameters that take module names, but it is
   * discarded at compile time and checks nothing.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Module {
  }

  public static final String MODULE_FD = "Foundation";
  public static final String MODULE_TA = "TA";
  public static final String MODULE_PA = "PA";
  public static final String MODULE_OM = "OM";
  public static final String MODULE_RMS = "RMS";
  public static final String MODULE_DASHBOARD = "Dashboard";
  public static final String MODULE_TUBE = "Tube";
  public static final String MODULE_NEW_TUBE = "NewTube";
  public static final String MODULE_STAYFUN = "Stayfun";
  public static final String MODULE_COMPANY_RULE = "BraroNex";
  public static final String MODULE_PR = "PY";

  private Set<String> mModules;

  public ModuleList() {
    mModules = new HashSet<>();
    mModules.add(MODULE_FD);
    mModules.add(MODULE_COMPANY_RULE);
  }

  /**
   * Calls this() first so the defaults are always present. For ["Tube", "Foundation"] the set
   * becomes Foundation, BraroNex and Tube, three entries.
   */
  public ModuleList(final List<String> modules) {
    this();
    mModules.addAll(modules);
  }

  public boolean isEnabled(@Module final String module) {
    return mModules.contains(module);
  }

  /**
   * Disabling also applies to the defaults, so Foundation can be removed after construction.
   */
  public void setEnabled(@Module final String module, final boolean enabled) {
    if (enabled) {
      mModules.add(module);
    } else {
      mModules.remove(module);
    }
  }

  @Override
  public String toString() {
    return "ModuleList{" +
        "mModules=" + mModules +
        '}';
  }
}
