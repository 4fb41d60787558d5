/*
 * Backend response whose payload is a single TAOverTimeRule, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAOverTimeRule;

public class TAOverTimeRuleResponse extends BaseBackendResponse<TAOverTimeRule> {
}
