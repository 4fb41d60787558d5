/*
 * Passes responses on as plain strings. Successes give the headers and the raw body text; failures
 * give the status code and either the thrown error's message or the body.
 */
package net.melsatia;

import net.rentarex.HttpResponse;

import java.util.HashMap;

/**
 * 请求返回字符串
 */
public abstract class StringCallback extends ResponseCallback {
    @Override
    public final void onSuccess(HttpResponse response, String stringResponse) {
        onSuccess(response.headers, stringResponse);
    }

    @Override
    public void onFailure(HttpResponse response) {
        // The throwable is checked first, so when both exist the error message is used instead of
        // the body text.
        if (response.throwable != null) {
            onFailure(response.statusCode, response.throwable.getMessage());
        } else {
            onFailure(response.statusCode, response.getResponseText());
        }
    }

    /**
     * 请求成功时回调
     *
     * @param responseHeaders 请求之后返回的头文件
     * @param successMsg      请求成功后返回的消息字符串
     */
    public abstract void onSuccess(HashMap<String, String> responseHeaders, String successMsg);

    /**
     * 请求失败时回调
     *
     * @param httpStatusCode      HTTP错误代码
     * @param errorResponseString 请求返回的错误信息
     */
    public abstract void onFailure(int httpStatusCode, String errorResponseString);
}
