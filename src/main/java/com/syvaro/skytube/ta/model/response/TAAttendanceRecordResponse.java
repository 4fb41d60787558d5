/*
 * Backend response carrying a list of TAAttendanceRecord plus public date fields of its own.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TAAttendanceRecord;

import java.util.List;

public class TAAttendanceRecordResponse extends BaseBackendResponse<List<TAAttendanceRecord>>{
    /**
     * Starts true, while day, month and year start at zero until assigned.
     */
    public boolean isMonth  = true;
    public int day;
    public int month;
    public int year;

}
