/*
 * Lets the user pick one attachment from the system file chooser and hands it back to the parent
 * fragment. onCreate reads a size limit from the arguments, makes sure storage is available, and
 * opens the chooser limited to AttachmentType's MIME types. The picked Uri becomes an
 * ImageFileModel whose name is lowercased. An unknown type or an oversized file is rejected with a
 * dialog, and images are compressed before the size check. An accepted file is posted under
 * "key_pick_attachment" with bundle key "key_attachment", and the fragment then pops itself off
 * the navigation stack.
 */
package com.syvaro.skytube;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.model.AttachmentType;
import com.syvaro.skytube.utils.DialogUtils;

import common.core.permission.model.PermissionItem;
import app.ids.PermissionHelper2;
import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttachmentSelectorFragment extends Fragment {

    /**
     * Set in onCreate and again from the permission result. The chooser is opened in both outcomes
     * of the permission request.
     */
    public boolean hasStoragePermission = false;
    public static final int DEFAULT_FLAG = 0;
    /**
     * The -1 default is replaced in onCreate by the "magicFileSize" argument, which is 0 when that
     * argument is absent.
     */
    public int maxFileSize = -1;

    public interface AttachmentSelectorMarker {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001: file picker request
        if (requestCode == 10001) {
            // A cancelled pick delivers nothing but still reaches popBackStack below.
            if (resultCode == Activity.RESULT_OK) {
                List<ImageFileModel> list = new ArrayList<>();
                try {
                    // A null data Intent throws here, and the catch below reports it. The fragment
                    // is still popped.
                    Uri fileUri = data.getData();
                    if (fileUri != null) {

                        ImageFileModel d = ImageFileModel.createByUri(getContext(), fileUri);
                        //檔名一律小寫
                        d.setFileName(d.getFileName().toLowerCase());

                        AttachmentType attachmentType = AttachmentType.newInstance(d.getType());
                        // These early returns show a dialog and skip popBackStack, so the fragment
                        // remains on the navigation stack.
                        boolean isUnknownType = attachmentType == AttachmentType.DEFAULT;
                        if (isUnknownType) {
                            DialogUtils.showMessageOnlyDialog(getContext(), getString(R.string.SH_UploadFileFormat), null);
                            return;
                        }
                        // Compression runs before the size check, so an image is judged by its
                        // scaled size.
                        if (attachmentType == AttachmentType.IMAGE) {
                            d.compressScale(maxFileSize);
                        }

                        if (d.isOverMaxFileSize(maxFileSize)) {
                            // Integer division truncates the value, for example 5120 shows "5MB"
                            // and 1500 shows "1MB".
                            int limitMB = (maxFileSize / 1024);
                            DialogUtils.showMessageOnlyDialog(getContext(), getString(R.string.SH_FileSizeLimit, "" + limitMB) + "MB", null);
                            return;
                        }
                        list.add(d);
                    }
                    // At most one file is added, so only list.get(0) is ever delivered.
                    if (list.size() > 0) {
                        Bundle result = new Bundle();
                        result.putSerializable("key_attachment", (Serializable) list.get(0));
                        getParentFragmentManager().setFragmentResult("key_pick_attachment", result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.report(e);
                }
            }
            FragmentKt.findNavController(this).popBackStack();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void launchFilePicker() {
        // Android 原廠系統的請求視窗，叫出android手機內所有檔案
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The broad type comes from TYPES, and EXTRA_MIME_TYPES narrows the chooser to the entries
        // in TYPES_ARRAY.
        intent.setType(AttachmentType.TYPES);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, AttachmentType.TYPES_ARRAY);
        startActivityForResult(Intent.createChooser(intent, ""), 10001);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        this.maxFileSize = getArguments().getInt("magicFileSize", 0);
        String state = Environment.getExternalStorageState();
        // The || short-circuits, so permissions are requested only when external storage is not
        // mounted. Otherwise the flag is true straight away.
        hasStoragePermission = state.equalsIgnoreCase(Environment.MEDIA_MOUNTED) || PermissionHelper2.requestPermissions(this, new PermissionItem[]{
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.external_storage_permission),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.external_storage_permission)
        }, 10002, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Opens the chooser when PermissionHelper2 posts to this Handler.
                launchFilePicker();
            }
        });

        if (hasStoragePermission) {
            launchFilePicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 10002: storage permission request
        if (requestCode == 10002) {
            // The flag records whether all grants were given. The chooser opens afterwards
            // whatever the answer.
            if (PermissionHelper2.allGranted(grantResults)) {
                hasStoragePermission = true;
            } else {
                hasStoragePermission = false;
            }
            launchFilePicker();
            return;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
