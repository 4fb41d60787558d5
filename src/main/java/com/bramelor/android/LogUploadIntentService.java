/*
 * Uploads one log file in the background when started with an intent. onHandleIntent reads the
 * file path and a JSON-encoded ReportConfig from the extras and builds a LogUploader. It hands the
 * uploader a one-element file list and a callback that logs errors and supplies the app name,
 * device model and OS release. Any exception thrown while setting up the upload is caught and
 * printed, so a bad intent does not crash the worker.
 */
package com.bramelor.android;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.syvaro.skytube.R;

import app.log.file.DeviceInfo;
import app.log.upload.LogUploader;
import app.log.upload.ReportConfig;
import app.log.upload.UploadCallback;

import java.io.File;
import java.util.ArrayList;

public class LogUploadIntentService extends IntentService {

    /**
     * These are the same extra key strings that LogUploadJobService uses, so both services read
     * extras built under those names.
     */
    private static final String KEY_ARG_FILE_PATH = "KEY_ARG_FILE_PATH";
    private static final String KEY_ARG_API_CONFIG = "KEY_ARG_API_CONFIG";
    private static final String TAG = "LogUploadIntentService";

    public LogUploadIntentService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        try {
            Log.e(TAG, "onHandleIntent");
            String filePath = intent.getStringExtra(KEY_ARG_FILE_PATH);
            String configJson = intent.getStringExtra(KEY_ARG_API_CONFIG);
            ReportConfig config = new Gson().fromJson(configJson, ReportConfig.class);
            LogUploader logUploader = new LogUploader(config);
            ArrayList<File> files = new ArrayList<>();
            // A missing path extra leaves filePath null, so new File throws a
            // NullPointerException, which the outer catch prints.
            files.add(new File(filePath));
            logUploader.uploadLogs(this, files, new UploadCallback() {
                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(TAG, "onError");
                }

                @Override
                public void onUploadStart() {
                    Log.e(TAG, "onUploadCompleted");
                }

                @Override
                public DeviceInfo getDeviceInfo() {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.appName = getString(R.string.app_name);
                    deviceInfo.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
                    deviceInfo.osVersion = Build.VERSION.RELEASE;
                    return deviceInfo;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
