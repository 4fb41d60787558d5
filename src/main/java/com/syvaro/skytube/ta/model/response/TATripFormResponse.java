/*
 * Backend response whose payload is a single TATrip.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TATrip;

public class TATripFormResponse extends BaseBackendResponse<TATrip> {
}
