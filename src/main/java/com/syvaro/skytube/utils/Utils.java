/*
 * Static helpers for login state, request headers, the soft keyboard, unit conversion, dialogs and
 * local data. Logout, the auth-error dialog and the logout dialog all go through clearLoginData,
 * and most of them then go through toLoginActivity. Login state and the access token come from the
 * preferences helper reached through TubeApp. removeUserData closes the database helpers before
 * deleting their files. useKeyToEncryptionDB sets keys on three helpers and then opens one,
 * falling back to removeUserData if that open throws. The static flag sIsDisplayAuthErrorDialog is
 * shared across activities and keeps the auth-error dialog from stacking.
 */
package com.syvaro.skytube.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvaro.skytube.ApprovalCenter.DB.SQLiteDatabaseHelper;
import com.syvaro.skytube.ApprovalCenter.Utils.Pub;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.TubeAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.data.cache.CacheDataLoaderFactory;
import com.syvaro.skytube.ta.data.TADBOpenHelper;
import com.syvaro.skytube.ta.utils.TubeSharedPreferences;
import com.syvaro.skytube.ui.login.LoginActivity;
import com.tencent.wcdb.database.SQLiteException;

import net.rentarex.RequestCallback;
import net.rentarex.NetworkUtils;
import com.syvaro.skytube.model.ErrorLogger;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Utils {

    public static final String PREF_KEY_PT_PUNCH_WORK_TIME = "ta_punchworktime";
    public static final String PREF_KEY_PT_PUNCH_OFF_TIME = "ta_punchofftime";

    // Cancels every notification posted by the app and clears user data in the preferences helper;
    // databases are left alone, since removeUserData handles those.
    public static void clearLoginData(Activity activity) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        TubeApp.Companion.getPreferencesHelper().clearUserData();
    }

    // Local data is cleared before navigating, so the login screen starts with no stored token.
    private static void clearLoginDataAndToLoginActivity(Activity activity) {
        clearLoginData(activity);

        toLoginActivity(activity);
    }

    // applyDimension multiplies by the display density and the cast truncates, e.g. 10 dp at
    // density 2.75 gives 27.5 and returns 27.
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    // A null employee id becomes "" so callers can compare or concatenate without null checks.
    public static String getCurrentUserId() {
        String userId = TubeApp.Companion.getPreferencesHelper().getMyData().getUserInfoProfile().getBasicInfo().getEmployeeId();
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    // Converts the map from getHeaders into an Apache Header array sized to the map, one slot per
    // entry; the order follows HashMap iteration, not insertion.
    public static Header[] getHeader(Context context) {
        HashMap<String, String> headerMap = getHeaders(context);
        Header[] headers = new Header[headerMap.size()];

        int index = 0;
        for (String key : headerMap.keySet()) {
            headers[index++] = new BasicHeader(key, headerMap.get(key));
        }
        return headers;
    }

    // Same language header as getLanguagesHeader plus Authorization, which carries the stored
    // access token as is.
    public static HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", TubeApp.Companion.getPreferencesHelper().getAccessToken());
        headers.put("Accept-Language", LanguageManager.getInstance().getCurrentLanguage().getCode());
        return headers;
    }

    public static HashMap<String, String> getLanguagesHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", LanguageManager.getInstance().getCurrentLanguage().getCode());
        return headers;
    }

    // Does nothing for a null context; view must be non-null because its window token is read.
    public static void hideSoftKeyboard(Context context, View view) {
        if(context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Login state is judged only by whether a non-empty access token is stored.
    public static boolean isLogin() {
        return !TextUtils.isEmpty(TubeApp.Companion.getPreferencesHelper().getAccessToken());
    }

    // A null context counts as online (returns false) with no toast; a toast is shown only when
    // the device is not connected and showToast is true.
    private static boolean isOffline(Context context, boolean showToast) {
        if (context == null) {
            return false;
        }

        if (NetworkUtils.isNetworkConnected(context)) {
            return false;
        }

        if (showToast) {
            noticeNetWorkFailure(context);
        }

        return true;
    }

    // Because isOffline returns false for a null context, this returns true in that case.
    public static boolean isOnline(Context context) {
        return !isOffline(context, false);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static void logout(final Activity activity) {
        logout(activity, true);
    }

    // Server-side logout is sent only when online. With push notifications on, the registration is
    // deleted first and authLogout runs in all three callbacks, so logout proceeds whatever the
    // outcome. Local clearing below does not wait for these requests and also runs when offline.
    public static void logout(final Activity activity, boolean isToLoginActivity) {
        if (Utils.isOnline(activity)) {
            if(TubeApp.Companion.getPreferencesHelper().isPushNotification()) {
                TubeAPIClient.getInstance().deleteUserRegistration(activity, new RequestCallback() {
                    @Override
                    public void onRequestFailure(int requestCode, int statusCode, String errorResponse) {
                        TubeAPIClient.getInstance().authLogout(activity);
                    }

                    @Override
                    public void onRequestNetworkFailure(int requestCode) {
                        TubeAPIClient.getInstance().authLogout(activity);
                    }

                    @Override
                    public void onRequestSuccess(int statusCode, HashMap<String, String> headers, Object object) {
                        TubeAPIClient.getInstance().authLogout(activity);
                    }
                });
            } else {
                TubeAPIClient.getInstance().authLogout(activity);
            }
        }

        if (isToLoginActivity) {
            clearLoginDataAndToLoginActivity(activity);
        } else {
            clearLoginData(activity);
        }

        CacheDataLoaderFactory.getInstance().freeMemory();
        BadgeManager.INSTANCE.cleanBadge(activity);
    }

    // Acts only on ACTION_DOWN. If the focused view is an EditText and the raw screen touch lies
    // outside its global visible rect, focus is cleared and the keyboard hidden; e.g. with a rect
    // of (0,100)-(1080,200), a touch at (500,400) hides it.
    public static void notTouchEditTextWillHideSoftKeyboard(MotionEvent event, Activity activity) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            View v = activity.getCurrentFocus();
            if(v instanceof EditText){
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())){
                    v.clearFocus();
                    hideSoftKeyboard(activity, v);
                }
            }
        }
    }

    public static void noticeNetWorkFailure(Context context) {
        CustomToast.showToast(context, R.string.SH_InternetUnstable, 3000);
    }

    // Synchronized so concurrent calls cannot interleave closing and deleting; the helpers are
    // closed first so their files are not deleted while held open.
    public static synchronized void removeUserData(Context context) {
        // close all databases
        DatabaseHelper.getInstance(context).close();
        SQLiteDatabaseHelper.getInstance(context).close();

        // delete all databases
        context.deleteDatabase("tubehrm");
        context.deleteDatabase("tube.db");

        TubeSharedPreferences.clear(context);

        // Remove the preference keys of every notice category.
        SharedPreferencesHelper.getInstance(context).remove(Pub.getAllNoticePrefKeys()).apply();
    }

    // Shows a dialog with -1 as the title. A negativeButton of 0 adds a Cancel button, while any
    // other value passes -1; e.g. showDialog passes 0 and gets Cancel, whereas showSingleDialog
    // passes 8.
    private static Dialog setUpDialog(Context context, int positiveButton,
                                     int msg, DialogInterface.OnClickListener positiveClickListener,
                                     int negativeButton) {

        return DialogUtils.showDialog(context, -1, msg, positiveButton, positiveClickListener, negativeButton == 0 ? R.string.SH_Cancel : -1, null, -1, null);
    }

    private static boolean sIsDisplayAuthErrorDialog;  // 是否當前在顯示驗證失敗之dialog (true 目前正在顯示, false 未顯示中)


    // 顯示會話驗證錯誤
    public static void showAuthErrorDialog(final Activity activity) {
        // Repeated calls while the dialog is up return at once, so only one auth-error dialog is
        // shown.
        if (sIsDisplayAuthErrorDialog) {
            return;
        }

        clearLoginData(activity);

        // Set before showing and reset only in onDismiss, so dismissing the dialog in any way
        // re-enables it.
        sIsDisplayAuthErrorDialog = true;

        Utils.showSingleDialog(activity, R.string.SH_Confirm, R.string.AH_VerificationFailed02,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toLoginActivity(activity);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sIsDisplayAuthErrorDialog = false;
            }
        });
    }

    // 顯示提示字串
    public static void showDialog(Context context,int positiveButton, int msg, DialogInterface.OnClickListener dialogClickListener) {
        setUpDialog(context, positiveButton, msg, dialogClickListener, 0);
    }

    // 顯示登出提醒對話框
    public static void showLogoutDialog(final Activity activity) {
        // Unlike showAuthErrorDialog there is no guard flag here, so each call shows another
        // dialog.
        clearLoginData(activity);

        Utils.showSingleDialog(activity, R.string.SH_Confirm, R.string.AH_InvalidAccountPassword,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toLoginActivity(activity);
            }
        });
    }

    // Returns true and shows the toast when offline; a null context returns false with no toast.
    public static boolean showNetworkFailedToastIfOffline(Context context) {
        return isOffline(context, true);
    }

    @SuppressWarnings("SameParameterValue")
    public static Dialog showSingleDialog(Context context, int positiveButton,
                                         int msg, final DialogInterface.OnClickListener positiveClickListener) {

        return setUpDialog(context, positiveButton, msg, positiveClickListener, 8);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if(context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static int sp2px(Context context, int sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    // On LoginActivity itself this calls onCancelVerify instead of starting a new instance;
    // otherwise it starts the login screen and finishes the current activity.
    public static final void toLoginActivity(final Activity activity) {
        if (activity instanceof LoginActivity) {
            ((LoginActivity)activity).onCancelVerify();
        } else {
            LoginActivity.startWithoutLaunch(activity);
            activity.finish();
        }
    }

    // The key is set on all three helpers before any database is opened, but only DatabaseHelper
    // is opened here.
    public static void useKeyToEncryptionDB(String key, Context context) {
        DatabaseHelper.initEncryption(key);
        SQLiteDatabaseHelper.initEncryption(key);

        TADBOpenHelper.initEncryption(key);

        try {
            DatabaseHelper.getInstance(context).getWritableDatabase();
        } catch (SQLiteException sqle) {
            Utils.removeUserData(context);
            ErrorLogger.log(sqle);
            sqle.printStackTrace();
        }
    }
}
