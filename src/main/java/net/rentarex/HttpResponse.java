/*
 * Holds the outcome of one HTTP request, built either from a status code and body bytes or from a
 * thrown error whose status is derived from it. Headers are flattened to one value per name, and
 * the body is decoded to text on each call to getResponseText. The response callbacks read these
 * public fields directly.
 */
package net.rentarex;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.httpclient.utils.HttpStatusHelper;

import com.syvaro.skytube.model.ErrorLogger;
import app.ids.StringBytesHelper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpResponse {
    public int statusCode = 0;
    public byte[] responseBytes;
    public String message;
    public Throwable throwable;
    /**
     * 返回的头数据
     */
    public HashMap<String, String> headers;

    // 记录访问的URl
    public String url;

    public HttpResponse(int statusCode, byte[] responseBytes, String url) {
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
        this.url = url;
    }

    /**
     * The body bytes stay null here, so getResponseText yields an empty string.
     */
    public HttpResponse(Throwable throwable, String url) {
        this.statusCode = HttpStatusHelper.errorToStatusCode(throwable);
        this.throwable = throwable;
        this.url = url;
    }

    public void setHeaders(Map<String, List<String>> response) {
        // A null or empty map leaves headers null rather than empty, so readers must check for
        // null.
        if (response == null || response.isEmpty()) {
            this.headers = null;
            return;
        }
        this.headers = new HashMap<String, String>();
        Set<Map.Entry<String, List<String>>> entrySet = response.entrySet();
        for (Map.Entry<String, List<String>> entry : entrySet) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            // Skips null or empty names and empty value lists, and leaves cookie headers out.
            if (StringBytesHelper.isNullOrEmpty(key) || values == null || values.isEmpty() || "Set-Cookie2".equals(key) || "Set-Cookie".equals(key)) {
                continue;
            }
            for (String value : values) {
                if (StringBytesHelper.isNullOrEmpty(value)) {
                    continue;
                }
                // A repeated name keeps only its last non-empty value, since each put replaces the
                // previous one.
                headers.put(key, value);
            }
        }
    }

    public String getResponseText() {
        String result = "";
        // A 204 response always reads as empty, whatever bytes are held.
        if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            return result;
        }
        try {
            result = responseBytes != null ? new String(responseBytes, "UTF-8") : "";
            // For example, a body that starts with a byte order mark followed by {} comes back as
            // {}.
            if (result.startsWith("\uFEFF")) {
                // 去除响应字符串开头的BOM
                result = result.substring(1);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
            ErrorLogger.report(e);
        }
        return result;
    }

    @Override
    public String toString() {
        // Includes the decoded body, so the text can be as long as the response.
        return new StringBuilder()
                .append("HttpResponse{mHttpStatusCode=")
                .append(statusCode)
                .append(", mResponseData=")
                .append(getResponseText())
                .append(", mThrowable=")
                .append(throwable)
                .append(", mHeaders=")
                .append(headers)
                .append(", mUrl='").append(url).append('\'').append('}')
                .toString();
    }
}
