/*
 * Holds one quota period with its available and deducted amounts, and tests whether a date falls
 * within that period.
 */
package com.syvaro.skytube.ta.model;

import java.util.Date;

public class Remnant {
    private Date StartDate;
    private Date EndDate;
    private int AvailableTime;
    private int DeductionTime;
    private int Quota;

    public int getAvailableTime() {
        return AvailableTime;
    }

    public int getDeductionTime() {
        return DeductionTime;
    }

    public Date getEndDate() {
        return EndDate;
    }

    /**
     * A negative stored quota is reported as 0, so a Quota of -3 reads as 0; toString still prints
     * the raw value.
     */
    public int getQuota() {
        return Math.max(Quota, 0);
    }

    public Date getStartDate() {
        return StartDate;
    }

    /**
     * Both ends are inclusive, so a date equal to StartDate or EndDate counts as valid. Throws
     * NullPointerException if either bound or the argument is null.
     */
    public boolean isValid(Date date) {
        return !this.StartDate.after(date) && !this.EndDate.before(date);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Remnant{StartDate=").append(StartDate).append(", EndDate=").append(EndDate);
        builder.append(", AvailableTime=").append(this.AvailableTime).append(", DeductionTime=").append(this.DeductionTime)
                .append(", Quota=").append(this.Quota).append('}');

        return builder.toString();
    }
}
