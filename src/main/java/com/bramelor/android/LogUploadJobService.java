/*
 * Schedules and runs the same one-file log upload through JobScheduler on API 21 and later.
 * buildJobInfo packs the file path and the ReportConfig, as JSON, into the job's
 * PersistableBundle. onStartJob reads them back, starts the upload, and returns true to keep the
 * job open until a callback calls jobFinished. No path asks the scheduler to retry.
 */
package com.bramelor.android;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import com.google.gson.Gson;
import com.syvaro.skytube.R;

import app.log.file.DeviceInfo;
import app.log.upload.LogUploader;
import app.log.upload.ReportConfig;
import app.log.upload.UploadCallback;

import java.io.File;
import java.util.ArrayList;

@TargetApi(21)
public class LogUploadJobService extends JobService {

    private static final String KEY_ARG_FILE_PATH = "KEY_ARG_FILE_PATH";
    private static final String KEY_ARG_API_CONFIG = "KEY_ARG_API_CONFIG";
    private static final String TAG = "LogUploadJobService";

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.e(TAG, "start job");
        try {
            String filePath = params.getExtras().getString(KEY_ARG_FILE_PATH);
            String configJson = params.getExtras().getString(KEY_ARG_API_CONFIG);
            ReportConfig config = new Gson().fromJson(configJson, ReportConfig.class);
            LogUploader logUploader = new LogUploader(config);
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(filePath));
            logUploader.uploadLogs(this, files, new UploadCallback() {
                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(TAG, "onError");
                    // Passing false means the scheduler does not reschedule. Because onStartJob
                    // returned true, the job counts as running until jobFinished is called here or
                    // in onUploadStart.
                    jobFinished(params, false);
                }

                @Override
                public void onUploadStart() {
                    Log.e(TAG, "onUploadCompleted");
                    // This runs from the upload-start callback, so the job is released once the
                    // upload begins.
                    jobFinished(params, false);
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
            Log.e(TAG, "Exception");
            e.printStackTrace();
            // Returning false tells the scheduler the work is already over, since no callback will
            // ever call jobFinished.
            return false;
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(TAG, "onStopJob");
        // Returning false drops a job stopped by the system instead of retrying it.
        return false;
    }

    public static JobInfo buildJobInfo(Context context, String filePath, ReportConfig config) {

        // The job id is fixed at 1, so scheduling another JobInfo from this method replaces a
        // pending job with the same id.
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context, LogUploadJobService.class));
        // The job runs no sooner than 1 second after scheduling, and by the 10-second override
        // deadline it runs even if the network condition is not yet met.
        builder.setMinimumLatency(1000);
        builder.setOverrideDeadline(10000);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        PersistableBundle bundle = new PersistableBundle();
        bundle.putString(KEY_ARG_FILE_PATH, filePath);
        // PersistableBundle holds only simple types, so the config travels as a JSON string that
        // onStartJob parses back with Gson.
        bundle.putString(KEY_ARG_API_CONFIG, new Gson().toJson(config));
        builder.setExtras(bundle);
        return builder.build();

    }
}
