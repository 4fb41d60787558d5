/*
 * Backend response whose payload is a single TALeave.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TALeave;

public class TALeaveFormResponse extends BaseBackendResponse<TALeave>{
}
