/*
 * Extends the shared HttpClient with hooks that trace each request to Crashlytics logs and to a
 * Tracker. Before a connection opens, it logs the request text and a "[method] url [start]" line.
 * When a result arrives, it splits on whether the HTTP status succeeded with no throwable.
 * Successes log the body; failures log the body or the error message, plus whether a token exists,
 * and then record an exception tagged with the request URL through ReportManager.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvaro.httpclient.HttpClient;
import com.syvaro.httpclient.utils.HttpStatusHelper;
import com.syvaro.skytube.TubeApp;

import net.rentarex.RequestInfo;
import net.rentarex.HttpResponse;
import common.monitor.core.log.Tracker;

public class ReturnableHttpClient extends HttpClient {

    private static final String GET_RESPONSE_DATA_IS_NULL = "httpResponse.getResponseData()  is null";
    private Tracker tracker = new Tracker();


    @Override
    public void onPreCreateConnection(RequestInfo params) {


        ReportManager.getInstance().reportLog(params.getLogText());
        tracker.track(getClass(), String.format("[%s] ", params.method) +
                params.url.toString() + " [start]");

    }

    @Override

    public void onResult(Context context, HttpResponse response) {
        // A successful status code that comes with a throwable still takes the failure branch.
        if( HttpStatusHelper.isSuccessful(response.statusCode) && response.throwable == null){

            String content = "";

            // A null byte body is logged as a fixed placeholder instead of its text.
            if( response.responseBytes == null ){
                content = GET_RESPONSE_DATA_IS_NULL;
            } else {
                content = response.getResponseText();
            }
            ReportManager.getInstance().reportLog(content);

            tracker.track(getClass(), String.format("[%s] ", response.message) +
                        response.url + " [success]");


            tracker.track(getClass(), String.format("[%s] ", response.message) +
                    response.url + " " + response.getResponseText());

        } else {
            tracker.track(getClass(), String.format("[%s] ", response.message) +
                response.url + " [fail]");

            Throwable throwable = response.throwable;
            // With no throwable, the body is logged and a new Exception carrying the URL is
            // created, so reportError always receives one.
            if( throwable == null ){
                ReportManager.getInstance().reportLog(response.getResponseText());

                throwable = new Exception(response.url);
            } else {
                ReportManager.getInstance().reportLog(throwable.getMessage());
            }

            // Only whether a token is present is logged, never the token itself
            String accessToken = TubeApp.Companion.getPreferencesHelper().getAccessToken();
            String token = new StringBuilder("Token:").append(TextUtils.isEmpty(accessToken) ? "" : "***").toString();
            ReportManager.getInstance().reportLog(token);


            // The URL serves as the tag, so it becomes the file name of the first stack frame,
            // with its slashes turned into underscores.
            ReportManager.getInstance().reportError(response.url, throwable);
        }
    }
}
