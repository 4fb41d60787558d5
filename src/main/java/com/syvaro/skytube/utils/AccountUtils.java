/*
 * Static helpers that keep the login session in SharedPreferencesHelper: the access token and its
 * save time, the account name, the company and employee ids, and the external account domain.
 * setTokenInfo first holds the token in a static field. saveToken then persists it with the
 * current time, which needToExtendToken later checks against a one-day limit. clearUserData
 * removes cookies from both the HTTP client's cookie store and the WebView cookie store before it
 * drops the session keys.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.httpclient.utils.CookieManagerHelper;
import com.syvaro.skytube.model.JobInfo;
import com.syvaro.skytube.ui.login.LoginFragment;

import com.syvaro.skytube.BuildConfig;

import java.net.HttpCookie;
import java.net.URI;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@Deprecated
public class AccountUtils {
    public static final String KEY_EXTERNAL_ACCOUNT_DOMAIN = "key_external_account_domain";

    public static final String PREF_KEY_LOGIN_ACCESS_TOKEN = "access_token";
    /**
     * needToExtendToken subtracts this stored save time from the current time, so the value is a
     * timestamp in epoch millis, not a lifetime.
     */
    public static final String PREF_KEY_LOGIN_TOKEN_EXPIRES_IN = "expires_in"; //綁定當前System time
    public static final String PREF_KEY_LOGIN_ACCOUNT = "account";
    public static final String PREF_KEY_LOGIN_COMPANY_ID = "CompanyId";
    public static final String PREF_KEY_LOGIN_EMPLOYEE_ID = "EmployeeId";
    /**
     * In-memory token cache: setTokenInfo fills it, getUserAccessToken fills it lazily from prefs,
     * saveToken writes it out and clearUserData resets it.
     */
    private static String sUserAccessToken;

    /**
     * Creates the shared CookieManagerHelper on first use. It then removes each cookie stored for
     * the backend API URI, and finally clears all WebView cookies and flushes them.
     */
    private static void removeAuthorization(Context context) {
        if (CookieManagerHelper.instance == null) {
            CookieManagerHelper.instance = new CookieManagerHelper(context);
        }

        CookieManagerHelper cookieManagerHelper = CookieManagerHelper.instance;

        URI uri = URI.create(com.syvaro.skytube.api.BackendHost.of("https://foundation.example/api/"));

        // The read and each removal run under the helper's lock, so they cannot interleave with
        // other code that synchronizes on the same helper.
        List<HttpCookie> cookies;
        synchronized (cookieManagerHelper) {
            cookies = cookieManagerHelper.cookieManager.getCookieStore().get(uri);
        }

        for (HttpCookie cookie : cookies) {
            synchronized (cookieManagerHelper) {
                cookieManagerHelper.cookieManager.getCookieStore().remove(uri, cookie);
            }
        }

        // The WebView cookie store is separate from the java.net store handled above, so it is
        // cleared on its own.
        CookieManager cm = CookieManager.getInstance();

        cm.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean success) {
                String.valueOf(success);
                Map<String, Long> timers = Logger.eventTimes;
            }
        });

        // Writes the cleared WebView cookie state to persistent storage rather than leaving it
        // only in memory.
        cm.flush();
    }

    /**
     * Logout runs cookies first, then the token, its save time and company id, written with
     * commit(). The account name, employee id and external domain stay stored. The static token
     * cached by getUserAccessToken is reset here too.
     */
    public static void clearUserData(Context context) {
        removeAuthorization(context);
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        sharedPreferencesHelper.remove(PREF_KEY_LOGIN_ACCESS_TOKEN);
        sharedPreferencesHelper.remove(PREF_KEY_LOGIN_TOKEN_EXPIRES_IN);
        sharedPreferencesHelper.remove(PREF_KEY_LOGIN_COMPANY_ID);
        sharedPreferencesHelper.commit();
        sUserAccessToken = null;
    }

    public static String getCompanyId(Context context) {
        return SharedPreferencesHelper.getInstance(context).getString(PREF_KEY_LOGIN_COMPANY_ID);
    }

    /**
     * Wraps each build-time DEBUG_ACCOUNT string in a DebugAccount and keeps their order; an empty
     * build array gives an empty result.
     */
    public static LoginFragment.DebugAccount[] getDebugAccounts() {
        String[] debugAccounts = BuildConfig.DEBUG_ACCOUNT;
        LoginFragment.DebugAccount[] result = new LoginFragment.DebugAccount[debugAccounts.length];
        for (int i = 0; i < debugAccounts.length; i++) {
            result[i] = new LoginFragment.DebugAccount(debugAccounts[i]);
        }
        return result;
    }

    public static String getEmployeeId(Context context) {
        return SharedPreferencesHelper.getInstance(context).getString(PREF_KEY_LOGIN_EMPLOYEE_ID);
    }

    /**
     * Reads both ids at call time. After clearUserData the company id key is gone while the
     * employee id key remains.
     */
    public static JobInfo getExistedJobInfo(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        String companyId = sharedPreferencesHelper.getString(PREF_KEY_LOGIN_COMPANY_ID);
        String employeeId = sharedPreferencesHelper.getString(PREF_KEY_LOGIN_EMPLOYEE_ID);
        return new JobInfo(companyId, employeeId);
    }

    public static String getExternalAccountDomain(Context context) {
        return SharedPreferencesHelper.getInstance(context).getString(KEY_EXTERNAL_ACCOUNT_DOMAIN);
    }

    public static String getToken(Context context) {
        return SharedPreferencesHelper.getInstance(context).getString(PREF_KEY_LOGIN_ACCESS_TOKEN);
    }

    private static long getTokenSaveTime(Context context) {
        return SharedPreferencesHelper.getInstance(context).getLong(PREF_KEY_LOGIN_TOKEN_EXPIRES_IN);
    }

    /**
     * Reads prefs only when the cache is null or empty. A token set by setTokenInfo is therefore
     * returned instead of the stored one until clearUserData resets the cache.
     */
    public static String getUserAccessToken(Context context) {
        if (TextUtils.isEmpty(sUserAccessToken)) {
            sUserAccessToken = SharedPreferencesHelper.getInstance(context).getString(PREF_KEY_LOGIN_ACCESS_TOKEN);
        }
        return sUserAccessToken;
    }

    public static String getUserAccount(Context context) {
        return SharedPreferencesHelper.getInstance(context).getString(PREF_KEY_LOGIN_ACCOUNT);
    }

    public static boolean isSelfEmployeeId(Context context, String employeeId) {
        return getEmployeeId(context).equals(employeeId);
    }

    /**
     * True once more than 24 h (86,400,000 ms) have passed since the last updateTokenTime. For a
     * save at time T, it returns false at exactly T+86,400,000 and true at T+86,400,001.
     */
    public static boolean needToExtendToken(Context context) {
        return System.currentTimeMillis() - getTokenSaveTime(context) > 24 * 60 * 60 * 1000;

    }

    public static void saveExternalAccountDomain(Context context, String domain) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        sharedPreferencesHelper.putString(KEY_EXTERNAL_ACCOUNT_DOMAIN, domain).apply();
    }

    /**
     * Persists whatever setTokenInfo last cached, not an argument, so setTokenInfo has to run
     * first. updateTokenTime stamps the save time as part of the same save.
     */
    public static void saveToken(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        sharedPreferencesHelper.putString(PREF_KEY_LOGIN_ACCESS_TOKEN, sUserAccessToken);
        updateTokenTime(context);
        sharedPreferencesHelper.apply();
    }

    public static void saveUserAccount(Context context, String account) {
        SharedPreferencesHelper.getInstance(context).putString(PREF_KEY_LOGIN_ACCOUNT, account).apply();
    }

    /**
     * Stores both ids and writes them together with a single commit.
     */
    public static void setJobInfo(Context context, JobInfo jobInfo) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        sharedPreferencesHelper.putString(PREF_KEY_LOGIN_COMPANY_ID, jobInfo.getCompanyId());
        sharedPreferencesHelper.putString(PREF_KEY_LOGIN_EMPLOYEE_ID, jobInfo.getEmployeeId());
        sharedPreferencesHelper.commit();
    }

    /**
     * Updates only the in-memory cache; nothing is stored until saveToken runs.
     */
    public static void setTokenInfo(String token) {
        sUserAccessToken = token;
    }

    /**
     * Records the current wall-clock millis under the expires_in key, which restarts the 24-hour
     * window that needToExtendToken checks.
     */
    public static void updateTokenTime(Context context) {
        SharedPreferencesHelper.getInstance(context).putLong(PREF_KEY_LOGIN_TOKEN_EXPIRES_IN, Calendar.getInstance().getTimeInMillis()).apply();
    }
}
