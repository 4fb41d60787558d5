/*
 * Decrypts, zips and uploads log files off the calling thread. uploadLogs cancels any earlier
 * upload and empties the cache logs folder. Then, on the I/O scheduler, it turns each encrypted
 * file into a readable copy through LogFileWriter, packs the copies with zipFiles and posts them
 * with their MD5 and ids as a multipart form through ReportApi. Results go to the optional
 * UploadCallback, and completion empties the logs folder again.
 */
package app.log.upload;

import android.content.Context;
import android.text.TextUtils;

import app.log.file.DeviceInfo;
import app.log.file.LogFileWriter;
import app.log.network.RetrofitFactory;
import app.log.network.api.ProgressRequestBody;
import app.log.network.api.ReportApi;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import io.reactivex.internal.operators.observable.ObservableSubscribeOn;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;

public class LogUploader {

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public ReportConfig config;
    public io.reactivex.disposables.Disposable disposable;

    public LogUploader(ReportConfig config) {
        this.config = config;
    }

    /**
     * Upper-case hex of the MD5 digest, two characters per byte. Masking makes byte 0xAB equal
     * 171, whose high nibble 10 gives 'A' and low nibble 11 gives 'B'; 16 digest bytes give 32
     * characters.
     */
    public static String md5Hex(LogUploader uploader, byte[] data) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(data);
        byte[] digest = messageDigest.digest();
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            int value = digest[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[value >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(chars);
    }

    public void uploadLogs(Context context, ArrayList<File> files, UploadCallback callback) {
        // Only one subscription is tracked, so disposing it stops an earlier upload before a new
        // one starts.
        if (disposable != null) {
            disposable.dispose();
        }

        LogFileWriter.clearLogs();
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Observable.just(TRUE), subscribed on the I/O scheduler, serves to run the flatMap body,
        // including decryption and zipping, off the calling thread.
        disposable = new ObservableSubscribeOn<>(Observable.just(Boolean.TRUE), scheduler)
            .flatMap(new io.reactivex.functions.Function() {
                @Override
                public Object apply(Object aBoolean) {
                    try {
                        ReportApi reportAPI = new RetrofitFactory()
                                .createRetrofit(config.url).create(ReportApi.class);
                        Map<String, String> headers = config.headers;
                        ArrayList<File> postFiles = new ArrayList<>();
                        for (File file : files) {
                            // Without a callback a blank DeviceInfo is used, so each header shows
                            // empty values.
                            LogFileWriter logFileWriter = new LogFileWriter(file.getAbsolutePath(), callback != null ? callback.getDeviceInfo() : new DeviceInfo());
                            postFiles.add(logFileWriter.decryptLogTo(file.getName()));
                        }
                        byte[] byteArray = app.log.zip.HelperKt.zipFiles(context, postFiles);
                        // A null zip result ends the stream with a "no data" error instead of an
                        // empty upload.
                        if (byteArray == null) {
                            return Observable.error(new RuntimeException("no data"));
                        }
                        // The callback doubles as the progress listener, so onProgress fires as
                        // the zip bytes are written into the request.
                        ProgressRequestBody fileRequestBody = new ProgressRequestBody(byteArray, callback);
                        String md5 = md5Hex(LogUploader.this, byteArray);
                        String deviceId = config.deviceId;
                        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        // Without a configured request id, the current local time formatted as
                        // yyyy-MM-dd HH:mm:ss is sent instead.
                        String requestId = TextUtils.isEmpty(config.requestId) ? format : config.requestId;
                        String fileName = "log.zip";
                        MultipartBody.Part formData = MultipartBody.Part.createFormData("File", fileName, fileRequestBody);
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        builder.addFormDataPart("MD5", md5);
                        builder.addFormDataPart("DeviceId", deviceId);
                        builder.addFormDataPart("RequestId", requestId);
                        builder.addPart(formData);

                        // Only the server response is moved to the main thread; errors returned
                        // earlier in this function arrive on the I/O thread.
                        return reportAPI.reportBack(headers, builder.build()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                }
            }).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object response) {
                // Runs for each response the server returns, after the body has been sent.
                if (callback != null) callback.onUploadStart();
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) {
                if (callback != null) callback.onError((Throwable) throwable);
            }
        }, new io.reactivex.functions.Action() {
            @Override
            public void run() {
                // Completion deletes the decrypted copies; after an error they stay until the next
                // uploadLogs call clears them.
                LogFileWriter.clearLogs();
            }
        }, io.reactivex.internal.functions.Functions.emptyConsumer());
    }

}
