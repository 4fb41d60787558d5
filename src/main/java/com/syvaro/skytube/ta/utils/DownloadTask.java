/*
 * Downloads the content at one URL on an AsyncTask background thread and passes the bytes, or null
 * when the download fails, to a listener on the main thread. doInBackground opens the connection
 * and hands its stream to readBytes. readBytes drains the stream in 1024-byte chunks while
 * checking for cancellation, and onPostExecute forwards the result.
 */
package com.syvaro.skytube.ta.utils;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<String, Void, byte[]> implements Serializable {
    public OnTaskCompletedListener listener;

    public DownloadTask(@NonNull OnTaskCompletedListener listener) {
        this.listener = listener;
    }

    public interface OnTaskCompletedListener {
        public void onTaskCompleted(@Nullable byte[] response);
    }

    /**
     * Returns null if the task is cancelled mid-read, rethrows read errors after logging them, and
     * closes the input stream itself in every case.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        try {
            int len = 0;
            // read returns -1 at end of stream; only the first len bytes are written because the
            // rest of the buffer may still hold data from an earlier read.
            while ((len = inputStream.read(buffer)) != -1) {
                if (!isCancelled())
                    byteBuffer.write(buffer, 0, len);
                else
                    return null;
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
            throw e;
        } finally {
            // we can close both underneath streams here
            try {
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns everything written.
                byteBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    @Override
    public byte[] doInBackground(String... urls) {
        // Stays null when the URL is malformed or the connection or read fails, so the listener
        // then receives null.
        byte[] pdfBytes = null;
        InputStream inputStream = null;
        try {
            URLConnection connection = new URL(urls[0]).openConnection();
            connection.connect();

            inputStream = connection.getInputStream();

            pdfBytes = readBytes(inputStream);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            ErrorLogger.log(ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            ErrorLogger.log(ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return pdfBytes;
    }


    @Override
    public void onPostExecute(byte[] pdfBytes) {
        super.onPostExecute(pdfBytes);
        // Runs on the main thread; AsyncTask calls onCancelled instead of this method for a
        // cancelled task, so a cancelled download never reaches the listener.
        listener.onTaskCompleted(pdfBytes);
    }
}
