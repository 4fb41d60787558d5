/*
 * Backend response whose payload is a single TATimeLimit.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TATimeLimit;

public class TATimeLimitResponse extends BaseBackendResponse<TATimeLimit> {
}
