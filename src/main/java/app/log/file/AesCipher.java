/*
 * Builds a pair of AES ciphers, one for encrypting and one for decrypting, both in ECB mode with
 * PKCS5 padding and the same key taken from a fixed string. EncryptedLogStream encrypts each log
 * record with encryptCipher, and LogFileWriter decrypts those records with decryptCipher, so both
 * sides must keep an identical key and transformation.
 */
package app.log.file;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public Cipher encryptCipher;
    public Cipher decryptCipher;

    /**
     * Any init failure is only printed, which leaves that cipher field, and any initialised after
     * it, null.
     */
    public AesCipher() {
        try {
            initEncryptCipher();
            initDecryptCipher();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    public final void initEncryptCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // String.getBytes uses the platform default charset to produce the key bytes.
        byte[] keyValue = "YOUR_AES_KEY_16B".getBytes();
        SecretKey key = new SecretKeySpec(keyValue, "AES");
        encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("RandomInitVector".getBytes());
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] IVencrypt = encryptCipher.getIV();
    }

    public final void initDecryptCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] keyValue = "YOUR_AES_KEY_16B".getBytes();
        SecretKey key = new SecretKeySpec(keyValue, "AES");
        decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("RandomInitVector".getBytes());
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

}
