/*
 * Finishes a punch photo upload for the edit fragment. On success the returned photo replaces the
 * fragment's current one and is shown; on failure the message is displayed and the pending image
 * is dropped.
 */
package app.ui;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.EditPunchPhotoFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.model.PunchPhoto;
import com.syvaro.skytube.utils.DialogUtils;

public class PunchPhotoRequestCallback extends APICallbackFactory.SimpleRequestCallback {
    public final EditPunchPhotoFragment fragment;

    @Override
    public void onNetworkFailed() {
        // Falls back to the placeholder only when there is no saved photo URL to show instead.
        if (TextUtils.isEmpty(fragment.punchPhoto.getEmployeePicURL())) {
            fragment.avatarView.setImageResource(R.drawable.fa_photo);
        }
        fragment.selectedImage = null;
    }

    @Override
    public void onSuccess(Object success) {
        PunchPhoto photo = (PunchPhoto) success;
        fragment.dismissLoadDialog();
        fragment.punchPhoto = photo;
        fragment.showAvatar();
        fragment.selectedImage = null;
    }

    @Override
    public void onFailure(String message) {
        fragment.dismissLoadDialog();
        DialogUtils.showMessageOnlyDialog(fragment.getContext(), message, null);
        // Reuses the network-failure reset after the message dialog is shown.
        onNetworkFailed();
    }

    public PunchPhotoRequestCallback(EditPunchPhotoFragment fragment1, Fragment fragment2) {
        super(fragment2);
        this.fragment = fragment1;
    }
}
