/*
 * Sends push-token registration and removal, ticket checks and file downloads, and reports each
 * outcome to a net.rentarex RequestCallback tagged with a fixed request code: 30 for registration,
 * 31 for removal, 60 for download and 62 for the ticket check. Registration and removal post
 * through the inherited client, while the ticket check and logout go through SimpleAPIClient's
 * annotation-driven calls. Two instance fields keep requests from overlapping:
 * mPushNotificationRegistration is set while a registration is in flight and mIsUnRegisterRunning
 * while a removal is. Every outcome of those requests clears its flag, and a shared instance comes
 * from getInstance.
 */
package com.syvaro.skytube.controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.httpclient.utils.HttpStatusHelper;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.model.AuthLogout;
import com.syvaro.skytube.model.CheckTicket;
import com.syvaro.skytube.model.JobInfo;
import com.syvaro.skytube.utils.AccountUtils;
import com.syvaro.skytube.utils.DownloadFileHelper;
import com.syvaro.skytube.utils.LanguageManager;
import com.syvaro.skytube.utils.ReturnableHttpClient;
import com.syvaro.skytube.utils.Utils;

import common.network.data.json.JsonHelper;
import net.rentarex.RequestCallback;
import net.melsatia.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls that build their own URLs: push registration, ticket check and file download. Results go
 * to net.rentarex.RequestCallback with a request code as the first argument.
 */
public class TubeAPIClient extends ReturnableHttpClient {
    private static final int CHECK_TICKET_NO_MODULE_SESSION_COOKIE = 10003;
    /**
     * Base for the registration, removal and download URLs, resolved through BackendHost.of once,
     * when the class loads.
     */
    private static final Uri TUBE_BASE_URI = Uri.parse(com.syvaro.skytube.api.BackendHost.of("https://foundation.service.example/api/"));
    private static final String TYPE_FCM = "fcm";
    /**
     * Placeholder serial values that getDeviceSerialId treats as having no serial, compared
     * ignoring case.
     */
    private static final String NULL = "null";
    private static final String UN_KNOWN = "unknown";
    private static TubeAPIClient mInstance = null;
    /**
     * True from just before a removal request is sent until one of its callbacks runs; a call made
     * in between fails at once.
     */
    private boolean mIsUnRegisterRunning;
    /**
     * Non-null while a registration POST is in flight and cleared in every callback, so it also
     * serves as the guard in postUserRegistration.
     */
    private PushNotificationRegistration mPushNotificationRegistration;

    /**
     * JSON body for registration; Type is always the FCM constant.
     */
    public static class PushNotificationRegistration {
        private final String Type = TubeAPIClient.TYPE_FCM;
        private final String CompanyId;
        private final String EmployeeId;
        private final String DeviceToken;
        private final String DeviceLanguage;
        private final String DeviceSerialId;


        /**
         * Language and serial are captured at construction; DeviceSerialId is null when the device
         * reports no usable serial.
         */
        public PushNotificationRegistration(String companyId, String employeeId, String deviceToken) {
            CompanyId = companyId;
            EmployeeId = employeeId;
            DeviceToken = deviceToken;
            DeviceLanguage = LanguageManager.getInstance().getCurrentLanguage().getCode();
            DeviceSerialId = TubeAPIClient.getDeviceSerialId();
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("PushNotificationRegistration{Type='");
            stringBuilder.append(Type).append('\'').append(", CompanyId='");
            stringBuilder.append(CompanyId).append('\'').append(", EmployeeId='");
            stringBuilder.append(EmployeeId).append('\'').append(", DeviceToken='");
            stringBuilder.append(DeviceToken).append('\'').append(", DeviceLanguage='");
            stringBuilder.append(DeviceLanguage).append('\'').append(", DeviceSerialId='");
            return stringBuilder.append(DeviceSerialId).append('\'').append('}').toString();
        }

        public String toJson() {
            return JsonHelper.toJson(this);
        }
    }

    public TubeAPIClient() {
        setTimeOut(20000);
    }

    /**
     * Returns Build.SERIAL, or null when it is null, empty, or reads unknown or null in any letter
     * case, e.g. UNKNOWN gives null.
     */
    public static String getDeviceSerialId() {
        String serial = Build.SERIAL;
        if(serial == null || serial.isEmpty() || serial.equalsIgnoreCase(UN_KNOWN) || serial.equalsIgnoreCase(NULL)){
            return null;
        }
        return serial;
    }

    /**
     * Creates the shared client lazily on the first call and returns that same one afterwards.
     */
    public static TubeAPIClient getInstance() {
        if (mInstance == null) {
            mInstance = new TubeAPIClient();
        }
        return mInstance;
    }

    /**
     * Posts to the AuthLogout endpoint without a body; the null argument leaves the segment array
     * null, so no segments are added, and the success override does nothing.
     */
    public void authLogout(Activity activity) {
        SimpleAPIClient.getInstance().post(activity, AuthLogout.class, new APICallbackFactory.EmptyRequestCallback(activity) {
            @Override
            public void onSuccess(SimpleAPIClient.EmptyResponse response) {
            }
        }, null);
    }


