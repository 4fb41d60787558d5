/*
 * Backend response whose payload is a single TASpecialLeave, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TASpecialLeave;

public class TASpecialLeaveResponse extends BaseBackendResponse<TASpecialLeave> {
}
