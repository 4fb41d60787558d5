/*
 * Wraps one punch photo as form data for TAFileModeContent, which the request annotation posts to
 * the tablet photo-upload path. The image list is copied on set, and a null or empty list is
 * stored as null.
 */
package com.syvaro.skytube.ta.model.request;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.PunchPhoto;

import java.util.ArrayList;
import java.util.List;

@SimpleAPIClient.ApiRequest(
        domain = SimpleAPIClient.DomainUrl.TA,
        path = "checkIn/punch/tablet/uploadPhoto",
        post = PunchPhoto.PunchPhotoResponse.class)
public class PunchPhotoAvatar implements TAFileModeContent.FileModelContent {
    private transient List<ImageFileModel> mImageFileModels;
    /**
     * The image goes into a fresh one-element list before setImageFileModels runs, so a null
     * argument yields a list holding null, not a null list.
     */
    public PunchPhotoAvatar(ImageFileModel imageFileModel) {
        List<ImageFileModel> list = new ArrayList<>();
        list.add(imageFileModel);
        setImageFileModels(list);
    }

    @Override
    public List<ImageFileModel> getImageFileModels() {
        return mImageFileModels;
    }

    @Override
    public void setImageFileModels(List<ImageFileModel> imageFileModels) {
        if (imageFileModels == null || imageFileModels.isEmpty()) {
            mImageFileModels = null;
        } else {
            List<ImageFileModel> normalFileModelList = new ArrayList<>();
            for (ImageFileModel imageFileModel : imageFileModels) {
                normalFileModelList.add(imageFileModel);
            }
            mImageFileModels = normalFileModelList.isEmpty() ? null : normalFileModelList;
        }
    }

    /**
     * Each call builds new content from the current state, so image changes made later do not
     * reach a body already built.
     */
    public TAFileModeContent toTAFileModelContent() {
        return new TAFileModeContent(this);
    }
}
