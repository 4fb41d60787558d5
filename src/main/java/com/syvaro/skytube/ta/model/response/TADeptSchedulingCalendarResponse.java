/*
 * Backend response whose payload is a single TADeptSchedulingCalendar, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TADeptSchedulingCalendar;

public class TADeptSchedulingCalendarResponse extends BaseBackendResponse<TADeptSchedulingCalendar> {
}
