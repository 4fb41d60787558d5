/*
 * Backend response whose payload is a single TAAbnormalDetail, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAAbnormalDetail;

public class TAAbnormalDetailResponse extends BaseBackendResponse<TAAbnormalDetail> {
}
