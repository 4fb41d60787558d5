/*
 * Base for punch records that carry extended-work-hour details. The two enum values are stored as
 * their constant names in public String fields, and the getters turn them back with valueOf.
 * Subclasses supply the attendance type and the clocked time.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.ta.enums.TAExtendWorkHourType;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public abstract class TAPunchExtendWorkHour implements Serializable {
    /**
     * Holds a TAExtendWorkHourType constant name, or null; written by setExtendWorkHourType or set
     * directly.
     */
    public String ExtendWorkHourType;
    public String CheckInTimeoutType;
    public UUID CheckInPersonalReasonTypeId;
    public String CheckInPersonalReason;

    public abstract int getAttendanceType();

    public abstract Date getClockedTime();

    public String getCheckInPersonalReason() {
        return CheckInPersonalReason;
    }

    public UUID getCheckInPersonalReasonTypeId() {
        return CheckInPersonalReasonTypeId;
    }

    public TACheckInTimeoutType getCheckInTimeoutType() {
        if (null == CheckInTimeoutType) {
            return null;
        }
        // The null test comes first because valueOf(null) throws; text that is not an exact
        // constant name throws IllegalArgumentException.
        return TACheckInTimeoutType.valueOf(CheckInTimeoutType);
    }

    public TAExtendWorkHourType getExtendWorkHourType() {
        if (null == ExtendWorkHourType) {
            return null;
        }
        // Same rules as getCheckInTimeoutType: null gives null, and an unknown name throws.
        return TAExtendWorkHourType.valueOf(ExtendWorkHourType);
    }

    public void setCheckInPersonalReason(String checkInPersonalReason) {
        CheckInPersonalReason = checkInPersonalReason;
    }

    public void setCheckInPersonalReasonTypeId(UUID checkInPersonalReasonTypeId) {
        CheckInPersonalReasonTypeId = checkInPersonalReasonTypeId;
    }

    public void setCheckInTimeoutType(TACheckInTimeoutType type) {
        // Stores name(), which the getter reads back through valueOf.
        CheckInTimeoutType = null == type ? null : type.name();
    }

    public void setExtendWorkHourType(TAExtendWorkHourType type) {
        ExtendWorkHourType = null == type ? null : type.name();
    }

    @Override
    public String toString() {
        return "TAPunchExtendWorkHour{" +
                "ExtendWorkHourType='" + ExtendWorkHourType + '\'' +
                ", CheckInTimeoutType='" + CheckInTimeoutType + '\'' +
                ", CheckInPersonalReasonTypeId=" + CheckInPersonalReasonTypeId +
                ", CheckInPersonalReason='" + CheckInPersonalReason + '\'' +
                '}';
    }
}
