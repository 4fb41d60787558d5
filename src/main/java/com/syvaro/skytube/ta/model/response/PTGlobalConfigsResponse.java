/*
 * Backend response whose payload is a single PTGlobalConfigs, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.PTGlobalConfigs;

public class PTGlobalConfigsResponse extends BaseBackendResponse<PTGlobalConfigs> {
}
