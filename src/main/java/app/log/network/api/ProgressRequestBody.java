/*
 * Request body that streams an in-memory byte array in 100 KB chunks, flushing after each one and
 * reporting whole-number upload percentages to an optional listener only when the value rises.
 */
package app.log.network.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okio.BufferedSink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {

    public byte[] data;
    public int lastPercent = 0;

    public interface ProgressListener {
        void onProgress(int progress);
        void onError(Throwable throwable);
    }

    public ProgressListener listener;

    public ProgressRequestBody(byte[] data, ProgressListener listener) {
        this.data = data;
        this.listener    = listener;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        // Reset so that a repeated writeTo, such as on a retry, reports progress from the start
        // again.
        lastPercent = 0;
        final int bufferLength = 1024 * 100;
        byte[] bytes = new byte[bufferLength];
        long total = data.length;
        long uploaded = 0;
        int readBytes;
        readBytes = inputStream.read(bytes);
        while (readBytes != -1) {
            sink.write(bytes, 0, readBytes);
            sink.flush();
            uploaded += (long) readBytes;
            // For 256000 bytes, chunks of 102400, 102400 and 51200 give 40, 80 and 100; empty data
            // reads -1 at once and reports nothing.
            int percent = (int)(((double)uploaded / total) * 100);
            if (percent > lastPercent) {
                lastPercent = percent;
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }
            readBytes = inputStream.read(bytes);
        }
    }

}
