/*
 * Launches the system camera to take one photo, turns the result into an ImageFileModel and hands
 * it to the parent fragment manager as a fragment result, then pops itself off the navigation back
 * stack. getInstance stores the size limit in the arguments. onCreate reads the limit back and
 * opens the camera either at once or through the storage-permission flow;
 * onRequestPermissionsResult opens it once the answer arrives. The photo is written to a temp.jpg
 * whose folder getCacheDir picks, and onActivityResult rebuilds that same path to read the file
 * and then deletes it. A limit other than UNLIMITED_SIZE makes the model compress itself before it
 * is delivered.
 */
package com.syvaro.skytube.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.R;

import common.core.permission.model.PermissionItem;
import app.ids.PermissionHelper2;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BaseCameraFragment extends Fragment {
    private static final String TAG_CACHE_DIR_NAME = BaseCameraFragment.class.getSimpleName();
    /**
     * Request code that ties the camera activity's result back to onActivityResult; results with
     * any other code are passed to the superclass.
     */
    private static final int PHOTO_FROM_CAMARA = 10003;

    private static final int REQUEST_CODE_WRITE_AND_READ_EXTERNAL_STORAGE_PERMISSION = 10002;
    /**
     * Sentinel for no size limit; onActivityResult skips compression only when mFileSize equals
     * this value.
     */
    private static final int UNLIMITED_SIZE = -1;

    private final String TAG_ASUS = "asus";
    private final String TAG_ASUS_FILEPATH = "/sdcard/tmp";

    /**
     * Decides whether getCacheDir may try the external cache; set in onCreate and updated again in
     * onRequestPermissionsResult.
     */
    private boolean hasWriteExternalStoragePermission = false;
    private OnSelectedListener mListener;
    private int mFileSize = UNLIMITED_SIZE;

    /**
     * 清理照片暫存檔
     */
    private void deleteFile(final Uri uri) {
        // Treats the Uri's path as a file system path; when no file exists there, nothing is
        // deleted.
        File file = new File(uri.getPath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Picks a folder named after this class, trying three places in order: the external cache
     * (only when hasWriteExternalStoragePermission is set and that cache exists), then the app's
     * internal cache, then the app's files folder. Each candidate is created if missing before its
     * writability is checked, so a folder that cannot be written falls through to the next. The
     * result depends on the flag, so the flag must hold the same value when the camera is launched
     * and when the result is read, or the two calls name different files.
     */
    private File getCacheDir() {
        File dir = null;
        if (hasWriteExternalStoragePermission) {
            if (getContext().getExternalCacheDir() != null) {
                dir = new File(getContext().getExternalCacheDir().getAbsolutePath() + "/" + TAG_CACHE_DIR_NAME);
            }
        }
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // dir is still null here when the flag is off or there is no external cache.
        if (dir == null || !dir.canWrite()) {
            dir = new File(getContext().getCacheDir().getAbsolutePath() + "/" + TAG_CACHE_DIR_NAME);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.canWrite()) {
            //存在本地
            dir = new File(getContext().getFilesDir().getAbsolutePath() + "/" + TAG_CACHE_DIR_NAME);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File getCacheFile() {
        // Fixed file name, so each capture overwrites the previous temporary photo.
        return new File(getCacheDir(), "temp.jpg");
    }

    private Uri getCacheUri(File cacheFile) {
        // The authority must match a FileProvider declared in the manifest, and the folder must be
        // covered by its paths, or FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(getContext(), "com.syvaro.skytube.provider", cacheFile);
    }

    /**
     * The limit is set on the instance and also copied into the arguments, because the arguments
     * are what the framework keeps when it recreates the fragment; onCreate reads the limit back
     * from there.
     */
    public static BaseCameraFragment getInstance(int maxFizeSize, final @NonNull OnSelectedListener listener) {
        BaseCameraFragment fragment = new BaseCameraFragment();
        fragment.mListener = listener;
        fragment.mFileSize = maxFizeSize;

        Bundle arg = new Bundle();
        arg.putInt("magicFileSize", maxFizeSize);
        fragment.setArguments(arg);
        return fragment;
    }

    public static BaseCameraFragment getInstance(final @NonNull OnSelectedListener listener) {
        return getInstance(UNLIMITED_SIZE, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the limit from the arguments; a missing key yields 0.
        mFileSize = getArguments().getInt("magicFileSize", 0);
        // The flag starts true when external storage is mounted, and in that case short-circuit
        // evaluation skips the permission request entirely.
        boolean isGrant = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        // The helper is asked for both storage permissions only on first creation, when there is
        // no saved state; its Handler opens the camera when a message is posted to it.
        isGrant = isGrant || (savedInstanceState == null && PermissionHelper2.requestPermissions(
                this,
                new PermissionItem[]{
                        new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.external_storage_permission),
                        new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.external_storage_permission)
                }, REQUEST_CODE_WRITE_AND_READ_EXTERNAL_STORAGE_PERMISSION, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        openImageCaptureActivity();
                    }
                }));
        hasWriteExternalStoragePermission = isGrant;
        // Skipped when restoring from saved state, so a recreated fragment does not launch a
        // second capture.
        if (hasWriteExternalStoragePermission && savedInstanceState == null) {
            openImageCaptureActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_WRITE_AND_READ_EXTERNAL_STORAGE_PERMISSION) {
            if (PermissionHelper2.allGranted(grantResults)) {
                hasWriteExternalStoragePermission = true;
            } else {
                hasWriteExternalStoragePermission = false;
            }
            // The camera opens whether or not the permissions were granted; a refusal only makes
            // getCacheDir fall back to internal storage.
            openImageCaptureActivity();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The camera app is told to write the full-size photo to the FileProvider Uri of temp.jpg
     * instead of returning it inside the Intent.
     */
    public void openImageCaptureActivity() {
        Intent openCamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File cacheFile = getCacheFile();
        Uri cacheUri = getCacheUri(cacheFile);
        openCamera.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
        startActivityForResult(openCamera, PHOTO_FROM_CAMARA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_FROM_CAMARA) {
            if (resultCode == Activity.RESULT_OK) {
                //先從Data 拿取
                Uri resultData = null;
                ImageFileModel imageFileModel = null;
                // A Uri in the result Intent takes priority; otherwise the photo is read from the
                // temp file given in EXTRA_OUTPUT, whose path getCacheFile rebuilds here.
                if (data != null && data.getData() != null) {
                    resultData = data.getData();
                } else {
                    resultData = Uri.fromFile(getCacheFile());
                }
                if (resultData == null) {
                    // from Clip
                    ClipData clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        imageFileModel = ImageFileModel.createByUri(getContext(), item.getUri());
                    }
                    if (imageFileModel == null && data.getExtras() != null && data.getExtras().keySet() != null && !data.getExtras().keySet().isEmpty()) {
                        //從extras取得byte[]或Bitmap
                        Bundle bundle = data.getExtras();
                        for (String key : bundle.keySet()) {
                            Object object = bundle.get(key);
                            if (object instanceof byte[]) {
                                byte[] byteArray = (byte[]) object;
                                imageFileModel = ImageFileModel.create(getContext(), System.currentTimeMillis() + ".jpg", byteArray);
                            } else if (object instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) object;
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                                byte[] byteArray = stream.toByteArray();
                                imageFileModel = ImageFileModel.create(getContext(), System.currentTimeMillis() + ".jpg", byteArray);
                                bitmap.recycle();
                            }
                        }
                    }

                } else {
                    // The photo is read into the model first, and only then is the source file at
                    // that Uri's path deleted.
                    imageFileModel = ImageFileModel.createByUri(getContext(), resultData);
                    deleteFile(resultData);
                }
                if (imageFileModel != null) {
                    // Example: getInstance(500000, listener) makes mFileSize 500000, so
                    // compressScale(500000) runs; getInstance(listener) leaves it at -1 and the
                    // model is delivered without compression.
                    if (mFileSize != UNLIMITED_SIZE) {
                        imageFileModel.compressScale(mFileSize);
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("key_attachment", imageFileModel);
                    // The model is delivered under key_attachment to whoever listens for
                    // key_pick_attachment; if no model was built, no result is sent.
                    getParentFragmentManager().setFragmentResult("key_pick_attachment", mBundle);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs for every activity result, including a cancelled capture and other request codes,
        // so the fragment always leaves the back stack afterwards.
        FragmentKt.findNavController(this).popBackStack();
    }


    public interface OnSelectedListener {
        void OnSelected(ImageFileModel imageFileModel);
    }
}
