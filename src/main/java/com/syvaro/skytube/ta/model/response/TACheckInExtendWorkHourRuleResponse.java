/*
 * Backend response whose payload is a single TACheckInExtendWorkHourRule, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;

public class TACheckInExtendWorkHourRuleResponse extends BaseBackendResponse<TACheckInExtendWorkHourRule> {
}
