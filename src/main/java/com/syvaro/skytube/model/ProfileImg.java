/*
 * Upload request for a personal profile picture. It wraps image files in the FileModelContent form
 * that TAFileModeContent accepts, and toTAFileModelContent does the wrapping.
 */
package com.syvaro.skytube.model;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.ta.model.request.TAFileModeContent;

import java.util.ArrayList;
import java.util.List;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "users/personalPicture", post = PunchPhoto.PunchPhotoResponse.class)
public class ProfileImg implements TAFileModeContent.FileModelContent {
    /**
     * Transient, so the image list is kept out of serialized output and travels only through
     * getImageFileModels.
     */
    private transient List<ImageFileModel> mImageFileModels;

    public ProfileImg(ImageFileModel imageFileModel) {
        List<ImageFileModel> imageFileModels = new ArrayList<>();
        imageFileModels.add(imageFileModel);

        setImageFileModels(imageFileModels);
    }

    @Override
    public List<ImageFileModel> getImageFileModels() {
        return mImageFileModels;
    }

    @Override
    public void setImageFileModels(List<ImageFileModel> imageFileModels) {
        // A null or empty input leaves no list at all rather than an empty one.
        if (imageFileModels == null || imageFileModels.isEmpty()) {
            this.mImageFileModels = null;
            return;
        }

        // Copies into a new list, so later changes to the caller's list do not affect this one.
        List<ImageFileModel> temps = new ArrayList<>();

        for (ImageFileModel imageFileModel : imageFileModels) {
            temps.add(imageFileModel);
        }

        mImageFileModels = (temps.isEmpty()) ? null : temps;
    }

    public TAFileModeContent toTAFileModelContent() {
        return new TAFileModeContent(this);
    }
}
