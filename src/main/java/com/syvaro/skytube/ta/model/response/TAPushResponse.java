/*
 * Backend response whose payload is a single TAPush.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAPush;

public class TAPushResponse extends BaseBackendResponse<TAPush>{
}
