/*
 * Mutable checked flag, set at construction and changed later through setChecked.
 */
package com.syvaro.skytube.model;

public class CheckedObject {

    private boolean mIsChecked;

    public CheckedObject(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }
}
