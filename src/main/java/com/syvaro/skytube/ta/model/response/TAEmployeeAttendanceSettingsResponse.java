/*
 * Backend response whose payload is a single TAEmployeeAttendanceSettings, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAEmployeeAttendanceSettings;

public class TAEmployeeAttendanceSettingsResponse extends BaseBackendResponse<TAEmployeeAttendanceSettings> {
}
