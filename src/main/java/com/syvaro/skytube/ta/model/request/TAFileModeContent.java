/*
 * Builds a multipart/form-data body for TA requests: one text field "form" holding the request
 * serialized as JSON, plus one binary part per image. Either constructor fills two
 * insertion-ordered maps. getContentData then walks those maps, adding fields through
 * MultipartBody2 and writing each file part by hand into the builder's buffer, and finish()
 * returns the bytes.
 */
package com.syvaro.skytube.ta.model.request;

import android.webkit.MimeTypeMap;

import com.google.gson.internal.LinkedTreeMap;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.httpclient.utils.BaseFormDataContent;

import common.network.data.json.JsonHelper;
import app.ids.StringBytesHelper;
import net.rentarex.MultipartBody2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TAFileModeContent extends BaseFormDataContent {
    /**
     * Implemented by requests that carry images; the constructor serializes the implementer as the
     * form JSON and reads its image list for the file parts.
     */
    public interface FileModelContent {
        void setImageFileModels(List<ImageFileModel> imageFileModels);
        List<ImageFileModel> getImageFileModels();
    }

    /**
     * Gson's LinkedTreeMap iterates in insertion order, so parts are written in the order they
     * were added.
     */
    private final Map<String, String> mFieldMap = new LinkedTreeMap<>();

    private final Map<String, ImageFileModel> mFileMap = new LinkedTreeMap<>();

    @Override
    public Map<String, String> getFieldData() {
        return mFieldMap;
    }

    @Override
    public Map<String, File> getFileData() {
        // File parts come from getFileModels, which getContentData reads instead of this map.
        return null;
    }

    public Map<String, ImageFileModel> getFileModels() {
        return mFileMap;
    }

    /**
     * Example: a request with two images gives fields {"form": json} and files {"file0": first,
     * "file1": second}; a null or empty list gives only the form field.
     */
    public TAFileModeContent(FileModelContent formData) {
        mFieldMap.put("form", JsonHelper.toJson(formData));

        List<ImageFileModel> list = formData.getImageFileModels();
        if (list != null && !list.isEmpty()) {
            int index = 0;
            for (ImageFileModel imageFileModel : list) {
                mFileMap.put(new StringBuilder("file").append(String.valueOf(index)).toString(), imageFileModel);
                index += 1;
            }
        }
    }

    /**
     * Builds content with file parts only; no "form" field is added, so getContentData emits just
     * the images.
     */
    public TAFileModeContent(Map<String, ImageFileModel> fileModels) {
        mFileMap.putAll(fileModels);
    }

    @Override
    public byte[] getContentData() throws IOException {
        MultipartBody2 multipartBodyBuilder = new MultipartBody2();

        Map<String, String> fieldMap = getFieldData();
        if (fieldMap != null && !fieldMap.isEmpty()) {
            final Set<String> keys = fieldMap.keySet();
            for (String key : keys) {
                multipartBodyBuilder.addField(key, fieldMap.get(key));
            }
        }

        Map<String, ImageFileModel> fileMap = getFileModels();
        if (fileMap != null && !fileMap.isEmpty()) {
            // Filenames count from 1 while keys from the first constructor count from 0, so the
            // part named "file0" gets a filename ending "_1".
            int index = 1;
            final Set<String> keys = fileMap.keySet();
            for (String key : keys) {
                ImageFileModel fileModel = fileMap.get(key);
                byte[] originData = fileModel.getByteArray();

                // The timestamp resolves only to the second and uses the device's default time
                // zone; the index suffix keeps names distinct within one call, as in
                // "<timestamp>_1.jpg", "<timestamp>_2.jpg".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
                String currentDate = sdf.format(Calendar.getInstance().getTime());
                String fileName = new StringBuilder(currentDate).append("_").append(index)
                        .append(".").append(fileModel.getFileExtension()).toString();

                // The part header is written by hand with a fixed boundary line. For an extension
                // MimeTypeMap doesn't know, the Content-Type is application/octet-stream.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileModel.getFileExtension());
                String dispositionData = new StringBuilder("--==================================\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(key).append("\"; filename=\"").append(fileName)
                        .append("\"").append("\r\n")
                        .append("Content-Type: ").append(mimeType != null ? mimeType : "application/octet-stream")
                        .append("\r\n").append("\r\n").toString();


                byte[] dataSourceBytes = StringBytesHelper.toBytes(dispositionData);

                // Header bytes, raw image bytes and a trailing CRLF are written in that order; the
                // CRLF ends the part data before the next boundary line.
                multipartBodyBuilder.buffer.write(dataSourceBytes);
                multipartBodyBuilder.buffer.flush();
                multipartBodyBuilder.buffer.write(originData);
                multipartBodyBuilder.buffer.flush();
                byte[] newlineBytes = StringBytesHelper.toBytes("\r\n");
                multipartBodyBuilder.buffer.write(newlineBytes);
                multipartBodyBuilder.buffer.flush();

                index += 1;
            }
        }

        // Called last, so every field and file part is already in the buffer.
        return multipartBodyBuilder.finish();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("TAFileModeContent{");
        builder.append("mFieldMap=").append(mFieldMap);
        builder.append(", mFileMap=").append(mFileMap);
        builder.append('}');
        return builder.toString();
    }
}
