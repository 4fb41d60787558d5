/*
 * Error object of a backend reply. Its Detail is the text BackendResponse.getErrorMessag returns,
 * and toString quotes each field for logging.
 */
package com.syvaro.httpclient.model;

public class BaseBackendResponseError {
    public String Status;
    public String Title;
    public String Detail;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(BaseBackendResponseError.class.getSimpleName());
        sb.append("{Status='").append(Status).append('\'');
        sb.append(", Title='").append(Title).append('\'');
        sb.append(", Detail='").append(Detail).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
