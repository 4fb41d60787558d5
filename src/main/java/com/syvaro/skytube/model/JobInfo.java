/*
 * Employee-in-company record filled from JSON through the SerializedName keys and passed between
 * Android components as a Parcelable. A Parcel has no field names, so the Parcel constructor and
 * writeToParcel must read and write the same five strings in the same order. The two-argument
 * constructor builds an instance that holds only the ids.
 */
package com.syvaro.skytube.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobInfo implements Serializable, Parcelable {

  public static final String IP_RESTRICT = "IP_RESTRICT";

  /**
   * Parcelable needs this; the framework calls it to rebuild single instances and arrays from a
   * Parcel.
   */
  public static final Creator<JobInfo> CREATOR = new Creator<JobInfo>() {

    @Override
    public JobInfo createFromParcel(Parcel in) {
      return new JobInfo(in);
    }

    @Override
    public JobInfo[] newArray(int size) {
      return new JobInfo[size];
    }
  };

  private static final transient String TAG_EMPLOYEE_NAME = "EmployeeName";
  private static final transient String TAG_COMPANY_NAME = "CompanyName";
  private static final transient String TAG_COMPANY_LOGO_PATH = "CompanyLogoPath";

  @SerializedName("CompanyLogoPath")
  private String mCompanyLogoPath;
  @SerializedName("EmployeeId")
  private String mEmployeeId;
  @SerializedName("CompanyId")
  private String mCompanyId;
  @SerializedName("EmployeeName")
  private String mEmployeeName;
  @SerializedName("CompanyName")
  private String mCompanyName;

  /**
   * Reads logo path, employee id, company id, employee name and company name in the order
   * writeToParcel writes them; reordering either side swaps field values with no error.
   */
  public JobInfo(Parcel in) {
    mCompanyLogoPath = in.readString();
    mEmployeeId = in.readString();
    mCompanyId = in.readString();
    mEmployeeName = in.readString();
    mCompanyName = in.readString();
  }

  /**
   * Only the ids are set, so getCompanyName, getEmployeeName and getCompanyLogoPath return null on
   * such an instance.
   */
  public JobInfo(final String companyId, final String employeeId) {
    mCompanyId = companyId;
    mEmployeeId = employeeId;
  }

  @Override
  public int describeContents() {
    // Zero because no file descriptors are written to the Parcel.
    return 0;
  }

  public String getCompanyId() {
    return mCompanyId;
  }

  public String getCompanyLogoPath() {
    return mCompanyLogoPath;
  }

  public String getCompanyName() {
    return mCompanyName;
  }

  public String getEmployeeId() {
    return mEmployeeId;
  }

  public String getEmployeeName() {
    return mEmployeeName;
  }

  @Override
  public String toString() {
    String sb = "JobInfo{" +
        "mCompanyLogoPath='" + mCompanyLogoPath + '\'' +
        ", mEmployeeId='" + mEmployeeId + '\'' +
        ", mCompanyId='" + mCompanyId + '\'' +
        ", mEmployeeName='" + mEmployeeName + '\'' +
        ", mCompanyName='" + mCompanyName + '\'' +
        '}';
    return sb;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mCompanyLogoPath);
    dest.writeString(mEmployeeId);
    dest.writeString(mCompanyId);
    dest.writeString(mEmployeeName);
    dest.writeString(mCompanyName);
  }
}
