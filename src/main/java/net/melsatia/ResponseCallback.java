/*
 * Sorts each HTTP response into one of three outcomes for subclasses: success, plain failure, or
 * timeout.
 */
package net.melsatia;

import com.syvaro.httpclient.utils.HttpStatusHelper;

import net.rentarex.HttpResponse;

import java.net.HttpURLConnection;

/**
 * 网络请求的回调函数
 */
public abstract class ResponseCallback {
    public void onResponse(HttpResponse response) {
        // On an interrupted thread the response is dropped without calling any outcome method.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // A success status is not enough: a recorded throwable also makes the response a failure.
        boolean successful = HttpStatusHelper.isSuccessful(response.statusCode) && response.throwable == null;
        if (successful) {
            onSuccess(response, response.getResponseText());
        } else {
            // Only 408 and 504 count as timeouts; for example a 404, or an error whose mapped
            // status is neither, goes to onFailure.
            boolean isNetwork = (response.statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
                    response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
            if (isNetwork) {
                onNetworkFailure();
            } else {
                onFailure(response);
            }
        }
    }

    /**
     * 请求成功时回调
     *
     * @param responseText 请求成功后的返回数据
     */
    public abstract void onSuccess(HttpResponse response, String responseText);

    /**
     * 请求失败时回调
     */
    public abstract void onFailure(HttpResponse response);

    /**
     * 网络请求超时时回调
     */
    public abstract void onNetworkFailure();
}
