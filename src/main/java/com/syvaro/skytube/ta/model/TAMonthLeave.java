/*
 * Represents one month's leave entry for an employee and shift schedule, and totals the quota,
 * available and deducted amounts across its Remnant items on each call. All three totals follow
 * one pattern, and a null or empty Remnant list yields 0. toTAShiftScheduling turns the entry into
 * a shift-scheduling item with a fixed colour, the leave name as schedule name and the same
 * Remnant list.
 */
package com.syvaro.skytube.ta.model;

import java.util.List;
import java.util.UUID;

/**
 * 本月休假
 */
public class TAMonthLeave {

    /**
     * Static, so it is not part of any instance's serialized state.
     */
    private static final transient String LEAVE_COLOR_CODE = "#99999B";
    private UUID EmployeeId;
    private UUID ShiftScheduleId;
    private String MonthLeaveType;
    private String MonthLeaveName;
    private List<Remnant> Remnant;

    /**
     * 剩余总天数
     */
    public int getAvailable() {
        if (Remnant != null && !Remnant.isEmpty()) {
            int result = 0;
            for (Remnant remnant : Remnant) {
                // Example: items with available 2 and 3 give 5.
                result += remnant.getAvailableTime();
            }
            return result;
        }
        return 0;
    }

    public UUID getEmployeeId() {
        return EmployeeId;
    }

    public String getMonthLeaveName() {
        return MonthLeaveName;
    }

    public String getMonthLeaveType() {
        return MonthLeaveType;
    }

    /**
     * 总天数
     */
    public int getQuota() {
        if (Remnant != null && !Remnant.isEmpty()) {
            int result = 0;
            for (Remnant remnant : Remnant) {
                result += remnant.getQuota();
            }
            return result;

        }
        return 0;
    }

    public List<Remnant> getRemnant() {
        return Remnant;
    }

    public UUID getShiftScheduleId() {
        return ShiftScheduleId;
    }

    /**
     * 使用天数
     */
    public int getUsedDays() {
        if (Remnant != null && !Remnant.isEmpty()) {
            int result = 0;
            for (Remnant remnant : Remnant) {
                // Sums deduction time directly, so this is not computed as quota minus available.
                result += remnant.getDeductionTime();
            }
            return result;

        }
        return 0;
    }

    @Override
    public String toString() {
        return "TAMonthLeave{" +
                "EmployeeId=" + EmployeeId +
                ", ShiftScheduleId=" + ShiftScheduleId +
                ", MonthLeaveType='" + MonthLeaveType + '\'' +
                ", MonthLeaveName='" + MonthLeaveName + '\'' +
                ", Remnant=" + Remnant +
                '}';
    }

    public TAShiftScheduling toTAShiftScheduling() {
        TAShiftScheduling shiftScheduling = new TAShiftScheduling();
        // Leave entries always get LEAVE_COLOR_CODE, set apart from the chained setters that
        // follow.
        shiftScheduling.setColorCode(LEAVE_COLOR_CODE);
        shiftScheduling.setShiftScheduleId(ShiftScheduleId)
                .setShiftScheduleName(MonthLeaveName)
                .setRemnant(Remnant);
        return shiftScheduling;
    }
}
