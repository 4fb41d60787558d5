/*
 * Holds a punch made while offline: the QR code, attendance type and attendance value. Each record
 * is stamped at creation with the device serial id and the current time. Every constructor sets
 * both stamps, so a copy gets a fresh time and id rather than the source's.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.controller.TubeAPIClient;

import java.util.Calendar;
import java.util.Date;

/**
 * 离线打卡数据
 */
public class TAOfflineRecord extends TAPunchExtendWorkHour {
    public String QRCode = "";
    public int AttendanceType = 0;
    public String AttendanceOn = "";
    private String IdentifyCode;
    /**
     * Transient, so Gson and Java serialization skip it. When Gson rebuilds an object through the
     * no-arg constructor, this holds the parse time until setClockedTime is called.
     */
    public transient Date clockedTime;

    public TAOfflineRecord() {
        IdentifyCode = TubeAPIClient.getDeviceSerialId();
        clockedTime = Calendar.getInstance().getTime();
    }

    public TAOfflineRecord(TAOfflineRecord clone) {
        // Only the three fields below are copied from the source. Its clockedTime is not, and this
        // constructor copies no superclass state.
        IdentifyCode = TubeAPIClient.getDeviceSerialId();
        clockedTime = Calendar.getInstance().getTime();
        QRCode = clone.QRCode;
        AttendanceType = clone.AttendanceType;
        AttendanceOn = clone.AttendanceOn;
    }

    public TAOfflineRecord(String qRCode, int attendanceType, String attendanceOn) {
        IdentifyCode = TubeAPIClient.getDeviceSerialId();
        clockedTime = Calendar.getInstance().getTime();
        QRCode = qRCode;
        AttendanceType = attendanceType;
        AttendanceOn = attendanceOn;
    }

    @Override
    public int getAttendanceType() {
        return AttendanceType;
    }

    @Override
    public Date getClockedTime() {
        return clockedTime;
    }

    public void setClockedTime(Date clockedTime) {
        this.clockedTime = clockedTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The superclass text comes first, directly followed by this class's braces.
        sb.append(super.toString());
        sb.append("TAOfflineRecord{");
        sb.append("QRCode='").append(QRCode).append('\'');
        sb.append(", AttendanceType=").append(AttendanceType);
        sb.append(", AttendanceOn='").append(AttendanceOn).append('\'');
        sb.append(", clockedTime=").append(clockedTime);
        sb.append('}');
        return sb.toString();
    }
}
