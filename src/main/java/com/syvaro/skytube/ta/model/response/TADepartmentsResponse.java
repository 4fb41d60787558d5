/*
 * Backend response whose payload is an array of TADepartment, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TADepartment;

public class TADepartmentsResponse extends BaseBackendResponse<TADepartment[]> {
}
