/*
 * Holds one education record decoded by Gson, which maps the JSON keys named in SerializedName
 * onto the m-prefixed fields. Every string getter passes its value through checkNull, so callers
 * get an empty string instead of null or the literal text null. getDuration parses the two
 * attendance timestamps and renders them as a start~end date range.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.utils.DateFormatterUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

public class Education {

    @SerializedName("AcademicDeptName")
    private String mAcademyDeptName;

    @SerializedName("AcademicDeptCategoryText")
    private String mAcademicDeptCategory;

    @SerializedName("AcademicDegreeText")
    private String mAcademyDegree;

    @SerializedName("EducationCategoryText")
    private String mEducationCategory;

    @SerializedName("CompletionStatusText")
    private String mCompletionStatus;

    @SerializedName("AttendanceStart")
    private String mAttendanceStart;

    @SerializedName("AttendanceEnd")
    private String mAttendanceEnd;

    @SerializedName("AcademyName")
    private String mAcademyName;

    @SerializedName("AcademyLocation")
    private String mAcademyLocation;

    /**
     * Stays false when the JSON has no IsHighestDegree key.
     */
    @SerializedName("IsHighestDegree")
    private boolean mIsHighestDegree;


    public String getAcademicDeptName() {
        return checkNull(mAcademyDeptName);
    }
    public String getAcademyDegree() {
        return checkNull(mAcademyDegree);
    }
    public String getAcademicDeptCategory() {
        return checkNull(mAcademicDeptCategory);
    }

    //就學類型
    public String getEducationCategory(){
        return checkNull(mEducationCategory);
    }
    //學校名稱
    public String getAcademyName(){
        return checkNull(mAcademyName);
    }
    //學校地點
    public String getAcademyLocation(){
        return checkNull(mAcademyLocation);
    }
    //完成狀態
    public String getCompletionStatus(){
        return checkNull(mCompletionStatus);
    }
    public String getDuration() {
        // Stays empty unless both dates parse, because the assignment below runs only after both
        // getDate calls succeed.
        String duration = "";
        try {
            Date startDate = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH, mAttendanceStart);
            Date endDate = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH, mAttendanceEnd);
            duration = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, startDate) + "~" +
                    DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }
    //是否為最高學歷
    public boolean isHighestDegree(){
        return mIsHighestDegree;
    }

    /**
     * Example: null gives "", "null" gives "", and "NULL" comes back unchanged because equals is
     * case-sensitive; any other value is also returned as is.
     */
    private String checkNull(String data) {
        if (data == null) return "";
        else if ("null".equals(data)) return "";
        else return data;
    }
}
