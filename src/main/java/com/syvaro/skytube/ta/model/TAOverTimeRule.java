/*
 * Holds one overtime rule and answers questions about a proposed overtime interval. It pulls the
 * start and end into the rule's window, tests start and end times, and works out net hours by
 * taking off rest time by RestType. It also picks the daily, monthly or seasonal quota for a
 * payment type. TAOverTimeSummary.newInstance calls getValidStartTime and getValidEndTime first,
 * then getTotalTime on the adjusted times, then the quota getters. No method here writes the
 * fields; they arrive filled, for example through Gson, whose SerializedName marks two of them.
 */
package com.syvaro.skytube.ta.model;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.enums.TAOvertimePaymentType;
import com.syvaro.skytube.ta.utils.TAUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TAOverTimeRule implements Serializable {

    /**
     * CategoryType.from compares these with equals, so Category must match their case and spelling
     * exactly.
     */
    private static final String CATEGORY_NATIONAL = "National";// 國定假日
    private static final String CATEGORY_EXTEND = "extend"; // 平日
    private static final String CATEGORY_HOLIDAY = "holiday"; // 休假
    private static final String CATEGORY_REST = "Rest"; // 休息日
    private static final String CATEGORY_OFFICIAL = "Offical"; // 正常班表

    /**
     * RestType codes read by getTotalTime; any other value takes off no rest, the same as code 1.
     */
    private static final int REST_TIME_ALWAYS_SET_ZERO = 1;
    private static final int REST_TIME_COUNT_BY_SHIFT = 2;
    private static final int REST_TIME_COUNT_BY_INTERVAL = 3;

    /**
     * Marks the int returned by allowStartTime. It lists no allowed values and is kept only in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public @interface CheckStartOverTimeResult {
    }

    /**
     * Results of allowStartTime: 0 when the start is allowed, 1 when input is missing or the start
     * is before StartOverTime, 2 when the start is before the current time and after-the-fact
     * application is off.
     */
    public static final int START_OVER_TIME_RESULT_ALLOWED = 0;
    public static final int START_OVER_TIME_RESULT_NOT_ALLOWED = 1;
    public static final int START_OVER_TIME_RESULT_NOT_ALLOWED_AFTER_APPLY = 2;

    private Date StartOverTime;
    /**
     * Three rest windows, used only when RestType is 2; each pair is overlapped with the overtime
     * interval.
     */
    private Date RestTimeStart1, RestTimeEnd1, RestTimeStart2, RestTimeEnd2, RestTimeStart3, RestTimeEnd3;
    private double RestHour;
    /**
     * Upper bound for an overtime end; when null, getValidEndTime and allowEndTime leave the end
     * as it is.
     */
    private Date NextWorkTime;// 下一個出勤日
    private String Description;
    private boolean IsAllowAfterOvertimeApply, IsOvertimeSalary, IsDeferredLeave;
    private Date RuleStartTime, RuleEndTime;
    private boolean IsTimeRestriction, IsAllowOvertimeApply, IsWork, IsCheckIn, IsWorkCheckIn, IsOvertimeComparePunchRecord, IsRestTimeAllowed;
    private double DailyHours, MonthlyHours, SeasonalHours;
    private int RestType;
    private Date CheckInTime, CheckOutTime;
    /**
     * Together with RestTypeRestTime, the block size and the deduction per block for RestType 3.
     * Both are used against the result of TAUtil.getTimeInterval, so they must share its unit.
     */
    @SerializedName("RestTypeOverTimeMinutes") // JSON 轉輸出入，指定由哪個欄位取值內化為「RestTypeOverTime」
    private double RestTypeOverTime;
    @SerializedName("RestTypeRestMinutes")
    private double RestTypeRestTime;
    /**
     * Each pair is split by payment type and chosen by isDeferredLeave in the quota getters.
     */
    private double DeferredLeaveDailyQuota, OvertimeSalaryDailyQuota,
            DeferredLeaveMonthlyQuota, OvertimeSalaryMonthlyQuota,
            OvertimeSalarySeasonalQuota, DeferredLeaveSeasonalQuota;
    private String SalaryDate;
    private Date WorkOnTime;
    private String Category;
    /**
     * Starts as an empty list, so canCategoryApply returns false when nothing fills it.
     */
    private List<String> CategoryAble = new ArrayList<>();


    /**
     * Only DeferredLeave gives true; null and every other type pick the overtime-salary quotas.
     */
    private static boolean isDeferredLeave(TAOvertimePaymentType type) {
        return TAOvertimePaymentType.DeferredLeave == type;
    }

    /**
     * 是否進行加班審核勾稽,當做加班審核勾稽時自動打卡申請單審核需考慮加班時間是否包含
     *
     * @return true 需要進行勾稽
     * false 不要需要進行勾稽
     */
    private boolean isOvertimeComparePunchRecord() {
        // All three flags must be true; if any is false, isValidApplyTime skips the punch-record
        // check.
        return IsOvertimeComparePunchRecord && IsCheckIn && IsWorkCheckIn;
    }

    private boolean isWorkDayAndBeforeWorkTime() {
        // WorkOnTime is read only when IsWork is true, because && short-circuits; the time is the
        // device clock.
        return getIsWork() && new Date(System.currentTimeMillis()).before(WorkOnTime);
    }

    /**
     * @param end 加班結束日期時間
     * @return 加班結束日期時間，不晚於下一個出勤日
     */
    public Date getValidEndTime(@NonNull Date end) {
        // Uses <=, so an end equal to NextWorkTime also gives NextWorkTime. Example: NextWorkTime
        // 08:00, end 09:00 gives 08:00; end 07:00 stays 07:00.
        return NextWorkTime != null && NextWorkTime.compareTo(end) <= 0 ? NextWorkTime : end;
    }

    /**
     * @param start 加班開始日期時間
     * @return 加班開始日期時間，不早於加班起始時間
     */
    public Date getValidStartTime(@NonNull Date start) {
        // Example: StartOverTime 18:00 and start 17:30 gives 18:00; start 18:30 stays as it is.
        return start.compareTo(StartOverTime) <= 0 ? StartOverTime : start;
    }

    /**
     * A null end is refused, a missing NextWorkTime allows any end, and an end equal to
     * NextWorkTime is allowed.
     */
    public boolean allowEndTime(Date endDateTime) {
        if (endDateTime == null) {
            return false;
        }

        if (NextWorkTime == null) {
            return true;
        }

        return endDateTime.getTime() <= getNextWorkTime().getTime();
    }

    /**
     * The earliest allowed time starts as StartOverTime. It moves to now only when after-the-fact
     * application is off, neither recent-time flag is set, and now is past StartOverTime. Example:
     * StartOverTime 18:00, now 19:00, flags false, start 18:30 gives 2. Start 17:00 with a flag
     * set gives 1. A start equal to the earliest time is allowed.
     */
    @CheckStartOverTimeResult
    public int allowStartTime(Date startDateTime, boolean useRecentTime, boolean useEndDateTimeRecentTime) {
        if (startDateTime == null || getStartOverTime() == null) {
            return START_OVER_TIME_RESULT_NOT_ALLOWED;
        }

        // 未允許事後申請且加班起始時間已過時，比較的最早時間改為「目前時間」
        Date compareDate = getStartOverTime();
        if (!isAllowAfterOvertimeApply() && !useRecentTime && !useEndDateTimeRecentTime) {
            Date now = Calendar.getInstance().getTime();
            if (now.after(getStartOverTime())) {
                compareDate = now;
            }
        }

        if (startDateTime.before(compareDate)) {
            // != compares references, so it tells whether compareDate was replaced by now, not
            // whether the two times differ.
            return (compareDate != getStartOverTime()) ? START_OVER_TIME_RESULT_NOT_ALLOWED_AFTER_APPLY : START_OVER_TIME_RESULT_NOT_ALLOWED;
        } else {
            return START_OVER_TIME_RESULT_ALLOWED;
        }
    }

    public boolean canCategoryApply() {
        // Exact string match; a null Category matches only a null element.
        return CategoryAble.contains(Category);
    }

    public boolean canDeferredLeave() {
        return IsDeferredLeave;
    }

    public boolean canOvertimeSalary() {
        return IsOvertimeSalary;
    }

    public CategoryType getCategory() {
        // A null or unknown Category maps to EXTEND.
        return CategoryType.from(Category);
    }

    public Date getCheckInTime() {
        return CheckInTime;
    }

    public Date getCheckOutTime() {
        return CheckOutTime;
    }

    public double getDailyHours() {
        return DailyHours;
    }

    public double getDailyQuota(TAOvertimePaymentType withType) {
        return isDeferredLeave(withType) ? DeferredLeaveDailyQuota : OvertimeSalaryDailyQuota;
    }

    /**
     * 起始時間預設值
     *
     * @return 工作日且尚未上班，預設為業務端回傳的加班時間區間起始；
     * 起始時間排除非工作日或是已經達上班時間，則採業務端回傳的加班起始時間： {@link #getStartOverTime()}。
     */
    public Date getDefaultDate() {
        // Example: on a work day before WorkOnTime this gives RuleStartTime; otherwise it gives
        // StartOverTime.
        return isWorkDayAndBeforeWorkTime() ? RuleStartTime : StartOverTime;
    }

    public String getDescription() {
        return Description;
    }

    public boolean getIsAllowOvertimeApply() {
        return IsAllowOvertimeApply;
    }

    public boolean getIsTimeRestriction() {
        return IsTimeRestriction;
    }

    public boolean getIsWork() {
        return IsWork;
    }

    public double getMonthlyHours() {
        return MonthlyHours;
    }

    public double getMonthlyQuota(TAOvertimePaymentType withType) {
        return isDeferredLeave(withType) ? DeferredLeaveMonthlyQuota : OvertimeSalaryMonthlyQuota;
    }

    public Date getNextWorkTime() {
        return NextWorkTime;
    }

    public String getSalaryDate() {
        // Adds a midnight UTC time part to the stored text, so a date-only value becomes an ISO
        // 8601 timestamp; null is returned unchanged.
        return SalaryDate != null ? SalaryDate + "T00:00:00+00:00" : SalaryDate;
    }

    public double getSeasonQuota(TAOvertimePaymentType withType) {
        return isDeferredLeave(withType) ? DeferredLeaveSeasonalQuota : OvertimeSalarySeasonalQuota;
    }

    public double getSeasonalHours() {
        return SeasonalHours;
    }

    public Date getStartOverTime() {
        return StartOverTime;
    }

    /**
     * The gross length is the interval overlapped with itself, from TAUtil.getTimeInterval. Rest
     * is then taken off by RestType. The result is not floored, so it can be negative;
     * TAOverTimeSummary.getTotalTATime floors it at zero when read.
     */
    public double getTotalTime(@NonNull Date s, @NonNull Date e) {
        double totalTime = TAUtil.getTimeInterval(s, e, s, e);
        double restTime = 0;
        switch (RestType) {
            case REST_TIME_ALWAYS_SET_ZERO:
                // 休息時間一律為0
                break;
            case REST_TIME_COUNT_BY_SHIFT:
                // 依星期幾與班別設定的休息時間扣除
                restTime += TAUtil.getTimeInterval(s, e, RestTimeStart1, RestTimeEnd1);
                restTime += TAUtil.getTimeInterval(s, e, RestTimeStart2, RestTimeEnd2);
                restTime += TAUtil.getTimeInterval(s, e, RestTimeStart3, RestTimeEnd3);
                break;
            case REST_TIME_COUNT_BY_INTERVAL:
                // 每加班N小時，扣除M分鐘
                restTime = (int) (totalTime / RestTypeOverTime) * RestTypeRestTime;
                break;
        }
        return totalTime - restTime;
    }

    public boolean isAllowAfterOvertimeApply() {
        return IsAllowAfterOvertimeApply;
    }

    public boolean isRestTimeAllowed() {
        return IsRestTimeAllowed;
    }

    /**
     * 時間點是否在規則時間段中。
     */
    public boolean isRuleRange(Date checkAt) {
        // Start is inclusive and end is exclusive; the equals check is needed because before() is
        // strict. Any null returns false.
        if (null != checkAt && null != RuleStartTime && null != RuleEndTime) {
            if (RuleStartTime.equals(checkAt)) {
                return true;
            }

            if (RuleStartTime.before(checkAt) && RuleEndTime.after(checkAt)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param start 加班時間開始
     * @param end   加班時間結束
     * @return 加班時間是否合法、是否需要進行勾稽。<br/>
     * true 可以再加班，以及{@code IsOvertimeComparePunchRecord} 為false時自動為true<br/>
     * false 不可加班，時間不再區間以內
     */
    public boolean isValidApplyTime(Date start, Date end) {
        // When the punch check applies, the interval must lie within CheckInTime..CheckOutTime,
        // with both ends inclusive. Example: punches 18:00–21:00 allow 18:00–21:00 but not
        // 17:59–21:00. A missing punch gives false. Without the check, the result is always true.
        if (isOvertimeComparePunchRecord()) {
            if (getCheckInTime() == null || getCheckOutTime() == null) {
                return false;
            }
            return !(getCheckInTime().getTime() > start.getTime() || getCheckOutTime().getTime() < end.getTime());
        }
        return true;
    }

    /**
     * Pairs each Category text with the string resource used to show it.
     */
    public enum CategoryType {
        EXTEND(CATEGORY_EXTEND, R.string.SH_Weekday), //平日
        HOLIDAY(CATEGORY_HOLIDAY, R.string.SH_DayOff), //休假
        NATIONAL(CATEGORY_NATIONAL, R.string.SH_NationalHoliday), //國定假日
        OFFICIAL(CATEGORY_OFFICIAL, R.string.SH_RegularLeave), // 正常班表
        REST(CATEGORY_REST, R.string.SH_RestDay); //休息日

        private String mValue;
        private int mResourceId;

        CategoryType(String value, @StringRes int resId) {
            mValue = value;
            mResourceId = resId;
        }

        /**
         * Linear scan over the five values; no match falls back to EXTEND.
         */
        private static CategoryType from(String category) {
            for (CategoryType type : CategoryType.values()) {
                if (type.getValue().equals(category)) {
                    return type;
                }
            }
            return EXTEND;
        }

        public int getResourceId() {
            return mResourceId;
        }

        private String getValue() {
            return mValue;
        }
    }

    @Override
    public String toString() {
        // CheckInTime, CheckOutTime, SalaryDate, IsCheckIn, IsWorkCheckIn and
        // IsOvertimeComparePunchRecord are not printed.
        return "TAOverTimeRule{" +
                "StartOverTime=" + StartOverTime +
                ", RestTimeStart1=" + RestTimeStart1 +
                ", RestTimeEnd1=" + RestTimeEnd1 +
                ", RestTimeStart2=" + RestTimeStart2 +
                ", RestTimeEnd2=" + RestTimeEnd2 +
                ", RestTimeStart3=" + RestTimeStart3 +
                ", RestTimeEnd3=" + RestTimeEnd3 +
                ", RestHour=" + RestHour +
                ", NextWorkTime=" + NextWorkTime +
                ", Description='" + Description + '\'' +
                ", IsAllowAfterOvertimeApply=" + IsAllowAfterOvertimeApply +
                ", IsOvertimeSalary=" + IsOvertimeSalary +
                ", IsDeferredLeave=" + IsDeferredLeave +
                ", RuleStartTime=" + RuleStartTime +
                ", RuleEndTime=" + RuleEndTime +
                ", IsTimeRestriction=" + IsTimeRestriction +
                ", IsAllowOvertimeApply=" + IsAllowOvertimeApply +
                ", IsWork=" + IsWork +
                ", IsRestTimeAllowed=" + IsRestTimeAllowed +
                ", DailyHours=" + DailyHours +
                ", MonthlyHours=" + MonthlyHours +
                ", SeasonalHours=" + SeasonalHours +
                ", RestType=" + RestType +
                ", RestTypeOverTime=" + RestTypeOverTime +
                ", RestTypeRestTime=" + RestTypeRestTime +
                ", DeferredLeaveDailyQuota=" + DeferredLeaveDailyQuota +
                ", OvertimeSalaryDailyQuota=" + OvertimeSalaryDailyQuota +
                ", DeferredLeaveMonthlyQuota=" + DeferredLeaveMonthlyQuota +
                ", OvertimeSalaryMonthlyQuota=" + OvertimeSalaryMonthlyQuota +
                ", OvertimeSalarySeasonalQuota=" + OvertimeSalarySeasonalQuota +
                ", DeferredLeaveSeasonalQuota=" + DeferredLeaveSeasonalQuota +
                ", WorkOnTime=" + WorkOnTime +
                ", Category='" + Category + '\'' +
                ", CategoryAble=" + CategoryAble +
                '}';
    }
}
