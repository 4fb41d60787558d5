/*
 * Backend response whose payload is one TAEmployeeLatestClockedHistory record.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;

public class TAEmployeeLatestClockedHistoryResponse extends BaseBackendResponse<TAEmployeeLatestClockedHistory> {
}
