/*
 * Carries one leave entry for the attendance-record list: the leave name is shown as the content,
 * the start and end datetimes are passed through as strings, and type and sub-content are always
 * null.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.fragment.TANewRecordFragment;

public class LeaveRecord implements TANewRecordFragment.AttendanceRecord {
    private String StartDatetime;
    private String EndDatetime;
    private String LeaveName;

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getContent() {
        return LeaveName;
    }

    @Override
    public String getSubContent() {
        return null;
    }

    @Override
    public String getStartTime() {
        return StartDatetime;
    }

    @Override
    public String getEndTime() {
        return EndDatetime;
    }
}
