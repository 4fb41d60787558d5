/*
 * Log file stream that encrypts every byte array passed to write(byte[]) and stores it as one
 * length-prefixed record.
 */
package app.log.file;

import ch.qos.logback.core.recovery.ResilientFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EncryptedLogStream extends ResilientFileOutputStream {

    /*++ Constant declarations */
    //region Constant declarations
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    //endregion

    public EncryptedLogStream(File file, boolean append, long maxFileSize) throws FileNotFoundException {
        super(file, append, maxFileSize);
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        // A new AesCipher per call means each record is encrypted by a freshly initialised cipher,
        // independent of earlier writes; crypto failures are printed and that record is dropped.
        AesCipher aesCipher = new AesCipher();
        byte[] encryptedData = new byte[0];
        try {
            encryptedData = aesCipher.encryptCipher.doFinal(bytes);
            // The 4-byte big-endian length lets LogFileWriter.decryptLogTo split records. A
            // 20-byte message pads to 32 ciphertext bytes and is stored as 00 00 00 20 followed by
            // those 32 bytes, 36 in all.
            byte[] lengthBuf = ByteBuffer.allocate(4).putInt(encryptedData.length).array();
            byte[] byteBuf = ByteBuffer.allocate(lengthBuf.length + encryptedData.length).put(lengthBuf).put(encryptedData).array();
            super.write(byteBuf);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
