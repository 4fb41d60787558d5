/*
 * Receives a fragment result and stores the attached image as the edit fragment's selected image.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.EditPunchPhotoFragment;

public final class PunchPhotoResultListener implements FragmentResultListener {
    public final EditPunchPhotoFragment fragment;

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        EditPunchPhotoFragment fragment = this.fragment;

        // A missing key yields null and clears the selection; a value of another type throws
        // ClassCastException.
        fragment.selectedImage = (ImageFileModel) bundle.getSerializable("key_attachment");
    }

    public PunchPhotoResultListener(EditPunchPhotoFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
