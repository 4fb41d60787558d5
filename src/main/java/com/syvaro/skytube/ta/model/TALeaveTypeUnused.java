/*
 * Models one leave type's balance as read from JSON: the available and used time. The remaining
 * amount and a percentage are derived from them on each call rather than stored. getDetail lazily
 * supplies the per-item breakdown list.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.utils.TATime;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 1. 代表 Leave Type
 */
public class TALeaveTypeUnused {

    private TATime AvailableTime = TATime.Empty;
    private String LeaveCode;
    private String LeaveName;
    /**
     * Starts as the same object as AvailableTime, which is TATime.Empty because fields initialize
     * in declaration order, so a missing UsedMinutes leaves it empty.
     */
    @SerializedName("UsedMinutes")
    private TATime UsedTime = AvailableTime; // Mapping To 'UsedMinutes'

    private List<TALeaveTypeUnusedDetail> Detail;

    public TALeaveTypeUnused() {
    }

    public TATime getAvailable() {
        return AvailableTime;
    }

    public List<TALeaveTypeUnusedDetail> getDetail() {
        if (this.Detail == null) {
            this.Detail = new ArrayList<>();
        }
        return Detail;
    }

    public TATime getRemaining() {
        return getAvailable().subtract(getUsed());
    }

    public int getRemainingProgess() {
        // Example: 30 remaining of 120 available gives 25. A zero available gives 0 or
        // Integer.MAX_VALUE, from Math.round of NaN or infinity.
        return Math.round(getRemaining().floatValue() / getAvailable().floatValue() * 100);
    }

    public String getTitle() {
        return this.LeaveName;
    }

    public TATime getUsed() {
        return UsedTime;
    }

    public void setTitle(String title) {
        this.LeaveName = title;
    }

    @Override
    public String toString() {
        return "TALeaveTypeUnused{" +
                "LeaveCode='" + LeaveCode + '\'' +
                ", LeaveName='" + LeaveName + '\'' +
                ", AvailableTime=" + AvailableTime +
                ", UsedTime=" + UsedTime +
                ", Detail=" + Detail +
                '}';
    }
}
