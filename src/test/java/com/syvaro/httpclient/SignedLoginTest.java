package com.syvaro.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.syvaro.skytube.R;
import com.syvaro.skytube.api.BackendHost;
import com.syvaro.skytube.standin.BackendStandIn;

import net.melsatia.StringCallback;
import net.rentarex.RequestSigner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The login job's first call (J2, E62 POST /Token) made as controller/AuthAPIClient makes it: signed
 * with RequestSigner and the app's AuthAppSecret, sent by the app's HttpClient to the auth host that
 * the skytube.backend setting points at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedLoginTest {

    /** One stand-in per test run: the clients read the setting once, when their classes load. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperty(BackendHost.PROPERTY) == null) {
            System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:" + BackendStandIn.start(0));
        }
    }

    /** status code (200 on success) and body of one signed login call. */
    private static Object[] login(String secret, String account, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long time = System.currentTimeMillis() / 1000L;
        String url = Uri.parse(BackendHost.of("https://auth.hr-service.example/")).buildUpon()
                .appendEncodedPath("Token")
                .appendQueryParameter("_sd", "hrm")
                .appendQueryParameter("time", "" + time)
                .appendQueryParameter("hash", RequestSigner.sign("POST", "/Token", time, secret))
                .toString();
        String form = "username=" + URLEncoder.encode(account, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&grant_type=password";
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        new HttpClient() { }.post(context, url, new HashMap<>(), form, HttpClient.FORM_DATA_CONTENT_TYPE,
                new StringCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> headers, String body) {
                        result[0] = 200;
                        result[1] = body;
                        done.countDown();
                    }

                    @Override
                    public void onFailure(int statusCode, String body) {
                        result[0] = statusCode;
                        result[1] = body;
                        done.countDown();
                    }

                    @Override
                    public void onNetworkFailure() {
                        done.countDown();
                    }
                });
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        return result;
    }

    private static String appSecret() {
        return RuntimeEnvironment.getApplication().getString(R.string.AuthAppSecret);
    }

    @Test
    public void rightPasswordGetsTokenTicketAndCompanies() throws Exception {
        Object[] r = login(appSecret(), "amy.chen@skyline.example", "Amy#2024pass");
        assertEquals(String.valueOf(r[1]), 200, r[0]);
        JSONObject body = new JSONObject((String) r[1]);
        assertEquals(1, body.getInt("UserStatus"));
        assertTrue(body.getString("code").length() > 0);
        JSONArray jobs = new JSONArray(body.getString("JobInfo"));
        assertEquals(2, jobs.length());
        assertEquals("C001", jobs.getJSONObject(0).getString("CompanyId"));
        // the token's exp, read as DefaultPreferencesHelper reads it
        String payload = body.getString("access_token").split("\\.")[1];
        long exp = new JSONObject(new String(Base64.decode(payload, Base64.DEFAULT), "UTF-8")).getLong("exp");
        assertTrue(exp * 1000 > System.currentTimeMillis());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Object[] r = login(appSecret(), "amy.chen@skyline.example", "amy#2024pass");
        assertEquals(String.valueOf(r[1]), 400, r[0]);
        assertEquals("invalid_grant", new JSONObject((String) r[1]).getString("error"));
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        Object[] r = login("another-secret", "amy.chen@skyline.example", "Amy#2024pass");
        assertEquals(String.valueOf(r[1]), 401, r[0]);
        assertEquals("invalid_client", new JSONObject((String) r[1]).getString("error"));
    }
}
