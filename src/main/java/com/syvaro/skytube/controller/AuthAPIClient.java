/*
 * Sends the two authentication requests, login and password update, as POSTs to the auth host,
 * each with a signed URL. Both build their URL through createAuthUrl, which stamps the current
 * time and a signature hash into the query string. They then post with language headers and pass
 * every outcome to a RequestCallback, tagged with a fixed per-request number so one listener can
 * tell the requests apart. One shared instance is available through getInstance.
 */
package com.syvaro.skytube.controller;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.model.LoginAccount;
import com.syvaro.skytube.model.LoginResponse;
import com.syvaro.skytube.utils.ReturnableHttpClient;
import com.syvaro.skytube.utils.Utils;

import com.google.gson.annotations.SerializedName;
import common.network.data.json.JsonHelper;
import net.melsatia.EntityCallback;
import net.melsatia.StringCallback;
import net.rentarex.RequestCallback;
import net.rentarex.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * 驗證及更新密碼相關作業，請求Url時都必須附上簽名
 */

public class AuthAPIClient extends ReturnableHttpClient {

    private static final String KEY_POST_METHOD = "POST";

    private static final Uri AUTH_BASE_URI = Uri.parse(com.syvaro.skytube.api.BackendHost.of("https://auth.hr-service.example/"));

    /**
     * Written without a leading slash because createAuthUrl prefixes one when signing; a path such
     * as "/Token" would be signed as "//Token".
     */
    private static final String LOGIN_URL = "Token";
    private static final String UPDATE_PASSWORD_URL = "api/accountapi/ActiveHRM";


    private static final String KEY_AUTHORIZATION = "Authorization";
    private static final String PER_AUTHORIZATION = "Bearer ";

    /**
     * Set lazily by getInstance; the public constructor can still create independent clients.
     */
    private static AuthAPIClient mInstance = null;


    /**
     * 登入成功的params 需帶入的參數的key名
     */
    private static final String KEY_SD = "_sd";

    private static final String KEY_TIME = "time";
    private static final String KEY_HASH = "hash";
    private static final String VALUE_SD = "hrm";

    public AuthAPIClient() {
        super();
        // Request timeout applied by the base HTTP client to every call made through this client.
        this.setTimeOut(20000);
    }

    /**
     * 更新密碼請求的資料，以 JSON 送出
     */
    public static class UpdatePasswordData {

        private static final String KEY_PASSWORD = "Password";
        private static final String KEY_PASSWORD_CONFIRM = "ConfirmPassword";

        @SerializedName(KEY_PASSWORD)
        private String password;
        @SerializedName(KEY_PASSWORD_CONFIRM)
        private String confirmPassword;

        private String code;

        /**
         * The confirmation field is always set to the same value, so the two serialized password
         * fields never differ.
         */
        public UpdatePasswordData(String password, String code) {
            this.code = code;
            this.password = password;
            this.confirmPassword = password;
        }

        public String toJson() {
            return JsonHelper.toJson(this);
        }

    }

    /**
     * Creates the client on the first call and returns that same object afterwards.
     */
    public static AuthAPIClient getInstance() {
        if (mInstance == null) {
            mInstance = new AuthAPIClient();
        }
        return mInstance;
    }

