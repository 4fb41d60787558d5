/*
 * Computes a request signature as the lowercase hex SHA-256 of the method, path, timestamp and
 * device joined together.
 */
package net.rentarex;

import app.ids.StringBytesHelper;

import java.security.MessageDigest;

/**
 * 用于对数据进行签名
 */
public class RequestSigner {
    public static String sign(String httpMethod, String uri, long timeStamp, String device) {
        String encryptKey = device;
        // The method is uppercased and the uri lowercased first, so case differences do not change
        // the signature; for example ("get", "/Api/X", 100, "d") hashes "GET/api/x100d".
        String rawString = httpMethod.toUpperCase() + uri.toLowerCase() + String.valueOf(timeStamp) + encryptKey;

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String signature = "";
        byte[] rawData = StringBytesHelper.toBytes(rawString);
        // If the string encodes to no bytes, the signature stays empty.
        if (rawData != null && rawData.length > 0) {
            byte[] rawSha256 = digest.digest(rawData);
            StringBuilder builder = new StringBuilder(rawSha256.length * 2);
            for (byte b : rawSha256) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            signature = builder.toString();
        }
        return signature;
    }
}
