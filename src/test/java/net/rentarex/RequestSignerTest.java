/*
 * Checks RequestSigner.sign against a SHA-256 digest built here: the method is upper-cased, the
 * path lower-cased, and the millisecond timestamp and the app secret from resources are appended
 * in that order with no separators.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.syvaro.skytube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void loginSignatureHashesNormalisedRequestWithAppSecret() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String secret = context.getString(R.string.AuthAppSecret);

        String signature = RequestSigner.sign("post", "/Token", 1700000000000L, secret);

        byte[] expected = MessageDigest.getInstance("SHA-256")
                .digest(("POST/token1700000000000" + secret).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, and the mask with 0xFF keeps negative bytes
        // from sign-extending, so the signature must use the same lowercase form.
        for (byte b : expected) hex.append(String.format("%02x", b & 0xFF));
        assertEquals(hex.toString(), signature);
        assertNotEquals(signature, RequestSigner.sign("POST", "/Token", 1700000000001L, secret));
    }
}
