/*
 * AES encryption of strings with a key derived from a caller-supplied seed. Both methods stretch
 * or cut the seed with selfKey, wrap its bytes in an AES key spec and use the provider's default
 * AES transformation; the ciphertext travels as unwrapped Base64.
 */
package com.syvaro.skytube.data;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptorHelper {

    /**
     * Sky AES 解密
     *
     * @param seedKey 解密金鑰
     * @param message 待解密文字
     *
     * @return 解密後的文字
     */
    public static String selfDecode(String seedKey, String message) {
        // A null seedKey throws here, outside the try, instead of yielding null; a later failure
        // such as bad Base64 or a wrong key is logged and returns null.
        SecretKeySpec key = new SecretKeySpec(selfKey(seedKey).getBytes(), "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(message, Base64.NO_WRAP)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sky AES 加密
     *
     * @param seedKey 加密金鑰
     * @param message 待加密字串
     *
     * @return 加密後的文字
     */
    public static String selfEncode(String seedKey, String message) {
        SecretKeySpec key = new SecretKeySpec(selfKey(seedKey).getBytes(), "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stretches the seed to the next AES key length of 16, 24 or 32 characters by appending the
     * last digit of each missing position, or keeps only the first 32. For example "abc" (length
     * 3) gains the digits of 3 to 15 mod 10, giving "abc3456789012345"; a 40-character seed is cut
     * to 32.
     */
    private static String selfKey(String seedKey) {
        int length = seedKey.length();
        if (length < 16) {
            int i = length;
            while (i < 16) {
                seedKey = new StringBuilder(seedKey).append(i % 10).toString();
                i++;
            }
            return seedKey;
        }

        if (length < 24) {
            int i = length;
            while (i < 24) {
                seedKey = new StringBuilder(seedKey).append(i % 10).toString();
                i++;
            }
            return seedKey;
        }

        if (length < 32) {
            int i = length;
            while (i < 32) {
                seedKey = new StringBuilder(seedKey).append(i % 10).toString();
                i++;
            }
            return seedKey;
        }

        return seedKey.substring(0, 32);
    }

}
