/*
 * Builds the request entirely in its constructor from FormData and then serves as
 * TAFileModeContent form data, with the attachments as file parts. The employee id and behalf flag
 * are set first. Acting-agent data is added only when the form is not smart-working, and the
 * remaining fields are copied straight from FormData.
 */
package com.syvaro.skytube.ta.model.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.ta.model.DeputyFormType;
import com.syvaro.skytube.ta.utils.ActingSignedHelper;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.ta.utils.TubeSharedPreferences;
import com.syvaro.skytube.ui.trip.TripFragment;

import java.util.Date;
import java.util.List;

public class TripRequest extends TARequest implements TAFileModeContent.FileModelContent {
    @SerializedName("SmartWorkingDate")
    private String mSmartWorkingDate;
    @SerializedName("StartDatetime")
    private Date mStartDatetime;
    @SerializedName("EndDatetime")
    private Date mEndDatetime;
    @SerializedName("TripRequestFormId")
    private String mTripRequestFormId;
    @SerializedName("Reason")
    private String mReason;
    @SerializedName("FormType")
    private String mFormType;
    @SerializedName("Location")
    private String mLocation;
    @SerializedName("Notes")
    private String mRemark;

    @SerializedName("AgentId")
    private String mAgentId;
    @SerializedName("IsAgentSign")
    private boolean mIsAgentSign;
    @SerializedName("DeputyFormTypes")
    private List<DeputyFormType> mDeputyFormTypes;

    private transient List<ImageFileModel> mImageFileModels;
    /**
     * A null agent leaves IsAgentSign and DeputyFormTypes unset. An agent whose isActingSigned is
     * false skips the deputy list.
     */
    private TripRequest setActingInfo(Employee agent, boolean isActingSigned, List<String> deputyCodeList) {
        mAgentId = agent == null ? null : agent.getEmployeeId();
        if (mAgentId == null) {
            return this;
        }

        mIsAgentSign = isActingSigned;
        if (!mIsAgentSign) {
            return this;
        }

        mDeputyFormTypes = DeputyFormType.createDeputyFormTypes(deputyCodeList);
        return this;
    }

    @Override
    public List<ImageFileModel> getImageFileModels() {
        return mImageFileModels;
    }

    @Override
    public void setImageFileModels(List<ImageFileModel> imageFileModels) {
        // Unlike the leave requests, the list is stored as given: it is not split into uploaded
        // ids and new files, and an empty list is not turned into null.
        mImageFileModels = imageFileModels;
    }

    public TripRequest(Context context, TripFragment.FormData formData) {
        // The flag passed is whether the stored permissions include the trip form type;
        // setEmployeeId then runs it through TAUtil.isBehalf.
        setEmployeeId(formData.employeeId, TubeSharedPreferences.hasPermission(TAUtil.FormType.TRIP));

        // Smart-working forms never set AgentId, IsAgentSign or DeputyFormTypes, so those stay
        // null, false and null.
        if (!formData.smartWorking) {
            final Employee agent = formData.agent;
            final boolean isActingSigned = formData.actingSigned.isAllow();
            final List<String> deputyCodeList = ActingSignedHelper.createActingSignedTypeCodes(formData.actingSignedTypes);
            setActingInfo(agent, isActingSigned, deputyCodeList);
        }

        mSmartWorkingDate = formData.startDateText;
        mStartDatetime = formData.startDate;
        mEndDatetime = formData.endDate;

        mTripRequestFormId = formData.tripRequestFormId;
        mReason = formData.reason;
        mFormType = formData.tripType.code;
        mLocation = formData.location;
        mRemark = formData.remark;

        // Keeps FormData's own list reference, so later changes to that list show up here.
        mImageFileModels = formData.attachments;
    }
}
