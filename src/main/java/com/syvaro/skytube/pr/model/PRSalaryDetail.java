/*
 * Holds one payroll notice's full detail, filled by Gson from the response to a password-carrying
 * POST described by the nested SalaryDetailRequest, whose SalaryDetailResponse binds the payload
 * to this class. The detail carries tax and pension figures, the net amount, two item lists with
 * their sums, leave-remnant rows and notes. Fields without @SerializedName take their JSON keys
 * from the field names, so renaming them breaks parsing. Display helpers derive a title from
 * PayrollType, Year and Month, and trim amount strings.
 */
package com.syvaro.skytube.pr.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PRSalaryDetail implements Serializable {

    /**
     * Year, a slash, then Month padded to two digits: Year 7 and Month 3 give "7/03".
     */
    private static final String FORMAT_WITH_ZERO = "%d/%02d";

    private static final int PAYROLL_TYPE_SALARY = 0;
    /**
     * isSalary compares only against PAYROLL_TYPE_SALARY, so any PayrollType other than 0 counts
     * as not salary.
     */
    private static final int PAYROLL_TYPE_BOUNS = 1;

    private String Title;
    private int PayrollType;
    private int Year;
    private int Month;
    private String MonthBonusName;
    private String DeptCName;
    private String EmployeeName;
    private String EmployeeNumber;
    private boolean IsViewed;

    //薪資試算
    private int IncomeTaxable; //應稅所得
    private int IncomeTax; //所得稅
    private int LaborPensionUnit; //勞退
    private int ActualAmount; //實領金額

    private List<SalaryAmountDetail> DebitAmountItem; //借方清單

    public List<SalaryAmountDetail> getDebitAmountItem() {
        return DebitAmountItem;
    }

    private int DebitAmountItemSum; //借方加總

    public List<SalaryAmountDetail> getAbleAmountItem() {
        return AbleAmountItem;
    }

    //貸方
    private List<SalaryAmountDetail> AbleAmountItem; //貸方清單
    private int AbleAmountItemSum;  //貸方加總

    public int getIncomeTaxable() {
        return IncomeTaxable;
    }

    public int getIncomeTax() {
        return IncomeTax;
    }

    public int getLaborPensionUnit() {
        return LaborPensionUnit;
    }

    public int getActualAmount() {
        return ActualAmount;
    }

    public int getDebitAmountItemSum() {
        return DebitAmountItemSum;
    }

    public int getAbleAmountItemSum() {
        return AbleAmountItemSum;
    }

    @SerializedName("CalculateStepTime")
    private Date mCalculateLeaveRemantTime;

    /**
     * Needs a Context to resolve the string resource; the calculation time is rendered with the
     * month/day slash pattern and substituted into that resource.
     */
    public String getCalculateLeaveRemnantTime(Context context) {
        return context.getString(R.string.PY_UnusedLeaveSummaryForApp, DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.MONTH_DAY_SLASH, mCalculateLeaveRemantTime));
    }

    @SerializedName("LeaveTypeRemnantItem")
    private List<LeaveRemnantItem> mLeaveRemnantItems;

    @SerializedName("SalaryCommonNote")
    private String mCommonNote;
    @SerializedName("SalaryNote")
    private String mPersonalNote;

    public String getCommonNote() {
        return mCommonNote;
    }

    public String getPersonalNote() {
        return mPersonalNote;
    }

    /**
     * Falls back to Collections.EMPTY_LIST when the key is absent, so callers can iterate without
     * a null check; that list is immutable, so callers must not add to it.
     */
    public List<LeaveRemnantItem> getLeaveRemnantItems() {
        return (mLeaveRemnantItems == null) ? Collections.EMPTY_LIST : mLeaveRemnantItems;
    }

    /**
     * One leave type's row; all times stay as the strings received and are never parsed here.
     */
    public static class LeaveRemnantItem implements Serializable {

        private String LeaveName;

        private String DeductionTime;

        public String getAvailableTime() {
            return AvailableTime;
        }

        private String AvailableTime;
        private String RemnantTime;

        public String getLeaveName() {
            return LeaveName;
        }

        public String getRemnantTime() {
            return RemnantTime;
        }

        /**
         * Exposes DeductionTime under the name used time.
         */
        public String getUsedTime() {
            return DeductionTime;
        }
    }

    /**
     * A label and amount pair; the amount is kept as a string so getMoney can shorten its decimals
     * for display.
     */
    public static class SalaryAmountDetail implements Serializable {

        private String Item; //歸屬


        private String Money; //金額

        /**
         * Escaped because String.split takes a regex, where a bare dot would match every
         * character.
         */
        private static final String TARGET_SEPARATOR = "\\.";

        /**
         * Money must be non-null, because split runs before the try. "1200" and "1.2.3" do not
         * split into two parts and come back unchanged. "5." also comes back unchanged, since
         * split drops the trailing empty part.
         */
        private static String getFormatString(String number) {
            String strings[] = number.split(TARGET_SEPARATOR);
            if (strings.length != 2) {
                // Number has no fractional part
                return number;
            }
            try {
                // A non-numeric fraction such as "1.ab" throws NumberFormatException; it is logged
                // and the input is returned as is. "1200.00" parses to zero and gives "1200".
                if (Double.parseDouble(strings[1]) == 0) {
                    // Fractional part is zero
                    return strings[0];
                }

                if (strings[1].length() <= 2) {
                    // Fractional part has at most 2 digits
                    return number;
                }
                // Truncates rather than rounds: "3.999" becomes "3.99...", and "12.5" was already
                // returned whole above.
                return strings[0] + "." + strings[1].substring(0, 2) + "...";
            } catch (Exception e) {
                Logger.logException(e);
                ErrorLogger.log(e);
                return number;
            }
        }

        public String getItem() {
            return Item;
        }

        public String getMoney() {
            // Formatting runs on every call; only toString shows the raw Money.
            return getFormatString(Money);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("SalaryAmountDetail{");
            sb.append("Item='").append(Item).append('\'');
            sb.append(", Money='").append(Money).append('\'');
            return sb.append('}').toString();
        }
    }

    public boolean isSalary() {
        return PayrollType == PAYROLL_TYPE_SALARY;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Salary notices give "Year/MM"; any other type gives only the year, e.g. "7".
     */
    public String getCombinedTitle() {
        return (isSalary()) ? String.format(FORMAT_WITH_ZERO, Year, Month) : Year + "";
    }

    private Date SalaryDay;


    public Date getSalaryDay() {
        return SalaryDay;
    }

    /**
     * The annotation tells SimpleAPIClient the domain, the path and the response class used to
     * parse the POST result.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.PY,
            path = "PayrollNotices/Detail/Password",
            post = SalaryDetailResponse.class)
    public static class SalaryDetailRequest {

        
        private String Password;

        
        private String OperationFinalResultSalaryId;

        
        private String BonusFinalResultId;

        public SalaryDetailRequest(String password, String OperationFinalResultSalaryId, String BonusFinalResultId) {
            Password = password;
            this.OperationFinalResultSalaryId = OperationFinalResultSalaryId;
            this.BonusFinalResultId = BonusFinalResultId;
        }


    }

    /**
     * Fixes the generic Response to PRSalaryDetail so the client knows which type to parse the
     * payload into.
     */
    public class SalaryDetailResponse extends SimpleAPIClient.Response<PRSalaryDetail> {
    }

}
