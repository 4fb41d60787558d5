/*
 * Asks the backend for the latest app version and reacts with dialogs. execute sends the platform,
 * the app id and the built-in version. On success it stores the remote version and the per-module
 * update flags. It then runs either the full check (a forced update, otherwise a one-time
 * reminder) or only the force check, and reports through CheckAppVersionCallback. mIsRun and a
 * showing dialog keep runs from overlapping. The static helpers compare stored versions and open
 * the store page.
 */
package com.syvaro.skytube.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.CheckVersion;

import com.syvaro.skytube.model.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckAppVersionTask {
    private static final String KEY_CHECK_APP_VERSION = "key_check_app_version";
    private static final String KEY_GENERAL = "key_general_version";
    /**
     * Remote version for which the reminder dialog was last shown, which keeps the reminder to
     * once per new version.
     */
    private static final String KEY_LAST_REMINDER_UPDATE_VERSION = "key_last_reminder_update_version";
    private static final String KEY_PLAY_APP_VERSION = "key_app_version";
    private static final String KEY_PUNCH_VERSION = "key_locate_punch_version";
    private static final Logger Log = LoggerFactory.getLogger(CheckAppVersionTask.class);
    /**
     * Last dialog shown; while it is showing, execute does nothing.
     */
    private AlertDialog mAlertDialog;
    private Activity mActivity;
    private CheckAppVersionCallback mCheckAppVersionCallback;
    /**
     * True from the start of a request until its response or failure has been handled.
     */
    private boolean mIsRun;
    private SharedPreferencesHelper mSharedPreferencesHelper;

    /**
     * Per-module update flags. Each constant keeps a boolean under its own key, the same string as
     * KEY_PUNCH_VERSION or KEY_GENERAL, and every successful response overwrites it.
     */
    public enum ModelVersion {
        PUNCH("key_locate_punch_version"),
        GENERAL("key_general_version");

        private String mRemotesVersionKey;

        private ModelVersion(String remotesVersionKey) {
            this.mRemotesVersionKey = remotesVersionKey;
        }

        /**
         * False until a successful response has stored the flag.
         */
        public boolean isNeedUpdate(Context context) {
            return SharedPreferencesHelper.getInstance(context).getBoolean(this.mRemotesVersionKey, false);
        }

        public void updateRemoveVersion(Context context, boolean isUpdate) {
            SharedPreferencesHelper.getInstance(context).putBoolean(this.mRemotesVersionKey, isUpdate).commit();
        }
    }

    public interface CheckAppVersionCallback {
        void forceUpdate();

        void notForceUpdate();
    }

    public enum TaskType {
        CHECK_ALL,
        ONLY_CHECK_FORCE_UPDATE
    }

    public CheckAppVersionTask(Activity activity) {
        this.mActivity = activity;
        this.mSharedPreferencesHelper = SharedPreferencesHelper.getInstance(activity);
    }

    /**
     * A failed request does not block the caller: the run flag is cleared and the callback is told
     * there is no forced update.
     */
    private void apiFailure() {
        this.mIsRun = false;
        if (this.mCheckAppVersionCallback != null) {
            this.mCheckAppVersionCallback.notForceUpdate();
        }
    }

    /**
     * A forced update shows its dialog, reports forceUpdate and returns early. Otherwise, if
     * reminders are enabled and a newer version exists, a reminder may show, and notForceUpdate is
     * reported either way.
     */
    private void checkAll(CheckVersion checkVersion) {
        if (checkVersion.isForceUpdate()) {
            forceUpdate(checkVersion.getReleaseNote());
            if (this.mCheckAppVersionCallback != null) {
                this.mCheckAppVersionCallback.forceUpdate();
            }
            return;
        }
        if (TubeApp.Companion.getPreferencesHelper().isRemindUpdate()) {
            if (checkVersion.isUpdate()) {
                reminderUpdate(checkVersion.getReleaseNote());
            }
        }
        if (this.mCheckAppVersionCallback != null) {
            this.mCheckAppVersionCallback.notForceUpdate();
        }
    }

    private void forceUpdate(String str) {
        this.mAlertDialog = DialogUtils.showMessageDialog(this.mActivity, this.mActivity.getString(R.string.SH_PlsUpdateLatestVersion), str, R.string.SH_UpdateImmediately, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                CheckAppVersionTask.showGooglePlay(CheckAppVersionTask.this.mActivity);
            }
        });
    }

    /**
     * True when the stored remote version is newer than the built-in 3.4.12. With nothing stored,
     * the empty default maps to 0 and the result is false.
     */
    public static boolean hasUpdateVersion(Context context) {
        return hybridVersion(SharedPreferencesHelper.getInstance(context).getString(KEY_PLAY_APP_VERSION, "")) > hybridVersion("3.4.12");
    }

    /**
     * Turns x.y.z into one comparable int by padding each part to three digits. 3.4.12 becomes
     * 003004012, which parses as 3004012, and 3.10.0 becomes 3010000, so it sorts higher. Empty
     * input, or input with fewer than three numeric parts, gives 0.
     */
    private static int hybridVersion(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            String[] split = str.split("\\.");
            return Integer.parseInt(String.format("%03d%03d%03d", new Object[]{Integer.valueOf(Integer.parseInt(split[0])), Integer.valueOf(Integer.parseInt(split[1])), Integer.valueOf(Integer.parseInt(split[2]))}));
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
            return 0;
        }
    }

    /**
     * Unlike checkAll, the callback hears of a forced update before the dialog is shown, and no
     * reminder is considered.
     */
    private void onlyCheckForceUpdate(CheckVersion checkVersion) {
        if (checkVersion.isForceUpdate()) {
            if (this.mCheckAppVersionCallback != null) {
                this.mCheckAppVersionCallback.forceUpdate();
            }
            forceUpdate(checkVersion.getReleaseNote());
        } else if (this.mCheckAppVersionCallback != null) {
            this.mCheckAppVersionCallback.notForceUpdate();
        }
    }

    /**
     * Shows the reminder only when the stored remote version differs from the one last reminded,
     * and records the new version before showing. For example, a remote 3.5.0 after a reminder for
     * 3.4.13 shows once and is then silent.
     */
    private void reminderUpdate(String str) {
        String string = this.mSharedPreferencesHelper.getString(KEY_PLAY_APP_VERSION);
        if (!string.equals(this.mSharedPreferencesHelper.getString(KEY_LAST_REMINDER_UPDATE_VERSION))) {
            updateLatestVersion(string);
            this.mAlertDialog = DialogUtils.showConfirmDialog(this.mActivity, this.mActivity.getString(R.string.SH_NewVersion), str, R.string.SH_UpdateImmediately, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    CheckAppVersionTask.showGooglePlay(CheckAppVersionTask.this.mActivity);
                }
            }, R.string.SH_GotIt, null);
        }
    }

    /**
     * Opens the store app through the market scheme. If no activity can handle that, it falls back
     * to the store's web page.
     */
    public static void showGooglePlay(Context context) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.syvaro.skytube")));
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.syvaro.skytube")));
        }
    }

    private void updateLatestVersion(String str) {
        this.mSharedPreferencesHelper.putString(KEY_LAST_REMINDER_UPDATE_VERSION, str).commit();
    }

    /**
     * The callback is replaced even when the call is skipped, and the pending request reads the
     * field when it responds, so it reports to the newest callback.
     */
    public void execute(final TaskType taskType, CheckAppVersionCallback checkAppVersionCallback) {
        this.mCheckAppVersionCallback = checkAppVersionCallback;
        // Skips a new run while a dialog is showing or a request is in flight.
        if ((this.mAlertDialog != null && this.mAlertDialog.isShowing()) || this.mIsRun) {
            Map<String, Long> timers = com.syvaro.baselibrary.utils.Logger.eventTimes;
            Log.debug("CheckForceAPPUpdate : Already execute");
            return;
        }
        this.mIsRun = true;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("platform", "android");
        hashMap.put("appId", "tube_hr ");
        hashMap.put("version", "3.4.12");
        Log.debug("CheckForceAPPUpdate :Requesting");
        SimpleAPIClient.getInstance().get(this.mActivity, CheckVersion.class, hashMap, new APICallbackFactory.SimpleRequestCallback<CheckVersion>(this.mActivity) {
            public void onFailure(String str) {
                CheckAppVersionTask.this.apiFailure();
            }

            public void onNetworkFailed() {
                CheckAppVersionTask.this.apiFailure();
            }

            public void onSuccess(CheckVersion checkVersion) {
                Logger log = CheckAppVersionTask.Log;
                StringBuilder sb = new StringBuilder();
                sb.append("CheckForceAPPUpdate : requestEnd:");
                sb.append(taskType);
                log.debug(sb.toString());
                // Stored on every success, before the branch, so hasUpdateVersion and
                // reminderUpdate see the newest remote version.
                CheckAppVersionTask.this.mSharedPreferencesHelper.putString(CheckAppVersionTask.KEY_PLAY_APP_VERSION, checkVersion.getVersion()).apply();
                ModelVersion.PUNCH.updateRemoveVersion(CheckAppVersionTask.this.mActivity, checkVersion.needUpdatePunch());
                ModelVersion.GENERAL.updateRemoveVersion(CheckAppVersionTask.this.mActivity, checkVersion.needUpdateGeneral());
                switch (taskType) {
                    case CHECK_ALL:
                        CheckAppVersionTask.this.checkAll(checkVersion);
                        break;
                    case ONLY_CHECK_FORCE_UPDATE:
                        CheckAppVersionTask.this.onlyCheckForceUpdate(checkVersion);
                        break;
                }
                // Cleared last; a dialog shown above still keeps later calls out until it is
                // dismissed.
                CheckAppVersionTask.this.mIsRun = false;
            }
        });
    }
}
