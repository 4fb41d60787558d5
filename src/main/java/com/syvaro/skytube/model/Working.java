/*
 * One employment entry, with getDuration turning its start and end dates into a range text.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.utils.DateFormatterUtils;

import java.io.Serializable;
import java.util.Date;

public class Working implements Serializable {
    private Date EmployeementEnd;

    private Date EmployeementStart;
    
    private String JobTitle;
    
    private String CompanyName;
    
    private String DepartmentName;

    public String getCompanyName() {
        return CompanyName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    /**
     * Returns empty text only when both dates are missing. Otherwise a missing side is left blank
     * around the tilde, so start only gives "start~" and end only gives "~end".
     */
    public String getDuration() {
        if (EmployeementStart == null && EmployeementEnd == null) { return ""; }
        StringBuilder durationBuilder = new StringBuilder();
        if (EmployeementStart != null) {
            durationBuilder.append(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, EmployeementStart));
        }
        durationBuilder.append("~");
        if (EmployeementEnd != null) {
            durationBuilder.append(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, EmployeementEnd));
        }
        return durationBuilder.toString();
    }

    public String getJobTitle() {
        return JobTitle;
    }
}
