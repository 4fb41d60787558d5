/*
 * Rebuilds readable log files from the length-prefixed AES records written by EncryptedLogStream.
 * decryptLogTo writes a DeviceInfo header into a file under the app cache's logs folder and then
 * appends the decrypted records of sourcePath, while clearLogs empties that folder. Both locate
 * the cache through getAppContext, which reaches the application object by reflection.
 */
package app.log.file;

import android.content.ContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class LogFileWriter {

    public String sourcePath;
    public DeviceInfo config;

    public LogFileWriter(String sourcePath, DeviceInfo config) {
        this.sourcePath = sourcePath;
        this.config    = config;
        // decryptLogTo calls config.describe(), so null is rejected.
        if (config == null) {
            throw new IllegalArgumentException("config must not be nil");
        }
    }

    public static void clearLogs() {
        File cacheDir = getAppContext().getCacheDir();
        File tmpLogs = new File(cacheDir, "logs");
        if (tmpLogs.exists()) {
            for (File file : tmpLogs.listFiles()) {
                // Only regular files are deleted; subfolders and the logs folder itself remain.
                if (file.isFile()) file.delete();
            }
        }
    }

    public static ContextWrapper getAppContext() {
        try {
            // getInitialApplication is static, so the class object passed to invoke is an ignored
            // receiver; any reflective failure yields null.
            Class<?> c = Class.forName("android.app.AppGlobals");
            Method getApplicationMethod = c.getDeclaredMethod("getInitialApplication");
            return (ContextWrapper) getApplicationMethod.invoke(c);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }

    public File decryptLogTo(String filename) throws IOException {
        File tmpLogs = new File(getAppContext().getCacheDir(), "logs");
        if (!tmpLogs.exists()) {
            tmpLogs.mkdir();
        }
        File logFile = new File(tmpLogs, filename);
        logFile.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(logFile);
        try {
            fileOutputStream.write(config.describe().getBytes("utf-8"));
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(sourcePath), "r");
            try {
            byte[] packByte = new byte[4];
            int offset = 0;
            AesCipher aesCipher = new AesCipher();
            randomAccessFile.seek(offset);
            // Each pass reads a 4-byte length, reads that many ciphertext bytes after it, decrypts
            // them and jumps to the next record. For records of 32 and 48 bytes the offset goes 0,
            // 36, 88, and the read at 88 hits end of file.
            while (randomAccessFile.read(packByte) != -1) {
                int len = ByteBuffer.wrap(packByte).getInt();
                byte[] valueByte = new byte[len];
                randomAccessFile.seek(offset + packByte.length);
                if (randomAccessFile.read(valueByte) != -1) {
                    fileOutputStream.write(aesCipher.decryptCipher.doFinal(valueByte));
                }
                offset += packByte.length + len;
                randomAccessFile.seek(offset);
            }
            } finally {
                randomAccessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileOutputStream.close();
        return logFile;
    }


}
