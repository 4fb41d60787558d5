package com.bramelor.apollologger;

import ch.qos.logback.core.recovery.ResilientOutputStreamBase;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.util.FileSize;
import ch.qos.logback.core.util.FileUtil;

import app.log.file.EncryptedLogStream;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This is where the EncryptedLogStream is inserted for our rolling log appender.
 * <p>
 * Ref: {@link RollingFileAppender}
 */
public class ApolloLoggerAppender<E> extends RollingFileAppender<E> {

    /**
     * Buffer size handed to EncryptedLogStream: 8192 bytes.
     */
    public FileSize bufferSize = new FileSize(8192);

    @Override
    public boolean openFile(String file_name) throws FileNotFoundException {
        String logFilePath = this.getFile();
        // On Android, a relative log path is resolved under the context's DATA_DIR property.
        // (logback-android 3 runs only on Android and no longer has EnvUtil.isAndroidOS(), so that test is dropped.)
        if (!new File(logFilePath).isAbsolute())
            logFilePath = FileUtil.prefixRelativePath(context.getProperty("DATA_DIR"), logFilePath);

        File file = new File(logFilePath);
        FileUtil.createMissingParentDirectories(file);
        // Log output is written through EncryptedLogStream rather than the plain file stream the
        // parent class would open.
        ResilientOutputStreamBase encryptedLogStream = new EncryptedLogStream(file, true, bufferSize.getSize());
        encryptedLogStream.setContext(context);
        setOutputStream(encryptedLogStream);
        // Failures surface as exceptions, so this method only ever returns true.
        return true;
    }

    @Override
    public void start() {
        super.start();
    }
}
