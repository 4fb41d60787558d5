/*
 * List of time-scale settings from the TA timeScales endpoint, one entry per feature. getScale
 * scans the entries in order and returns the Time value of the first entry whose Features name
 * matches the ScaleType's name, or the caller's default if none does. ScaleType holds the exact
 * name text that the entries are matched against.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA, path = "timeScales", get = TimeScales.TimeScalesResponse.class)
public class TimeScales extends ArrayList<TimeScales.TimeScale> {

    /**
     * Linear scan that returns defaultScale when there is no match or the list is empty. For
     * example, with entries Schedule=15 and Overtime=30, OVERTIME gives 30.
     */
    public int getScale(ScaleType scaleType, int defaultScale) {
        for (TimeScale scale : this) {
            if (scaleType.equals(scale.getType())) {
                return scale.getScale();
            }
        }
        return defaultScale;
    }

    public enum ScaleType {
        OVERTIME("Overtime"), SCHEDULE("Schedule"), LEAVE_FORM("LeaveForm"), TRIP("Trip");
        private String mName;

        ScaleType(String name) {
            mName = name;
        }

        /**
         * Overloads Object.equals rather than overriding it, so it compares the stored name text;
         * a null otherName gives false.
         */
        public boolean equals(String otherName) {
            return mName.equals(otherName);
        }

        public String getName() {
            return mName;
        }
    }

    public class TimeScalesResponse extends SimpleAPIClient.Response<TimeScales> {

    }

    public static class TimeScale {
        private @SerializedName("Features")
        String mType;
        private String Unit;
        private @SerializedName("Time") int mScale;

        private String getType() {
            return mType;
        }

        private int getScale() {
            return mScale;
        }

        @Override
        public String toString() {
            return new StringBuilder("TimeScale{")
                    .append("mName='").append(mType).append('\'')
                    .append(", Unit='").append(Unit).append('\'')
                    .append(", mScale=").append(mScale).append('}')
                    .toString();
        }
    }
}
