/*
 * Opens an external image picker and turns the images it returns into ImageFileModel objects for a
 * listener. The picker runs in single mode with crop settings or in multiple mode. onCreate opens
 * it at once when external storage is mounted. Otherwise it asks for the storage permissions, and
 * the picker opens from the permission callback or the handler passed with the request.
 * showPhotoView makes a fresh cache file whose URI is the crop output in single mode.
 * onActivityResult reads the result's data URI, its ClipData, or that cache file, compresses each
 * image, calls the matching listener and then calls the activity's onBackPressed.
 */
package com.syvaro.baselibrary;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvaro.httpclient.model.ImageFileModel;

import common.core.permission.model.PermissionItem;
import extras.photo.selector.tools.ImagePickerIntents;
import app.ids.PermissionHelper2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BaseImageSelectorFragment extends Fragment {
    private static final String TAG_CACHE_DIR_NAME = BaseImageSelectorFragment.class.getSimpleName();
    private static final int REQUEST_CODE_SELECTION_CROP_PICTURE = 10001;
    private static final int REQUEST_CODE_WRITE_AND_READ_EXTERNAL_STORAGE_PERMISSION = 10002;
    /**
     * Decides whether getCacheDir may try the external cache first; set from the mount check or
     * the permission result.
     */
    private boolean hasWriteExternalStoragePermission = false;
    private boolean isMultipleSelector = false; // Gallery single selector
    private int aspectWidth = 0;
    private int aspectHeight = 0;
    private int outputWidth = -1;
    private int outputHeight = -1;
    private int fileSize = -1;
    private OnSelectedListener selectedListener;
    private OnMultipleSelectedListener multipleSelectedListener;
    private Uri imageUri;

    /**
     * At least one listener must be non-null; passing a multiple listener switches to multiple
     * mode even when a single listener is also given.
     */
    public static BaseImageSelectorFragment getInstance(
        int aspectWidth,
        int aspectHeight,
        int outputWidth,
        int outputHeight,
        int fileSize,
        OnMultipleSelectedListener multipleSelectedListener,
        OnSelectedListener selectedListener
    ) {
        if (selectedListener == null) {
            // Throws NullPointerException with this message when both listeners are null.
            Objects.requireNonNull(multipleSelectedListener, "selectedListener and multipleSelectedListener both is null");
        }
        BaseImageSelectorFragment photoSelectorDialogFragment = new BaseImageSelectorFragment();
        photoSelectorDialogFragment.aspectWidth = aspectWidth;
        photoSelectorDialogFragment.aspectHeight = aspectHeight;
        photoSelectorDialogFragment.outputWidth = outputWidth;
        photoSelectorDialogFragment.outputHeight = outputHeight;
        photoSelectorDialogFragment.fileSize = fileSize;
        photoSelectorDialogFragment.selectedListener = selectedListener;
        photoSelectorDialogFragment.multipleSelectedListener = multipleSelectedListener;
        photoSelectorDialogFragment.isMultipleSelector = (multipleSelectedListener != null);
        return photoSelectorDialogFragment;
    }

    /**
     * Each call points imageUri at a new cache file. In multiple mode the picker gets zero sizes
     * and no output URI, so the aspect and output values only apply to single mode.
     */
    public void showPhotoView() {
        File f = getCacheFile();
        imageUri = Uri.fromFile(f);
        if (isMultipleSelector) {
            startActivityForResult(ImagePickerIntents.createIntent(0, 0, 0, 0, true, null), REQUEST_CODE_SELECTION_CROP_PICTURE);
        } else {
            startActivityForResult(ImagePickerIntents.createIntent(aspectWidth, aspectHeight, outputWidth, outputHeight, false, imageUri), REQUEST_CODE_SELECTION_CROP_PICTURE);
        }
    }

    /**
     * Fallback order: an external cache subfolder (only when the flag is set and that directory
     * exists), then the internal cache, then the files directory. Each candidate is created before
     * its canWrite check, and the last one is returned without a check.
     */
    private File getCacheDir() {
        File cacheDir = null;
        if (hasWriteExternalStoragePermission && getContext().getExternalCacheDir() != null) {
            cacheDir = new File(getContext().getExternalCacheDir().getAbsolutePath() + "/" + TAG_CACHE_DIR_NAME);
        }
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (cacheDir == null || !cacheDir.canWrite()) {
            cacheDir = new File(getContext().getCacheDir().getAbsolutePath() + "/" + TAG_CACHE_DIR_NAME);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!cacheDir.canWrite()) {
            cacheDir = new File(getContext().getFilesDir().getAbsolutePath() + "/" + TAG_CACHE_DIR_NAME);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private File getCacheFile() {
        return getCacheFile(getCacheDir());
    }

    private File getCacheFile(File cacheDir) {
        // The name comes from the current milliseconds, so two calls in the same millisecond give
        // the same file.
        return new File(cacheDir, +System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECTION_CROP_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<ImageFileModel> imageFileModelList = new ArrayList<>();
                try {
                    // The picker may return one data URI, a ClipData list, or neither.
                    Uri uri = data != null ? data.getData() : null;
                    if (uri == null) {
                        ClipData clipData = data != null ? data.getClipData() : null;
                        if (clipData != null) {
                            int clipCount = clipData.getItemCount();
                            if (clipCount > 0) {
                                if (isMultipleSelector) {
                                    for (int i = 0; i < clipCount; i++) {
                                        ImageFileModel _imageFileModel = ImageFileModel.createByUri(getContext(), clipData.getItemAt(i).getUri()).compressQuality(fileSize);
                                        if (_imageFileModel != null) {
                                            imageFileModelList.add(_imageFileModel);
                                        }
                                    }
                                } else {
                                    // In single mode only the first clip item is used, even if
                                    // more were returned.
                                    ImageFileModel _imageFileModel = ImageFileModel.createByUri(getContext(), clipData.getItemAt(0).getUri()).compressQuality(fileSize);
                                    if (_imageFileModel != null) {
                                        imageFileModelList.add(_imageFileModel);
                                    }
                                }
                            }
                        } else {
                            // no result data: use the cache file passed to the picker
                            if (imageUri != null) {
                                ImageFileModel _imageFileModel = ImageFileModel.createByUri(getContext(), imageUri).compressQuality(fileSize);
                                if (_imageFileModel != null) {
                                    imageFileModelList.add(_imageFileModel);
                                }
                            }
                        }
                    } else {
                        ImageFileModel _imageFileModel = ImageFileModel.createByUri(getContext(), uri).compressQuality(fileSize);
                        if (_imageFileModel != null) {
                            imageFileModelList.add(_imageFileModel);
                        }
                    }
                } catch (Exception e) {
                    // Any failure is logged. The finally block
                    // still delivers whatever was collected before it.
                    e.printStackTrace();
                } finally {
                    // Multiple mode hands over the whole list; otherwise only the first item goes
                    // to selectedListener. Nothing is delivered when the list is empty.
                    if (imageFileModelList.size() > 0) {
                        if (isMultipleSelector && multipleSelectedListener != null) {
                            multipleSelectedListener.OnSelected(imageFileModelList);
                        } else if (selectedListener != null) {
                            selectedListener.OnSelected(imageFileModelList.get(0));
                        }
                    }
                }
            }
            // This also runs for cancelled results, so the hosting screen is closed whether or not
            // an image was picked.
            getActivity().onBackPressed();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A mounted external storage is taken as write access without a runtime check.
        boolean isMounted = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (!isMounted) {
            isMounted = PermissionHelper2.checkPermissions(this, new PermissionItem[]{
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.external_storage_permission),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.external_storage_permission),
            }, REQUEST_CODE_WRITE_AND_READ_EXTERNAL_STORAGE_PERMISSION, new Handler() {
                // Opens the picker when PermissionHelper2 posts a message to this handler.
                @Override
                public void handleMessage(Message msg) {
                    BaseImageSelectorFragment.this.showPhotoView();
                }
            });
        }
        hasWriteExternalStoragePermission = isMounted;
        // When access is not yet known, the picker is not opened here and waits for the permission
        // callbacks.
        if (hasWriteExternalStoragePermission) {
            showPhotoView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_WRITE_AND_READ_EXTERNAL_STORAGE_PERMISSION) {
            // Only a non-empty result with every entry granted counts as granted. The picker opens
            // either way, and if permission is refused, files go to internal storage.
            if (PermissionHelper2.allGranted(grantResults)) {
                hasWriteExternalStoragePermission = true;
            } else {
                hasWriteExternalStoragePermission = false;
            }
            showPhotoView();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Single-mode callback, given the first image only.
     */
    public interface OnSelectedListener {
        void OnSelected(ImageFileModel selectedFile);
    }

    /**
     * Multiple-mode callback, given every image that was loaded.
     */
    public interface OnMultipleSelectedListener {
        void OnSelected(List<ImageFileModel> imageFileModels);
    }
}
