/*
 * Ties each self-attendance item kind to the view id of its layout row, and getItemViewId returns
 * that id. Callers can go from an item kind to its row view.
 */
package com.syvaro.skytube.ta.enums;

import androidx.annotation.IdRes;

import com.syvaro.skytube.R;

public enum TASelfAttendanceItemType {

    Wall(R.id.ll_wall),
    PunchedRecord(R.id.ll_punched_record),
    LeaveTypeUnused(R.id.ll_leave_type_unused),
    ApplyFormRecord(R.id.ll_apply_form_record),
    ;


    public @IdRes int itemViewId;

    TASelfAttendanceItemType(@IdRes int itemViewId) {
        this.itemViewId = itemViewId;
    }

    public int getItemViewId() {
        return itemViewId;
    }
}
