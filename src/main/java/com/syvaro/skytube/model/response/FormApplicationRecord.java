/*
 * Groups request marker types; ForgetPunchRecord binds an empty body to the TA reCheckInApproval
 * path.
 */
package com.syvaro.skytube.model.response;

import com.syvaro.skytube.controller.SimpleAPIClient;

public class FormApplicationRecord {
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA, path = "reCheckInApproval")
    public static class ForgetPunchRecord {
    }
}
