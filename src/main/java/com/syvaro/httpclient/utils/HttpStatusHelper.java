package com.syvaro.httpclient.utils;

import android.accounts.NetworkErrorException;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

public class HttpStatusHelper {

    public enum AuthResult {
        CODE_ERROR,
        MESSAGE_ERROR,
        OK
    }

    /**
     * Helps to check the status is successful or not.
     */
    public static boolean isSuccessful(int status) {
        // Only 200–299 inclusive count as success.
        if (status >= 200 && status < 300)
            return true;
        return false;
    }

    /**
     * Helps to translate error to a http status.
     */
    public static int errorToStatusCode(Throwable tr) {
        //未連線Network Error
        if (tr instanceof NetworkErrorException) {
            // A missing network maps to 408. Socket timeouts and SSL failures both map to 504.
            return HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            //找不到Server
        } else if (tr instanceof SocketTimeoutException) {
            return HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            //無法連接Server
        } else if (tr instanceof SSLException) {
            return HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            //其他Error
        } else {
            // 9999 falls outside 2xx, so isSuccessful treats it as a failure.
            return 9999;
        }
    }
}
