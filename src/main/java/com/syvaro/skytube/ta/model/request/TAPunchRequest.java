/*
 * Holds one punch at a location: coordinates and location ids are copied from a TALocation, and
 * the device id and clock time are captured when the object is constructed.
 */
package com.syvaro.skytube.ta.model.request;

import com.syvaro.skytube.controller.TubeAPIClient;
import com.syvaro.skytube.ta.model.TALocation;
import com.syvaro.skytube.ta.model.TAPunchExtendWorkHour;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 打卡
 */
public class TAPunchRequest extends TAPunchExtendWorkHour implements Serializable {

    private int AttendanceType;
    /**
     * Set to the current time at construction and marked transient, so it stays off the serialized
     * request; setClockedTime replaces it.
     */
    public transient Date clockedTime = Calendar.getInstance().getTime();
    private String IdentifyCode = TubeAPIClient.getDeviceSerialId();
    private double Latitude;
    private double Longitude;
    private String LocationDetails;
    private String PunchesLocationId;

    public TAPunchRequest(TALocation location) {
        // A null location throws a NullPointerException here.
        Latitude = location.Latitude;
        Longitude = location.Longitude;
        LocationDetails = location.LocationDetails;
        PunchesLocationId = location.PunchesLocationId;

    }

    @Override
    public int getAttendanceType() {
        // Returns 0 until setAttendanceType runs.
        return AttendanceType;
    }

    @Override
    public Date getClockedTime() {
        return clockedTime;
    }

    public void setClockedTime(Date clockedTime) {
        this.clockedTime = clockedTime;
    }

    public TAPunchRequest setAttendanceType(int attendanceType) {
        AttendanceType = attendanceType;
        return this;
    }
}
