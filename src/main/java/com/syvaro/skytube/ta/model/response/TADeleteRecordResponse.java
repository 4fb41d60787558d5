/*
 * Backend response with no payload type argument, adding a public AttendanceDate string.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;

public class TADeleteRecordResponse extends BaseBackendResponse{
    public String AttendanceDate;
}
