/*
 * Backend response whose payload is a list of TALeaveTypeUnused items, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TALeaveTypeUnused;

import java.util.List;

public class TALeaveTypeUnusedResponse extends BaseBackendResponse<List<TALeaveTypeUnused>> {
}
