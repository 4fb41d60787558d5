/*
 * Check-in reason option shown in a choice dialog and passed between components through a Parcel.
 * Its text is the Name, its id is derived from the UUID, and isOtherReasonType flags the catch-all
 * code.
 */
package com.syvaro.skytube.ta.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvaro.skytube.utils.DialogUtils;

import java.util.UUID;

public class TACheckInPersonalReasonType implements DialogUtils.ChoiceItem, Parcelable {

    public static final transient String CODE_OTHER = "R9999";
    public UUID CheckInPersonalReasonTypeId;
    public String Code;
    public String Name;

    public TACheckInPersonalReasonType(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them. The UUID travels as a
        // Serializable.
        CheckInPersonalReasonTypeId = (UUID) in.readSerializable();
        Code = in.readString();
        Name = in.readString();
    }

    public static final Creator<TACheckInPersonalReasonType> CREATOR = new Creator<TACheckInPersonalReasonType>() {
        @Override
        public TACheckInPersonalReasonType createFromParcel(Parcel in) {
            return new TACheckInPersonalReasonType(in);
        }

        @Override
        public TACheckInPersonalReasonType[] newArray(int size) {
            return new TACheckInPersonalReasonType[size];
        }
    };

    public UUID getCheckInPersonalReasonTypeId() {
        return CheckInPersonalReasonTypeId;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    @Override
    public CharSequence getText() {
        return getName();
    }

    /**
     * Case-insensitive match against CODE_OTHER; a null Code yields false.
     */
    public boolean isOtherReasonType() {
        return CODE_OTHER.equalsIgnoreCase(Code);
    }

    /**
     * Leaves Name null, so getText returns null for objects built this way.
     */
    public TACheckInPersonalReasonType(UUID checkInPersonalReasonTypeId, String code) {
        CheckInPersonalReasonTypeId = checkInPersonalReasonTypeId;
        Code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(CheckInPersonalReasonTypeId);
        dest.writeString(Code);
        dest.writeString(Name);
    }

    @Override
    public int getId() {
        // The dialog id is the UUID's hash, or 0 when there is no UUID. Distinct UUIDs can share a
        // hash.
        return CheckInPersonalReasonTypeId == null ? 0 : CheckInPersonalReasonTypeId.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TACheckInPersonalReasonType{");
        sb.append("CheckInPersonalReasonTypeId=").append(CheckInPersonalReasonTypeId);
        sb.append(", Code='").append(Code).append('\'');
        sb.append(", Name='").append(Name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
