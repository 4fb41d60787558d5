/*
 * Sends GET, POST, PUT and DELETE requests over HttpURLConnection and delivers each outcome as an
 * HttpResponse to a ResponseCallback. Every public overload checks its arguments, parses the URL
 * and funnels into sendRequest, which packs a RequestInfo, checks connectivity and starts an
 * HttpClientTask on the shared thread pool. On the worker thread the task calls initConnection to
 * configure the connection and write any body, stores cookies through the shared
 * CookieManagerHelper instance, and then reads status, body and headers in getResponse. The
 * timeout field is the only per-client state, and subclasses can observe traffic through the
 * onPreCreateConnection and onResult hooks.
 */
package com.syvaro.httpclient;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.httpclient.utils.BaseFormDataContent;
import com.syvaro.httpclient.utils.CookieManagerHelper;
import com.syvaro.httpclient.utils.HttpStatusHelper;

import app.ids.StringBytesHelper;
import net.melsatia.ResponseCallback;
import net.rentarex.RequestInfo;
import net.rentarex.HttpResponse;
import net.rentarex.NetworkUtils;
import com.syvaro.skytube.model.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Abstract only so that callers subclass it; the class declares no abstract methods, and the two
 * hooks have empty default bodies.
 */
public abstract class HttpClient {
    public static final String FORM_DATA_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String JSON_CONTENT_TYPE = "application/json";
    /**
     * Passed as the tag by the multipart overloads, and the tag ends up as the Content-Type header
     * whenever the body is non-empty.
     */
    private static final String FILE_FORM_DATA_CONTENT_TYPE = "multipart/form-data; boundary===================================";
    private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HTTP_HEADER_CONTENT_LENGTH = "Content-Length";
    /**
     * Connection Time Out
     */
    private int mTimeOut = 0;

