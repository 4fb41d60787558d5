/*
 * Models one leave entry, a leave type code and name plus an amount of time, together with a list
 * type that renders several entries as text. An entry can be built from a TALeaveType, filled
 * through setType and setLeaveTime, or rebuilt from a Parcel; setType keeps LeaveCode and
 * LeaveName in step with the type, and setLeaveTime keeps LeaveTime in step with the chosen
 * TALeaveTypeTime. getTimeToString prefers that option's title and falls back to formatting
 * LeaveTime. The type field is transient, so Java serialization skips it and only the Parcel path
 * carries it.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.TATime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

public class TALeaveCategory implements Serializable, Parcelable {

    /**
     * Implements the Stringable contract of BaseTAApplyFormRecordDetail; the three constructors
     * only forward to ArrayList.
     */
    public static class TALeaveCategoryList extends ArrayList<TALeaveCategory> implements BaseTAApplyFormRecordDetail.Stringable {
        private static final String LEAVE_TYPE_SPACE = " 、 ";
        private static final String LEAVE_TIME_SPACE = " ";

        public TALeaveCategoryList() {
            super();
        }

        public TALeaveCategoryList(int initialCapacity) {
            super(initialCapacity);
        }

        public TALeaveCategoryList(Collection<? extends TALeaveCategory> collection) {
            super(collection);
        }

        @Override
        public String toString(Context context) {
            // An empty list gives null, not an empty string.
            if (isEmpty()) {
                return null;
            }

            final int size = size();
            String result = "";
            for (int i = 0; i < size; ++i) {
                TALeaveCategory item = get(i);
                // Each entry becomes name/time, and a newline goes between entries but not after
                // the last, so two entries give "X/t1\nY/t2".
                result = new StringBuilder(result)
                        .append(item.getLeaveName())
                        .append("/")
                        .append(item.LeaveTime.getHourMinute(context))
                        .toString();
                if (i < size - 1) {
                    result = result + "\n";
                }
            }
            return result;
        }

        public String getDetailInfo(Context context) {
            String result = "";
            Iterator<TALeaveCategory> iterator = iterator();
            while (iterator.hasNext()) {
                TALeaveCategory item = iterator.next();
                // Every entry, the last one included, ends with the three-character " 、 "
                // separator, which the step below trims once.
                result = result + item.getType().getTitle() + " " + item.getTimeToString(context) + " 、 ";
            }

            // drop the trailing separator
            if(result.length() > LEAVE_TYPE_SPACE.length() ) {
                result = result.substring(0, result.length() - LEAVE_TYPE_SPACE.length() );
            }

            return result;
        }

        public boolean hasValidItem(Context context) {
            // Two or more entries count as valid without looking at them; a single entry counts
            // only if its name differs from the PT_SelectLeaveType02 string.
            if (size() > 1) {
                return true;
            } else if (size() == 0) {
                return false;
            }

            return !get(0).getLeaveName().equals(context.getString(R.string.PT_SelectLeaveType02));
        }

    }




    /**
     * LeaveTime starts at the type's maximum apply time and LeaveTypeTime stays null, so
     * getTimeToString formats that time rather than showing an option title.
     */
    public static TALeaveCategory fromTALeaveCategory(TALeaveType type) {
        TALeaveCategory item = new TALeaveCategory(type.getLeaveCode()
                , type.getLeaveName()
                , type
                , new TATime(type.getMaxApplyTime()));
        return item;
    }


    public static final transient Creator<TALeaveCategory> CREATOR = new Creator<TALeaveCategory>() {
        @Override
        public TALeaveCategory createFromParcel(Parcel source) {
            return new TALeaveCategory(source);
        }

        @Override
        public TALeaveCategory[] newArray(int size) {
            return new TALeaveCategory[size];
        }
    };

    public String LeaveCode;
    private String LeaveName;
    private transient TALeaveType type;
    @SerializedName("LeaveMinutes")
    private TATime LeaveTime = new TATime();
    private TALeaveType.TALeaveTypeTime LeaveTypeTime;
    private int Sort;
    private String LeaveSourceType;
    private UUID LeaveSourceId;

    public TALeaveCategory() {
    }

    /**
     * Reads in the same order writeToParcel writes: type, LeaveTime, LeaveCode, LeaveTypeTime;
     * LeaveName, Sort and the two source fields are not in the parcel and come back at their
     * defaults.
     */
    public TALeaveCategory(Parcel in) {
        this.type = in.readParcelable(TALeaveType.class.getClassLoader());
        this.LeaveTime = (TATime) in.readSerializable();
        this.LeaveCode = in.readString();

        this.LeaveTypeTime = (TALeaveType.TALeaveTypeTime) in.readSerializable();
    }


    public TALeaveCategory(String leaveCode, String leaveName, TALeaveType type, TATime leaveTime) {
        this.LeaveCode = leaveCode;
        this.LeaveName = leaveName;
        this.type = type;
        this.LeaveTime = leaveTime;
    }

    public String getLeaveCode() {
        return LeaveCode;
    }

    public String getLeaveName() {
        return LeaveName;
    }

    public int getLeaveTimeId() {
        // Asks the type for the index of the current LeaveTime, so type must be set first.
        return this.type.getIndex(getLeaveTime());
    }

    public TALeaveType getType() {
        return type;
    }

    public void setType(TALeaveType type) {
        this.type = type;
        // Clearing the type also clears LeaveCode and LeaveName, so through this setter the three
        // never disagree.
        if (type != null) {
            this.LeaveCode = type.getLeaveCode();
            this.LeaveName = type.getLeaveName();
        } else {
            this.LeaveName = this.LeaveCode = null;
        }

    }

    public TATime getLeaveTime() {
        return LeaveTime;
    }

    public void setLeaveTime(@NonNull TALeaveType.TALeaveTypeTime time) {
        LeaveTypeTime = time;
        LeaveTime = time.getTime();
    }

    public static TALeaveCategory createEmpty(Context context) {
        TALeaveCategory item = new TALeaveCategory();

        item.setType(TALeaveType.createEmpty(context));

        item.setLeaveTime(TALeaveType.TALeaveTypeTime.createEmpty(context));

        return item;
    }

    public String getTimeToString(Context context) {
        if (LeaveTypeTime == null) {
            return LeaveTime.getHourMinute(context);
        }
        return LeaveTypeTime.getTitle();
    }

    @Override
    public boolean equals(final Object object) {
        if(!(object instanceof TALeaveCategory)) {
            return false;
        }

        TALeaveCategory item = (TALeaveCategory)object;
        // Two entries are equal when their codes match and their leave times are the same object
        // or both non-null and equal; name, type and sort are ignored.
        return item.getLeaveCode().equals(this.getLeaveCode()) && (item.getLeaveTime() == getLeaveTime()
                || (item.getLeaveTime() != null && getLeaveTime() != null && item.getLeaveTime().equals(getLeaveTime())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to the order or set of writes here needs the same change in the Parcel
        // constructor.
        dest.writeParcelable(this.type, flags);
        dest.writeSerializable(this.LeaveTime);
        dest.writeString(this.LeaveCode);

        dest.writeSerializable(this.LeaveTypeTime);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TALeaveCategory{");
        sb.append("type=").append(type);
        sb.append(", LeaveCode='").append(LeaveCode).append('\'');
        sb.append(", LeaveTime=").append(LeaveTime);
        sb.append(", LeaveName='").append(LeaveName).append('\'');
        sb.append(", Sort=").append(Sort);
        sb.append(", LeaveSourceType='").append(LeaveSourceType).append('\'');
        sb.append(", LeaveSourceId=").append(LeaveSourceId);
        sb.append(", LeaveTypeTime=").append(LeaveTypeTime);

        sb.append('}');
        return sb.toString();
    }
}
