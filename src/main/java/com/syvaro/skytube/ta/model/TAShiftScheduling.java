/*
 * Describes one shift schedule: its id, name, colour, work cycles, the shift ids it covers, and a
 * list of Remnant entries whose quotas and validity it aggregates. Several shared constants, each
 * an anonymous subclass, mark special schedules by id and colour. isLeave, isLeaveUI and
 * getColorCode compare against those ids or instances, so the colour shown depends on which id a
 * schedule carries. Lombok generates the chained setters and the getters for fields marked
 * @Getter.
 */
package com.syvaro.skytube.ta.model;

import app.ids.UuidConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(chain = true)
public class TAShiftScheduling implements Serializable {
    @Getter
    @Setter
    public UUID ShiftScheduleId;
    @Setter
    public String ShiftScheduleName;
    @Setter
    public String ColorCode;

    @Getter
    public List<TAShiftScheduleCycle> Cycles = new ArrayList<>();
    /**
     * Has no default value, so it stays null until set; checkShift allows for that.
     */
    @Getter
    public List<UUID> ShiftIds;
    /**
     * Starts as an empty list, but the setter can store null, and getQuota and isValid treat null
     * differently from empty.
     */
    @Setter
    public List<Remnant> Remnant = new ArrayList<>();

    /**
     * Adds up each Remnant's quota; a null or empty list gives 0, and quotas of 3 and 5 give 8.
     */
    public int getQuota() {
        if (Remnant == null) {
            return 0;
        }
        int totalQuota = 0;
        for (Remnant remnant : Remnant) {
            totalQuota += remnant.getQuota();
        }
        return totalQuota;
    }

    /**
     * Stops at the first Remnant that is valid for front and returns true. A null list counts as
     * valid, but an empty list gives false because the loop never runs.
     */
    public boolean isValid(Date front) {
        if (Remnant == null) {
            return true;
        }
        boolean result = false;
        for (Remnant remnant : Remnant) {
            if (remnant.isValid(front)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean checkShift(UUID shiftId) {
        // Returns false, not an exception, when no shift ids were set.
        return ShiftIds != null && ShiftIds.contains(shiftId);
    }

    // Any leave schedule except the leave sheet is shown in the leave colour
    public String getColorCode() {
        // This is an identity comparison, so only the LEAVE_SHEET instance itself keeps its own
        // colour. It is checked before isLeave, so this rule wins.
        if (this == LEAVE_SHEET) {
            return ColorCode;
        }
        // Any other schedule whose id equals UuidConstants.UUID_NIL, such as LEAVE, gets
        // LEAVE_COLOR_CODE whatever its own ColorCode holds.
        if (isLeave()) {
            return LEAVE_COLOR_CODE;
        }
        return ColorCode;
    }

    public String getShiftScheduleName() {
        // A null name reads as an empty string, so callers can display it without a check.
        return ShiftScheduleName == null ? "" : ShiftScheduleName;
    }

    /**
     * Each constant is an anonymous subclass whose initializer block sets the inherited public
     * fields. These instances are shared, so changing their fields through the setters changes
     * them for every user.
     */
    public static final transient TAShiftScheduling LEAVE = new TAShiftScheduling() {
        {
            ShiftScheduleId = UuidConstants.UUID_NIL;
            ColorCode = "#99999B";
        }
    };

    /**
     * SUPPORT and ALL_SHEET both carry a null id, so isLeave and isLeaveUI are false for them.
     */
    public static final transient TAShiftScheduling SUPPORT = new TAShiftScheduling() {
        {
            ShiftScheduleId = null;
            ColorCode = "#333333";
        }
    };

    public static final transient TAShiftScheduling TRIP = new TAShiftScheduling() {
        {
            ShiftScheduleId = UuidConstants.UUID_FOUR;
            ColorCode = "#F5A623";
        }
    };

    public static final transient TAShiftScheduling ALL_SHEET = new TAShiftScheduling() {
        {
            ShiftScheduleId = null;
            ColorCode = null;
        }
    };

    public static final transient TAShiftScheduling LEAVE_SHEET = new TAShiftScheduling() {
        {
            ShiftScheduleId = UuidConstants.UUID_MAX;
            ColorCode = "#FA9A9E";
        }
    };

    private static final transient String TRIP_COLOR_CODE = "#F5A623";
    private static final transient String SUPPORT_COLOR_CODE = "#333333";
    private static final transient String LEAVE_COLOR_CODE = "#99999B";
    private static final transient String LEAVE_SHEET_COLOR_CODE = "#FA9A9E";

    /**
     * Only the UUID_NIL id counts here, unlike isLeaveUI.
     */
    public boolean isLeave() {
        return UuidConstants.UUID_NIL.equals(ShiftScheduleId);
    }

    /**
     * Wider than isLeave: it also treats the UUID_ONE, UUID_TWO and UUID_THREE ids as leave, while
     * getColorCode still goes by isLeave alone.
     */
    public boolean isLeaveUI() {
        return UuidConstants.UUID_NIL.equals(ShiftScheduleId) || UuidConstants.UUID_THREE.equals(ShiftScheduleId)
                || UuidConstants.UUID_TWO.equals(ShiftScheduleId) || UuidConstants.UUID_ONE.equals(ShiftScheduleId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TAShiftScheduling{");
        sb.append("ShiftScheduleId=").append(ShiftScheduleId);
        sb.append(", ShiftScheduleName='").append(ShiftScheduleName).append('\'');
        sb.append(", ColorCode='").append(ColorCode).append('\'');
        sb.append(", Cycles=").append(Cycles);
        sb.append(", ShiftIds=").append(ShiftIds);
        sb.append(", Remnant=").append(Remnant);
        sb.append('}');
        return sb.toString();
    }


    /**
     * One work cycle: work on and off times plus up to three rest periods. Its fields have getters
     * only, with no setters or constructor declared here.
     */
    @Getter
    public static class TAShiftScheduleCycle implements Serializable {
        private int CycleSn;
        private Date WorkOnTime;
        private Date WorkOffTime;
        private Date RestTimeStart1;
        private Date RestTimeEnd1;
        private Date RestTimeStart2;
        private Date RestTimeEnd2;
        private Date RestTimeStart3;
        private Date RestTimeEnd3;
        private int CycleStatus;
        private String ItemOptionId;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("TAShiftScheduleCycle{");
            sb.append("CycleSn=").append(CycleSn);
            sb.append(", WorkOnTime=").append(WorkOnTime);
            sb.append(", WorkOffTime=").append(WorkOffTime);
            sb.append(", RestTimeStart1=").append(RestTimeStart1);
            sb.append(", RestTimeEnd1=").append(RestTimeEnd1);
            sb.append(", RestTimeStart2=").append(RestTimeStart2);
            sb.append(", RestTimeEnd2=").append(RestTimeEnd2);
            sb.append(", RestTimeStart3=").append(RestTimeStart3);
            sb.append(", RestTimeEnd3=").append(RestTimeEnd3);
            sb.append(", CycleStatus=").append(CycleStatus);
            sb.append(", ItemOptionId='").append(ItemOptionId).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
