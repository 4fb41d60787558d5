/*
 * Backend response whose payload is a single TAEmployeeCalendarsWorkTime, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAEmployeeCalendarsWorkTime;

public class TAEmployeeCalendarsWorkTimeResponse extends BaseBackendResponse<TAEmployeeCalendarsWorkTime> {
}
