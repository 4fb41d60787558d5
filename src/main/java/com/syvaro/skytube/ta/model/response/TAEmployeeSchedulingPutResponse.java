/*
 * Backend response with the same SchedulingApiModel payload as the calendar variant, adding no
 * members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;

public class TAEmployeeSchedulingPutResponse extends BaseBackendResponse<TAEmployeeScheduling.SchedulingApiModel>{
}
