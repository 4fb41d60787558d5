/*
 * Represents one entry of a payroll notice list, with public fields filled from the backend and
 * getters for display and lookup. The two kinds are told apart in two ways: getCombinedTitle looks
 * at PayrollType, while isBonus looks only at whether BonusFinalResultId is present. IsViewed is
 * the only field with a setter, so a caller can mark an entry as read locally.
 */
package com.syvaro.skytube.pr.model;

import java.io.Serializable;
import java.util.Date;

public class PRSalarySummary implements Serializable {

    public String Title;
    public int PayrollType;
    public int Year;
    public int Month;
    public String MonthBonusName;
    public String OperationFinalResultSalaryId;
    public String BonusFinalResultId;
    public Date SalaryDay;
    public boolean IsViewed;

    private static final String FORMAT_WITH_ZERO = "%d/%02d";

    /**
     * Only this value is compared; every other PayrollType gets the year-only title.
     */
    private static final int SALARY = 0;

    public String getTitle() {
        return Title;
    }

    public int getPayrollType() {
        return PayrollType;
    }

    public int getYear() {
        return Year;
    }

    public int getMonth() {
        return Month;
    }


    /**
     * Year 7 and Month 3 give "7/03" when PayrollType is 0; otherwise the result is "7".
     */
    public String getCombinedTitle() {
        return (getPayrollType() == SALARY) ? String.format(FORMAT_WITH_ZERO, getYear(), getMonth()) : getYear() + "";
    }

    public String getBonusName() {
        return MonthBonusName;
    }

    public String getOperationFinalResultSalaryId() {
        return OperationFinalResultSalaryId;
    }

    public String getBonusFinalResultId() {
        return BonusFinalResultId;
    }

    public Date getSalaryDay() {
        return SalaryDay;
    }

    /**
     * Decided only by BonusFinalResultId being non-null, independent of PayrollType.
     */
    public boolean isBonus() {
        return BonusFinalResultId != null;
    }

    public boolean isViewed() {
        return IsViewed;
    }

    public void setIsViewed(boolean isViewed) {
        IsViewed = isViewed;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PRSalarySummary{");
        sb.append("Title='").append(Title).append('\'');
        sb.append(", PayrollType=").append(PayrollType);
        sb.append(", Year=").append(Year);
        sb.append(", Month=").append(Month);
        sb.append(", MonthBonusName='").append(MonthBonusName).append('\'');
        sb.append(", OperationFinalResultSalaryId='").append(OperationFinalResultSalaryId).append('\'');
        sb.append(", BonusFinalResultId='").append(BonusFinalResultId).append('\'');
        sb.append(", SalaryDay=").append(SalaryDay);
        sb.append(", IsViewed=").append(IsViewed);
        return sb.append('}').toString();
    }
}
