/*
 * Trip entry handed to TANewRecordFragment as an AttendanceRecord. The form type is its type, the
 * start and end datetime strings are its times, and the location is its content.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.fragment.TANewRecordFragment;

public class TripRecord  implements TANewRecordFragment.AttendanceRecord{
    private String Location;

    private String StartDatetime;

    private String EndDatetime;

    private String FormType;

    @Override
    public String getType() {
        return this.FormType;
    }

    @Override
    public String getStartTime() {
        return this.StartDatetime;
    }

    @Override
    public String getEndTime() {
        return this.EndDatetime;
    }

    @Override
    public String getContent() {
        return this.Location;
    }

    @Override
    public String getSubContent() {
        return null;
    }
}
