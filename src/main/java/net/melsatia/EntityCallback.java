/*
 * Turns a raw HTTP response into a typed entity: successful bodies and error bodies are both
 * parsed as JSON into the class given at construction. Subclasses receive the headers and the
 * entity on success, or the entity when an error body parses. They get a plain message instead
 * when there is a thrown error, the error body is empty, or the JSON cannot be parsed. Parse
 * failures are logged and reported before the string failure callback is called.
 */
package net.melsatia;

import com.syvaro.baselibrary.utils.Logger;

import com.syvaro.skytube.model.ErrorLogger;
import common.network.data.json.JsonHelper;
import net.rentarex.HttpResponse;

import java.util.HashMap;

/**
 * 请求返回实体类
 */
public abstract class EntityCallback<T> extends ResponseCallback {
    private final Class<T> entityType;

    /**
     * 构造一个实体类的回调
     *
     * @param entityType 成功时返回的实体类的类型
     */
    public EntityCallback(Class<T> entityType) {
        this.entityType = entityType;
    }

    @Override
    public final void onSuccess(HttpResponse response, String responseText) {
        // An empty body skips parsing and passes a null entity.
        if (responseText.isEmpty()) {
            onSuccess(response.headers, null);
        } else {
            try {
                T entity = JsonHelper.fromJson(responseText, entityType);
                onSuccess(response.headers, entity);
            }
            // 属于可能抛出运行时异常只是注意到
            catch (Exception e) {
                Logger.logException(e);
                ErrorLogger.report(e);
                // A body that fails to parse is reported as a failure with the original status
                // code, even though the request itself succeeded.
                onFailure(response.statusCode, e.getMessage());
            }
        }
    }

    @Override
    public final void onFailure(HttpResponse response) {
        // A thrown error takes priority over any body, and only its message is passed on.
        if (response.throwable != null) {
            onFailure(response.statusCode, response.throwable.getMessage());
            return;
        }
        String responseText = response.getResponseText();
        if (!responseText.isEmpty()) {
            try {
                T result = JsonHelper.fromJson(responseText, entityType);
                onFailure(response.statusCode, result);
            }
            // 属于可能抛出运行时异常只是注意到
            catch (Exception e) {
                Logger.logException(e);
                ErrorLogger.report(e);
                onFailure(response.statusCode, e.getMessage());
            }
        } else {
            onFailure(response.statusCode, responseText);
        }
    }

    /**
     * 请求成功时回调
     *
     * @param responseHeaders 请求之后返回的头文件
     * @param entity          请求返回的实例对象
     */
    public abstract void onSuccess(HashMap<String, String> responseHeaders, T entity);

    /**
     * 请求失败时回调
     *
     * @param httpStatusCode HTTP错误代码
     * @param errorMsg       请求返回的错误信息
     */
    public abstract void onFailure(int httpStatusCode, T errorMsg);

    /**
     * 请求失败时回调
     *
     * @param httpStatusCode      HTTP错误代码
     * @param errorResponseString 请求返回的错误信息
     */
    public abstract void onFailure(int httpStatusCode, String errorResponseString);
}
