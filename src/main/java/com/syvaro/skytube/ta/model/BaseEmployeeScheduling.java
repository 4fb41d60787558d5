/*
 * Defines the schedule data that an employee shift record must supply, and derives two values from
 * it: a numeric shift code and a check for whether both original times exist. Subclasses provide
 * every time, name and cycle accessor. getShiftCode prefers the original start and end times, and
 * falls back to the current time separately for each one that is null.
 */
package com.syvaro.skytube.ta.model;

import java.util.Date;

public abstract class BaseEmployeeScheduling extends TAShiftScheduling {
    public abstract int getCycleSn();

    public abstract String getEmployeeName();

    public abstract String getEmployeeNumber();

    public abstract Date getEndTime();

    public abstract Date getOriginalEndTime();

    public abstract Date getOriginalStartTime();

    // Packs the changed flag, start time, end time and cycle number into one number
    public long getShiftCode() {
        long shiftCode = 0;

        // Example: changed, start 08:30, end 17:45, cycle 3 gives 1 08 30 17 45 00003, that is
        // 10830174500003. A null time leaves its four digits as zero. Hours and minutes come from
        // Date in the default time zone.
        Date st = getOriginalStartTime() == null ? getStartTime() : getOriginalStartTime();
        Date end = getOriginalEndTime() == null ? getEndTime() : getOriginalEndTime();

        shiftCode += isWorkTimeChanged() ? 1 : 0;
        shiftCode *= 100;

        if (st != null) {
            shiftCode += st.getHours();
            shiftCode *= 100;

            shiftCode += st.getMinutes();
        } else {
            shiftCode *= 100;
        }
        shiftCode *= 100;

        if (end != null) {
            shiftCode += end.getHours();
            shiftCode *= 100;

            shiftCode += end.getMinutes();
        } else {
            shiftCode *= 100;
        }
        shiftCode *= 100000;

        shiftCode += getCycleSn();

        return shiftCode;
    }

    public abstract Date getStartTime();

    public abstract String getSupportDeptName();

    public boolean hasOriginalTime() {
        return getOriginalStartTime() != null && getOriginalEndTime() != null;
    }

    public abstract boolean isWorkTimeChanged();
}
