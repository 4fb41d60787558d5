/*
 * Reads the smart-working flag: the static getter looks it up in app preferences under a
 * class-named key and defaults to false, while the instance getter returns the object's own field.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.TubeApp;

public class PTGlobalConfigs {
    public final static transient String TAG_SMART_WORKING = PTGlobalConfigs.class.getName() + ".SmartWorking";

    private boolean isSmartWorking;

    public static boolean getSmartWorkingOrTravel() {
        return TubeApp.Companion.getPreferencesHelper().getBoolean(PTGlobalConfigs.TAG_SMART_WORKING, false);
    }

    public boolean getSmartWorking() {
        return isSmartWorking;
    }
}
