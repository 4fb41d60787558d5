/*
 * Carries one unused-leave item: its unused time, read from JSON key UnusedMinutes and defaulting
 * to TATime.Empty when absent, and its expiry date as an unparsed string.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.utils.TATime;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 1, 代表 Leave Item
 */

public class TALeaveTypeUnusedDetail implements Serializable {

    @SerializedName("UnusedMinutes")
    private TATime UnusedTime = TATime.Empty;
    private String ExpiryDate;

    public String getExpiryDate() {
        return ExpiryDate;
    }

    /**
     * 未使用的假
     */
    public TATime getUnusedTime() {
        return UnusedTime;
    }

}
