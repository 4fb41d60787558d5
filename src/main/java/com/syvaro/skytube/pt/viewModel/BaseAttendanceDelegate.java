/*
 * Callbacks an attendance view model uses to report the punch-type lookup, the extended-work-hour
 * rule lookup and punch error messages back to the screen.
 */
package com.syvaro.skytube.pt.viewModel;

import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;

public interface BaseAttendanceDelegate {
    //1.打卡方式判斷
    void onPunchTypeRequest(Throwable error, TAPunchedTypeResponse response);

    //2.延長工時規定(驗證是否超過規定)
    void onCheckInExtendWorkHourRuleRequest(Throwable error, TACheckInExtendWorkHourRule rule);

    //3.打卡發生有錯誤訊息
    void onAttendanceError(String error);
}
