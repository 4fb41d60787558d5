/*
 * Detail model for a trip request form, filled from JSON and shown as titled fields through
 * FieldAnnotation entries that carry an index and string resources. hookInit fills two
 * display-only fields. It turns the total minutes into day/hour/minute text and builds a summary
 * of delegated approval. It then hands off to the base class. getAttachments turns the uploaded
 * file entries into ImageFileModel objects, which may start image downloads.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TATrip extends BaseTAApplyFormRecordDetail implements Serializable {

    private String AgentId;
    @FieldAnnotation(index = 1008, titleResIds = R.string.SH_Substitute)
    private String AgentName;

    /**
     * The JSON key "TotalMinutes" feeds this field. The Empty default keeps hookInit's longValue
     * call working when the key is absent.
     */
    @SerializedName("TotalMinutes")
    private TATime TotalTime = TATime.Empty;

    private String FormType;

    private boolean IsAgentSign;
    private Date SmartWorkingDate;
    private String TripRequestFormId;
    private List<DeputyFormType> DeputyFormTypes;

    @FieldAnnotation(index = 1007, titleResIds = R.string.PT_Reason02)
    private String Reason;
    @FieldAnnotation(index = 1002, titleResIds = R.string.SH_EndTime, valueResId = R.string.fragment_ta_apply_records_detail_datetime_format)
    private Date EndDatetime;

    @FieldAnnotation(index = 1011, titleResIds = R.string.SH_Attachment02, showEmpty = false, type = DetailFieldType.File)
    public List<UploadFileModel> UploadFileArray;
    /**
     * Not read from JSON. hookInit sets it, and it stays null when there is no agent name.
     */
    @FieldAnnotation(index = 1009, titleResIds = R.string.SH_ApprovalByDelegated, showEmpty = false)
    private String mDisplayActingSigned;
    @FieldAnnotation(index = 1006, titleResIds = R.string.SH_Location02)
    private String Location;

    @FieldAnnotation(index = 1001, titleResIds = R.string.SH_StartTime, valueResId = R.string.fragment_ta_apply_records_detail_datetime_format)
    private Date StartDatetime;
    @FieldAnnotation(index = 1010, titleResIds = R.string.SH_Remark)
    private String Notes;

    /**
     * Display text derived in hookInit from TotalTime.
     */
    @FieldAnnotation(index = 1004, titleResIds = R.string.SH_Total02)
    private String mTotalTime;

    @FieldAnnotation(index = 1005, titleResIds = R.string.SH_Type01)
    private String FormTypeName;

    /**
     * Other classes cannot call new TATrip(), so instances come from deserialization.
     */
    private TATrip() {

    }

    public String getAgentId() {
        return AgentId;
    }

    public String getAgentName() {
        return AgentName;
    }

    /**
     * Returns one entry per uploaded file, in array order. UploadFileModel caches its model, so
     * repeated calls reuse the same objects and start no second download.
     */
    public List<ImageFileModel> getAttachments(Context context) {
        List<ImageFileModel> array = new ArrayList<>();
        for (UploadFileModel model : UploadFileArray) {
            array.add(model.getFile(context));
        }
        return array;
    }

    @Override
    public BaseTAApplyFormRecordDetail hookInit(Context context) {
        // Converts minutes to milliseconds. For example, 90 minutes becomes 90*60*1000 = 5,400,000
        // ms before formatting.
        mTotalTime = DateFormatterUtils.toDayHourMinute(context, TotalTime.longValue() * 60 * 1000);
        // Without an agent name the method returns here, so super.hookInit is not called and
        // mDisplayActingSigned stays null.
        if (TextUtils.isEmpty(getAgentName())) {
            return this;
        }

        if (!IsAgentSign) {
            mDisplayActingSigned = context.getString(R.string.SH_No);
        } else {
            // Joins the deputy form type names with " 、 ". The first flag stops a leading
            // separator, so names A and B give "A 、 B", and an empty list gives "".
            mDisplayActingSigned = "";
            boolean first = true;
            for (DeputyFormType type : getDeputyFormTypes()) {
                if (!first) {
                    mDisplayActingSigned = mDisplayActingSigned + " 、 ";
                }
                mDisplayActingSigned = mDisplayActingSigned + type.getFormTypeName();
                first = false;
            }
        }
        return super.hookInit(context);
    }

    public List<String> getDeputyFormTypeCodes() {
        return DeputyFormType.createFormTypes(DeputyFormTypes);
    }

    public List<DeputyFormType> getDeputyFormTypes() {
        return DeputyFormTypes;
    }

    public Date getEndDatetime() {
        return EndDatetime;
    }

    public String getFormType() {
        return FormType;
    }

    public String getLocation() {
        return Location;
    }

    public String getReason() {
        return Reason;
    }

    /**
     * The remark is stored in the Notes field.
     */
    public String getRemark() {
        return Notes;
    }

    public Date getSmartWorkingDate() {
        return SmartWorkingDate;
    }

    public Date getStartDatetime() {
        return StartDatetime;
    }

    public String getTripRequestFormId() {
        return TripRequestFormId;
    }

    public boolean isAgentSign() {
        return IsAgentSign;
    }
}
