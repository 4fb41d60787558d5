/*
 * Backend response whose payload is a single TAEmployeeRole, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAEmployeeRole;

public class TAEmployeeRoleResponse extends BaseBackendResponse<TAEmployeeRole> {
}
