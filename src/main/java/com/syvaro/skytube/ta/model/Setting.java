/*
 * Holds a single flag telling whether the setting is required.
 */
package com.syvaro.skytube.ta.model;

public class Setting {
    private boolean IsRequired;

    public boolean isRequired() {
        return IsRequired;
    }
}
