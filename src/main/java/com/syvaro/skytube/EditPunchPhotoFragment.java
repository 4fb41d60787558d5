/*
 * Lets a user replace an employee's check-in photo with a camera picture. The PunchPhoto comes
 * from the arguments in onCreate and fills the department, number/name and avatar once the
 * activity is created; the avatar is loaded from its URL or drawn from selectedImage. openCamera
 * checks camera and storage permissions first. Three flags (launchingCamera,
 * permissionResultReceived, permissionPending) link it with onRequestPermissionsResult and
 * hookOnResume, which opens the camera when needed and uploads the picture set by the camera
 * callback. Upload results go to PunchPhotoRequestCallback, and picked attachments arrive through
 * a fragment result listener.
 */
package com.syvaro.skytube;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.PunchPhoto;
import com.syvaro.skytube.ta.model.request.PunchPhotoAvatar;
import com.syvaro.skytube.utils.ImageHelper;
import com.syvaro.skytube.view.BaseAttachmentSelectorFormFieldView;
import com.syvaro.skytube.view.BaseCameraFragment;

import app.ui.PunchPhotoRequestCallback;
import app.ui.PunchPhotoResultListener;

import java.util.HashMap;

public class EditPunchPhotoFragment extends BaseFragment {
    /**
     * Stays null if the arguments lack the key; hookOnResume expects it to be set.
     */
    public PunchPhoto punchPhoto;
    public TextView departmentTextView;
    public TextView nameTitleView;
    public TextView nameValueView;
    public ImageView avatarView;
    public ImageFileModel selectedImage;