    /**
     * Value in milliseconds, applied to both the connect and the read timeout in initConnection;
     * zero or negative leaves the connection's own defaults untouched.
     */
    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }
    /**
     * 发起Post请求
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param handler 结果回调监听
     */
    public HttpClientTask post(Context context, String url, ResponseCallback handler) {
        // Delegates to the four-argument overload with null headers, which in turn sends a null
        // body and a null tag, so no Content-Type or Content-Length is set.
        return post(context, url, null, handler);
    }

    /**
     * 发起Post请求
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param headers  请求头
     * @param postBody 请求体
     * @param handler 结果回调监听
     */
    public HttpClientTask post(Context context, String url, HashMap<String, String> headers, String postBody, String tag, ResponseCallback handler) {
        // The tag parameter is not a label: initConnection uses it as the Content-Type header when
        // the body is non-empty.
        return post(context, url, headers, StringBytesHelper.toBytes(postBody), tag, handler);
    }
    /**
     * 发起Post请求
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param handler 结果回调监听
     */
    public HttpClientTask post(Context context, String url, String postBody, String tag, ResponseCallback handler) {
        return post(context, url, null, postBody, tag, handler);
    }

    /**
     * 发起Post请求
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param handler  结果回调监听
     */
    public HttpClientTask post(Context context, String url, HashMap<String, String> headers, ResponseCallback handler) {
        // The byte[] cast picks the byte-array overload; a bare null would be ambiguous between it
        // and the String overload.
        return post(context, url, headers, (byte[])null, null, handler);
    }

    /**
     * 发起Post请求（multipart/form-data）
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param urlInfo   请求体
     * @param handler  结果回调监听
     */
    public HttpClientTask post(Context context, String url, HashMap<String, String> headers, BaseFormDataContent urlInfo, ResponseCallback handler) {
        // Checked here as well as downstream, so a null argument fails with a named
        // NullPointerException before getContentData is called.
        Objects.requireNonNull(context, "Context Is Null");
        Objects.requireNonNull(handler, "Handler Is Null");
        Objects.requireNonNull(url, "Url Is Null");
        try {
            // Any failure building or sending the form content is logged and rethrown unchecked,
            // so the caller gets an exception rather than a callback.
            return post(context, url, headers, urlInfo.getContentData(), FILE_FORM_DATA_CONTENT_TYPE, handler);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * 发起Post请求
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param postBody  请求体
     * @param handler  结果回调监听
     */
    public HttpClientTask post(Context context, String url, HashMap<String, String> headers, byte[] postBody, String tag, ResponseCallback handler) {
        Objects.requireNonNull(context, "Context Is Null");
        Objects.requireNonNull(handler, "Handler Is Null");
        Objects.requireNonNull(url, "Url Is Null");
        try {
            // A malformed URL never reaches the callback; it is logged and surfaces as a
            // RuntimeException on the calling thread.
            URL urlInfo = new URL(url);
            return sendRequest(context, urlInfo, headers, HttpMethod.POST, postBody, tag, handler);
        } catch (MalformedURLException ex) {
            ErrorLogger.logError(ex);
            throw new RuntimeException(ex);
        }
    }

        /**
     * 发起Put请求
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param handler 结果回调监听
     */
    public HttpClientTask put(Context context, String url, ResponseCallback handler) {
        // The PUT overloads mirror the POST chain exactly, differing only in the HttpMethod passed
        // to sendRequest.
        return put(context, url, null, handler);
    }

    /**
     * 发起Put请求
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param headers  请求头
     * @param postBody 请求体
     * @param handler 结果回调监听
     */
    public HttpClientTask put(Context context, String url, HashMap<String, String> headers, String postBody, String tag, ResponseCallback handler) {
        return put(context, url, headers, StringBytesHelper.toBytes(postBody), tag, handler);
    }
    /**
     * 发起Put请求
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param handler 结果回调监听
     */
    public HttpClientTask put(Context context, String url, String postBody, String tag, ResponseCallback handler) {
        return put(context, url, null, postBody, tag, handler);
    }

    /**
     * 发起Put请求
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param handler  结果回调监听
     */
    public HttpClientTask put(Context context, String url, HashMap<String, String> headers, ResponseCallback handler) {
        return put(context, url, headers, (byte[])null, null, handler);
    }

    /**
     * 发起Put请求（multipart/form-data）
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param urlInfo   请求体
     * @param handler  结果回调监听
     */
    public HttpClientTask put(Context context, String url, HashMap<String, String> headers, BaseFormDataContent urlInfo, ResponseCallback handler) {
        Objects.requireNonNull(context, "Context Is Null");
        Objects.requireNonNull(handler, "Handler Is Null");
        Objects.requireNonNull(url, "Url Is Null");
        try {
            // Like the POST form-data variant, the multipart content type travels as the tag and
            // becomes Content-Type once a body is present.
            return put(context, url, headers, urlInfo.getContentData(), FILE_FORM_DATA_CONTENT_TYPE, handler);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * 发起Put请求
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param postBody  请求体
     * @param handler  结果回调监听
     */
    public HttpClientTask put(Context context, String url, HashMap<String, String> headers, byte[] postBody, String tag, ResponseCallback handler) {
        Objects.requireNonNull(context, "Context Is Null");
        Objects.requireNonNull(handler, "Handler Is Null");
        Objects.requireNonNull(url, "Url Is Null");
        try {
            URL urlInfo = new URL(url);
            return sendRequest(context, urlInfo, headers, HttpMethod.PUT, postBody, tag, handler);
        } catch (MalformedURLException ex) {
            ErrorLogger.logError(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * 发起Get请求（无Body）
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param handler 结果回调监听
     */
    public HttpClientTask get(Context context, String url, ResponseCallback handler) {
        return get(context, url, null, handler);
    }

    /**
     * 发起Get请求（无Body）
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param handler  结果回调监听
     */
    public HttpClientTask get(Context context, String url, HashMap<String, String> headers, ResponseCallback handler) {
        Objects.requireNonNull(context, "Context Is Null");
        Objects.requireNonNull(handler, "Handler Is Null");
        Objects.requireNonNull(url, "Url Is Null");
        try {
            URL urlInfo = new URL(url);
            // GET always passes a null body, so hasPayload in initConnection is false and no
            // output stream is opened.
            return sendRequest(context, urlInfo, headers, HttpMethod.GET, null, null,handler);
        } catch (MalformedURLException ex) {
            ErrorLogger.logError(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * 发起Delete请求（无Body）
     *
     * @param context  Context上下文
     * @param url      请求地址
     * @param handler 结果回调监听
     */
    public HttpClientTask delete(Context context, String url, ResponseCallback handler) {
        return  delete(context, url, null, handler);

    }

    /**
     * 发起Delete请求
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param handler  结果回调监听
     */
    public HttpClientTask delete(Context context, String url, HashMap<String, String> headers, ResponseCallback handler) {
        // Both body and tag are null, so initConnection sends no Content-Type and no
        // Content-Length for this DELETE.
        return delete(context, url, headers, null, null, handler);
    }
    /**
     * 发起Delete请求
     *
     * @param context   Context上下文
     * @param url       请求地址
     * @param headers   请求头
     * @param handler  结果回调监听
     */
    public HttpClientTask delete(Context context, String url, HashMap<String, String> headers, String body, String tag, ResponseCallback handler) {
        Objects.requireNonNull(context, "Context Is Null");
        Objects.requireNonNull(handler, "Handler Is Null");
        Objects.requireNonNull(url, "Url Is Null");
        try {
            URL urlInfo = new URL(url);
            // Unlike GET, DELETE may carry a body; it is converted to bytes here and sent only if
            // the result is non-empty.
            return sendRequest(context, urlInfo, headers, HttpMethod.DELETE, StringBytesHelper.toBytes(body), tag, handler);
        } catch (MalformedURLException ex) {
            ErrorLogger.logError(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Common path for all verbs; it returns null when the network is unavailable and the task
     * otherwise, so callers must allow a null result.
     */
    private HttpClientTask sendRequest(Context context, URL urlInfo, HashMap<String, String> headers, HttpMethod method, byte[] postBody, String tag, ResponseCallback handler) {
        Objects.requireNonNull(context, "Context Is Null");
        Objects.requireNonNull(handler, "Handler Is Null");
        Objects.requireNonNull(urlInfo, "Url Is Null");
        RequestInfo info = new RequestInfo(urlInfo, headers, method.toString(), postBody, tag);
        // Runs on the calling thread before the connectivity check, so the hook also sees requests
        // that end up failing as offline.
        onPreCreateConnection(info);

        // Offline requests never reach a worker thread: the callback and onResult run
        // synchronously on the caller's thread, in that order, before null is returned.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            HttpResponse response = new HttpResponse(new NetworkErrorException(), info.getUrlPath());
            response.url = urlInfo.toString();
            response.message = method.toString();
            handler.onResponse(response);
            onResult(context, response);
            return null;
        } else {
            HttpClientTask task = new HttpClientTask(handler);
            try {
                // THREAD_POOL_EXECUTOR lets requests run in parallel instead of queueing on
                // AsyncTask's serial default; params[0] and params[1] must stay in the order
                // doInBackground casts them.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, info);
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
                HttpResponse ref = new HttpResponse(new NetworkErrorException(), info.getUrlPath());
                ref.url = urlInfo.toString();
                ref.message = method.toString();
                handler.onResponse(ref);
                onResult(context, ref);
            }
            // Returned even when launching failed, in which case the callback has already received
            // a NetworkErrorException response.
            return task;
        }
    }

    /**
     * Empty hook; subclasses override it to inspect the RequestInfo before the connectivity check.
     */
    public void onPreCreateConnection(RequestInfo requestInfo) {
    }

    /**
     * Empty hook called once per request with the final response, on the worker thread after a
     * real exchange or on the caller's thread in the offline and launch-failure paths.
     */
    public void onResult(Context context, HttpResponse response) {

    }

    /**
     * Converts any failure during connect or read into an error HttpResponse, so it returns a
     * response instead of throwing; the url and message fields are filled the same way on both
     * paths.
     */
    private static HttpResponse getResponse(HttpURLConnection conn, RequestInfo info) {
        InputStream in = null;
        HttpResponse response = null;
        try {
            // When a body was written, getOutputStream has already connected, and this call then
            // has no further effect.
            conn.connect();
            int status = conn.getResponseCode();
            // Non-success statuses are read from the error stream, which can be null, for example
            // when there is no error body; that case yields an empty byte array instead of a
            // failure.
            if (HttpStatusHelper.isSuccessful(status)) {
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }
            response = new HttpResponse(status, in == null ? new byte[0] : readBytes(in), info.getUrlPath());
            response.url = info.url.toString();
            // Headers are copied before the finally block disconnects the connection.
            response.setHeaders(conn.getHeaderFields());
            response.message = info.method;
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            Logger.logException(ex);
            response = new HttpResponse(ex, info.getUrlPath());
            response.url = info.url.toString();
            response.message = info.method;
        } finally {
            // Disconnect and close are each wrapped separately, so a failure in one is logged and
            // the other still runs.
            try {
                conn.disconnect();
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
                ex.printStackTrace();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                    ex.printStackTrace();
                }
            }
        }

        String msg = info.url + "\n" + response.getResponseText();

        Map<String, Long> eventTimes = Logger.eventTimes;
        return response;
    }

    /**
     * Must finish all header calls before the body is written, because HttpURLConnection rejects
     * request properties once it is connected; on failure it disconnects and rethrows.
     */
    private HttpURLConnection initConnection(RequestInfo info) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        try {
            // Configure SSL.
            conn = (HttpURLConnection) info.url.openConnection();
            // A plain-http host (the backend stand-in set by skytube.backend) takes no TLS socket factory.
            if (conn instanceof HttpsURLConnection) ((HttpsURLConnection) conn).setSSLSocketFactory(new SSLSocketFactoryCompat());

            // Disables cached responses, so each call goes to the network.
            conn.setUseCaches(false);
            if (mTimeOut > 0) {
                conn.setConnectTimeout(mTimeOut);
                conn.setReadTimeout(mTimeOut);
            }
            // The method string comes from HttpMethod.toString, so enum names must match HTTP
            // verbs exactly.
            conn.setRequestMethod(info.method);
            // Set headers.
            HashMap<String, String> headers = info.headers;
            // Null headers are treated as an empty map, so the loop below simply adds nothing.
            headers = headers == null ? new HashMap<>() : headers;
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            // setRequestProperty replaces earlier values, so a Content-Type set from the tag later
            // overrides one passed in headers.
            for (Map.Entry<String, String> entry : entrySet) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Set request body if needed.
            boolean hasPayload = (info.body != null && info.body.length > 0);
            // A null or zero-length body counts as no payload, so neither Content-Type nor
            // Content-Length is sent.
            if (hasPayload) {
                if (info.tag != null && !info.tag.isEmpty()) {
                    conn.setRequestProperty(HTTP_HEADER_CONTENT_TYPE, info.tag);
                }
                // Length in bytes of the encoded body, for example "12" for a 12-byte array, not
                // the character count of any source string.
                conn.setRequestProperty(HTTP_HEADER_CONTENT_LENGTH, "" + info.body.length);
                // Fault: the body was written without setDoOutput(true); Android's connection lets that pass, the
                // JDK's (the Robolectric host) refuses it.
                conn.setDoOutput(true);
                // Opening the output stream connects the request, which is why every header above
                // has to be set first.
                out = new DataOutputStream(conn.getOutputStream());
                out.write(info.body);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            // The connection is disconnected before rethrowing, so doInBackground's conn stays
            // null and its finally block has nothing to release.
            if (conn != null) {
                conn.disconnect();
            }
            throw ex;
        } finally {
            // The output stream is flushed and closed even on success, so the body is fully handed
            // over before getResponse reads the status.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                    ex.printStackTrace();
                }
                try {
                    out.close();
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                    ex.printStackTrace();
                }
            }
        }

        return conn;
    }

    /**
     * Names double as the HTTP method strings passed to setRequestMethod.
     */
    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Inner non-static class so that it can call the outer initConnection, which reads mTimeOut,
     * and the outer onResult hook.
     */
    public class HttpClientTask extends AsyncTask<Object, Void, HttpResponse> {
        private ResponseCallback mHttpResponseHandler;

        public HttpClientTask(ResponseCallback handler) {
            mHttpResponseHandler = handler;
        }

        /**
         * Runs on a pool thread, so onResult and the callback are invoked off the main thread;
         * every failure path ends in an error HttpResponse instead of an exception.
         */
        @Override
        public HttpResponse doInBackground(Object... params) {
            // Relies on the argument order used by executeOnExecutor in sendRequest: Context
            // first, then RequestInfo.
            Context context = (Context) params[0];
            RequestInfo info = (RequestInfo) params[1];
            HttpURLConnection conn = null;
            HttpResponse response = null;
            try {
                conn = initConnection(info);
                try {
                    URI cookieUri = info.url.toURI();
                    // The cookie helper is created lazily on first use and shared by all clients
                    // and tasks through the static instance field.
                    if (CookieManagerHelper.instance == null) {
                        CookieManagerHelper.instance = new CookieManagerHelper(context);
                    }
                    CookieManagerHelper cookieManager = CookieManagerHelper.instance;
                    // Uses the connection's header fields as the cookie source, keyed by the
                    // request URI.
                    Map<String, List<String>> headers = conn.getHeaderFields();
                    cookieManager.cookieManager.put(cookieUri, headers);
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                    // Cookie errors are wrapped and caught by the outer handler, so they turn into
                    // an error response and skip getResponse.
                    throw new RuntimeException(ex);
                }
                // Opens and reads the response and disconnects in its own finally block, so the
                // disconnect below runs a second time.
                response = getResponse(conn, info);
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
                // Built like the failure responses elsewhere: the exception, the URL path, the
                // method name in message and the full URL.
                response = new HttpResponse(ex, info.getUrlPath());
                response.message = info.method;
                response.url = info.url.toString();
                Logger.logException(ex);
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception ex) {
                        ErrorLogger.logError(ex);
                        Logger.logException(ex);
                    }
                }
            }
            // Here onResult runs before the callback, the reverse of the offline path in
            // sendRequest.
            onResult(context, response);
            // Guards against a null handler, although every public entry point already rejects
            // one.
            if (mHttpResponseHandler != null) {
                mHttpResponseHandler.onResponse(response);
            }
            return response;
        }

        /**
         * Left empty because the callback has already been invoked from doInBackground.
         */
        @Override
        public void onPostExecute(HttpResponse response) {

        }
    }

    /**
     * Reads the whole stream into memory and always closes it, whether reading succeeds or fails.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            int bufferSize = 1024;
            // Chunks of 1024 bytes: a 2500-byte body arrives as reads of 1024, 1024 and 452 before
            // read returns -1.
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            throw ex;
        } finally {
            try {
                byteBuffer.close();
            } catch (IOException e) {
                ErrorLogger.logError(e);
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                ErrorLogger.logError(e);
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so the collected bytes can still be
        // copied out after the finally block.
        return byteBuffer.toByteArray();
    }
}
