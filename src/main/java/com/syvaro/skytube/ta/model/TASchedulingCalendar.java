/*
 * Models one employee's monthly scheduling calendar: a list of per-day TACalendar entries plus
 * month totals for work, leave and vacation time, month-leave day counts and the shift options
 * used for arranging. The outer getters build per-date caches on first use, keyed by each day's
 * CalendarDate in epoch milliseconds, and fill them by asking every TACalendar for its filtered
 * employee lists. TACalendar decides whether a day is leave, support or special work from its
 * calendar event, item option id and shift schedule, in that order of precedence. Calendars must
 * be populated before the first cached lookup, because once a cache is built it is not rebuilt
 * when Calendars changes. updateShiftTime copies a scheduling response's counts and totals onto an
 * existing instance.
 */
package com.syvaro.skytube.ta.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.ta.utils.TAHour;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TASchedulingCalendar implements Serializable {
    public int SchedulingStatus;
    @Deprecated
    public String SchedulingStatusInfo;
    /**
     * Minute-based and hour-based totals coexist; getTotalWorkTime returns TotalWorkTime unless it
     * is the very TAHour.Empty instance, and only then falls back to TotalWorkMinutes.
     */
    public TATime TotalWorkMinutes = TATime.Empty;
    public TAHour TotalWorkTime = TAHour.Empty;
    public int MonthLeaveDays;// 月休天数

    public int MonthLeaveDaysUsed;// 已申请月休天数
    /**
     * Kept separate from the two fields below: getTotalVacationsTime sums only TotalMonthLeaveTime
     * and TotalScheduleLeaveTime, and does not add TotalLeaveTime.
     */
    public TAHour TotalLeaveTime = TAHour.Empty;// 请假总时间
    public TAHour TotalMonthLeaveTime = TAHour.Empty;// 请假总时间
    public TAHour TotalScheduleLeaveTime = TAHour.Empty;// 请假总时间

    public boolean IsEditable;
    public Date EmpSchedulingStartDate;// 当前用户排班日期开始
    public Date EmpSchedulingEndDate;// 当前用户排班日期结束

    /**
     * 已过期
     */
    @Deprecated
    public Date SupervisorSchedulingStartDate;// 主管排班日期开始

    /**
     * 已过期
     */
    @Deprecated
    public Date SupervisorSchedulingEndDate;// 主管排班日期结束

    public boolean AdjustmentScheduleTime;
    public boolean IsShiftRules;
    public boolean ArrangeLeave;
    /**
     * Returned unchanged by getFilterOptions when non-empty; a null or empty list yields an
     * immutable empty list there.
     */
    public List<TAShiftScheduling> ShiftSchedulesAll;

    public List<Shifts> Shifts;

    public TAShiftSchedules ShiftScheduleOptions;

    public List<TACalendar> Calendars;
    public String EmployeeId;
    public String ChineseName;

    /**
     * 工号
     */
    public String EmployeeNumber;

    /**
     * 假期天数
     */
    public int VacationDays;
    /**
     * Used by getLeaveHours only while LeaveHours still holds the TAHour.Empty instance.
     */
    public TATime LeaveMinutes = TATime.Empty;

    /***
     * 兼容后台返回的两个时间字段，优先使用LeaveHours
     * */
    public TAHour LeaveHours = TAHour.Empty;

    /**
     * Lazily built per-date caches, keyed by TACalendar.getCalendarDate().getTime(); each stays
     * null until its getter runs for the first time.
     */
    public Map<Long, Map<UUID, List<BaseEmployeeScheduling>>> employeeSchedulingCalendarMap = null;
    public Map<Long, List<TAEmployeeScheduling>> employeeLeaveSheetCalendarMap = null;
    public Map<Long, List<TAEmployeeScheduling>> mEmployeeTripSheetCalendarMap = null;
    public Map<Long, List<BaseEmployeeScheduling>> employeeLeaveEventCalendarMap = null;
    public Map<Long, List<BaseEmployeeScheduling>> employeeSupportCalendarMap = null;

    // 按班次ID分组
    private static void addEmployeeSchedulingMap(Map<UUID, List<BaseEmployeeScheduling>> map,
            BaseEmployeeScheduling scheduling) {
        // The shift schedule id is the group key. HashMap accepts a null key, so schedulings
        // without an id end up together in one list rather than being dropped.
        UUID shiftScheduleId = scheduling.getShiftScheduleId();
        List<BaseEmployeeScheduling> list = map.get(shiftScheduleId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(shiftScheduleId, list);
        }
        list.add(scheduling);
    }

    /**
     * The order of checks matters: a day that has any calendar event is decided by isSpecialWork
     * alone, and the item option id is never read for it. For example, a day with ItemOptionId
     * CY00001 and a SPECIAL_LEAVE event returns false.
     */
    public boolean canApplyLeave(TACalendar day) {

        // 1.当该日有事件时，若为特殊工作，可申请假期
        if (day.getCalendarEvent() != null)
            return day.isSpecialWork();

        // 2.API设置不可申请假期
        if (!day.canApplyLeave())
            return false;

        // 3.休息别假期不可申请假期
        return day.getShiftSchedule() == null || !day.getShiftSchedule().isLeaveUI();
    }

    public List<TACalendar> getCalendars() {
        return Calendars;

    }

    public String getChineseName() {
        return ChineseName;
    }

    public Date getEmpSchedulingEndDate() {
        return EmpSchedulingEndDate;
    }

    public Date getEmpSchedulingStartDate() {
        return EmpSchedulingStartDate;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    /**
     * Double-checked lazy build. Because the map is rebuilt while it is empty, a month with no
     * calendars or no days causes a rebuild on every call.
     */
    public List<BaseEmployeeScheduling> getEmployeeLeaveEventList(long time) {
        if (employeeLeaveEventCalendarMap == null || employeeLeaveEventCalendarMap.size() == 0) {
            synchronized (TASchedulingCalendar.this) {
                if (employeeLeaveEventCalendarMap == null || employeeLeaveEventCalendarMap.size() == 0) {
                    employeeLeaveEventCalendarMap = new HashMap<>();

                    List<TACalendar> list = getCalendars();
                    if (list != null) {
                        for (TACalendar item : list) {
                            employeeLeaveEventCalendarMap.put(item.getCalendarDate().getTime(), item.getEmployeeLeaveEventList());
                        }
                    }
                }
            }
        }

        // The key must equal the day's CalendarDate milliseconds exactly; any other instant on the
        // same day misses and yields an immutable empty list.
        List<BaseEmployeeScheduling> leaveAndTripList = employeeLeaveEventCalendarMap.get(time);
        if (leaveAndTripList == null) {
            return Collections.emptyList();
        }

        return leaveAndTripList;
    }

    /**
     * Built only once, on a null check alone, unlike the leave-event and support caches. Building
     * it calls TACalendar.getEmployeeLeaveSheetList, which replaces each unbilled employee's leave
     * sheets with their combined form.
     */
    public List<TAEmployeeScheduling> getEmployeeLeaveSheetList(long time) {
        if (employeeLeaveSheetCalendarMap == null) {
            synchronized (TASchedulingCalendar.this) {
                if (employeeLeaveSheetCalendarMap == null) {
                    employeeLeaveSheetCalendarMap = new HashMap<>();

                    List<TACalendar> list = getCalendars();
                    if (list != null) {
                        for (TACalendar item : list) {
                            employeeLeaveSheetCalendarMap.put(item.getCalendarDate().getTime(), item.getEmployeeLeaveSheetList());
                        }
                    }
                }
            }
        }

        List<TAEmployeeScheduling> leaveList = employeeLeaveSheetCalendarMap.get(time);
        if (leaveList == null) {
            return Collections.emptyList();
        }

        return leaveList;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    /**
     * A miss returns a fresh mutable HashMap, so callers may write to it without touching the
     * cache. A hit returns the cached map itself, and changes to that map persist.
     */
    public Map<UUID, List<BaseEmployeeScheduling>> getEmployeeSchedulingMap(long time) {
        if (employeeSchedulingCalendarMap == null) {
            synchronized (TASchedulingCalendar.this) {
                if (employeeSchedulingCalendarMap == null) {
                    employeeSchedulingCalendarMap = new HashMap<>();

                    List<TACalendar> list = getCalendars();
                    if (list != null) {
                        for (TACalendar item : list) {
                            employeeSchedulingCalendarMap.put(item.getCalendarDate().getTime(), item.getEmployeeSchedulingMap());
                        }
                    }
                }
            }
        }

        Map<UUID, List<BaseEmployeeScheduling>> resultMap = employeeSchedulingCalendarMap.get(time);
        if (resultMap == null) {
            return new HashMap<>();
        }

        return resultMap;
    }

    /**
     * Same lazy pattern as the leave-event cache: it is rebuilt while empty, and each day's list
     * comes already sorted by employee number from TACalendar.getEmployeeSupportList.
     */
    public List<BaseEmployeeScheduling> getEmployeeSupportList(long time) {
        if (employeeSupportCalendarMap == null || employeeSupportCalendarMap.size() == 0) {
            synchronized (TASchedulingCalendar.this) {
                if (employeeSupportCalendarMap == null || employeeSupportCalendarMap.size() == 0) {
                    employeeSupportCalendarMap = new HashMap<>();

                    List<TACalendar> list = getCalendars();
                    if (list != null) {
                        for (TACalendar item : list) {
                            employeeSupportCalendarMap.put(item.getCalendarDate().getTime(), item.getEmployeeSupportList());
                        }
                    }
                }
            }
        }

        List<BaseEmployeeScheduling> supportList = employeeSupportCalendarMap.get(time);
        if (supportList == null) {
            return Collections.emptyList();
        }

        return supportList;
    }

    /**
     * Built once, on the first call. Each day's entry holds only unbilled employees that have at
     * least one trip sheet.
     */
    public List<TAEmployeeScheduling> getEmployeeTripSheetList(long time) {
        if (mEmployeeTripSheetCalendarMap == null) {
            synchronized (TASchedulingCalendar.this) {
                if (mEmployeeTripSheetCalendarMap == null) {
                    mEmployeeTripSheetCalendarMap = new HashMap<>();

                    List<TACalendar> list = getCalendars();
                    if (list != null) {
                        for (TACalendar item : list) {
                            mEmployeeTripSheetCalendarMap.put(item.getCalendarDate().getTime(), item.getEmployeeTripSheetList());
                        }
                    }
                }
            }
        }

        List<TAEmployeeScheduling> resultList = mEmployeeTripSheetCalendarMap.get(time);
        if (resultList == null) {
            return Collections.emptyList();
        }

        return resultList;
    }

    public List<TAShiftScheduling> getFilterOptions() {
        if (ShiftSchedulesAll == null || ShiftSchedulesAll.isEmpty()) {
            return Collections.emptyList();
        } else {
            return ShiftSchedulesAll;
        }
    }

    /**
     * Reference comparison: only the shared TAHour.Empty instance selects LeaveMinutes. A
     * separately created zero-valued TAHour is still returned in preference to LeaveMinutes.
     */
    public TATime getLeaveHours() {
        return LeaveHours == TAHour.Empty ? LeaveMinutes : LeaveHours;
    }

    /**
     * Plain subtraction with no clamping; for example, 4 allowed and 6 used gives -2.
     */
    public int getMonthLeaveDaysSurplus() {
        return MonthLeaveDays - MonthLeaveDaysUsed;
    }

    public int getMonthLeaveDaysUsed() {
        return MonthLeaveDaysUsed;
    }

    /**
     * Requires ShiftScheduleOptions to be non-null; unlike getShiftScheduleOptions, there is no
     * empty-list fallback here.
     */
    public List<TAShiftScheduling> getMonthLeaveOptions() {
        return ShiftScheduleOptions.getMonthLeaves();
    }

    public int getSchedulingStatus() {
        return SchedulingStatus;
    }

    /**
     * Scans Calendars backwards and returns the date of the last entry, in list order, whose
     * ShiftId belongs to the scheduling's shift ids. Returns null when there are no calendars, no
     * shift ids or no match.
     */
    public Date getShiftMaxDate(@NonNull TAShiftScheduling shiftScheduling) {
        if (Calendars == null || shiftScheduling.getShiftIds() == null) {
            return null;
        }

        for (int i = Calendars.size() - 1; i >= 0; i--) {
            TACalendar calendar = Calendars.get(i);
            if (shiftScheduling.getShiftIds().contains(calendar.getShiftId())) {
                return calendar.getCalendarDate();
            }
        }

        return null;
    }

    /**
     * Forward scan that mirrors getShiftMaxDate: it returns the first matching entry in list
     * order, or null.
     */
    public Date getShiftMinDate(@NonNull TAShiftScheduling shiftScheduling) {
        if (Calendars == null || shiftScheduling.getShiftIds() == null) {
            return null;
        }

        int size = Calendars.size();
        for (int i = 0; i < size; i++) {
            TACalendar calendar = Calendars.get(i);
            if (shiftScheduling.getShiftIds().contains(calendar.getShiftId())) {
                return calendar.getCalendarDate();
            }
        }

        return null;
    }

    public TAShiftSchedules getShiftSchedule() {
        return ShiftScheduleOptions;
    }

    public List<TAShiftScheduling> getShiftScheduleOptions() {
        if (ShiftScheduleOptions == null) {
            return Collections.emptyList();
        } else {
            return ShiftScheduleOptions.getShifts();
        }
    }

    public TATime getTotalLeaveTime() {
        return TotalLeaveTime;
    }

    /**
     * For example, 8h of month leave plus 16h of schedule leave gives 24h; TotalLeaveTime is not
     * included.
     */
    public TATime getTotalVacationsTime() {
        return TotalMonthLeaveTime.add(TotalScheduleLeaveTime);
    }

    /**
     * Same reference check against TAHour.Empty as getLeaveHours.
     */
    public TATime getTotalWorkTime() {
        return TotalWorkTime == TAHour.Empty ? TotalWorkMinutes : TotalWorkTime;
    }

    public int getVacationDays() {
        return VacationDays;
    }

    public boolean isAdjustmentScheduleTime() {
        return AdjustmentScheduleTime;
    }

    /**
     * Short-circuit evaluation means getMonthLeaveOptions, which needs ShiftScheduleOptions, is
     * only called when ArrangeLeave is true.
     */
    public boolean isArrangeLeave() {
        return ArrangeLeave && !getMonthLeaveOptions().isEmpty();
    }

    /**
     * Both the server flag and at least one shift option are needed; a null ShiftScheduleOptions
     * counts as no options.
     */
    public boolean isArrangeShift() {
        return isShiftRules() && !getShiftScheduleOptions().isEmpty();
    }

    public boolean isEditable() {
        return IsEditable;
    }

    /**
     * Treats an instance with no calendar list at all as a placeholder schedule; an empty list
     * does not count.
     */
    public boolean isFakeSchedule() {
        return Calendars == null;
    }

    public boolean isShiftRules() {
        return IsShiftRules;
    }

    /**
     * Fluent setters return this so that identity fields can be chained onto a newly built
     * instance.
     */
    public TASchedulingCalendar setChineseName(String chineseName) {
        this.ChineseName = chineseName;
        return this;
    }

    public TASchedulingCalendar setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
        return this;
    }

    public TASchedulingCalendar setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
        return this;
    }

    public void setMonthLeaveDays(int monthLeaveDays) {
        MonthLeaveDays = monthLeaveDays;
    }

    public void setMonthLeaveDaysUsed(int monthLeaveDaysUsed) {
        MonthLeaveDaysUsed = monthLeaveDaysUsed;
    }

    /**
     * Requires ShiftScheduleOptions to be non-null and writes into that shared object.
     */
    public void setMonthLeaveOptions(List<TAShiftScheduling> monthLeaveOptions) {
        ShiftScheduleOptions.setMonthLeaves(monthLeaveOptions);
    }

    public void setTotalLeaveTime(TATime totalLeaveTime) {
        // Always stored as a TAHour, whatever the runtime type of the argument.
        TotalLeaveTime = TAHour.fromTATime(totalLeaveTime);
    }

    /**
     * The field is chosen by the runtime type. After a TAHour has been stored, later minute values
     * only update TotalWorkMinutes, and getTotalWorkTime keeps returning the hour value.
     */
    public void setTotalWorkTime(TATime totalWorkTime) {
        if (totalWorkTime instanceof TAHour) {
            TotalWorkTime = (TAHour) totalWorkTime;
        } else {
            TotalWorkMinutes = totalWorkTime;
        }
    }

    public void setVacationDays(int vacationDays) {
        VacationDays = vacationDays;
    }

    @Override
    public String toString() {
        return "TASchedulingCalendar{" +
                "SchedulingStatus=" + SchedulingStatus +
                ", SchedulingStatusInfo='" + SchedulingStatusInfo + '\'' +
                ", TotalWorkMinutes=" + TotalWorkMinutes +
                ", TotalWorkTime=" + TotalWorkTime +
                ", MonthLeaveDays=" + MonthLeaveDays +
                ", MonthLeaveDaysUsed=" + MonthLeaveDaysUsed +
                ", TotalLeaveTime=" + TotalLeaveTime +
                ", TotalMonthLeaveTime=" + TotalMonthLeaveTime +
                ", TotalScheduleLeaveTime=" + TotalScheduleLeaveTime +
                ", IsEditable=" + IsEditable +
                ", EmpSchedulingStartDate=" + EmpSchedulingStartDate +
                ", EmpSchedulingEndDate=" + EmpSchedulingEndDate +
                ", SupervisorSchedulingStartDate=" + SupervisorSchedulingStartDate +
                ", SupervisorSchedulingEndDate=" + SupervisorSchedulingEndDate +
                ", AdjustmentScheduleTime=" + AdjustmentScheduleTime +
                ", IsShiftRules=" + IsShiftRules +
                ", ArrangeLeave=" + ArrangeLeave +
                ", ShiftSchedulesAll=" + ShiftSchedulesAll +
                ", Shifts=" + Shifts +
                ", ShiftScheduleOptions=" + ShiftScheduleOptions +
                ", Calendars=" + Calendars +
                ", EmployeeId='" + EmployeeId + '\'' +
                ", ChineseName='" + ChineseName + '\'' +
                ", VacationDays=" + VacationDays +
                ", LeaveMinutes=" + LeaveMinutes +
                ", LeaveHours=" + LeaveHours +
                ", employeeSchedulingCalendarMap=" + employeeSchedulingCalendarMap +
                ", employeeLeaveSheetCalendarMap=" + employeeLeaveSheetCalendarMap +
                ", employeeLeaveEventCalendarMap=" + employeeLeaveEventCalendarMap +
                ", employeeSupportCalendarMap=" + employeeSupportCalendarMap +
                '}';
    }

    /**
     * Updates counts and totals in place. Calendars and the per-date caches are left untouched, so
     * any cached lookups stay as they were.
     */
    public void updateShiftTime(List<TAShiftScheduling> monthLeaveOptions, TAEmployeeScheduling.SchedulingApiModel response) {
        setMonthLeaveOptions(monthLeaveOptions);
        setMonthLeaveDays(response.getMonthLeaveDays());
        setMonthLeaveDaysUsed(response.getUsedMonthLeaveDays());
        setTotalLeaveTime(response.getTotalLeaveTime());
        setTotalWorkTime(response.getTotalWorkTime());
        setVacationDays(response.getVacationDays());
    }

    /**
     * 班別
     */
    public class Shifts implements Serializable {
        /**
         * Null or empty is normalised to an immutable empty list in getShiftSchedules. The private
         * constructor means instances are not created by outside callers with new.
         */
        public List<TAShiftScheduling> ShiftSchedules;

        private Shifts() {}

        public List<TAShiftScheduling> getShiftSchedules() {
            if (ShiftSchedules == null || ShiftSchedules.isEmpty()) {
                return Collections.emptyList();
            }
            return ShiftSchedules;
        }
    }

    /***
     * 员工月排班对应的日历信息
     */
    public static class TACalendar implements TAUtil.ShiftTimeHelper, Serializable {
        /**
         * Item option codes. Of these, only CALENDAR_WORK is compared in this class,
         * case-insensitively.
         */
        public static final String CALENDAR_REST = "CY00003";
        public static final String CALENDAR_WORK = "CY00001";
        public static final String CALENDAR_LEAVE = "CY00002";
        public static final String CALENDAR_HOLIDAY = "CY00004";


        public String ItemOptionId;
        public UUID ShiftId;
        /**
         * Gson maps the JSON key "Date" onto this field. Its getTime() value is the key of every
         * per-date cache in the outer class.
         */
        @SerializedName("Date")
        public Date CalendarDate;
        public int CycleSn;
        /**
         * Non-null marks the whole day as support for another department (isAllTimeSupport). This
         * check takes precedence over PartialSupport.
         */
        public UUID SupportDeptId;
        /***
         * 支援部门名称
         * */
        public String SupportDeptName;

        public int BillingStatus;
        public TAEmployeeScheduling ShiftSchedule;
        public TACalendarEvent CalendarEvent;
        public List<TAEmployeeScheduling> Employees;
        public List<TALeaveMessage> LeaveSheets;
        public List<TripMessage> TripSheets;
        public boolean FinalBilling;
        public boolean AdvanceLeave;
        /**
         * A non-empty list marks partial-time support; getPartialSupport filters it against the
         * day's combined leave sheets.
         */
        public List<SupportInfo> PartialSupport;

        /**
         * These three caches are filled on first access and never cleared, so later changes to
         * LeaveSheets or TripSheets are not reflected in them.
         */
        public List<TALeaveMessage> SortedLeaveSheets;// sorted leaveSheets
        public List<TripMessage> mSortedTripSheets;// sorted TripSheets
        public List<TALeaveMessage> taLeaveMessages;// combined leaveSheets
        @Override
        public TAEmployeeScheduling copy() {
            return getShiftSchedule().clone();
        }

        public SupportInfo getAllTimeSupportInfo(String shiftScheduleName, String employeeName) {
            // Spans the full shift, from its start time to its end time, and is tagged with this
            // day's support department name.
            return new SupportInfo(shiftScheduleName, getSupportDeptName(), employeeName, getShiftSchedule().getStartTime(), getShiftSchedule().getEndTime());
        }

        public int getBillingStatus() {
            return BillingStatus;
        }

        public Date getCalendarDate() {
            return CalendarDate;
        }

        public TACalendarEvent getCalendarEvent() {
            return CalendarEvent;
        }

        /**
         * 合并当天所有请假单
         */
        public List<TALeaveMessage> getCombineLeaveMessage() {
            // Combined once and cached in taLeaveMessages; isLeaveSheet and getPartialSupport both
            // read this cached result.
            if (taLeaveMessages == null) {
                taLeaveMessages = TAUtil.createCombineLeaveMessage(LeaveSheets);
            }
            return taLeaveMessages;
        }

        public int getCycleSn() {
            return CycleSn;
        }

        public List<BaseEmployeeScheduling> getEmployeeLeaveEventList() {
            // Returns a new list in Employees order, or an empty one when there are no employees.
            List<BaseEmployeeScheduling> resultList = new ArrayList<>();

            List<TAEmployeeScheduling> allEmployeeMessageList = getEmployees();
            if (allEmployeeMessageList == null || allEmployeeMessageList.isEmpty())
                return resultList;

            for (TAEmployeeScheduling item : allEmployeeMessageList) {
                // 只保留无请假单、未结算且无班次的员工
                if (item.isLeaveSheets() || item.isFinalBilling() || item.isWork())
                    continue;

                resultList.add(item);
            }

            return resultList;
        }

        /**
         * This method has a side effect: for every employee not yet final-billed, it overwrites
         * that employee's leave sheets with the combined ones before testing whether any are left.
         */
        public List<TAEmployeeScheduling> getEmployeeLeaveSheetList() {
            List<TAEmployeeScheduling> resultList = new ArrayList<>();
            List<TAEmployeeScheduling> allEmployeeMessageList = getEmployees();

            if (allEmployeeMessageList == null || allEmployeeMessageList.isEmpty())
                return resultList;

            for (TAEmployeeScheduling item : allEmployeeMessageList) {
                // 已结算的跳过
                if (item.isFinalBilling()) {
                    continue;
                }

                item.setLeaveSheets(item.getCombineLeaveMessage());
                if (item.getLeaveSheets() == null || item.getLeaveSheets().isEmpty()) {
                    continue;
                }

                resultList.add(item);
            }

            return resultList;
        }

        /**
         * Expands each remaining employee's shift time into scheduling entries and groups them by
         * shift schedule id. One employee can therefore appear under several ids.
         */
        public Map<UUID, List<BaseEmployeeScheduling>> getEmployeeSchedulingMap() {
            Map<UUID, List<BaseEmployeeScheduling>> resultMap = new HashMap<>();
            List<TAEmployeeScheduling> resultList = getEmployees();

            if (resultList == null || resultList.isEmpty())
                return resultMap;

            for (TAEmployeeScheduling item : resultList) {
                // 只显示有班次的员工
                if (!item.isWork()) {
                    continue;
                }

                // 已结算不显示班次数据
                if (item.isFinalBilling()) {
                    continue;
                }

                // 全时段支援不显示班次时间
                if (item.isAllTimeSupport()) {
                    continue;
                }

                List<BaseEmployeeScheduling> shiftTimeList = item.getShiftTime(false, true);
                for (BaseEmployeeScheduling myItem : shiftTimeList) {
                    addEmployeeSchedulingMap(resultMap, myItem);
                }
            }

            return resultMap;
        }

        public List<BaseEmployeeScheduling> getEmployeeSupportList() {
            // Gathers support entries from unbilled employees that are on support, then sorts them
            // by employee number as text. For example, "A10" sorts before "A9".
            List<BaseEmployeeScheduling> resultList = new ArrayList<>();
            List<TAEmployeeScheduling> allEmployeeMessageList = getEmployees();

            if (allEmployeeMessageList != null && !allEmployeeMessageList.isEmpty()) {
                for (TAEmployeeScheduling employee : allEmployeeMessageList) {
                    if (employee.isFinalBilling()) {
                        continue;
                    }

                    if (!employee.isSupport()) {
                        continue;
                    }

                    resultList.addAll(employee.getSupportInfoList());
                }
            }

            // 按工号排序
            Collections.sort(resultList, new Comparator<BaseEmployeeScheduling>() {
                @Override
                public int compare(BaseEmployeeScheduling o1, BaseEmployeeScheduling o2) {
                    return o1.getEmployeeNumber().compareTo(o2.getEmployeeNumber());
                }
            });

            return resultList;
        }

        public List<TAEmployeeScheduling> getEmployeeTripSheetList() {
            // Keeps unbilled employees with at least one trip sheet, in Employees order.
            List<TAEmployeeScheduling> resultList = new ArrayList<>();
            List<TAEmployeeScheduling> allEmployeeMessageList = getEmployees();

            if (allEmployeeMessageList == null || allEmployeeMessageList.isEmpty())
                return resultList;

            for (TAEmployeeScheduling item : allEmployeeMessageList) {
                // 已结算的跳过
                if (item.isFinalBilling())
                    continue;

                if (item.getTripSheets() == null || item.getTripSheets().isEmpty())
                    continue;

                resultList.add(item);
            }

            return resultList;
        }

        public List<TAEmployeeScheduling> getEmployees() {
            return Employees;
        }

        @Override
        public Date getEndTime() {
            // This accessor and the other time accessors delegate to the shift schedule and return
            // null for a day without one.
            return getShiftSchedule() == null ? null : getShiftSchedule().getEndTime();
        }

        public String getItemOptionId() {
            return ItemOptionId;
        }

        /**
         * 排序
         */
        public List<TALeaveMessage> getLeaveSheets() {

            // Returns a sorted copy built on first call; the raw LeaveSheets list keeps its server
            // order.
            if (SortedLeaveSheets != null) {
                return SortedLeaveSheets;
            }

            SortedLeaveSheets = new ArrayList<>();
            SortedLeaveSheets.addAll(UIHelper.BaseSchedulingHelper.getSortedLeaveSheets(LeaveSheets));
            return SortedLeaveSheets;
        }

        public List<TASchedulingMessage> getLeaveSheetsAndTripSheets() {
            // Builds a new list each call, with all sorted leave sheets first and the sorted trip
            // sheets after them.
            List<TASchedulingMessage> taSchedulingMessages = new ArrayList<>();
            taSchedulingMessages.addAll(getLeaveSheets());
            taSchedulingMessages.addAll(getTripSheets());
            return taSchedulingMessages;
        }

        public long getLeaveSheetsHours() {
            // Sums the raw LeaveSheets rather than the combined ones; for example, sheets of 3 and
            // 5 hours give 8. Returns 0 when there are none.
            if (!isLeaveSheets())
                return 0;

            long totalHours = 0;
            for (TALeaveMessage item : LeaveSheets) {
                totalHours += item.getLeaveHours();
            }

            return totalHours;
        }

        @Override
        public Date getOriginalEndTime() {
            return getShiftSchedule() == null ? null : getShiftSchedule().getOriginalEndTime();
        }

        @Override
        public Date getOriginalStartTime() {
            return getShiftSchedule() == null ? null : getShiftSchedule().getOriginalStartTime();
        }

        /***
         * @param appendLeave 为true时排除被请假单完全覆盖的支援
         * */
        @Override
        public List<SupportInfo> getPartialSupport(boolean appendLeave) {
            // Each support block is tested against every combined leave message for full
            // containment. When appendLeave is false the result is not used, and every block is
            // returned. A missing list yields an immutable empty list.
            if (PartialSupport == null) {
                return Collections.emptyList();
            }
            List<SupportInfo> supportInfos = new ArrayList<>();
            for (SupportInfo supportInfo : PartialSupport) {
                boolean isLeave = false;
                List<TALeaveMessage> allMessages = getCombineLeaveMessage();
                for (TALeaveMessage taLeaveMessage : allMessages) {
                    if (taLeaveMessage.isContainAll(supportInfo)) {
                        isLeave = true;
                        break;
                    }
                }
                if (appendLeave && isLeave) {
                    continue;
                }
                supportInfos.add(supportInfo);
            }
            return supportInfos;
        }

        public UUID getShiftId() {
            return ShiftId;
        }

        public TAEmployeeScheduling getShiftMessage() {
            // Hides the shift when the day has none, or when it is not a support day and its event
            // is SPECIAL_LEAVE; a support day keeps its shift despite such an event.
            if (ShiftSchedule == null
                    || (!ShiftSchedule.isSupport() && CalendarEvent != null
                    && CalendarEvent.getEventType() == TACalendarEvent.CalendarEventType.SPECIAL_LEAVE)) {
                return null;
            }

            return ShiftSchedule;

        }

        public TAEmployeeScheduling getShiftSchedule() {
            return ShiftSchedule;
        }

        public List<BaseEmployeeScheduling> getShiftTime() {
            return TAUtil.getShiftTime(this);
        }

        public List<BaseEmployeeScheduling> getShiftTime(boolean getRest, boolean addSupportItems, String employeeNumber, String employeeName) {
            return TAUtil.getShiftTime(this, getRest, addSupportItems, employeeNumber, employeeName);
        }

        @Override
        public Date getStartTime() {
            return getShiftSchedule() == null ? null : getShiftSchedule().getStartTime();
        }

        public UUID getSupportDeptId() {
            return SupportDeptId;
        }

        public String getSupportDeptName() {
            return SupportDeptName;
        }

        public List<BaseEmployeeScheduling> getSupportInfoList(String employeeName, String employeeNumber) {
            // All-time support takes precedence: it yields one entry for the whole shift unless a
            // combined leave sheet covers start to end. Partial support yields the blocks not
            // fully covered by leave. Name and number are then stamped onto each SupportInfo
            // entry.
            List<BaseEmployeeScheduling> resultList = new ArrayList<>();

            if (isAllTimeSupport()) {
                TAEmployeeScheduling shift = getShiftSchedule();

                if (!isLeaveSheet(shift.getStartTime(), shift.getEndTime())) {
                    resultList.add(getAllTimeSupportInfo(shift.getShiftScheduleName(), employeeName));
                }
            } else if (isPartialSupport()) {
                List<SupportInfo> myTimeSupports = getPartialSupport(true);
                resultList.addAll(myTimeSupports);
            }

            for (BaseEmployeeScheduling item : resultList) {
                if (item instanceof SupportInfo) {
                    SupportInfo taItem = (SupportInfo) item;
                    taItem.setEmployeeName(employeeName);
                    taItem.setEmployeeNumber(employeeNumber);
                }
            }

            return resultList;
        }


        @Override
        public BaseEmployeeScheduling getTargetPartialSupportEmployeeScheduling(boolean appendLeave, Date startDate, Date endDate) {
            // Needs an exact Date match on both start and end. If none matches, an all-time
            // support day returns a whole-shift entry with empty names; otherwise the result is
            // null.
            List<SupportInfo> list = getPartialSupport(appendLeave);
            for (BaseEmployeeScheduling item : list) {
                if (item.getStartTime().equals(startDate) &&
                        item.getEndTime().equals(endDate)) {
                    return item;
                }
            }
            if (isAllTimeSupport()) {
                return getAllTimeSupportInfo("", "");
            }
            return null;
        }
        /**
         * 排序
         */
        public List<TripMessage> getTripSheets() {

            if (mSortedTripSheets != null) {
                return mSortedTripSheets;
            }

            mSortedTripSheets = new ArrayList<>();
            mSortedTripSheets.addAll(UIHelper.BaseSchedulingHelper.getSortedTripSheets(TripSheets));
            return mSortedTripSheets;
        }

        public boolean hasEvent() {
            // The event branch checks for a non-null event first, because isSpecialLeave alone is
            // also true on days with no event.
            return getShiftMessage() != null || isLeaveSheets() || (getCalendarEvent() != null && isSpecialLeave());
        }

        public boolean hasLeaveSheet() {
            return !getLeaveSheets().isEmpty();
        }

        public boolean hasTripSheet() {
            return !getTripSheets().isEmpty();
        }

        public boolean isAdvanceLeave() {
            return AdvanceLeave;
        }

        public boolean isAllTimeSupport() {
            // Only the presence of a department id is checked; the department name is not
            // consulted.
            return SupportDeptId != null;
        }


        public boolean isFinalBilling() {
            return FinalBilling;
        }

        /**
         * 是否请假
         */
        public boolean isLeave() {
            // A day with no shift, no item option and no event counts as leave here;
            // isLeaveIgnoreEmptyShift treats such a day as not leave.
            if (getShiftSchedule() == null
                    && getItemOptionId() == null
                    && getCalendarEvent() == null) {
                return true;
            }

            return isLeaveIgnoreEmptyShift();
        }

        /***
         * 是否请假，不把无班次的日期算作请假
         */
        public boolean isLeaveIgnoreEmptyShift() {
            // Precedence is support, then event, then item option, then shift flags. For example,
            // ItemOptionId CY00003 with no event is leave because it is not CALENDAR_WORK.
            if (isSupport()) {
                return false;
            }

            if (getCalendarEvent() != null) {
                return isSpecialLeave();
            } else if (getItemOptionId() != null) {
                return isItemOptionLeave();
            } else {
                return getShiftSchedule() != null
                        && (getShiftSchedule().isLeaveUI() || getShiftSchedule().isCycleLeave());
            }
        }

        @Override
        public boolean isLeaveSheet(Date startDate, Date endDate) {
            // True only when a single combined leave message contains the whole range; several
            // partial overlaps do not count.
            List<TALeaveMessage> allMessages = getCombineLeaveMessage();
            for (TALeaveMessage taLeaveMessage : allMessages) {
                if (taLeaveMessage.isContainAll(startDate, endDate)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isLeaveSheets() {
            return LeaveSheets != null && !LeaveSheets.isEmpty();
        }

        public boolean isPartialSupport() {
            return PartialSupport != null && !PartialSupport.isEmpty();
        }

        /**
         * Pure negation, so a day with no calendar event returns true; callers that mean a real
         * special-leave event must also check for the event.
         */
        public boolean isSpecialLeave() {
            return !isSpecialWork();
        }

        /**
         * 特殊工作：有日历事件且为支援，或事件非特殊请假且班次不是休假
         */
        public boolean isSpecialWork() {
            // For example, an OVERTIME event on a day without a shift gives false, while any event
            // on a support day gives true.
            TACalendarEvent calendarEvent = getCalendarEvent();
            if (calendarEvent == null) {
                return false;
            }

            if (isSupport()) {
                return true;
            }

            if (calendarEvent.getEventType() == TACalendarEvent.CalendarEventType.SPECIAL_LEAVE) {
                return false;
            }

            if (ShiftSchedule == null) {
                return false;
            }

            return !ShiftSchedule.isCycleLeave() && !ShiftSchedule.isLeaveUI();
        }

        public boolean isSupport() {
            return isAllTimeSupport() || isPartialSupport();
        }

        public boolean isTripSheets() {
            return TripSheets != null && !TripSheets.isEmpty();
        }

        public void setItemOptionId(String itemOptionId) {
            ItemOptionId = itemOptionId;
        }

        public void setShiftSchedule(TAEmployeeScheduling shiftSchedule) {
            ShiftSchedule = shiftSchedule;
        }

        @Override
        public String toString() {
            return "TACalendar{" +
                    "ItemOptionId='" + ItemOptionId + '\'' +
                    ", ShiftId=" + ShiftId +
                    ", CalendarDate=" + CalendarDate +
                    ", CycleSn=" + CycleSn +
                    ", SupportDeptId=" + SupportDeptId +
                    ", SupportDeptName='" + SupportDeptName + '\'' +
                    ", ShiftSchedule=" + ShiftSchedule +
                    ", CalendarEvent=" + CalendarEvent +
                    ", Employees=" + Employees +
                    ", LeaveSheets=" + LeaveSheets +
                    ", BillingStatus=" + BillingStatus +
                    '}';
        }

        /*CY00001以外皆为请假*/
        private boolean isItemOptionLeave() {
            // A null item option is not leave here; any non-null value other than CY00001 is.
            return getItemOptionId() != null && !getItemOptionId().equalsIgnoreCase(CALENDAR_WORK);
        }

        /*仅CY00001（工作日）可申请假期*/
        public boolean canApplyLeave() {
            // Null gives false; the match ignores case, so "cy00001" is also accepted.
            return ItemOptionId != null && ItemOptionId.equalsIgnoreCase(CALENDAR_WORK);
        }

        public static class TACalendarEvent implements Serializable {
            /**
             * Event item option codes read by isOptionLeave; SPECIAL_WORK and LEAVE_PAY fall
             * through to its default case and give false.
             */
            public static final String CALENDAR_EVENT_SPECIAL_LEAVE = "00001" ;
            public static final String CALENDAR_EVENT_SPECIAL_WORK = "00002" ;
            public static final String CALENDAR_EVENT_LEAVE_PAY = "00003" ;
            public static final String CALENDAR_EVENT_REST = "00004" ;
            public static final String CALENDAR_EVENT_HOLIDAY = "00005" ;
            public static final String CALENDAR_EVENT_NATIONAL_HOLIDAY = "00006" ;

            /**
             * Interpreted as an ordinal index into CalendarEventType by getEventType.
             */
            public int EventStatus;
            public UUID CalendarEventId;
            public String EventMemo;
            public String ItemOptionId;

            public String getEventMemo() {
                return EventMemo;
            }

            public CalendarEventType getEventType() {
                // Ordinal decoding: 2 gives SPECIAL_LEAVE, while -1 or 5 fall outside the five
                // constants and give UNKNOWN. Note that 0 also maps to UNKNOWN.
                if (EventStatus >= CalendarEventType.values().length || EventStatus < 0) {
                    return CalendarEventType.UNKNOWN;
                }

                return CalendarEventType.values()[EventStatus];
            }

            public String getItemOptionId() {
                return ItemOptionId;
            }

            public boolean isLeave(TACalendar calendar) {
                // Leave if the day is not special work, or if this event's item option marks it as
                // leave.
                return calendar.isSpecialLeave() || isOptionLeave(calendar);
            }

            /*是否为休假记录：特殊请假、休息、假日为休假；国定假日无班次时为休假*/
            public boolean isOptionLeave(TACalendar calendar) {
                // A switch on a String throws NullPointerException when ItemOptionId is null, so a
                // non-null option id is a precondition.
                switch (getItemOptionId()) {
                    case CALENDAR_EVENT_SPECIAL_LEAVE:
                    case CALENDAR_EVENT_REST:
                    case CALENDAR_EVENT_HOLIDAY:
                        return true;
                    case CALENDAR_EVENT_NATIONAL_HOLIDAY:
                        if (calendar.getShiftSchedule() == null) {
                            return true;
                        }
                    // A national holiday that has a shift falls through to this default and is not
                    // leave.
                    default:
                        return false;
                }
            }

            public boolean isOverTime() {
                return getEventType() == CalendarEventType.OVERTIME;
            }

            /**
             * Order is significant because getEventType indexes values() by EventStatus; inserting
             * or reordering constants would change how stored statuses are read.
             */
            public enum CalendarEventType {
                UNKNOWN,
                SPECIAL_WORK,
                SPECIAL_LEAVE,
                OVERTIME,
                OVERTIME_MANUAL,
            }
        }
    }
}
