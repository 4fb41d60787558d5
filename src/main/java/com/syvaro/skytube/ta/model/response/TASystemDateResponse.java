/*
 * Backend response whose payload is a single TASystemDate, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TASystemDate;

public class TASystemDateResponse extends BaseBackendResponse<TASystemDate> {
}
