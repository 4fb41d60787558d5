/*
 * Backend response whose payload is a single TAPunchedType, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAPunchedType;

public class TAPunchedTypeResponse extends BaseBackendResponse<TAPunchedType> {
}
