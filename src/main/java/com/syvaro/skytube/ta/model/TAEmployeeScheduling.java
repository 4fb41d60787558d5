/*
 * Models one employee's shift on one day and derives working hours, rest hours, leave coverage and
 * support to other departments from it. updateShiftSchedulingCycle places a shift cycle's clock
 * times on a calendar date, rolls overnight ends and rest windows into the next day, and sums the
 * rest time. updateWorkTimeAndStatus takes the times from a SchedulingApiModel instead. Leave and
 * trip sheets are sorted or merged lazily into cached lists that their setters clear. Support
 * queries check partial-support segments against the merged leave, and the nested
 * SchedulingApiModel carries one day's shift request or response along with monthly leave
 * counters.
 */
package com.syvaro.skytube.ta.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.ta.utils.TAHour;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.utils.UIHelper;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TAEmployeeScheduling extends BaseEmployeeScheduling implements Serializable, TASchedulingMessage
        , TAUtil.ShiftTimeHelper, Cloneable {

    /**
     * Rest time in hours within the shift, which getWorkTime subtracts. updateShiftSchedulingCycle
     * recomputes it from the cycle's rest windows.
     */
    public float RestHour;

    public int CycleSn;
    public UUID SupportDeptId;
    public String SupportDeptName;
    public String ChineseName;
    public String EmployeeNumber;
    public String EnglishName;
    /**
     * isWork treats the value 2 as not working; every other value, including the default 0, counts
     * as working.
     */
    public int IsWork;
    public TASchedulingCalendar.TACalendar.TACalendarEvent CalendarEvent;
    public List<TALeaveMessage> LeaveSheets;
    public List<TripMessage> TripSheets;
    /**
     * Lazily built sorted copies. setLeaveSheets and setTripSheets reset them, so they are
     * rebuilt from the new sheets.
     */
    public List<TALeaveMessage> SortedLeaveSheets;
    public List<TripMessage> mSortedTripSheets;
    /**
     * 是否最终可计薪
     */
    public boolean FinalBilling;
    private String EmployeeId;

    /**
     * TACyclePublishedStatus Status
     */
    private int CycleStatus;

    /**
     * 上班时间
     */
    private Date WorkOnTime;
    /**
     * 下班时间
     */
    private Date WorkOffTime;

    /**
     * 原上班时间
     */
    private Date OriginalWorkOnTime;
    /**
     * 原下班时间
     */
    private Date OriginalWorkOffTime;

    /**
     * 工作时间有无调整
     */
    private boolean IsWorkTimeChanged;

    /**
     * Segments of this day given to other departments. Null and empty both mean no partial
     * support, and getPartialSupport(boolean) returns an empty list for null.
     */
    private List<SupportInfo> PartialSupport;
    //合并后的请假单缓存
    private List<TALeaveMessage> taLeaveMessages;

    /**
     * Uses the inherited clone. If that throws CloneNotSupportedException, the error is printed
     * and logged and null is returned, so copy() can also return null.
     */
    @Override
    public TAEmployeeScheduling clone() {
        TAEmployeeScheduling copy = null;
        try {
            copy = (TAEmployeeScheduling) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
        return copy;
    }

    @Override
    public TAEmployeeScheduling copy() {
        return this.clone();
    }

    public TASchedulingCalendar.TACalendar.TACalendarEvent getCalendarEvent() {
        return CalendarEvent;
    }

    public List<TALeaveMessage> getCombineLeaveMessage() {
        // Built once from LeaveSheets. setLeaveSheets clears it so it is rebuilt.
        if (taLeaveMessages == null) {
            taLeaveMessages = TAUtil.createCombineLeaveMessage(this.LeaveSheets);
        }
        return taLeaveMessages;
    }

    @Override
    public int getCycleSn() {
        // A shift whose work time was changed reports Integer.MAX_VALUE instead of its stored
        // CycleSn, so it never equals any smaller cycle number.
        if (IsWorkTimeChanged) {
            return Integer.MAX_VALUE;
        }
        return CycleSn;
    }

    public int getCycleStatus() {
        return CycleStatus;
    }

    @Override
    public String getEmployeeName() {
        // Returns the Chinese name and never EnglishName; getShiftTime passes this value on to
        // TAUtil.
        return ChineseName;
    }

    /**
     * 获取全部代理的代理信息
     */
    private SupportInfo getAllTimeSupportInfo(String deptID) {
        // Builds a support entry covering the whole shift, from WorkOnTime to WorkOffTime, with
        // the shift name, the support department name and the given department id.
        SupportInfo supportInfo = new SupportInfo(getShiftScheduleName()
                , getSupportDeptName()
                , deptID
                , getStartTime()
                , getEndTime());
        return supportInfo;
    }

    @Override
    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    @Override
    public Date getEndTime() {
        return WorkOffTime;
    }

    public List<TALeaveMessage> getLeaveSheets() {
        // Sorted once and cached. LeaveSheets is public, so assigning it directly leaves this
        // cache stale; setLeaveSheets is the path that resets it.
        if (SortedLeaveSheets != null) {
            return SortedLeaveSheets;
        }
        SortedLeaveSheets = new ArrayList<>();
        SortedLeaveSheets.addAll(UIHelper.BaseSchedulingHelper.getSortedLeaveSheets(LeaveSheets));
        return SortedLeaveSheets;
    }

    @Override
    public Date getOriginalEndTime() {
        return OriginalWorkOffTime;
    }

    @Override
    public Date getOriginalStartTime() {
        return OriginalWorkOnTime;
    }


    public List<SupportInfo> getPartialSupport() {
        return PartialSupport;
    }

    @Override
    public List<SupportInfo> getPartialSupport(boolean noLeave) {
        // With noLeave false, the stored list itself is returned, so changes to it change
        // PartialSupport. With noLeave true, a new list drops each segment for which isContainAll
        // reports that some merged leave message covers it, and keeps the rest.
        if (PartialSupport == null) {
            return Collections.emptyList();
        }
        if(!noLeave) {
            return PartialSupport;
        }
        List<SupportInfo> supportInfoNoLeave = new ArrayList<>();

        for (SupportInfo supportInfo : PartialSupport) {
            boolean isLeave = false;
            for(TALeaveMessage combineLeaveMessage : getCombineLeaveMessage()){
                if(combineLeaveMessage.isContainAll(supportInfo)){
                    isLeave = true;
                    break;
                }
            }
            if(!isLeave){
                supportInfoNoLeave.add(supportInfo);
            }
        }
        return supportInfoNoLeave;
    }

    public float getRestHour() {
        return RestHour;
    }

    public List<BaseEmployeeScheduling> getShiftTime(boolean allHour, boolean includeRestTime) {
        return TAUtil.getShiftTime(this, allHour, includeRestTime, getEmployeeName(),
                getEmployeeNumber());
    }

    @Override
    public Date getStartTime() {
        return WorkOnTime;
    }

    public UUID getSupportDeptId() {
        return SupportDeptId;
    }

    @Override
    public String getSupportDeptName() {
        return SupportDeptName;
    }

    public List<BaseEmployeeScheduling> getSupportInfoList() {
        List<BaseEmployeeScheduling> list = new ArrayList<>();
        // Whole-day support adds this shift itself, but only when no merged leave covers
        // WorkOnTime to WorkOffTime. Otherwise the segments not covered by leave are returned.
        // Whole-day support wins when both kinds are set.
        if (isAllTimeSupport()) {
            if(!isLeaveSheet(getStartTime(), getEndTime())) {
                list.add(this);
            }
        } else if (isPartialSupport()) {
            List<SupportInfo> partialSupport = getPartialSupport(true);
            for(SupportInfo supportInfo : partialSupport){
                // The filtered list holds the same SupportInfo objects as PartialSupport, so this
                // also stamps the employee number onto the stored segments.
                supportInfo.setEmployeeNumber(getEmployeeNumber());
            }
            list.addAll(partialSupport);
        }
        return list;
    }

    @Override
    public BaseEmployeeScheduling getTargetPartialSupportEmployeeScheduling(boolean allHour, Date start, Date end) {
        // allHour is passed on as the noLeave filter, so with allHour true, segments covered by
        // leave cannot be matched.
        List<SupportInfo> supportInfoList = getPartialSupport(allHour);
        for (SupportInfo supportInfo : supportInfoList) {
            // Both Date instants must be exactly equal, down to the millisecond; the first
            // matching segment wins.
            if (supportInfo.getStartTime().equals(start) && supportInfo.getEndTime().equals(end)) {
                return supportInfo;
            }
        }
        // When no segment matched, whole-day support falls back to an entry for the full shift
        // with an empty department id; otherwise the result is null.
        if(isAllTimeSupport()) {
            return getAllTimeSupportInfo("");
        }
        return null;
    }

    public List<TripMessage> getTripSheets() {
        if (mSortedTripSheets != null) {
            return mSortedTripSheets;
        }
        // Same lazy sorted cache as the leave sheets; setTripSheets clears it.
        mSortedTripSheets = new ArrayList<>();
        mSortedTripSheets.addAll(UIHelper.BaseSchedulingHelper.getSortedTripSheets(TripSheets));
        return mSortedTripSheets;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * 工作时间，不含休息时间
     */
    public float getWorkTime() {
        // Example: 09:00 to 18:00 with RestHour 1.0 gives 9.0 - 1.0 = 8.0 hours.
        return getWorkTimeOnly() - RestHour;
    }

    /**
     * 仅工作时间
     */
    public float getWorkTimeOnly() {
        // If either time is missing, the result is 0. Otherwise it is the millisecond difference
        // divided by 3,600,000: 09:00 to 17:30 is 30,600,000 ms, or 8.5 hours. An overnight shift
        // stored with its end on the next day still gives a positive value.
        if (WorkOnTime != null && WorkOffTime != null) {
            return (WorkOffTime.getTime() - WorkOnTime.getTime()) / (1000f * 60 * 60);
        }
        return 0;
    }

    /**
     * 是否全部代理
     */
    public boolean isAllTimeSupport() {
        // Whole-day support is signalled only by a department id being present; SupportDeptName is
        // not checked.
        return SupportDeptId != null;
    }

    public boolean isCycleLeave() {
        // Status 2 is the case at which updateShiftSchedulingCycle stops early, leaving the times
        // and RestHour untouched.
        return CycleStatus == 2;
    }

    public boolean isFinalBilling() {
        return FinalBilling;
    }

    public boolean isLeaveCalendarEvent() {
        return CalendarEvent != null && CalendarEvent.getEventType() == TASchedulingCalendar.TACalendar.TACalendarEvent.CalendarEventType.SPECIAL_LEAVE;
    }

    /**
     * 从开始结束时间判断是否有请假包含
     */
    @Override
    public boolean isLeaveSheet(Date start, Date end) {
        // True when any merged leave message fully contains start to end; an empty merged list
        // gives false.
        for (TALeaveMessage leaveMessage : getCombineLeaveMessage()) {
            if (leaveMessage.isContainAll(start, end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有请假
     */
    public boolean isLeaveSheets() {
        return LeaveSheets != null && !LeaveSheets.isEmpty();
    }

    public boolean isPartialSupport() {
        return PartialSupport != null && !PartialSupport.isEmpty();
    }

    public boolean isSupport() {
        return isAllTimeSupport() || isPartialSupport();
    }

    public boolean isWork() {
        return IsWork != 2;
    }

    @Override
    public boolean isWorkTimeChanged() {
        return IsWorkTimeChanged;
    }

    public void setCalendarEvent(TASchedulingCalendar.TACalendar.TACalendarEvent calendarEvent) {
        CalendarEvent = calendarEvent;
    }

    public void setChineseName(String chineseName) {
        ChineseName = chineseName;
    }

    public void setCycleSn(int cycleSn) {
        CycleSn = cycleSn;
    }

    public TAEmployeeScheduling setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
        return this;
    }

    public void setEndTime(Date endTime) {
        WorkOffTime = endTime;
    }

    public void setFinalBilling(boolean finalBilling) {
        FinalBilling = finalBilling;
    }

    public void setLeaveSheets(List<TALeaveMessage> leaveSheets) {
        LeaveSheets = leaveSheets;
        SortedLeaveSheets = null;
        taLeaveMessages = null;
    }

    public TAEmployeeScheduling setOriginalEndTime(Date originalWorkOffTime) {
        OriginalWorkOffTime = originalWorkOffTime;
        return this;
    }

    public TAEmployeeScheduling setOriginalStartTime(Date originalWorkOnTime) {
        OriginalWorkOnTime = originalWorkOnTime;
        return this;
    }

    public void setRestHour(float restHour) {
        RestHour = restHour;
    }

    /**
     * Copies only the shift's id, name and colour. The times and RestHour stay as they are until
     * updateShiftSchedulingCycle runs.
     */
    public void setShiftScheduling(@NonNull TAShiftScheduling shiftScheduling) {
        ShiftScheduleId = shiftScheduling.ShiftScheduleId;
        ShiftScheduleName = shiftScheduling.ShiftScheduleName;
        ColorCode = shiftScheduling.ColorCode;
    }

    public void setStartTime(Date startTime) {
        WorkOnTime = startTime;
    }

    public void setSupportDeptId(UUID supportDeptId) {
        SupportDeptId = supportDeptId;
    }

    public void setSupportDeptName(String supportDeptName) {
        SupportDeptName = supportDeptName;
    }

    public void setTripSheets(List<TripMessage> guideStaff) {
        this.TripSheets = guideStaff;
        mSortedTripSheets = null;
    }

    public TAEmployeeScheduling setWorkTimeChanged(boolean workTimeChanged) {
        IsWorkTimeChanged = workTimeChanged;
        return this;
    }

    @Override
    public String toString() {
        return "TAEmployeeScheduling{" +
                "RestHour=" + RestHour +
                ", CycleSn=" + CycleSn +
                ", SupportDeptId=" + SupportDeptId +
                ", SupportDeptName='" + SupportDeptName + '\'' +
                ", ChineseName='" + ChineseName + '\'' +
                ", EmployeeNumber='" + EmployeeNumber + '\'' +
                ", EnglishName='" + EnglishName + '\'' +
                ", IsWork=" + IsWork +
                ", CalendarEvent=" + CalendarEvent +
                ", LeaveSheets=" + LeaveSheets +
                ", SortedLeaveSheets=" + SortedLeaveSheets +
                ", FinalBilling=" + FinalBilling +
                ", EmployeeId='" + EmployeeId + '\'' +
                ", CycleStatus=" + CycleStatus +
                ", WorkOnTime=" + WorkOnTime +
                ", WorkOffTime=" + WorkOffTime +
                ", IsWorkTimeChanged=" + IsWorkTimeChanged +
                ", PartialSupport=" + PartialSupport +
                ", taLeaveMessages=" + taLeaveMessages +
                '}';
    }

    public void updateShiftSchedulingCycle(@NonNull Date date, @NonNull TAShiftScheduling.TAShiftScheduleCycle cycle) {
        // The status is stored first, even when the cycle turns out to be a leave and the method
        // returns early.
        CycleStatus = cycle.getCycleStatus();
        if (isCycleLeave()) {//此班无上下班时间
            return;
        }
        // Each clock time is moved onto the given day. Example: on 22:00 and off 06:00 both land
        // on that day; the off time is then before the on time, so it moves to 06:00 the next day.
        WorkOnTime = getFixTime(date, cycle.getWorkOnTime());
        WorkOffTime = getFixTime(date, cycle.getWorkOffTime());
        if (WorkOffTime.before(WorkOnTime)) {
            WorkOffTime = addDay(WorkOffTime, 1);
        }
        IsWorkTimeChanged = false;//覆盖掉原来的IsWorkTimeChanged状态
        // Rest boundaries take the shift's date and seconds from this calendar. Only hour
        // and minute come from the cycle; a boundary before the start moves to the next day.
        Calendar c = Calendar.getInstance();
        c.setTime(WorkOnTime);
        // This local RestHour shadows the field and is written back at the end; it stays 0 when
        // either time is null.
        float RestHour = 0;
        if (WorkOnTime != null && WorkOffTime != null) {
            long onTime = WorkOnTime.getTime();
            long offTime = WorkOffTime.getTime();
            long REST_TIME = 0;
            Date restTimeS1 = null;
            Date restTimeEnd1 = null;
            // A window is used only when both of its ends are set; otherwise both boundaries are
            // passed to getRestTime as null. c keeps WorkOnTime's day, because onShiftDay returns
            // a new Date, so each boundary starts from the shift's date. Example: a 22:00 to 06:00
            // shift with rest from 02:00 to 02:30 gives 02:00 on the start day, which is before
            // 22:00, so both ends move to the next day.
            if (cycle.getRestTimeStart1() != null && cycle.getRestTimeEnd1() != null) {
                c.set(Calendar.HOUR_OF_DAY, cycle.getRestTimeStart1().getHours());
                c.set(Calendar.MINUTE, cycle.getRestTimeStart1().getMinutes());
                restTimeS1 = onShiftDay(c.getTime());
                c.set(Calendar.HOUR_OF_DAY, cycle.getRestTimeEnd1().getHours());
                c.set(Calendar.MINUTE, cycle.getRestTimeEnd1().getMinutes());
                restTimeEnd1 = onShiftDay(c.getTime());
            }

            Date restTimeS2 = null;
            Date restTimeEnd2 = null;
            if (cycle.getRestTimeStart2() != null && cycle.getRestTimeEnd2() != null) {
                c.set(Calendar.HOUR_OF_DAY, cycle.getRestTimeStart2().getHours());
                c.set(Calendar.MINUTE, cycle.getRestTimeStart2().getMinutes());
                restTimeS2 = onShiftDay(c.getTime());
                c.set(Calendar.HOUR_OF_DAY, cycle.getRestTimeEnd2().getHours());
                c.set(Calendar.MINUTE, cycle.getRestTimeEnd2().getMinutes());
                restTimeEnd2 = onShiftDay(c.getTime());
            }
            Date restTimeS3 = null;
            Date restTimeEnd3 = null;
            if (cycle.getRestTimeStart3() != null && cycle.getRestTimeEnd3() != null) {
                c.set(Calendar.HOUR_OF_DAY, cycle.getRestTimeStart3().getHours());
                c.set(Calendar.MINUTE, cycle.getRestTimeStart3().getMinutes());
                restTimeS3 = onShiftDay(c.getTime());
                c.set(Calendar.HOUR_OF_DAY, cycle.getRestTimeEnd3().getHours());
                c.set(Calendar.MINUTE, cycle.getRestTimeEnd3().getMinutes());
                restTimeEnd3 = onShiftDay(c.getTime());
            }
            // TAUtil.getRestTime measures each window against the shift span, and the three
            // results are summed in milliseconds.
            REST_TIME = TAUtil.getRestTime(onTime, offTime, restTimeS1, restTimeEnd1)
                    + TAUtil.getRestTime(onTime, offTime, restTimeS2, restTimeEnd2)
                    + TAUtil.getRestTime(onTime, offTime, restTimeS3, restTimeEnd3);

            // Converts milliseconds to hours: a 30-minute window gives 1,800,000 / 3,600,000 =
            // 0.5.
            RestHour = REST_TIME / (1000f * 60 * 60);
        }
        this.RestHour = RestHour;
    }

    public void updateWorkTimeAndStatus(@NonNull SchedulingApiModel model) {
        // A null model changes nothing. This update leaves RestHour, CycleStatus and the leave
        // caches alone.
        if (model == null) {
            return;
        }
        setStartTime(model.WorkOnTime);
        setEndTime(model.WorkOffTime);
        this.IsWorkTimeChanged = model.getIsWorkTimeChanged();
    }

    private Date onShiftDay(Date time) {
        // Any boundary earlier than the shift start is taken to fall on the following day.
        // WorkOnTime must already be set.
        return time.before(WorkOnTime) ? addDay(time, 1) : time;
    }

    /**
     * Adds calendar days in the default time zone, so a day that spans a DST change keeps the
     * local clock time rather than adding exactly 24 hours.
     */
    private static Date addDay(Date date, int num) {
        Calendar startDT = Calendar.getInstance();
        startDT.setTime(date);
        startDT.add(Calendar.DAY_OF_MONTH, num);
        return startDT.getTime();
    }

    /**
     * Keeps the year, month and day from originalTargetTime and the hour and minute from
     * newTargetTime; the seconds and milliseconds stay those of newTargetTime. The DST offsets of
     * the two instants are compared in whole hours, and the difference is taken back off. Example:
     * if newTargetTime falls outside DST (offset 0) and the shift day inside it (3,600,000 ms),
     * offsetHourInDST is (0 - 3,600,000) / 3,600,000 = -1, so one hour is added.
     */
    private Date getFixTime(Date originalTargetTime, Date newTargetTime) {
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTime(newTargetTime);

        Calendar target = Calendar.getInstance();
        target.setTime(originalTargetTime);
        int offsetHourInDST = (targetTime.get(Calendar.DST_OFFSET) - target.get(Calendar.DST_OFFSET)) / 3600000;//获取目标时间和原time的夏令时 时间差
        targetTime.set(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DATE),
                targetTime.get(Calendar.HOUR_OF_DAY), targetTime.get(Calendar.MINUTE));
        targetTime.add(Calendar.HOUR_OF_DAY, -offsetHourInDST); //因为原时间Time是固定的不变的，而目标时间需要变动值Date的年月日由于是Date-1这天的班次，所以其夏令时算法会独立于Time计算出来的，所以需要按照夏令时时间差进行相应的出配
        return targetTime.getTime();
    }

    /**
     * 排班模型：新，日期和ShiftScheduleId指代某一天， 老：从中截取Date部分， 并与WorkOnTime、WorkOffTime、RestHour共同构成数据结构
     */
    @SuppressWarnings("All")
    public static class SchedulingApiModel {
        public UUID ShiftScheduleId;
        @SerializedName("Date")
        private Date CalendarDate;

        private float RestHour;
        private Date WorkOnTime;
        private Date WorkOffTime;
        /**
         * 员工排班整组排班:请假、例假、公共假
         */
        private List<TAMonthLeave> MonthLeave;

        // 员工排班持有/群组排班持有
        private int MonthLeaveDays;
        /**
         * No constructor here sets these counters or the totals; update copies them from another
         * model.
         */
        private int MonthLeaveDaysUsed;
        private int VacationDays;
        private TAHour TotalWorkTime;
        private TAHour TotalLeaveTime;
        public boolean IsWorkTimeChanged;


        private SchedulingApiModel() {
        }

        public SchedulingApiModel(Scheduling construct) {
            CalendarDate = construct.Date;
            ShiftScheduleId = construct.ShiftScheduleId;
        }

        public SchedulingApiModel(@NonNull Date date, @NonNull Date startTime, @NonNull Date endTime) {
            CalendarDate = date;
            // Both times are moved onto one fixed reference day. If the start then falls after the
            // end, the shift crosses midnight, so the start moves back a day. Example: 22:00 and
            // 06:00 become 22:00 on the day before the reference day and 06:00 on it.
            WorkOnTime = getFixDstTime(startTime);
            WorkOffTime = getFixDstTime(endTime);
            if (WorkOnTime.after(WorkOffTime)) {
                WorkOnTime = TAEmployeeScheduling.addDay(WorkOnTime, -1);
            }
        }

        public SchedulingApiModel(@NonNull Date date, UUID scheduleId) {
            CalendarDate = date;
            ShiftScheduleId = scheduleId;
        }

        /**
         * Adds the difference between the reference day's DST offset and that of the given
         * instant, then sets the reference year, month and day while keeping the hour and minute.
         * Example: an instant inside DST (3,600,000 ms) with a reference day outside it (0) is
         * shifted by -3,600,000 ms, one hour earlier.
         */
        private Date getFixDstTime(Date time) {
            Calendar c = Calendar.getInstance();
            c.setTime(time);
            Calendar fix = Calendar.getInstance();
            fix.set(Calendar.YEAR, 2010);
            fix.set(Calendar.MONTH, 9);
            fix.set(Calendar.DAY_OF_MONTH, 10);
            int offsetHourInDST = fix.get(Calendar.DST_OFFSET) - c.get(Calendar.DST_OFFSET); //获取fix 和time 夏令时时间差
            c.add(Calendar.MILLISECOND, offsetHourInDST);
            c.set(Calendar.YEAR, 2010);
            c.set(Calendar.MONTH, 9);
            c.set(Calendar.DAY_OF_MONTH, 10);
            return c.getTime();
        }

        private boolean getIsWorkTimeChanged() {
            return IsWorkTimeChanged;
        }

        public Date getCalendarDate() {
            return CalendarDate;
        }

        public int getMonthLeaveDays() {
            return MonthLeaveDays;
        }

        public int getMonthLeaveDaysSurplus() {
            // The remaining days are the total minus the used days, for example 4 - 1 = 3. When
            // more days are used than granted, the result is negative.
            return getMonthLeaveDays() - getUsedMonthLeaveDays();
        }

        public TATime getTotalLeaveTime() {
            return TotalLeaveTime;
        }

        public TATime getTotalWorkTime() {
            return TotalWorkTime;
        }

        public int getUsedMonthLeaveDays() {
            return MonthLeaveDaysUsed;
        }

        public int getVacationDays() {
            return VacationDays;
        }

        public Date getWorkOffTime() {
            return WorkOffTime;
        }

        public Date getWorkOnTime() {
            return WorkOnTime;
        }

        public void setIsWorkTimeChanged(boolean workTimeChanged) {
            IsWorkTimeChanged = workTimeChanged;
        }

        @Override
        public String toString() {
            return "SchedulingApiModel{" +
                    "ShiftScheduleId=" + ShiftScheduleId +
                    ", IsWorkTimeChanged=" + IsWorkTimeChanged +
                    ", CalendarDate=" + CalendarDate +
                    ", RestHour=" + RestHour +
                    ", WorkOnTime=" + WorkOnTime +
                    ", WorkOffTime=" + WorkOffTime +
                    ", MonthLeave=" + MonthLeave +
                    ", MonthLeaveDays=" + MonthLeaveDays +
                    ", MonthLeaveDaysUsed=" + MonthLeaveDaysUsed +
                    ", VacationDays=" + VacationDays +
                    ", TotalWorkTime=" + TotalWorkTime +
                    ", TotalLeaveTime=" + TotalLeaveTime +
                    '}';
        }

        public List<TAShiftScheduling> toTAShiftScheduling() {
            List<TAShiftScheduling> taShiftSchedulings = new ArrayList<>();
            // A missing or empty MonthLeave gives an empty list, never null; otherwise there is
            // one entry per TAMonthLeave, in list order.
            if (MonthLeave == null || MonthLeave.isEmpty()) {
                return taShiftSchedulings;
            }
            for (TAMonthLeave taMonthLeave : MonthLeave) {
                taShiftSchedulings.add(taMonthLeave.toTAShiftScheduling());
            }
            return taShiftSchedulings;
        }

        /**
         * 只取状态更新，不更新具体班次
         */
        public void update(SchedulingApiModel model) {
            // ShiftScheduleId, CalendarDate, RestHour, the work times and IsWorkTimeChanged keep
            // this model's values. The leave list is shared with the source model, not copied.
            this.MonthLeave = model.MonthLeave;
            this.MonthLeaveDaysUsed = model.MonthLeaveDaysUsed;
            this.MonthLeaveDays = model.MonthLeaveDays;
            this.VacationDays = model.VacationDays;
            this.TotalWorkTime = model.TotalWorkTime;
            this.TotalLeaveTime = model.TotalLeaveTime;
        }

        /**
         * Pairs a date with a shift id; the SchedulingApiModel(Scheduling) constructor reads both
         * fields directly.
         */
        public static class Scheduling {
            private final Date Date;
            private final UUID ShiftScheduleId;

            public Scheduling(@NonNull Date date, UUID shiftScheduleId) {
                Date = date;
                ShiftScheduleId = shiftScheduleId;
            }
        }
    }
}
