/*
 * Holds the detail of one leave request as read through Gson, whose SerializedName keys map JSON
 * fields such as StartDatetime, Reason and IsTrack onto these members. Fields marked with
 * FieldAnnotation carry an index from 1001 to 1009, a title string resource and optional format,
 * type or showEmpty settings; fields without it, such as agentId, follow and LeaveRequestFormId,
 * are exposed only through getters. hookInit builds the derived mDisplayActingSigned text from the
 * agent-sign flag and the deputy form types, then hands on to the base class.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.TATime;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TALeave extends BaseTAApplyFormRecordDetail implements Serializable {

    @SerializedName("StartDatetime")
    @FieldAnnotation(index = 1001, titleResIds = R.string.PT_LeaveStartDate,valueResId = R.string.fragment_ta_apply_records_detail_datetime_format)
    private Date start;

    @SerializedName("EndDatetime")
    @FieldAnnotation(index = 1002, titleResIds = R.string.PT_LeaveEndData,valueResId = R.string.fragment_ta_apply_records_detail_datetime_format)
    private Date end;

    @SerializedName("LeaveRequestFormDetails")
    @FieldAnnotation(index = 1003, titleResIds = R.string.PT_LeaveTypeHour,showEmpty = false)
    private TALeaveCategory.TALeaveCategoryList categories = new TALeaveCategory.TALeaveCategoryList();

    /**
     * Defaults to TATime.Empty rather than null when no value is assigned.
     */
    @FieldAnnotation(index = 1004, titleResIds = R.string.SH_Total02,nonFormatResId = R.string.SH_TotalHourAndMinutes)
    private TATime TotalMinutes = TATime.Empty;

    @SerializedName("Reason")
    @FieldAnnotation(index = 1005, titleResIds = R.string.PT_Reason02)
    private String content;

    @FieldAnnotation(index = 1006, titleResIds = R.string.SH_Substitute)
    private String AgentName;

    /**
     * Has no SerializedName key; hookInit computes it from mIsAgentSign and mDeputyFormTypes.
     */
    @FieldAnnotation(index = 1007, titleResIds = R.string.SH_ApprovalByDelegated,showEmpty = false)
    private String mDisplayActingSigned;
    @SerializedName("IsAgentSign")
    private boolean mIsAgentSign;

    @FieldAnnotation(index = 1008, titleResIds = R.string.SH_WithdrawalReason01, valueResId = R.string.fragment_ta_apply_records_detail_cancel_reason_value, showEmpty = false)
    private String CancelReason;

    @FieldAnnotation(index = 1009,titleResIds = R.string.SH_Attachment02,type = DetailFieldType.File,showEmpty = false)
    public List<UploadFileModel> UploadFileArray;

    @SerializedName("AgentId")
    private String agentId;

    //是否追蹤
    @SerializedName("IsTrack")
    private boolean follow;

    private UUID LeaveRequestFormId;

    @SerializedName("DeputyFormTypes")
    private List<DeputyFormType> mDeputyFormTypes;

    public UUID getLeaveRequestFormId() {
        return LeaveRequestFormId;
    }

    public List<UploadFileModel> getUploadFileArray() {
        return UploadFileArray;
    }

    public String getAgentId() {
        return agentId;
    }

    public TALeaveCategory.TALeaveCategoryList getCategories() {
        return categories;
    }

    public String getContent() {
        return content;
    }

    public String getAgentName() {
        return AgentName;
    }

    /**
     * Turns the deputy form types into a list of strings through DeputyFormType.createFormTypes,
     * while getDeputyFormTypes returns the raw list.
     */
    public List<String> getDeputyFormTypeCodes() {
        return DeputyFormType.createFormTypes(mDeputyFormTypes);
    }

    public List<DeputyFormType> getDeputyFormTypes() {
        return mDeputyFormTypes;
    }

    public boolean isAgentSign() {
        return mIsAgentSign;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public boolean isFollow() {
        return follow;
    }

    @Override
    public BaseTAApplyFormRecordDetail hookInit(Context context) {
        // An empty or null agent name returns at once, so neither mDisplayActingSigned nor the
        // base class hookInit is run for this record.
        if(TextUtils.isEmpty(getAgentName())) {
            //名字為空直接返回
            return this;
        }

        if(mIsAgentSign) {
            // 簽核
            mDisplayActingSigned = "";
            // The first flag puts the separator only between names: form types named A, B and C
            // give "A 、 B 、 C", with nothing before the first.
            boolean first = true;
            for( DeputyFormType deputyFormType : getDeputyFormTypes() ) {
                if(!first) {
                    mDisplayActingSigned = new StringBuilder().append(mDisplayActingSigned).append(" 、 ").toString();
                }

                mDisplayActingSigned += deputyFormType.getFormTypeName();
                first = false;
            }
        } else {
            // 不簽核
            mDisplayActingSigned = context.getString(R.string.SH_No);
        }

        return super.hookInit(context);
    }
}
