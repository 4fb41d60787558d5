/*
 * Callback for the settings screen's log upload. It supplies device details and drives the
 * fragment's loadDialog as the upload proceeds. Progress and error updates are posted to the UI
 * thread through the activity and are dropped when the fragment has no activity. onUploadStart
 * dismisses the dialog and shows a toast directly, on whatever thread calls it.
 */
package app.employee.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.widget.Toast;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ui.setting.SettingFragment;

import app.log.file.DeviceInfo;
import app.log.upload.UploadCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SettingUploadListener implements UploadCallback {
    public final SettingFragment fragment;
    
    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.appName = this.fragment.getString(R.string.app_name);
        // The app version is a fixed string here and is not read from the installed package.
        deviceInfo.appVersion = "3.4.12_235";
        // The device model is the maker and the model joined by one space; for example, maker M
        // and model X1 give "M X1".
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        sb.append(' ');
        sb.append(Build.MODEL);
        deviceInfo.deviceModel = sb.toString();
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        return deviceInfo;
    }
    
    @Override
    public void onUploadStart() {
        ProgressDialog loadDialog = this.fragment.loadDialog;
        if (loadDialog != null) loadDialog.dismiss();
        // A length of 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.fragment.getContext(), "Upload success", 1).show();
    }
    
    @Override
    public void onProgress(int progress) {
        Activity activity = this.fragment.getActivity();
        // A fragment with no activity has no UI thread to post to, so the progress update is
        // skipped.
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public final void run() {
                ProgressDialog loadDialog = fragment.loadDialog;
                // The progress number is put into the text as it is; for example, 42 shows
                // "Uploading 42%".
                if (loadDialog != null) loadDialog.setMessage("Uploading " + progress + '%');
            }
        });
    }
    
    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // The stack trace is printed before the activity check, so the error is logged even when
        // there is no UI left to update.
        throwable.printStackTrace();
        Activity activity = this.fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public final void run() {
                ProgressDialog loadDialog = fragment.loadDialog;
                if (loadDialog != null) loadDialog.dismiss();
                Toast.makeText(fragment.getContext(), "Upload error", 1).show();
            }
        });
    }
    
    public SettingUploadListener(SettingFragment fragment) {
        this.fragment = fragment;
    }
}
