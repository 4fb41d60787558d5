/*
 * Holds a shift's on and off times and the early-arrival and late-leave allowances used at
 * check-in, and decides whether a punch time counts as extended work. Both instance checks
 * delegate to the static checkExtendWorkHour. That method shifts the shift boundary by the allowed
 * minutes and compares strictly.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.enums.TAExtendWorkHourType;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TACheckInExtendWorkHourRule implements Serializable {


    public static final transient String TAG = TACheckInExtendWorkHourRule.class.getName();

    public Date WorkOnTime;
    /**
     * Minutes a punch must come before WorkOnTime to count as advance work. Only used when
     * AdvanceWorkStatus is true.
     */
    public int AdvanceWorkMinute;
    public boolean AdvanceWorkStatus;
    public List<TACheckInPersonalReasonType> AdvanceWorkReasonType;

    public Date WorkOffTime;
    /**
     * Minutes a punch must come after WorkOffTime to count as postponed work. Only used when
     * PostponeWorkStatus is true.
     */
    public int PostponeWorkMinute;
    public boolean PostponeWorkStatus;
    public List<TACheckInPersonalReasonType> PostponeWorkReasonType;

    /**
     * @param time 打卡時間
     */
    public boolean isAdvanceWork(Date time) {
        return checkExtendWorkHour(TAExtendWorkHourType.AdvanceWork, AdvanceWorkStatus, WorkOnTime, AdvanceWorkMinute, time);
    }

    public boolean isPostponeWork(Date time) {
        return checkExtendWorkHour(TAExtendWorkHourType.PostponeWork, PostponeWorkStatus, WorkOffTime, PostponeWorkMinute, time);
    }

    /**
     * Returns false when the rule is disabled or either time is null. Advance: the check time must
     * be strictly before workTime minus the minutes; with 09:00 and 30 the limit is 08:30, so
     * 08:20 is true and 08:30 is false. Postpone: it must be strictly after workTime plus the
     * minutes; with 18:00 and 60, 19:10 is true. Any other type leaves the result false.
     */
    public static boolean checkExtendWorkHour(TAExtendWorkHourType type, boolean status, Date workTime, int workMinute, Date checkTime) {
        if (!status) return false;
        if (workTime == null || checkTime == null) return false;
        boolean extendWorkStatus = false;
        // Uses the default time zone. Adding minutes crosses midnight, e.g. 00:10 minus 30 gives
        // 23:40 on the previous day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(workTime);
        switch (type) {
            case AdvanceWork:
                calendar.add(Calendar.MINUTE, -workMinute);
                extendWorkStatus = checkTime.before(calendar.getTime());
                break;
            case PostponeWork:
                calendar.add(Calendar.MINUTE, +workMinute);
                extendWorkStatus = checkTime.after(calendar.getTime());
                break;
        }
        return extendWorkStatus;
    }

    public List<TACheckInPersonalReasonType> getAdvanceWorkReasonType() {
        return AdvanceWorkReasonType;
    }

    public List<TACheckInPersonalReasonType> getPostponeWorkReasonType() {
        return PostponeWorkReasonType;
    }

    public void setWorkOnTime(Date onTime) {
        WorkOnTime = onTime;
    }

    public void setWorkOffTime(Date offTime) {
        WorkOffTime = offTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TACheckInExtendWorkHourRule{");
        sb.append("WorkOnTime=").append(WorkOnTime);
        sb.append(", AdvanceWorkMinute=").append(AdvanceWorkMinute);
        sb.append(", AdvanceWorkStatus=").append(AdvanceWorkStatus);
        sb.append(", AdvanceWorkReasonType=").append(AdvanceWorkReasonType);
        sb.append(", WorkOffTime=").append(WorkOffTime);
        sb.append(", PostponeWorkMinute=").append(PostponeWorkMinute);
        sb.append(", PostponeWorkStatus=").append(PostponeWorkStatus);
        sb.append(", PostponeWorkReasonType=").append(PostponeWorkReasonType);
        sb.append('}');
        return sb.toString();
    }
}
