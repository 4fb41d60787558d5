/*
 * Employee photo and status record fetched from the TA "checkIn/GetPhoto" endpoint. It can be
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel read
 * and write the same eight strings in the same order; adding or reordering a field means changing
 * both. CREATOR is the factory Android calls to rebuild instances from a Parcel.
 */
package com.syvaro.skytube.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA, path = "checkIn/GetPhoto", get = PunchPhoto.PunchPhotoResponse.class)
public class PunchPhoto implements Parcelable{
    private String EmployeePicURL;
    private String EmployeeId;
    private String EmployeeNumber;
    private String EmployeeName;
    private String DepartmentId;
    private String DeptCName;

    private String Status;
    private String StatusName;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift values
     * into the wrong fields.
     */
    public PunchPhoto(Parcel in) {
        EmployeePicURL = in.readString();
        EmployeeId = in.readString();
        EmployeeNumber = in.readString();
        EmployeeName = in.readString();
        DepartmentId = in.readString();
        DeptCName = in.readString();
        Status = in.readString();
        StatusName = in.readString();
    }

    public class PunchPhotoResponse extends SimpleAPIClient.Response<PunchPhoto>{}

    public String getDepartmentId() {
        return DepartmentId;
    }

    public String getDeptCName() {
        return DeptCName;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public String getEmployeePicURL() {
        return EmployeePicURL;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Android looks up this public static field by name to recreate PunchPhoto objects and arrays.
     */
    public static final Creator<PunchPhoto> CREATOR = new Creator<PunchPhoto>() {
        @Override
        public PunchPhoto createFromParcel(Parcel in) {
            return new PunchPhoto(in);
        }

        @Override
        public PunchPhoto[] newArray(int size) {
            return new PunchPhoto[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EmployeePicURL);
        dest.writeString(EmployeeId);
        dest.writeString(EmployeeNumber);
        dest.writeString(EmployeeName);
        dest.writeString(DepartmentId);
        dest.writeString(DeptCName);
        dest.writeString(Status);
        dest.writeString(StatusName);
    }
}
