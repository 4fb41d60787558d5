/*
 * Stand-in for the app's backends (see BackendStandIn): the token and signature rules of the auth and
 * portal hosts. Tokens are JWTs signed with HS256 under the stand-in's own key; the request signature is
 * the one net.rentarex.RequestSigner makes on the app side (SHA-256 of METHOD + lower-case path + unix
 * seconds + the app secret, as lower-case hex).
 */
package com.syvaro.skytube.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Tokens {
    private static final Gson GSON = new Gson();
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    private final byte[] key;

    Tokens(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** The signature the app sends as {@code hash} beside {@code time}. */
    static String requestSignature(String method, String path, long unixSeconds, String secret) {
        String raw = method.toUpperCase() + path.toLowerCase() + unixSeconds + secret;
        return sha256Hex(raw);
    }

    static String sha256Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Issues a token holding {@code claims} plus iat, exp and a fresh jti. The app reads {@code exp} by
     * decoding the payload with android.util.Base64 in DEFAULT mode (DefaultPreferencesHelper), which
     * knows only the standard alphabet; so the jti is drawn again until the URL-safe payload holds no
     * '-' or '_'.
     */
    String issue(JsonObject claims, long nowSeconds, long lifetimeSeconds) {
        JsonObject body = claims.deepCopy();
        body.addProperty("iat", nowSeconds);
        body.addProperty("exp", nowSeconds + lifetimeSeconds);
        String payload;
        do {
            body.addProperty("jti", UUID.randomUUID().toString().replace("-", ""));
            payload = B64.encodeToString(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } while (payload.indexOf('-') >= 0 || payload.indexOf('_') >= 0);
        String header = B64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String signingInput = header + "." + payload;
        return signingInput + "." + B64.encodeToString(hmac(signingInput));
    }

    /** The claims of a token signed with this key, or null when it is malformed or the signature is wrong. */
    JsonObject verify(String token) {
        if (token == null) return null;
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = hmac(parts[0] + "." + parts[1]);
        byte[] given;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) return null;
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private byte[] hmac(String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
