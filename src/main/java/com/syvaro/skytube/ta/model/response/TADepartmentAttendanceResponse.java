/*
 * Backend response whose payload is a single TADepartmentAttendance, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TADepartmentAttendance;

public class TADepartmentAttendanceResponse extends BaseBackendResponse<TADepartmentAttendance> {
}
