/*
 * Lists the overtime payment choices, each with a string resource id. Through the Stringable
 * interface, toString(Context) renders the localized title by resolving that id with the given
 * Context.
 */
package com.syvaro.skytube.ta.enums;

import android.content.Context;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.BaseTAApplyFormRecordDetail;

public enum TAOvertimePaymentType implements BaseTAApplyFormRecordDetail.Stringable {

    DeferredLeave(R.string.SH_DeferredLeave),
    OvertimeSalary(R.string.SH_OvertimePay),
    ;

    public final int Id;

    TAOvertimePaymentType(int id) {
        this.Id = id;
    }

    public int getId() {
        return Id;
    }

    /**
     * Needs a non-null Context, since the id is resolved through context.getString.
     */
    public String getTitle(Context context) {
        return context.getString(Id);
    }

    //
    // override
    //


    @Override
    public String toString(Context context) {
        return getTitle(context);
    }
}
