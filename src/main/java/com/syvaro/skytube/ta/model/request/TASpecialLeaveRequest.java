/*
 * Holds a special-leave application sent as JSON under its @SerializedName keys and usable as
 * TAFileModeContent form data. Attachments passed to setImageFileModels are split as in
 * TALeaveRequest: images already uploaded go by id into UploadFileArray, and new ones stay in a
 * transient list for the file parts. The occurrence date is kept as formatted text, while start
 * and end are kept as Date.
 */
package com.syvaro.skytube.ta.model.request;

import com.google.gson.annotations.SerializedName;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.ta.model.UploadFileModel;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TASpecialLeaveRequest extends TARequest implements TAFileModeContent.FileModelContent {
    @SerializedName("SpecialLeaveRequestFormId")
    private UUID mSpecialLeaveRequestFormId;
    @SerializedName("LeaveTypeRuleId")
    private UUID mLeaveTypeRuleId;
    @SerializedName("LeaveTypeRuleDetailsId")
    private UUID mLeaveTypeRuleDetailsId;
    @SerializedName("OccurrenceDate")
    private String mOccurrenceDate;
    @SerializedName("Reason")
    private String mReason;


    public TASpecialLeaveRequest setStartDate(Date startDate) {
        mStartDate = startDate;
        return this;
    }

    public TASpecialLeaveRequest setEndDate(Date endDate) {
        mEndDate = endDate;
        return this;
    }
    @SerializedName("StartDate")
    private Date mStartDate;

    @SerializedName("EndDate")
    private Date mEndDate;


    @SerializedName("UploadFileArray")
    private List<UploadFileModel> mUploadFileArray;

    /**
     * Transient, so serializers that honor the keyword keep these images out of the JSON;
     * TAFileModeContent reads them through getImageFileModels.
     */
    private transient List<ImageFileModel> mImageFileModels;

    @Override
    public List<ImageFileModel> getImageFileModels() {
        return mImageFileModels;
    }

    @Override
    public void setImageFileModels(List<ImageFileModel> imageFileModels) {
        // Null or empty input clears only the image list and leaves UploadFileArray from an
        // earlier call in place.
        if (imageFileModels == null || imageFileModels.isEmpty()) {
            mImageFileModels = null;
        } else {
            List<UploadFileModel> allowFileIdList = new ArrayList<>();
            List<ImageFileModel> normalFileModelList = new ArrayList<>();
            for (ImageFileModel imageFileModel : imageFileModels) {
                // Example: [uploaded A, uploaded B] sets UploadFileArray to two id-only models and
                // the image list to null, so the body carries only the form field.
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

    public TASpecialLeaveRequest setLeaveTypeRuleDetailsId(UUID leaveTypeRuleDetailsId) {
        mLeaveTypeRuleDetailsId = leaveTypeRuleDetailsId;
        return this;
    }

    public TASpecialLeaveRequest setLeaveTypeRuleId(UUID leaveTypeRuleId) {
        mLeaveTypeRuleId = leaveTypeRuleId;
        return this;
    }

    public TASpecialLeaveRequest setSpecialLeaveRequestFormId(UUID specialLeaveRequestFormId) {
        mSpecialLeaveRequestFormId = specialLeaveRequestFormId;
        return this;
    }

    public void setOccurrenceDate(Date occurrenceDate) {
        // Formats with the DATE_SLASH pattern, and null stays null. Unlike the other setters it
        // returns void, so it cannot sit in a chain.
        mOccurrenceDate = occurrenceDate != null ? DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, occurrenceDate) : null;
    }

    public TASpecialLeaveRequest setReason(String reason) {
        mReason = reason;
        return this;
    }
}
