/*
 * Models one submission's approval trail: a submittal time plus the list of approver entries. Both
 * the trail and each entry can travel between Android components as a Parcel or through Java
 * serialization. The outer writeToParcel writes the date and then the typed list, and the Parcel
 * constructor reads them back in that same order, handing each entry to ApprovalDetail.CREATOR.
 * ApprovalDetail.getName builds the name shown for an approver, and it changes form when someone
 * signed on the approver's behalf.
 */
package com.syvaro.skytube.ta.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ApprovalHistory implements Parcelable, Serializable {
    private Date SubmittalTime;
    private ArrayList<ApprovalDetail> ApproveDetail;

    public ArrayList<ApprovalDetail> getApproveDetail() {
        return ApproveDetail;
    }

    public Date getSubmittalTime() {
        return SubmittalTime;
    }

    /**
     * Read order must match writeToParcel: the date first, then the list of details rebuilt
     * through ApprovalDetail.CREATOR.
     */
    public ApprovalHistory(Parcel in) {
        SubmittalTime = (Date) in.readSerializable();
        ApproveDetail = in.createTypedArrayList(ApprovalDetail.CREATOR);
    }

    /**
     * Android finds this field by name when rebuilding instances from a Parcel, so it has to stay
     * public, static and final and keep this name.
     */
    public static final Creator<ApprovalHistory> CREATOR = new Creator<ApprovalHistory>() {
        @Override
        public ApprovalHistory createFromParcel(Parcel in) {
            return new ApprovalHistory(in);
        }

        @Override
        public ApprovalHistory[] newArray(int size) {
            return new ApprovalHistory[size];
        }
    };

    public ApprovalHistory(Date submittalTime, ArrayList<ApprovalDetail> approveDetail) {
        SubmittalTime = submittalTime;
        ApproveDetail = approveDetail;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(SubmittalTime);
        dest.writeTypedList(ApproveDetail);
    }

    /**
     * One approver's step in the trail: sort position, approval type, approver name, time,
     * agreement value, comment, and whether an agent signed for the approver.
     */
    public static class ApprovalDetail implements Serializable, Parcelable {
        private int ApproveSort;
        private String ApproveType;
        private String ChineseName;
        private Date ApproveTime;
        /**
         * Kept as a string; elsewhere in the model a blank value here is read as "not yet signed".
         */
        private String IsAgree;
        private String Comment;
        private boolean IsAgentSign;
        private String AgentChineseName;

        /**
         * Entries built here leave IsAgentSign false and AgentChineseName null, so getName returns
         * just the approver's name for them.
         */
        public ApprovalDetail(int approveSort, String approveType, String chineseName, Date approveTime, String isAgree, String comment) {
            ApproveSort = approveSort;
            ApproveType = approveType;
            ChineseName = chineseName;
            ApproveTime = approveTime;
            IsAgree = isAgree;
            Comment = comment;
        }

        /**
         * Mirrors writeToParcel below: an int, four strings, the agent flag as a byte, the agent
         * name, then the approval time. Keep both sides in the same order.
         */
        public ApprovalDetail(Parcel in) {
            ApproveSort = in.readInt();
            ApproveType = in.readString();
            ChineseName = in.readString();
            IsAgree = in.readString();
            Comment = in.readString();
            IsAgentSign = in.readByte() != 0;
            AgentChineseName = in.readString();
            ApproveTime = (Date) in.readSerializable();
        }

        public static final Creator<ApprovalDetail> CREATOR = new Creator<ApprovalDetail>() {
            @Override
            public ApprovalDetail createFromParcel(Parcel in) {
                return new ApprovalDetail(in);
            }

            @Override
            public ApprovalDetail[] newArray(int size) {
                return new ApprovalDetail[size];
            }
        };

        public String getAgentChineseName() {
            return AgentChineseName;
        }

        public int getApproveSort() {
            return ApproveSort;
        }

        public Date getApproveTime() {
            return ApproveTime;
        }

        public String getApproveType() {
            return ApproveType;
        }

        public String getChineseName() {
            return ChineseName;
        }

        public String getComment() {
            return Comment;
        }

        public String getIsAgree() {
            return IsAgree;
        }

        public boolean isAgentSign() {
            return IsAgentSign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ApproveSort);
            dest.writeString(ApproveType);
            dest.writeString(ChineseName);
            dest.writeString(IsAgree);
            dest.writeString(Comment);
            dest.writeByte((byte) (IsAgentSign ? 1 : 0));
            dest.writeString(AgentChineseName);
            dest.writeSerializable(ApproveTime);
        }

        @Override
        public String toString() {
            return "ApprovalDetail{" +
                    "ApproveSort=" + ApproveSort +
                    ", ApproveType='" + ApproveType + '\'' +
                    ", ChineseName='" + ChineseName + '\'' +
                    ", ApproveTime=" + ApproveTime +
                    ", IsAgree='" + IsAgree + '\'' +
                    ", Comment='" + Comment + '\'' +
                    ", IsAgentSign=" + IsAgentSign +
                    ", AgentChineseName='" + AgentChineseName + '\'' +
                    '}';
        }

        /**
         * With an agent signature the agent's name comes first and the approver's name goes in
         * parentheses, so agent "A" signing for approver "B" gives "A(B)"; otherwise the result is
         * just the approver's name.
         */
        public String getName() {
            if (isAgentSign())
                return new StringBuilder().append(getAgentChineseName()).append("(").append(getChineseName()).append(")").toString();

            return getChineseName();
        }
    }
}
