/*
 * Models one leave type that a user can pick and apply for: its code, name, time balances and date
 * rules, read from JSON through Gson and passed between Android components as a Parcelable.
 * getTimeList turns SmallestTime, the step from getTimeMultiple and the cap from getApplyTime into
 * the list of durations offered in a picker. getStartDate and getEndDate read the "type#value"
 * rule strings in StartDate and EndDate, and pick a reference date by leave code, to build the
 * allowed date window. The nested TALeaveTypeRuleDetail holds one rule detail shown in a choice
 * dialog, and TALeaveTypeTime is one duration entry whose id is its position in the list.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.baselibrary.view.ObjectPicker;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.DecimalFormatUtil;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DialogUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TALeaveType implements Serializable, ObjectPicker.PickerItem2<String>, Parcelable {

    // region LeaveCode

    public static final String ANNUAL_LEAVE = "H1001";
    /**
     * These codes are compared with LeaveCode in the switch statements of GetDate, getStartDate,
     * getEndDate and getTimeList; a code listed in none of them takes each switch's fall-out path.
     */
    public static final String COMPENSATORY_LEAVE = "H1002";//調休
    public static final String PERSONAL_LEAVE = "H1003"; //事假
    public static final String HAS_PAY_SICK_LEAVE = "H1004"; //有薪病假
    public static final String NO_PAY_SICK_LEAVE = "H2010";

    public static final String MARRIAGE_LEAVE = "H2001";
    public static final String FUNERAL_LEAVE = "H2002";
    public static final String FAMILY_LEAVE = "H2003";
    public static final String MENSTRUATION_LEAVE = "H2004";
    public static final String MATERNITY_LEAVE = "H2005";
    public static final String PRENATAL_VISIT_LEAVE = "H2006";
    public static final String PATERNITY_LEAVE = "H2007";
    public static final String OFFICIAL_LEAVE = "H2008";

    public static final String OCCPATIONAL_SICKNESS_LEAVE = "H2009";

    // endregion

    // region Member

    private boolean isEmpty = false;
    /**
     * Field names are capitalised to match the JSON keys Gson fills them from; the annotated
     * fields are filled from the key named in their annotation instead. Initialiser values stay in
     * place when a key is absent, because the public no-arg constructor runs first.
     */
    private UUID LeaveTypeRuleId; // 請假類別ID
    private String LeaveCode;     // 假別代碼
    private String LeaveName;     // 假別名稱
    private String Description;   // 說明

    /**
     * The remaining balance, compared with MaxTime in getApplyTime; for maternity leave it is
     * offered as the only duration.
     */
    @SerializedName("UnusedMinutes")
    private TATime UnusedTime = new TATime();    // 未使用分鐘數

    /**
     * Starts at -1 until JSON or setMaxTime replaces it; getApplyTime returns it only when
     * TATime.smallerThan ranks it below UnusedTime.
     */
    @SerializedName("MaxMinutes")
    private TATime MaxTime = new TATime(-1.0F);       // 目前假別最大可申請分鐘數

    /**
     * Read together with AvailableUnit by getAvailableHours: for example 3 with unit d and
     * NormalTime 8 gives 24, while unit h keeps the 3.
     */
    private float AvailableTime;  // 可請時數
    private UnitType AvailableUnit = UnitType.h;    // 可請時數單位

    /**
     * Both rule strings have the form "type#value", for example "2#6", and are parsed by
     * GetStartDate and GetEndDate.
     */
    private String StartDate;     // 規則開始日期
    private String EndDate;       // 規則結束日期

    /**
     * The first duration offered by getTimeList, and the step between durations when TimeMultiple
     * has no time.
     */
    private TATime SmallestTime = new TATime(1.0F);     // 可請假之最小時數/天數
    private TATime TimeMultiple = new TATime();      // 可請假時數之倍數
    /**
     * Copies AvailableUnit's initialiser value (h) while the object is being built, so a unit
     * later read from JSON into AvailableUnit does not change it.
     */
    private UnitType SmallestUnit = AvailableUnit; // 可請假最小時數單位

    /**
     * Length of one day, used to turn d-unit values into hours.
     */
    @SerializedName("NormalMinutes")
    private float NormalTime;    // 該假別之一天時間(小時)

    private SourceType LeaveSourceType = SourceType.Default;
    private UUID LeaveSourceId;
    private List<TALeaveTypeRuleDetail> LeaveTypeRuleDetails;
    private List<String> LeaveSourceIdDetails;

    // endregion

    public TALeaveType() {

    }

    /**
     * Only code and name are copied; every other field keeps its initialiser default.
     */
    public TALeaveType(TALeaveCategory leave) {
        LeaveCode = leave.getLeaveCode();
        LeaveName = leave.getLeaveName();
    }

    public TALeaveType(TASpecialLeave leave) {
        LeaveCode = leave.getLeaveCode();
        LeaveName = leave.getLeaveName();
    }

    /**
     * Builds the placeholder entry shown before a real choice; isEmpty stays true only on
     * instances made here, and the name comes from a string resource.
     */
    public static TALeaveType createEmpty(Context context) {
        TALeaveType leave = new TALeaveType();
        leave.isEmpty = true;
        leave.LeaveCode = "";
        leave.LeaveName = context.getString(R.string.PT_SelectLeaveType02);
        return leave;
    }

    /**
     * Linear search that returns the first leave whose code equals leaveCode exactly; when nothing
     * matches it returns a fresh placeholder, never null.
     */
    public static TALeaveType getTargetLeave(List<TALeaveType> leaves, Context context, String leaveCode) {
        for (TALeaveType leave : leaves) {
            if (leave.getLeaveCode().equals(leaveCode)) {
                return leave;
            }
        }
        return TALeaveType.createEmpty(context);
    }

    // region 格式處理

    private static Date GetDate(String leaveCode, Date fromDate, Date toDate) {
        // Codes in the first group use fromDate and codes in the second use toDate; FAMILY_LEAVE
        // and any code not listed keep the current time set here.
        Date date = Calendar.getInstance().getTime();
        switch (leaveCode) {
            case ANNUAL_LEAVE: // 年假
            case COMPENSATORY_LEAVE: // 調休
            case MARRIAGE_LEAVE: // 婚假
            case FUNERAL_LEAVE: // 喪假
            case MENSTRUATION_LEAVE: // 生理假
            case NO_PAY_SICK_LEAVE: // 無薪病假
                date = fromDate;
                break;
            case OFFICIAL_LEAVE: // 公假
            case OCCPATIONAL_SICKNESS_LEAVE: // 職傷病假
            case MATERNITY_LEAVE: // 產假
            case PRENATAL_VISIT_LEAVE: // 產檢假
            case PATERNITY_LEAVE: // 陪產假
                date = toDate;
                break;
            case FAMILY_LEAVE:
                date = Calendar.getInstance().getTime();
                break;
        }
        return date;
    }

    /**
     * Parses "type#value" and moves compareDate forward, keeping its time of day. Only
     * NumberFormatException is caught: an unparseable type leaves 0, which matches no case and
     * returns compareDate unchanged.
     */
    private static Date GetEndDate(String endDate, Date compareDate) {
        /*
        1 年底,
        2 加上 (月),
        3 指定月份月底,
        4 加上 (天),
        5 指定日期
        */

        Date date = null;

        String[] endDateArr = endDate.split("#");

        int dateType = 0;
        int dateData = 0;

        try {
            dateType = Integer.valueOf(endDateArr[0]);
            dateData = Integer.valueOf(endDateArr[1]);
        } catch (NumberFormatException e) {
            // malformed values fall back to 0
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(compareDate);

        int max;
        switch (dateType) {
            // Moves to the last month the calendar allows (December in the Gregorian calendar) and
            // then to that month's last day, giving the end of the same year.
            case 1:
                max = calendar.getActualMaximum(Calendar.MONTH);
                calendar.set(Calendar.MONTH, max);
                max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, max);
                break;
            // Adds value months and then subtracts one day: "2#6" from the 10th of a month gives
            // the 9th of the month six later.
            case 2:
                calendar.add(Calendar.MONTH, dateData);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            // The day is set to 1 before the month so that a 31st cannot roll into the following
            // month; "3#3" then gives the last day of March in the next year.
            case 3:
                calendar.add(Calendar.YEAR, 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, dateData - 1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 4:
                calendar.add(Calendar.DAY_OF_MONTH, dateData);
                break;
            // Clamps value to the current month's length: "5#31" in a 30-day month gives the 30th
            // of that month.
            case 5:
                max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, max < dateData ? max : dateData);
                break;
        }
        date = calendar.getTime();
        return date;
    }

    /**
     * Mirrors GetEndDate, going backward: type 1 gives the first day of the year, 4 subtracts
     * days, 5 picks a day in the same month and 6 subtracts months. Types 2 and 3, and unparseable
     * types, leave compareDate unchanged.
     */
    private static Date GetStartDate(String startDate, Date compareDate) {
        /*
        1 年初,
        4 減去 (天),
        5 指定日期,
        6 減去 (月)
        */

        Date date = null;

        String[] startDateArr = startDate.split("#");

        int dateType = 0;
        int dateData = 0;

        try {
            dateType = Integer.valueOf(startDateArr[0]);
            dateData = Integer.valueOf(startDateArr[1]);
        } catch (NumberFormatException e) {
            // malformed values fall back to 0
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(compareDate);

        switch (dateType) {
            case 1:
                calendar.set(Calendar.MONTH, calendar.getActualMinimum(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                break;
            case 4:
                calendar.add(Calendar.DAY_OF_MONTH, -dateData);
                break;
            case 5:
                int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, max < dateData ? max : dateData);
                break;
            // Adds one day after going back, so "6#6" from the 10th gives the 11th of the month
            // six earlier, matching the range produced by type 2 in GetEndDate.
            case 6:
                calendar.add(Calendar.MONTH, -dateData);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                break;
        }
        date = calendar.getTime();
        return date;
    }

    // endregion

    // region 取值

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Supplies the cap for getTimeList; when MaxTime is not smallerThan UnusedTime, UnusedTime is
     * returned.
     */
    public TATime getApplyTime() {
        return MaxTime.smallerThan(UnusedTime) ? MaxTime : UnusedTime;
    }

    /**
     * Returns hours: AvailableTime as is for unit h, otherwise multiplied by NormalTime.
     */
    public TATime getAvailableHours() {
        return new TATime(AvailableTime * (AvailableUnit == UnitType.h ? 1 : NormalTime));
    }

    public float getAvailableTime() {
        return AvailableTime;
    }

    public UnitType getAvailableUnit() {
        return AvailableUnit;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Finds a reference date by leave code and applies the EndDate rule to it. Codes not listed,
     * such as annual leave, apply the rule to startDate itself.
     */
    public Date getEndDate(Date startDate, TALeaveTypeRuleDetail... leaveDetail) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        String mLeaveCode = getLeaveCode();
        switch (mLeaveCode) {
            // There is no break here on purpose: family leave replaces the start with the current
            // time and then follows the same steps as the group below.
            case FAMILY_LEAVE:
                startDate = Calendar.getInstance().getTime();
            case MARRIAGE_LEAVE: // 婚假
            case FUNERAL_LEAVE: // 喪假
            case MENSTRUATION_LEAVE: // 生理假
            case PATERNITY_LEAVE: // 陪產假
                // GetDate uses the rule start for marriage, funeral and menstruation leave, the
                // given date for paternity leave and the current time for family leave.
                startDate = GetDate(LeaveCode, getStartDate(startDate), startDate);
                break;

            // The end comes from the first detail's DataValue taken as a day count, counting the
            // start day: 56 gives the start plus 55 days. Without a detail, the start is returned.
            case MATERNITY_LEAVE: // 產假
                if (leaveDetail == null || leaveDetail.length == 0 || leaveDetail[0] == null) {
                    return startDate;
                }
                int days = (int) leaveDetail[0].DataValue;
                calendar.add(Calendar.DATE, days - 1);
                return calendar.getTime();

            case PRENATAL_VISIT_LEAVE: // 產檢假
                startDate = getStartDate(startDate);
                calendar.setTime(startDate);
                // GetDate returns its toDate for this code, so the EndDate rule is applied to the
                // current time.
                startDate = GetDate(LeaveCode, getStartDate(startDate), Calendar.getInstance().getTime());
                break;

            // These codes have no end rule; the window closes on the start date.
            case OCCPATIONAL_SICKNESS_LEAVE: // 職傷病假
            case NO_PAY_SICK_LEAVE: // 無薪病假
            case OFFICIAL_LEAVE: // 公假
                return startDate;
        }
        return GetEndDate(EndDate, startDate);
    }

    // endregion

    @Override
    public String getId() {
        // The leave code serves as the picker id.
        return getLeaveCode();
    }

    /**
     * Builds the list without a Context and returns the position of the first entry whose time
     * equals hours; 0, the placeholder's position, means no match.
     */
    public int getIndex(TATime hours) {
        List<TALeaveTypeTime> times = getTimeList(null);
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i).time.equals(hours)) {
                return i;
            }
        }
        return 0;
    }

    public String getLeaveCode() {
        return LeaveCode;
    }

    public String getLeaveName() {
        return LeaveName;
    }

    public UUID getLeaveSourceId() {
        return LeaveSourceId;
    }

    /**
     * Returns only the first element; a null or empty list throws.
     */
    public String getLeaveSourceIdDetails() {
        return LeaveSourceIdDetails.get(0);
    }

    public SourceType getLeaveSourceType() {
        return LeaveSourceType;
    }

    public List<TALeaveTypeRuleDetail> getLeaveTypeRuleDetails() {
        return LeaveTypeRuleDetails;
    }

    public UUID getLeaveTypeRuleId() {
        return LeaveTypeRuleId;
    }

    /**
     * Entries after the placeholder are added in rising order when the step is positive, so the
     * last entry is the largest duration, truncated by intValue.
     */
    public int getMaxApplyTime() {
        List<TALeaveTypeTime> times = getTimeList(null);
        if(times.isEmpty()) return 0;

        return times.get(times.size() - 1).time.intValue();
    }

    public float getNormalTime() {
        return NormalTime;
    }

    public TATime getPregnantUnusedHours() {
        return UnusedTime;
    }

    public TATime getSmallestTime() {
        return SmallestTime;
    }

    public UnitType getSmallestUnit() {
        return SmallestUnit;
    }

    /**
     * Applies the StartDate rule only for the codes listed here; family leave applies it to the
     * current time through the fall-through. Every other code returns date unchanged.
     */
    public Date getStartDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String mLeaveCode = getLeaveCode();
        switch (mLeaveCode) {
            case FAMILY_LEAVE:
                date = Calendar.getInstance().getTime();
            case MARRIAGE_LEAVE: // 婚假
            case FUNERAL_LEAVE: // 喪假
            case MENSTRUATION_LEAVE: // 生理假
            case PATERNITY_LEAVE: // 陪產假
                return GetStartDate(StartDate, date);

            case PRENATAL_VISIT_LEAVE:
                return GetStartDate(StartDate, date);
        }
        return date;
    }

    /**
     * Entry 0 is always the placeholder, and each later id is the list size when that entry was
     * added. Example: SmallestTime 1, step 0.5 and cap 2 give floor(2/0.5)=4 steps; 0.5 and 1 are
     * skipped because they do not exceed the smallest time, leaving 1, 1.5 and 2 with ids 1 to 3.
     */
    public List<TALeaveTypeTime> getTimeList(Context context) {
        List<TALeaveTypeTime> times = new ArrayList<>();
        times.add(TALeaveTypeTime.createEmpty(context));

        if (getLeaveCode().equalsIgnoreCase(TALeaveType.MATERNITY_LEAVE)) {
            TALeaveTypeTime leaveTime = new TALeaveTypeTime();
            leaveTime.time = getPregnantUnusedHours();
            leaveTime.id = 1;
            // Without a Context the title falls back to the time's string form.
            leaveTime.title = context == null ? "" + leaveTime.time : leaveTime.time.getHourMinute(context);
            times.add(leaveTime);
        }
        else {
            if (getSmallestTime().smallerOrEqualsThan(getApplyTime())) {
                times.add(TALeaveTypeTime.createWithId(context, getSmallestTime(), times.size()));
            }
            float multiple = getTimeMultiple().floatValue();
            int approximate = (int) Math.floor(getApplyTime().floatValue() / multiple);
            for (int i = 0; i < approximate; i++) {
                float time = (i + 1) * multiple;
                if(time <= getSmallestTime().floatValue())continue;

                times.add(TALeaveTypeTime.createWithId(context, new TATime(time), times.size()));
            }
        }

        return times;
    }

    /**
     * Falls back to SmallestTime when TimeMultiple has no time, so durations then step by the
     * smallest time.
     */
    public TATime getTimeMultiple() {
        if (!TimeMultiple.hasTime()) {
            return SmallestTime;
        }
        else {
            return TimeMultiple;
        }
    }

    @Override
    public String getTitle() {
        return getLeaveName();
    }

    // region 檢查與設定


    public boolean isEmpty() {
        return isEmpty;
    }

    // endregion

    // region setter

    public void setMaxTime(TATime time) {
        MaxTime = time;
    }

    // endregion

    @Override
    public String toString() {
        return "TALeaveType{" +
                "isEmpty=" + isEmpty +
                ", LeaveTypeRuleId=" + LeaveTypeRuleId +
                ", LeaveCode='" + LeaveCode + '\'' +
                ", LeaveName='" + LeaveName + '\'' +
                ", Description='" + Description + '\'' +
                ", UnusedTime=" + UnusedTime +
                ", MaxTime=" + MaxTime +
                ", AvailableTime=" + AvailableTime +
                ", AvailableUnit=" + AvailableUnit +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", SmallestTime=" + SmallestTime +
                ", TimeMultiple=" + TimeMultiple +
                ", SmallestUnit=" + SmallestUnit +
                ", NormalTime=" + NormalTime +
                ", LeaveSourceType=" + LeaveSourceType +
                ", LeaveSourceId=" + LeaveSourceId +
                ", LeaveTypeRuleDetails=" + LeaveTypeRuleDetails +
                ", LeaveSourceIdDetails=" + LeaveSourceIdDetails +
                '}';
    }

    /**
     * Values are read back in the Parcel constructor in exactly this order; changing one side
     * without the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(LeaveTypeRuleId);
        dest.writeString(LeaveCode);
        dest.writeString(LeaveName);
        dest.writeString(Description);
        dest.writeSerializable(UnusedTime);
        dest.writeSerializable(MaxTime);
        dest.writeFloat(AvailableTime);
        dest.writeSerializable(AvailableUnit);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeSerializable(SmallestTime);
        dest.writeSerializable(TimeMultiple);
        dest.writeSerializable(SmallestUnit);
        dest.writeFloat(NormalTime);
        dest.writeSerializable(LeaveSourceType);
        dest.writeSerializable(LeaveSourceId);
        dest.writeTypedList(LeaveTypeRuleDetails);
        dest.writeStringList(LeaveSourceIdDetails);
    }

    public TALeaveType(Parcel in) {
        LeaveTypeRuleId = (UUID) in.readSerializable();
        LeaveCode = in.readString();
        LeaveName = in.readString();
        Description = in.readString();
        UnusedTime = (TATime) in.readSerializable();
        MaxTime = (TATime) in.readSerializable();
        AvailableTime = in.readFloat();
        AvailableUnit = (UnitType) in.readSerializable();
        StartDate = in.readString();
        EndDate = in.readString();
        SmallestTime = (TATime) in.readSerializable();
        TimeMultiple = (TATime) in.readSerializable();
        SmallestUnit = (UnitType) in.readSerializable();
        NormalTime = in.readFloat();
        LeaveSourceType = (SourceType) in.readSerializable();
        LeaveSourceId = (UUID) in.readSerializable();
        LeaveTypeRuleDetails = in.createTypedArrayList(TALeaveTypeRuleDetail.CREATOR);
        LeaveSourceIdDetails = in.createStringArrayList();
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TALeaveType> CREATOR = new Creator<TALeaveType>() {
        @Override
        public TALeaveType createFromParcel(Parcel in) {
            return new TALeaveType(in);
        }

        @Override
        public TALeaveType[] newArray(int size) {
            return new TALeaveType[size];
        }
    };

    public enum SourceType {
        Default,
        SpecialRequestForm
    }

    /**
     * Values in d are multiplied by a day length, while h values are used as they are.
     */
    public enum UnitType {
        h,
        d
    }

    /**
     * One rule detail, labelled in a choice dialog by DescriptionName and identified by its UUID's
     * hash. Only five fields travel through the Parcel, written and read in the same order.
     */
    public static class TALeaveTypeRuleDetail implements DialogUtils.ChoiceItem, Parcelable {

        private UUID LeaveTypeRuleDetailsId;
        private String DescriptionName; // 結清說明
        private float DataValue;        //小時(以小時為單位之天數)
        private UnitType DataUnit;
        private String Seniority;        //發生日期
        private Date OccurrenceDate;

        /**
         * Defaults the unit to h so getAvailableHours needs no day length unless a unit is set.
         */
        private TALeaveTypeRuleDetail() {
            DataUnit = UnitType.h;
        }

        /**
         * Seniority is not copied and stays null, so getSeniority then returns null.
         */
        public TALeaveTypeRuleDetail(TASpecialLeave specialLeave) {
            LeaveTypeRuleDetailsId = specialLeave.getLeaveTypeRuleDetailsId();
            DescriptionName = specialLeave.getDescriptionName();
            DataValue = specialLeave.getDataValue();
            DataUnit = specialLeave.getDataUnit();
            OccurrenceDate = specialLeave.getOccurrenceDate();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public TALeaveTypeRuleDetail(Parcel in) {
            LeaveTypeRuleDetailsId = (UUID) in.readSerializable();
            DescriptionName = in.readString();
            DataValue = in.readFloat();
            DataUnit = (UnitType) in.readSerializable();
            Seniority = in.readString();
        }

        public static final Creator<TALeaveTypeRuleDetail> CREATOR = new Creator<TALeaveTypeRuleDetail>() {
            @Override
            public TALeaveTypeRuleDetail createFromParcel(Parcel in) {
                return new TALeaveTypeRuleDetail(in);
            }

            @Override
            public TALeaveTypeRuleDetail[] newArray(int size) {
                return new TALeaveTypeRuleDetail[size];
            }
        };

        /**
         * Plain substring search of year in the description; a null description returns false.
         */
        public boolean existYear(String year) {
            return getText() != null && getText().toString().indexOf(year) != -1;
        }

        public TATime getAvailableHours(float normalTime) {
            return new TATime(DataValue * (DataUnit == UnitType.h ? 1 : normalTime));
        }

        public UnitType getDataUnit() {
            return DataUnit;
        }

        /**
         * Returns the value as text formatted by DecimalFormatUtil, not as a number.
         */
        public String getDataValue() {
            return DecimalFormatUtil.getLeaveHours(DataValue);
        }

        @Override
        public int getId() {
            // Hashing the UUID reduces it to an int for ChoiceItem, so two different ids can share
            // a value.
            return LeaveTypeRuleDetailsId.hashCode();
        }

        public UUID getLeaveTypeRuleDetailsId() {
            return LeaveTypeRuleDetailsId;
        }

        public Date getOccurrenceDate() {
            return OccurrenceDate;
        }

        /**
         * Parses Seniority with the DATE_KEY format; any exception is logged and null is returned.
         */
        public Date getSeniority() {
            Date date = null;
            try {
                date = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_KEY, Seniority);
            }
            catch (Exception e) {
                Logger.logException(e);
            }
            return date;
        }

        /**
         * Returns null when Seniority cannot be parsed; otherwise it parses the string a second
         * time to fill the calendar.
         */
        public Calendar getSeniorityCalendar() {
            if(getSeniority() == null) return null;

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getSeniority());
            return calendar;
        }

        @Override
        public CharSequence getText() {
            return DescriptionName;
        }

        public void setDescriptionName(String descriptionName) {
            DescriptionName = descriptionName;
        }

        /**
         * Returns this so calls can be chained.
         */
        public TALeaveTypeRuleDetail setOccurrenceDate(Date occurrenceDate) {
            OccurrenceDate = occurrenceDate;
            return this;
        }

        @Override
        public String toString() {
            return "TALeaveTypeRuleDetail{" +
                    "LeaveTypeRuleDetailsId=" + LeaveTypeRuleDetailsId +
                    ", DescriptionName='" + DescriptionName + '\'' +
                    ", DataValue=" + DataValue +
                    ", DataUnit=" + DataUnit +
                    ", Seniority='" + Seniority + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(LeaveTypeRuleDetailsId);
            dest.writeString(DescriptionName);
            dest.writeFloat(DataValue);
            dest.writeSerializable(DataUnit);
            dest.writeString(Seniority);
        }
    }

    /**
     * A single duration option in the picker; id is its position in getTimeList and title is its
     * label.
     */
    public static class TALeaveTypeTime implements ObjectPicker.PickerItem2<Integer>, Serializable {

        private TATime time = TATime.Empty;
        private String title;
        private int id;

        /**
         * Id 0 marks the placeholder; without a Context the title stays null.
         */
        public static TALeaveTypeTime createEmpty(Context context) {
            TALeaveTypeTime out = createEmpty();
            if(context != null) out.title = context.getString(R.string.PT_SelectHours);
            return out;
        }

        public static TALeaveTypeTime createEmpty() {
            TALeaveTypeTime out = new TALeaveTypeTime();
            out.time = new TATime();
            out.id = 0;
            return out;
        }

        /**
         * A zero time gets the same "select hours" label as the placeholder; without a Context the
         * title stays null.
         */
        public static TALeaveTypeTime createWithId(Context context, TATime time, int id) {
            TALeaveTypeTime out = createWithId(time, id);
            if(context != null) {
                out.title = out.time.floatValue() == 0 ?
                        context.getString(R.string.PT_SelectHours) : out.time.getHourMinute(context);
            }

            return out;
        }

        public static TALeaveTypeTime createWithId(TATime time, int id) {
            TALeaveTypeTime out = new TALeaveTypeTime();
            out.time = time;
            out.id = id;
            return out;
        }

        private TALeaveTypeTime() {

        }

        /**
         * Equality uses id alone, so entries from different lists with the same position compare
         * equal whatever their times; getIndex compares times instead.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null || !(o instanceof TALeaveTypeTime)) return false;
            return this.id == ((TALeaveTypeTime) o).id;
        }

        @Override
        public Integer getId() {
            return id;
        }

        public TATime getTime() {
            return time;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * True for the placeholder, whose id is 0.
         */
        public boolean isEmpty() {
            return id <= 0;
        }

        @Override
        public String toString() {
            return "TALeaveTypeTime{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", time=" + time +
                    '}';
        }
    }
}
