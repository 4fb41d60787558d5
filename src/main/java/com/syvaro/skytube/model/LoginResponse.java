/*
 * Token response from login, with OAuth 2.0 style token fields, a code, the job records as a JSON
 * string and a numeric user status. Callers check it through predicates: isInvalid rejects a
 * response without a code or without any job, and the status predicates choose the next login
 * step. The nested VerifyAccount and UserInfo types describe related calls on the Tube domain.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import com.google.gson.annotations.SerializedName;
import common.network.data.json.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginResponse implements Serializable {

  private static final int STATUS_UNACTIVATED    = 0;
  private static final int STATUS_ACTIVATED      = 1; // 已密碼變更者
  private static final int STATUS_PASSWORD_RESET = 2; // 已申請密碼重設者
  private static final int STATUS_FORCE_AD_LOGIN = 8; // 強制AD帳號登入者

  private String access_token;
  private String token_type;
  private long expires_in;
  private String userName;
  private String code;

  @SerializedName("error_description")
  private String error;

  /**
   * Holds the job list as a raw JSON string; getJobInfo parses it each time it is called.
   */
  private String JobInfo;

  /**
   * The user status.
   * <ul>
   *   <li>0: {@link #STATUS_UNACTIVATED},
   *   <li>1: {@link #STATUS_ACTIVATED}
   *   <li>2: {@link #STATUS_PASSWORD_RESET}
   *   <li>8: {@link #STATUS_FORCE_AD_LOGIN}
   * </ul>
   *
   * @see #STATUS_UNACTIVATED
   * @see #STATUS_ACTIVATED
   * @see #STATUS_PASSWORD_RESET
   * @see #STATUS_FORCE_AD_LOGIN
   */
  @SerializedName("UserStatus")
  private int userStatus;

  public String getAccessToken() {
    return access_token;
  }

  public String getCode() {
    return code;
  }

  public String getError() {
    return error;
  }

  public long getExpiresIn() {
    return expires_in;
  }

  /**
   * Parses the JSON string into a new ArrayList on every call, so changes to the returned list
   * never reach this object and each call repeats the parse.
   */
  public ArrayList<JobInfo> getJobInfo() {
    return new ArrayList<>(Arrays.asList(JsonHelper.fromJson(JobInfo, JobInfo[].class)));
  }

  public String getTokenType() {
    return token_type;
  }

  public String getUserName() {
    return userName;
  }

  public int getUserStatus() {
    return userStatus;
  }

  /**
   * The null checks run first so that trim and the parse never receive null. A code of "  " trims
   * to empty and makes the response invalid. A job string such as "[]", which parses to an empty
   * array, also makes it invalid.
   */
  public boolean isInvalid() {
    return code == null
        || JobInfo == null
        || code.trim().isEmpty()
        || getJobInfo().isEmpty();
  }

  public boolean isNeedToADLogin() {
    return userStatus == STATUS_FORCE_AD_LOGIN;
  }

  /**
   * True for every status except 1, so an unactivated (0), reset (2) or forced-AD (8) user all
   * report true.
   */
  public boolean isNeedToUpdatePassword() {
    return userStatus != STATUS_ACTIVATED;
  }

  /**
   * Unactivated user.
   *
   * @return {@code true} if unactivated user, otherwise {@code false}
   */
  public boolean isUnactivatedUser() {
    return userStatus == STATUS_UNACTIVATED;
  }

  @Override
  public String toString() {
    String sb = "LoginResponse{" +
        "access_token='" + access_token + '\'' +
        ", token_type='" + token_type + '\'' +
        ", expires_in=" + expires_in +
        ", userName='" + userName + '\'' +
        ", code='" + code + '\'' +
        ", JobInfo='" + JobInfo + '\'' +
        ", userStatus=" + userStatus +
        '}';
    return sb;
  }

  /**
   * Request body for account verification on the Tube domain; the public IdNumber field is its
   * only payload.
   */
  @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "users/account/verify")
  public static class VerifyAccount {
    public String IdNumber;

    public VerifyAccount(String id_number) {
      IdNumber = id_number;
    }
  }

  /**
   * Result of the userInfo call. Both lists start empty rather than null, so the lookups below
   * work before any data is filled in.
   */
  @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "userInfo", get = UserInfo.UserInfoResponse.class)
  public static class UserInfo {

    public class UserInfoResponse extends SimpleAPIClient.Response<UserInfo> {}
    public String userName;
    public boolean isVerify;
    public List<String> userRole = Collections.emptyList();

    public List<String> userModule = Collections.emptyList();

    /**
     * The user modules.
     *
     * <p>For example - {@code ["NewTube", "Stayfun", "Tube"]}
     *
     * @return the user module
     */
    public List<String> getUserModule() {
      return userModule;
    }

    /**
     * Linear, case-sensitive scan of userModule that returns false on the default empty list. For
     * example, ["NewTube", "Tube"] checked with "tube" gives false.
     */
    public boolean hasBought(final String moduleName) {
      for (String module_name : userModule) {
        if (module_name.equals(moduleName)) {
          return true;
        }
      }

      return false;
    }

    public boolean isVerify() {
      return isVerify;
    }

  }

}
