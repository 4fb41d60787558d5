/*
 * Holds a leave application whose JSON keys come from @SerializedName and which TAFileModeContent
 * can turn into a multipart body. Attachments are split when set: images already uploaded are sent
 * only by id in UploadFileArray, while new images stay in a transient list that becomes file
 * parts. Acting-agent data comes from setActingInfo, whose early returns leave the later fields
 * untouched.
 */
package com.syvaro.skytube.ta.model.request;

import com.google.gson.annotations.SerializedName;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.ta.model.DeputyFormType;
import com.syvaro.skytube.ta.model.TALeaveCategory;
import com.syvaro.skytube.ta.model.UploadFileModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TALeaveRequest extends TARequest implements TAFileModeContent.FileModelContent {
    @SerializedName("LeaveRequestFormId")
    private UUID mLeaveRequestFormId;
    @SerializedName("StartDatetime")
    private Date mStartDate;
    @SerializedName("EndDatetime")
    private Date mEndDate;
    @SerializedName("AgentId")
    private String mAgentId;
    @SerializedName("Reason")
    private String mReason;
    /**
     * Starts as an empty category list, so it is null only if setCategories(null) is called.
     */
    @SerializedName("LeaveRequestFormDetails")
    private TALeaveCategory.TALeaveCategoryList mCategories = new TALeaveCategory.TALeaveCategoryList();
    @SerializedName("DeputyFormTypes")
    private List<DeputyFormType> mDeputyFormTypes;

    public TALeaveRequest setCategories(TALeaveCategory.TALeaveCategoryList categories) {
        mCategories = categories;
        return this;
    }

    public TALeaveRequest setLeaveRequestFormId(UUID leaveRequestFormId) {
        mLeaveRequestFormId = leaveRequestFormId;
        return this;
    }

    public TALeaveRequest setStartDate(Date startDate) {
        mStartDate = startDate;
        return this;
    }

    public TALeaveRequest setEndDate(Date endDate) {
        mEndDate = endDate;
        return this;
    }


    @SerializedName("IsAgentSign")
    private boolean mIsAgentSign;

    /**
     * Example: a null agent sets AgentId to null and returns with IsAgentSign and DeputyFormTypes
     * as they were. An agent with isActingSigned false sets IsAgentSign to false and skips the
     * deputy list. Only an agent with isActingSigned true builds DeputyFormTypes from
     * deputyCodeList.
     */
    public TALeaveRequest setActingInfo(Employee agent, boolean isActingSigned, List<String> deputyCodeList) {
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

    public TALeaveRequest setReason(String reason) {
        mReason = reason;
        return this;
    }

    @SerializedName("IsTrack")
    private boolean mFollow;

    public TALeaveRequest setFollow(boolean isFollow) {
        mFollow = isFollow;
        return this;
    }

    @SerializedName("UploadFileArray")
    private List<UploadFileModel> mUploadFileArray;

    /**
     * Marked transient, so serializers that honor the keyword, as Gson does, keep the raw images
     * out of the form JSON; TAFileModeContent reads them through getImageFileModels.
     */
    private transient List<ImageFileModel> mImageFileModels;

    @Override
    public List<ImageFileModel> getImageFileModels() {
        return mImageFileModels;
    }

    @Override
    public void setImageFileModels(List<ImageFileModel> imageFileModels) {
        // Null or empty input clears only the image list; UploadFileArray keeps whatever an
        // earlier call stored.
        if (imageFileModels == null || imageFileModels.isEmpty()) {
            mImageFileModels = null;
        } else {
            List<UploadFileModel> allowFileIdList = new ArrayList<>();
            List<ImageFileModel> normalFileModelList = new ArrayList<>();
            for (ImageFileModel imageFileModel : imageFileModels) {
                // Example: [uploaded A, new B] gives UploadFileArray [id-only model of A] and
                // images [B]. If every entry is already uploaded, the image list becomes null and
                // no file part is sent.
                if (imageFileModel instanceof UploadFileModel.TAImageFileModel) {
                    UploadFileModel onlyId = UploadFileModel.createOnlyFileId(((UploadFileModel.TAImageFileModel) imageFileModel).getUploadFileId());
                    allowFileIdList.add(onlyId);
                } else {
                    normalFileModelList.add(imageFileModel);
                }
            }

            mUploadFileArray = allowFileIdList.isEmpty() ? null : allowFileIdList;
            mImageFileModels = normalFileModelList.isEmpty() ? null : normalFileModelList;
        }
    }

    @Override
    public String toString() {
        // Own fields print first, then TARequest's text; DeputyFormTypes and IsAgentSign are not
        // printed.
        final StringBuilder child = new StringBuilder();
        child.append("TALeaveRequest{");
        child.append("mLeaveRequestFormId=").append(mLeaveRequestFormId).append(", ");
        child.append("mStartDate=").append(mStartDate).append(", ");
        child.append("mEndDate=").append(mEndDate).append(", ");
        child.append("mAgentId='").append(mAgentId).append('\'').append(", ");
        child.append("mReason='").append(mReason).append('\'').append(", ");
        child.append("mCategories=").append(mCategories).append(", ");
        child.append("mFollow=").append(mFollow).append(", ");
        child.append("mUploadFileArray=").append(mUploadFileArray).append(", ");
        child.append("mImageFileModels=").append(mImageFileModels);
        child.append('}');

        return (new StringBuilder()
                .append(child)
                .append(super.toString())
        ).toString();
    }
}
