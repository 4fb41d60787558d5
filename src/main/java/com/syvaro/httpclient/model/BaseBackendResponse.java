/*
 * Default envelope that uses BaseBackendResponseMeta, plus factories that build a ResponseHandler
 * to route a parsed reply to a RequestCallback, tagged with a task id. A parsed reply reaches the
 * success callback only when isSuccess holds. Otherwise it goes to the failure callback with its
 * status code and error message, as HTTP-level failures do. Network failures have their own
 * callback. When the callback is null, every outcome is dropped.
 */
package com.syvaro.httpclient.model;

import net.rentarex.RequestCallback;
import app.common.http.handler.ResponseHandler;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 這是一種封裝過得通用型response, 若json 格式不符合這種規範, 則必須自己繼承{@link BackendResponse}
 *
 */
public class BaseBackendResponse<T> extends BackendResponse<T, BaseBackendResponseMeta> implements Serializable {

    public static class IntegerBackendResponse extends BaseBackendResponse<Integer> {
    }

    //region [Public Static]

    public static final ResponseHandler<BackendResponse> getBackendResponse(final int task, final RequestCallback callback) {
        // The single-argument form parses into the raw BaseBackendResponse type.
        return getBackendResponse(task, callback, BaseBackendResponse.class);
    }

    public static final <T extends BackendResponse> ResponseHandler getBackendResponse(final int task, final RequestCallback callback
            , final Class<T> responseType) {
        return new ResponseHandler<T>(responseType) {
            @Override
            public void onSuccess(HashMap<String, String> headers, T response) {
                if (callback != null) {
                    if (response.isSuccess()) {
                        callback.onRequestSuccess(task, headers, response);
                    } else {
                        callback.onRequestFailure(task, response.getStatusCode(), response.getErrorMessag());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, T response) {
                // A typed failure body is reduced to its error detail and passed to the string
                // overload. The detail is empty when the body has no Error.
                onFailure(statusCode, response.getErrorMessag());
            }

            @Override
            public void onFailure(int statusCode, String responseBody) {
                if (callback != null) {
                    callback.onRequestFailure(task, statusCode, responseBody);
                }
            }

            @Override
            public void onNetworkFailure() {
                if (callback != null) {
                    callback.onRequestNetworkFailure(task);
                }
            }
        };
    }

    //endregion
}
