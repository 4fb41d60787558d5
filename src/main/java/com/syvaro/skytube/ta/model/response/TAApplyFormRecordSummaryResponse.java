/*
 * Backend response whose payload is a list of TAApplyFormRecordSummary items, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;

import java.util.List;

public class TAApplyFormRecordSummaryResponse extends BaseBackendResponse<List<TAApplyFormRecordSummary>> {
}
