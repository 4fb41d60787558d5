/*
 * Summarises one overtime interval, built either from a rule and a requested interval or from a
 * stored TAOverTime record. It keeps the gross length (apply time), the net length after rest
 * (total time) and three quota-exceeded flags. Rest time is worked out on read as apply minus
 * total. Total time is floored at zero only in getTotalTATime.
 */
package com.syvaro.skytube.ta.model;

import androidx.annotation.NonNull;

import com.syvaro.skytube.ta.enums.TAOvertimePaymentType;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.ta.utils.TAUtil;

import java.util.Date;

/**
 * 加班時數統計摘要<br>
 * 由：{@link TAOverTimeRule} or {@link TAOverTime} 類別所實體化
 */
public class TAOverTimeSummary {
    /**
     * One shared instance returned whenever the rule is null; its times are TATime.Empty and its
     * flags are false.
     */
    private static TAOverTimeSummary EMPTY_TA_OVER_TIME_SUMMARY = new TAOverTimeSummary();

    private Date mStartTime, mEndTime;
    private TATime
            mApplyTATime = TATime.Empty,    // 實申時數
            mTotalTATime = TATime.Empty;    // totalTime無加班可豁免，有可能負值（小於休息時間）；若轉為時間輸出，請使用 getTotalTATime()

    private final boolean mIsOverDailyQuota;
    private final boolean mIsOverMonthlyQuota;
    private final boolean mIsOverSeasonQuota;

    public TAOverTimeSummary() {
        mIsOverDailyQuota = false;
        mIsOverMonthlyQuota = false;
        mIsOverSeasonQuota = false;
    }

    /**
     * Used for stored records; all quota flags are false.
     */
    private TAOverTimeSummary(Date startTime, Date endTime, double totalTime) {
        this(startTime, endTime, totalTime, false, false, false);
    }
    // 加班時間計算公式：抓取兩者較大時間點 (1) 選擇日期 (2) 加班規則起始時間，到結束日期之間的「時間差」。

    /**
     * @param startTime        加班開始時間點
     * @param endTime          加班結束時間點
     * @param totalTime        加班時間長度
     * @param isOverDailyQuota 是否超過每日加班上限
     */
    private TAOverTimeSummary(Date startTime, Date endTime, double totalTime,
                              boolean isOverDailyQuota, boolean isOverMonthlyQuota, boolean isOverSeasonQuota) {
        mStartTime = startTime;
        mEndTime = endTime;

        // Gross length from the dates alone, with no rest taken off; mTotalTATime holds the net
        // figure passed in.
        mApplyTATime = new TATime(TAUtil.getTimeInterval(startTime, endTime, startTime, endTime));
        mTotalTATime = new TATime(totalTime);

        mIsOverDailyQuota = isOverDailyQuota;
        mIsOverMonthlyQuota = isOverMonthlyQuota;
        mIsOverSeasonQuota = isOverSeasonQuota;
    }

    /**
     * Adjusts the interval through the rule, then gets its net length. Each flag compares that one
     * net value with the matching quota, and only when the rule limits time and withType is set.
     * Example: net 3 with a daily quota of 2 sets the daily flag.
     */
    public static TAOverTimeSummary newInstance(TAOverTimeRule rule,
                                                @NonNull Date start, @NonNull Date end, TAOvertimePaymentType withType) {
        if (rule == null) {
            return EMPTY_TA_OVER_TIME_SUMMARY;
        }
        start = rule.getValidStartTime(start);
        end = rule.getValidEndTime(end);
        double result = rule.getTotalTime(start, end);
        boolean dailyQuota = false;
        boolean monthlyQuota = false;
        boolean seasonQuota = false;
        if (rule.getIsTimeRestriction() && withType != null) {
            dailyQuota = result > rule.getDailyQuota(withType);
            monthlyQuota = result > rule.getMonthlyQuota(withType);
            seasonQuota = result > rule.getSeasonQuota(withType);
        }
        return new TAOverTimeSummary(start, end, result, dailyQuota, monthlyQuota, seasonQuota);
    }

    /**
     * isActualData picks the actual or the requested dates and total. Apply time is recomputed
     * from those dates, while total comes from the record.
     */
    public static TAOverTimeSummary newInstance(TAOverTime overtime, boolean isActualData) {
        Date start = (isActualData) ? overtime.getActualStartDatetime() : overtime.getStartDatetime();
        Date end = (isActualData) ? overtime.getActualEndDatetime() : overtime.getEndDatetime();
        double totalTime = (isActualData) ? overtime.getActualTotalTime() : overtime.getTotalTime();
        return new TAOverTimeSummary(start, end, totalTime);
    }

    // 實際加班時間 Actual
    public TATime getApplyTATime() {
        return this.mApplyTATime;
    }

    // 實際休息時間 Actual
    public TATime getRestTime() {
        // Example: apply 4 and total 3.5 give rest 0.5; it uses the total before it is floored.
        return this.mApplyTATime.subtract(mTotalTATime);
    }

    /**
     * 實際加班時間 總計
     *
     * @return 至少0，原先小於休息時數也列為0
     */
    public TATime getTotalTATime() {
        // Example: a stored total of -0.5 gives 0; the value passes through float.
        return new TATime((float) Math.max(mTotalTATime.floatValue(), 0));
    }

    public boolean isOverDailyQuota() {
        return mIsOverDailyQuota;
    }

    public boolean isOverMonthlyQuota() {
        return mIsOverMonthlyQuota;
    }

    /* 檢查邊界：未限制加班時數、未設定TAOvertimePaymentType，直接回傳false */
    public boolean isOverQuota() {
        return isOverDailyQuota() || isOverMonthlyQuota() || isOverSeasonQuota();
    }

    public boolean isOverSeasonQuota() {
        return mIsOverSeasonQuota;
    }
}
