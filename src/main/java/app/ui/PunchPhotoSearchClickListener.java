/*
 * On click, looks up the punch photo for the employee number typed into the fragment. It shows a
 * loading dialog, sends a GET request for PunchPhoto with that number, and on success opens an
 * EditPunchPhotoFragment holding the result. Each callback dismisses the loading dialog. A failure
 * also shows the returned message in a dialog, while a network failure shows nothing more here.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.EditPunchPhotoFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.SearchPunchPhotoFragment;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.PunchPhoto;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.HashMap;

public class PunchPhotoSearchClickListener implements View.OnClickListener {
        public final SearchPunchPhotoFragment fragment;

        public PunchPhotoSearchClickListener(SearchPunchPhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Empty input sends no request and shows no dialog; whitespace-only text is not empty
            // and is sent as typed.
            if (TextUtils.isEmpty(fragment.employeeNumberInput.getText().toString())) {
                return;
            }

            fragment.showLoadDialog();
            HashMap<String, String> params = new HashMap<>();
            // The text is read again here, the same value the check above saw, since both reads
            // happen in one click.
            params.put("employeeNumber", fragment.employeeNumberInput.getText().toString());
            SimpleAPIClient apiClient = SimpleAPIClient.getInstance();
            apiClient.get(fragment.getContext(), PunchPhoto.class, params,
                new APICallbackFactory.SimpleRequestCallback(fragment) {
                    @Override
                    public void onSuccess(Object responseObject) {
                        PunchPhoto photo = (PunchPhoto)responseObject;
                        PunchPhotoSearchClickListener.this.fragment.dismissLoadDialog();
                        // The host must be a MainFragmentActivity; if the fragment is detached
                        // when the reply arrives, getActivity returns null and the navigate call
                        // below throws.
                        MainFragmentActivity activity = (MainFragmentActivity)PunchPhotoSearchClickListener.this.fragment.getActivity();
                        Bundle bundle = new Bundle();
                        // PunchPhoto must be Parcelable; the edit fragment gets it under
                        // key_punch_photo.
                        bundle.putParcelable("key_punch_photo", photo);
                        // This local fragment shadows the listener's field, which is why the outer
                        // one is reached through PunchPhotoSearchClickListener.this.
                        Fragment fragment = new EditPunchPhotoFragment();
                        fragment.setArguments(bundle);
                        activity.navigateToFragmentWithOptions(false, fragment);
                    }

                    @Override
                    public void onNetworkFailed() {
                        PunchPhotoSearchClickListener.this.fragment.dismissLoadDialog();
                    }

                    @Override
                    public void onFailure(String failMsg) {
                        PunchPhotoSearchClickListener.this.fragment.dismissLoadDialog();
                        DialogUtils.showMessageOnlyDialog(PunchPhotoSearchClickListener.this.fragment.getContext(), failMsg, null);
                    }
                });
        }
}
