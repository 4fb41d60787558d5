/*
 * Backend response whose payload is a single TAOverTime.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAOverTime;

public class TAOvertimeFormResponse extends BaseBackendResponse<TAOverTime>{
}