    /**
     * Fails at once with code 31, status -1 and an empty body when a removal is already running,
     * the device is offline, or there is no push token. Otherwise it sends a DELETE with Type,
     * DeviceToken and, when available, DeviceSerialId as query parameters.
     */
    public void deleteUserRegistration(final Context context, final RequestCallback requestCallback) {
        if (this.mIsUnRegisterRunning || !Utils.isOnline(context) || TextUtils.isEmpty(PushNotificationService.getToken())) {
            if (requestCallback != null) {
                requestCallback.onRequestFailure(31, -1, "");
            }
            return;
        }
        HashMap<String, String> headers = Utils.getHeaders(context);
        Uri.Builder buildUpon = TUBE_BASE_URI.buildUpon();
        buildUpon.appendEncodedPath("UsersRegistration/DeleteUsersRegistration");
        buildUpon.appendQueryParameter("Type", TYPE_FCM);
        buildUpon.appendQueryParameter("DeviceToken", PushNotificationService.getToken());

        String serialId = getDeviceSerialId();
        if (!TextUtils.isEmpty(serialId)) {
            buildUpon.appendQueryParameter("DeviceSerialId", serialId);
        }

        // Set only after all early returns, so a rejected call never leaves the flag stuck; each
        // callback below resets it before checking for a null callback.
        this.mIsUnRegisterRunning = true;
        delete(context, buildUpon.toString(), headers, new StringCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                TubeAPIClient.this.mIsUnRegisterRunning = false;
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestFailure(31, statusCode, content);
            }

            @Override
            public void onNetworkFailure() {
                TubeAPIClient.this.mIsUnRegisterRunning = false;
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestNetworkFailure(31);
            }

            @Override
            public void onSuccess(HashMap<String, String> map, String content) {
                TubeAPIClient.this.mIsUnRegisterRunning = false;
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestSuccess(31, map, content);
            }
        });
    }

    /**
     * Sends code, CompanyId and response_type=id_token as query parameters through
     * SimpleAPIClient, with the URL and reply type taken from CheckTicket's annotation.
     */
    public void getCheckTicket(final Context context, String code, String companyId, @NonNull final RequestCallback requestCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("CompanyId", companyId);
        hashMap.put("response_type", "id_token");
        SimpleAPIClient.getInstance().get(context, CheckTicket.class, hashMap, new SimpleAPIClient.RequestCallback<CheckTicket>() {
            @Override
            public void onRequestSuccess(CheckTicket checkTicket) {
                checkTicket.getToken();
                Map<String, Long> map = Logger.eventTimes;
                // A reply without a token counts as a failure: code 62 with status 10003 and an
                // empty message, and nothing is stored.
                if (TextUtils.isEmpty(checkTicket.getToken())) {
                    if (requestCallback == null) {
                        return;
                    }
                    requestCallback.onRequestFailure(62, 10003, "");
                    return;
                }
                // The token is stored before the caller is notified, so the success callback can
                // rely on it already being saved.
                AccountUtils.setTokenInfo(checkTicket.getToken());
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestSuccess(62, null, checkTicket);
            }

            @Override
            public void onRequestFailure(int errorCode, SimpleAPIClient.ErrorResponse errorResponse) {
                Logger.logObject(errorCode);
                errorResponse.getErrorMessage();
                if (requestCallback == null) {
                    return;
                }
                // Passes on SimpleAPIClient's error code unchanged, e.g. 9999 when the reply could
                // not be decoded, with the error detail as the message.
                requestCallback.onRequestFailure(62, errorCode, errorResponse.getErrorMessage());
            }

            @Override
            public void onRequestNetworkFailure() {
                Map<String, Long> map = Logger.eventTimes;
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestNetworkFailure(62);
            }
        });
    }

    /**
     * Shows a short toast (duration 0 is LENGTH_SHORT), downloads path relative to the base URI
     * with the current headers, and passes download's return value as the code-60 success payload.
     * Any Throwable, whether from the toast or the download, is turned into a status code by
     * HttpStatusHelper and reported with its message; requestCallback must be non-null.
     */
    public void getFileStream(Context context, String path, String fileName, RequestCallback requestCallback) {
        try {
            Toast.makeText(context, context.getString(R.string.SH_Load), 0).show();
            requestCallback.onRequestSuccess(60, null, DownloadFileHelper.download(context, TUBE_BASE_URI.buildUpon().appendEncodedPath(path).build(), fileName, null, Utils.getHeader(context)));
        } catch (Throwable e) {
            requestCallback.onRequestFailure(60, HttpStatusHelper.errorToStatusCode(e), e.getMessage());
        }
    }


    /**
     * Fails at once with code 30, status -1 and an empty body while a registration is pending,
     * when offline, or when there is no push token. Otherwise it builds the body from the company
     * and employee ids held in preferences and the current token.
     */
    public void postUserRegistration(final Context context, final RequestCallback requestCallback) {
        if (this.mPushNotificationRegistration != null || !Utils.isOnline(context) || TextUtils.isEmpty(PushNotificationService.getToken())) {
            if (requestCallback != null) {
                requestCallback.onRequestFailure(30, -1, "");
            }
            return;
        }
        JobInfo jobInfo = new JobInfo(TubeApp.Companion.getPreferencesHelper().getCompanyId(), TubeApp.Companion.getPreferencesHelper().getEmployeeId());
        // Assigned before the POST is sent, so a second call made during the request is stopped by
        // the guard above.
        this.mPushNotificationRegistration = new PushNotificationRegistration(jobInfo.getCompanyId(), jobInfo.getEmployeeId(), PushNotificationService.getToken());
        post(context, TUBE_BASE_URI.buildUpon().appendEncodedPath("UsersRegistration/PostUsersRegistration").toString(), Utils.getHeaders(context), this.mPushNotificationRegistration.toJson(), "application/json", new StringCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                TubeAPIClient.this.mPushNotificationRegistration = null;
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestFailure(30, statusCode, content);
            }

            @Override
            public void onNetworkFailure() {
                TubeAPIClient.this.mPushNotificationRegistration = null;
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestNetworkFailure(30);
            }

            @Override
            public void onSuccess(HashMap<String, String> map, String content) {
                TubeAPIClient.this.mPushNotificationRegistration = null;
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onRequestSuccess(30, map, content);
            }
        });
    }
}
