package com.syvaro.skytube.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvaro.skytube.model.LoginResponse;
import com.syvaro.skytube.ui.login.LoginStart;

import net.rentarex.RequestCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Login (J2, E62 POST /Token) through the app's own signed-login client, AuthAPIClient, against the
 * backend stand-in that the skytube.backend setting points the auth host at.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthAPIClientLoginTest {

    /** The stand-in, started once per run (LoginStart). */
    @BeforeClass
    public static void startBackend() {
        LoginStart.startBackend();
    }

    /** What the client's callback got: status (200 on success) and the response or error text. */
    private static Object[] login(String account, String password) throws Exception {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        AuthAPIClient.getInstance().postLogin(RuntimeEnvironment.getApplication(), account, password,
                new RequestCallback() {
                    @Override
                    public void onRequestSuccess(int tag, HashMap<String, String> headers, Object data) {
                        result[0] = 200;
                        result[1] = data;
                        done.countDown();
                    }

                    @Override
                    public void onRequestFailure(int tag, int statusCode, String message) {
                        result[0] = statusCode;
                        result[1] = message;
                        done.countDown();
                    }

                    @Override
                    public void onRequestNetworkFailure(int tag) {
                        done.countDown();
                    }
                });
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void rightPasswordIsAcceptedWithAToken() throws Exception {
        Object[] r = login("amy.chen@skyline.example", "Amy#2024pass");
        assertEquals(String.valueOf(r[1]), 200, r[0]);
        LoginResponse response = (LoginResponse) r[1];
        assertEquals(1, response.getUserStatus());
        assertEquals(3, response.getAccessToken().split("\\.").length);
        assertEquals(2, response.getJobInfo().size());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Object[] r = login("amy.chen@skyline.example", "amy#2024pass");
        assertEquals(400, r[0]);
        // the client hands on the answer's error_description (LoginResponse.getError)
        assertEquals("The user name or password is incorrect.", r[1]);
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        // the backend holds another app secret than the one the app signs with
        System.setProperty("skytube.appSecret", "another-secret");
        try {
            Object[] r = login("amy.chen@skyline.example", "Amy#2024pass");
            assertEquals(401, r[0]);
            assertEquals("The request signature is invalid or expired.", r[1]);
        } finally {
            System.clearProperty("skytube.appSecret");
        }
    }
}
