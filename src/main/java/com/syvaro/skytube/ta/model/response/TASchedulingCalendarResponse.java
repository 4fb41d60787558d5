/*
 * Backend response whose payload is a single TASchedulingCalendar, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TASchedulingCalendar;

public class TASchedulingCalendarResponse extends BaseBackendResponse<TASchedulingCalendar> {
}
