/*
 * Holds an employee's seniority figures and hire date, which Gson fills from JSON under the
 * serialized-name keys below. The year counts are returned as raw doubles. The hire date is turned
 * into slash-separated date text by DateFormatterUtils on each call.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.utils.DateFormatterUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Seniority implements Serializable {

    /**
     * JSON keys; the m-prefixed fields read their values under these names instead of their Java
     * names.
     */
    private static final String COMPANY_SENIORITY_KEY = "CompanySeniorityOfYears";
    private static final String DEPARTMENT_SENIORITY_KEY = "DepartmentSeniorityOfYears";
    private static final String HIRE_DATE_KEY = "OnBoard";
    private static final String JOB_GRADE_SENIORITY_KEY = "JobGradeSeniorityOfYears";
    private static final String JOB_GROUP_SENIORITY_KEY = "JobGroupSeniorityOfYears";
    private static final String JOB_LEVEL_SENIORITY_KEY = "JobLevelSeniorityOfYears";

    private @SerializedName(COMPANY_SENIORITY_KEY)
    double mCompanySeniority;

    private @SerializedName(DEPARTMENT_SENIORITY_KEY)
    double mDepartmentSeniority;

    private @SerializedName(JOB_GRADE_SENIORITY_KEY)
    double mJobGradeSeniority;

    private @SerializedName(JOB_GROUP_SENIORITY_KEY)
    double mJobGroupSeniority;

    private @SerializedName(JOB_LEVEL_SENIORITY_KEY)
    double mJobLevelSeniority;

    private @SerializedName(HIRE_DATE_KEY)
    Date HireDate;

    /**
     * Formats again on every call and returns text, not the stored Date.
     */
    public String getHireDate() {
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, HireDate);
    }

    /**
     * Internal seniority is the company-wide figure, while unit seniority below returns the
     * department figure.
     */
    public double getInternalSeniority() {
        return mCompanySeniority;
    }

    public double getJobGradeSeniorityNumber() {
        return mJobGradeSeniority;
    }

    public double getJobGroupSeniorityNumber() {
        return mJobGroupSeniority;
    }

    public double getJobLevelSeniorityNumber() {
        return mJobLevelSeniority;
    }

    public double getUnitSeniority() {
        return mDepartmentSeniority;
    }

}
