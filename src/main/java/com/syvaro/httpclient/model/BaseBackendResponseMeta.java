/*
 * Metadata of a backend reply: paging counters plus the HTTP status code that BackendResponse
 * reads for getStatusCode and isSuccess.
 */
package com.syvaro.httpclient.model;

public class BaseBackendResponseMeta {
    public int PageNumber;
    public int PageSize;
    public int PageCount;

    public int HttpStatusCode;

    @Override
    public String toString() {
        return BaseBackendResponseMeta.class.getSimpleName() + "{" +
                "PageNumber=" + PageNumber +
                ", PageSize=" + PageSize +
                ", PageCount=" + PageCount +
                ", HttpStatusCode=" + HttpStatusCode +
                '}';
    }
}
