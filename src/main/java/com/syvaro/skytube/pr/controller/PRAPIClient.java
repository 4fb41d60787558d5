/*
 * Sends two payroll requests through different paths. The salary summary is a GET on PR_BASE_URI
 * plus the encoded segment PayrollNotices, using this client's inherited get with headers from
 * Utils.getHeaders. The salary detail is posted through the SimpleAPIClient singleton with a
 * request object carrying three ids. getInstance returns a lazily created shared instance.
 */
package com.syvaro.skytube.pr.controller;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.pr.model.PRSalaryDetail;
import com.syvaro.skytube.pr.model.response.PRSalarySummaryResponse;
import com.syvaro.skytube.utils.ReturnableHttpClient;
import com.syvaro.skytube.utils.Utils;

import net.rentarex.RequestCallback;

public class PRAPIClient extends ReturnableHttpClient {

    /**
     * Task id handed to BaseBackendResponse.getBackendResponse, together with the callback and
     * response class, for the summary request.
     */
    public static final int TASK_GET_SALARY_SUMMARY = 0x01;
    public static final int TASK_GET_SALARY_DETAIL = 0x02;

    private static final Uri PR_BASE_URI = Uri.parse(com.syvaro.skytube.api.BackendHost.of("https://py.payroll.example/api/"));

    private static PRAPIClient mInstance = null; // singleton instance

    public PRAPIClient(){
        // The value 20 * 1000 = 20000 is set once per instance on the inherited client.
        setTimeOut(20 * 1000);
    }

    public static PRAPIClient getInstance(){
        if (mInstance == null){
            mInstance = new PRAPIClient();
        }

        return mInstance;
    }

    public void getSalaryDetail(@NonNull Context context, APICallbackFactory.SimpleRequestCallback requestCallback, String pResultID, String itemID, String logID) {
        final SimpleAPIClient client = SimpleAPIClient.getInstance();
        // Bypasses PR_BASE_URI and this instance's timeout: the three ids go into a
        // SalaryDetailRequest that SimpleAPIClient posts with the given callback.
        client.post(context, new PRSalaryDetail.SalaryDetailRequest(pResultID, itemID, logID), requestCallback);
    }

    public void getSalarySummary(@NonNull Context context, @NonNull RequestCallback requestCallback) {
        get(context, PR_BASE_URI.buildUpon()
                .appendEncodedPath("PayrollNotices").toString(), Utils.getHeaders(context),
                BaseBackendResponse.getBackendResponse(TASK_GET_SALARY_SUMMARY, requestCallback, PRSalarySummaryResponse.class));
    }

    @SimpleAPIClient.ApiRequest(
            domain = SimpleAPIClient.DomainUrl.PY,
            path = "PayrollNotices/MessageCount")
    public static class PayrollUnreadCount {

    }
}
