/*
 * Builds a multipart form body as a byte array from the two maps that subclasses supply. Text
 * fields from getFieldData are added first through addField. Each file from getFileData is then
 * read into memory and written straight to body.buffer as a part: header lines, raw bytes and a
 * closing CRLF. finish() runs only after every part is written. A null or empty map adds no parts.
 */
package com.syvaro.httpclient.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.ids.FileUtils;
import app.ids.StringBytesHelper;
import net.rentarex.MultipartBody2;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public abstract class BaseFormDataContent implements Serializable {

    /**
     * Description : 上傳資料
     */
    public byte[] getContentData() throws IOException {
        MultipartBody2 body = new MultipartBody2();

        // 填入欄位資料
        Map<String, String> fieldData = getFieldData();
        if (fieldData != null && !fieldData.isEmpty()) {
            for (Map.Entry<String, String> entry : fieldData.entrySet()) {
                body.addField(entry.getKey(), entry.getValue());
            }
        }

        // 填入檔案位元
        Map<String, File> fileData = getFileData();
        if (fileData != null && !fileData.isEmpty()) {
            for (Map.Entry<String, File> entry : fileData.entrySet()) {
                String fieldName = entry.getKey();
                File file = entry.getValue();
                // The whole file is held in memory before it is written, so body size grows with
                // every attached file.
                final byte[] bytes = FileUtils.readBytes(file);
                final String fileName = file.getName();

                String content_disposition = "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"";
                // The MIME type comes from the file's extension, for example "photo.jpg" gives
                // "jpg" and then "image/jpeg". An extension the map does not know falls back to
                // application/octet-stream.
                String pictureType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(pictureType);
                String content_type = "Content-Type: " + (mimeType != null ? mimeType : "application/octet-stream");

                // The empty CRLF after Content-Type ends the header block, so the file bytes that
                // follow are read as the part body.
                String content = new StringBuilder()
                        .append("--==================================\r\n")
                        .append(content_disposition).append("\r\n")
                        .append(content_type).append("\r\n")
                        .append("\r\n").toString();

                byte[] contentBytes = StringBytesHelper.toBytes(content);
                body.buffer.write(contentBytes);
                body.buffer.flush();

                body.buffer.write(bytes);
                body.buffer.flush();

                //  結尾
                byte[] tailBytes = StringBytesHelper.toBytes("\r\n");
                // This CRLF ends the part before the next part or the closing data from finish().
                body.buffer.write(tailBytes);
                body.buffer.flush();
            }
        }

        return body.finish();
    }

    /**
     * Description : 繼承人要提供檔案資料
     */
    public abstract Map<String, File> getFileData();

    /**
     * Description : 繼承人要提供一般文字欄位資料
     */
    public abstract Map<String, String> getFieldData();
}
