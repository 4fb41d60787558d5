/*
 * Base for TA requests, holding the employee id and whether the request is filed on someone's
 * behalf.
 */
package com.syvaro.skytube.ta.model.request;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.ta.utils.TAUtil;

public abstract class TARequest {

    @SerializedName("EmployeeId")
    private String mEmployeeId;

    @SerializedName("IsBehalf")
    private boolean mIsBehalf;

    public TARequest setEmployeeId(String employeeId, boolean isBehalf) {
        // The stored flag comes from TAUtil.isBehalf applied to the id and the argument, so it can
        // differ from isBehalf. The return type is TARequest, so a chain continuing after this
        // call loses the subclass type.
        mEmployeeId = employeeId;
        mIsBehalf = TAUtil.isBehalf(employeeId, isBehalf);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TARequest{");
        builder.append("mIsBehalf=").append(mIsBehalf).append(", ");
        builder.append("mEmployeeId=").append('\'');
        builder.append(mEmployeeId).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
