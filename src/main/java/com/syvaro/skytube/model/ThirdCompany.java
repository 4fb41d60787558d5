/*
 * Account state returned by the AUTH GetQProcessResult call and decoded through
 * ThirdCompanyResponse. UserStatus drives the checks: 0 means unactivated, 0 or 2 need a password
 * update, and 4 means locked. updatePasswordComplete sets the status to 1. Content lists the job
 * entries of the account, and hasCompany and isMultiCompany are based on its size.
 */
package com.syvaro.skytube.model;

import android.text.TextUtils;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.io.Serializable;
import java.util.ArrayList;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.AUTH, path = "api/trigger/GetQProcessResult"
        , get = ThirdCompany.ThirdCompanyResponse.class)
public class ThirdCompany implements Serializable {

    private String code;
    private String access_token;
    private int UserStatus;

    private ArrayList<JobInfo> Content = new ArrayList<>();

    public ThirdCompany(String employeeId, String status, JobInfo jobInfo) {
        this.code = employeeId;
        // status must be integer text, or Integer.parseInt throws NumberFormatException; "2", for
        // example, sets the needs-password state.
        this.UserStatus = Integer.parseInt(status);
        this.Content.add(jobInfo);
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<JobInfo> getJobInfoCollection() {
        return Content;
    }

    public boolean hasCompany() {
        return Content.size() > 0;
    }

    public boolean isLockAccount() {
        return UserStatus == 4;
    }

    public boolean isMultiCompany() {
        return Content.size() > 1;
    }

    /**
     * True only when a password update is due and no token is held, for example status 2 with a
     * null or empty token.
     */
    public boolean isNeedAccessToken() {
        return isNeedToUpdatePassword() && TextUtils.isEmpty(access_token);
    }

    public boolean isNeedToUpdatePassword() {
        return UserStatus == 0 || UserStatus == 2;
    }

    public boolean isUnactivatedUser() {
        return UserStatus == 0;
    }

    /**
     * Returns this so calls can be chained; afterwards isNeedToUpdatePassword and
     * isNeedAccessToken both report false.
     */
    public ThirdCompany updatePasswordComplete() {
        UserStatus = 1;
        return this;
    }

    public static class ThirdCompanyResponse extends SimpleAPIClient.Response<ThirdCompany> {
    }
}
