/*
 * Enumerates the apply-form kinds, each holding the string resource that getResId hands out as its
 * display title.
 */
package com.syvaro.skytube.ta.enums;

import androidx.annotation.StringRes;

import com.syvaro.skytube.R;

public enum TAApplyFormType {

    /**
     * Fallback kind whose title is an empty string, so displaying it shows nothing.
     */
    UNKNOWN(R.string.empty),

    reCheckInApprovalForm(R.string.SH_ForgetCheckInForm),
    ManualEntryforMissedClocking(R.string.PT_FillForgetCheckIn),
    MistakeClockingDeletion(R.string.PT_DeleteWrongCheckIn),
    LeaveForm(R.string.SH_LeaveForm),
    SpecialRequestForm(R.string.SH_SpecialLeaveForm),
    OvertimeForm(R.string.SH_OvertimeForm),
    TripForm(R.string.SH_Travel),
    SmartWorking(R.string.PT_SmartWorking),
    ;


    public final @StringRes int resId;

    TAApplyFormType(@StringRes int resId) {
        this.resId = resId;
    }

    public @StringRes int getResId() {
        return this.resId;
    }
}