    public BaseAttachmentSelectorFormFieldView.AttachPermissionHelper permissionHelper = new BaseAttachmentSelectorFormFieldView.AttachPermissionHelper(this);
    /**
     * Becomes true once the camera fragment is opened, which stops hookOnResume from opening it
     * again automatically.
     */
    public boolean launchingCamera = false;
    /**
     * Set after a permission result, so that the next hookOnResume opens the camera.
     */
    public boolean permissionResultReceived = false;
    /**
     * While true, hookOnResume returns at once, so resumes caused by the permission dialog do
     * nothing.
     */
    public boolean permissionPending;
    /**
     * Longest decoded side in pixels for showAvatar; it starts at 512 and becomes the avatar
     * view's smaller measured side once the view is laid out.
     */
    public int maxImageSize = 512;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("key_punch_photo")) {
            punchPhoto = getArguments().getParcelable("key_punch_photo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_punch_photo, container, false);
        departmentTextView = rootView.findViewById(R.id.edit_punch_photo_department_value_text_view);
        nameTitleView = rootView.findViewById(R.id.edit_punch_photo_name_title_text_view);
        nameValueView = rootView.findViewById(R.id.edit_punch_photo_name_value_text_view);
        avatarView = rootView.findViewById(R.id.edit_punch_photo_avatar_image_view);
        rootView.findViewById(R.id.edit_punch_photo_camera_floating_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        nameTitleView.setText(getString(R.string.SH_EmployeeID) + "/" + getString(R.string.SH_Name));
        // Posting waits until the view is measured, because measured sizes are zero before layout.
        avatarView.post(new Runnable() {
            @Override
            public void run() {
                maxImageSize = Math.min(avatarView.getMeasuredHeight(), avatarView.getMeasuredWidth());
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tied to the view lifecycle, so the listener is dropped when the view is destroyed.
        getParentFragmentManager().setFragmentResultListener("key_pick_attachment", getViewLifecycleOwner(),
                new PunchPhotoResultListener(this));
        if (punchPhoto != null) {
            departmentTextView.setText(punchPhoto.getDeptCName());
            nameValueView.setText(punchPhoto.getEmployeeNumber() + "/" + punchPhoto.getEmployeeName());
            // With no URL, showAvatar shows the photo placeholder unless a picture was already
            // taken.
            if (TextUtils.isEmpty(punchPhoto.getEmployeePicURL())) {
                showAvatar();
            } else {
                ImageHelper.loadImage(requireContext(), avatarView, punchPhoto.getEmployeePicURL(), R.drawable.fa_photo);
            }
        }
    }

    /**
     * Decodes only the bounds first, then divides the longer side by maxImageSize to get the
     * sample size. For example, a 3000×2000 image with maxImageSize 512 gives 3000/512 = 5. An
     * image no larger than the limit keeps a sample size of 1.
     */
    public final void showAvatar() {
        if (selectedImage == null) {
            avatarView.setImageResource(R.drawable.fa_photo);
            return;
        }
        byte[] img = selectedImage.getByteArray();
        int width = maxImageSize;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(img, 0, img.length, options);
        int valueWidth = options.outWidth;
        int valueHeight = options.outHeight;
        options.inSampleSize = 1;
        if (valueWidth > valueHeight) {
            if (valueWidth > width) {
                options.inSampleSize = (valueWidth / width);
            }
        } else {
            if (valueHeight > width) {
                options.inSampleSize = (valueHeight / width);
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap value = BitmapFactory.decodeByteArray(img, 0, img.length, options);
        // A null bitmap means the bytes could not be decoded; the view keeps its previous image.
        if (value == null) return;
        avatarView.setImageBitmap(value);
    }

    @Override
    public void hookOnResume() {
        if (permissionPending) return;
        setTitle(R.string.PT_ManagingCheckInPicture);
        // Opens the camera after a permission result, or on first showing when the employee has no
        // photo URL and the camera has not been launched yet.
        if (permissionResultReceived || (TextUtils.isEmpty(punchPhoto.getEmployeePicURL()) && !launchingCamera)) {
            openCamera();
        }
        // selectedImage is set by the camera callback, so returning from the camera triggers the
        // upload while the load dialog is shown.
        if (selectedImage != null) {
            showLoadDialog();
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("employeeId", punchPhoto.getEmployeeId());
            // The image is compressed before it is wrapped in the multipart request together with
            // the employeeId form parameter.
            selectedImage.compressScale(800);
            selectedImage.compressQuality(200);
            SimpleAPIClient.getInstance().postFormData(getContext(), new PunchPhotoAvatar(selectedImage), parameters, new PunchPhotoRequestCallback(this, this));
        }
    }

    /**
     * All three flags are reset before the camera fragment is opened; the listener only stores the
     * image, and the upload happens on the next hookOnResume.
     */
    public final void openCamera() {
        if (permissionHelper.hasCameraAndStoragePermission()) {
            launchingCamera = true;
            permissionResultReceived = false;
            permissionPending = false;
            ((MainFragmentActivity)getActivity()).navigateToFragmentWithOptions(false,
                    BaseCameraFragment.getInstance(new BaseCameraFragment.OnSelectedListener() {
                @Override
                public void OnSelected(ImageFileModel image) {
                    selectedImage = image;
                }
            }));
        } else {
            // Marked pending before the request so that resumes during the permission dialog are
            // ignored.
            permissionPending = true;
            permissionHelper.requestAttachFromCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A denial clears the pending flag and shows a toast, and the camera is not opened.
        if (permissionHelper.isUserDenyCameraPermission()) {
            permissionPending = false;
            Toast.makeText(getContext(), R.string.SH_NoTurnOnCameraAuthorized, Toast.LENGTH_SHORT).show();
        } else if (permissionHelper.isUserDenyStoragePermission()) {
            permissionPending = false;
            Toast.makeText(getContext(), R.string.SH_StorageAccessIsDisabled, Toast.LENGTH_SHORT).show();
        } else {
            // Only this request code clears the pending flag here; the helper then handles the
            // result, and the flag set after it makes the next hookOnResume open the camera.
            if (requestCode == 112) {
                permissionPending = false;
            }
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            permissionResultReceived = true;
        }
    }
}
