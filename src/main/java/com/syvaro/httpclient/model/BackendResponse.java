/*
 * Generic envelope for a backend reply: metadata of type E holding the HTTP status, an optional
 * error object and a payload of type T. Callers read success, status code and error text through
 * the getters.
 */
package com.syvaro.httpclient.model;

import com.syvaro.httpclient.utils.HttpStatusHelper;

import java.io.Serializable;

public class BackendResponse<T, E extends BaseBackendResponseMeta> implements Serializable {
    public E Meta;
    private BaseBackendResponseError Error;
    public T Data;

    public T getData() {
        return Data;
    }

    public String getErrorMessag() {
        if (Error != null && Error.Detail != null) {
            return this.Error.Detail;
        }
        return "";
    }

    public E getMeta() {
        return Meta;
    }

    public int getStatusCode() {
        // Returns 0 when no metadata was parsed.
        return Meta == null ? 0 : Meta.HttpStatusCode;
    }

    public boolean isSuccess() {
        // All three conditions must hold, so a reply with a successful status but a non-null Error
        // still counts as a failure.
        return Meta != null && HttpStatusHelper.isSuccessful(Meta.HttpStatusCode) && Error == null;
    }

    //region [Interface]

    @Override
    public String toString() {
        return "BaseBackendResponse{" +
                "Meta=" + Meta +
                ", Error=" + Error +
                ", Data=" + Data +
                '}';
    }
    //endregion
}