    /**
     * Builds the absolute request URL: the endpoint path under AUTH_BASE_URI, then the caller's
     * params, a Unix-seconds time and a hash that RequestSigner computes over the method, the
     * slash-prefixed path, that time and the app secret string resource. For login the query
     * carries _sd=hrm, time and hash.
     */
    private static String createAuthUrl(Context context, String httpMethod,
                                        String encodedPath, Map<String, String> params) {
        // Seconds, not milliseconds. The same value is both signed and sent as the time parameter,
        // so both must come from this one reading.
        long timeMillis = System.currentTimeMillis() / 1000L;

        String signPath = "/" + encodedPath;
        String hash = RequestSigner.sign(httpMethod, signPath, timeMillis,
                context.getString(R.string.AuthAppSecret));
        Uri.Builder uriBuilder = AUTH_BASE_URI.buildUpon().appendEncodedPath(encodedPath);

        // Requests without extra parameters pass null, as updatePassword does; a fresh map still
        // receives time and hash.
        if (params == null) {
            params = new HashMap<>();
        }
        // Writes into the caller's map, so a map passed in comes back holding time and hash too; a
        // caller key named time or hash is overwritten.
        params.put(KEY_TIME, "" + timeMillis);
        params.put(KEY_HASH, hash);

        // Query parameter order follows HashMap iteration and is not fixed. The hash covers only
        // method, path, time and secret, not the query.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder = uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.toString();
    }

    /**
     * Prefixes the token with "Bearer " for the Authorization header.
     */
    private static String getAuthorization(String token) {
        return PER_AUTHORIZATION + token;
    }

    /**
     * 透過 Account 物件 呼叫 Auth API 登入
     */
    public void postLogin(Context context, String account, String password, final RequestCallback apiCallbacks) {
        // Tag passed back in every callback so the listener can tell a login result from other
        // requests.
        final int tag = 0;
        LoginAccount loginAccount = new LoginAccount(account, password);
        final HashMap<String, String> params = new HashMap<>();
        // Only login adds _sd=hrm; it goes into the query next to time and hash.
        params.put(KEY_SD, VALUE_SD);
        String url = createAuthUrl(context, KEY_POST_METHOD, LOGIN_URL, params);

        post(context, url, Utils.getLanguagesHeader(), loginAccount.getFormData(), "application/x-www-form-urlencoded",
                new EntityCallback<com.syvaro.skytube.model.LoginResponse>(LoginResponse.class) {

                    @Override
                    public void onSuccess(HashMap<String, String> headers, com.syvaro.skytube.model.LoginResponse data) {
                        apiCallbacks.onRequestSuccess(tag, headers, data);
                    }

                    /**
                     * 失敗的http statusCode
                     */
                    @Override
                    public void onFailure(int statusCode, com.syvaro.skytube.model.LoginResponse data) {
                        // A non-success status with a parsed body: the body's error text is
                        // forwarded through the String overload below, so listeners see a single
                        // failure path.
                        this.onFailure(statusCode, data.getError());
                    }

                    // 無網路 或是 無法連上伺服器
                    @Override
                    public void onNetworkFailure() {
                        apiCallbacks.onRequestNetworkFailure(tag);
                    }

                    // 登入失敗的相關狀態
                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        apiCallbacks.onRequestFailure(tag, statusCode, errorMessage);
                    }

                });
    }

    /**
     * 新建或更新密碼相關功能
     */
    public void updatePassword(@NonNull Context context, final String newPassword, final String code,
                               final String token, final RequestCallback apiCallbacks) {

        UpdatePasswordData json = new UpdatePasswordData(newPassword, code);
        // Tag 64 identifies password-update results in the shared RequestCallback.
        final int tag = 64;
        HashMap<String, String> headers = Utils.getLanguagesHeader();

        // Adds the caller's token as a Bearer Authorization header on top of the language headers.
        headers.put(KEY_AUTHORIZATION, getAuthorization(token));

        String url = createAuthUrl(context, KEY_POST_METHOD, UPDATE_PASSWORD_URL, null);

        post(context, url, headers, json.toJson(), "application/json", new StringCallback() {


            @Override
            public void onSuccess(HashMap<String, String> headers, String data) {
                // The listener gets no body on success: data is null and only the response headers
                // are passed on.
                apiCallbacks.onRequestSuccess(tag, headers, null);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                apiCallbacks.onRequestFailure(tag, statusCode, errorMessage);
            }

            // 無網路 或是 無法連上伺服器
            @Override
            public void onNetworkFailure() {
                apiCallbacks.onRequestNetworkFailure(tag);
            }

        });

    }

}
