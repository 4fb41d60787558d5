/*
 * Builds a multipart form body in memory: each addField appends one text part with its own header
 * block, and finish appends the closing delimiter and returns all the bytes. Fields appear in the
 * order they are added, and finish must be the last call.
 */
package net.rentarex;

import app.ids.StringBytesHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 构建多重表单请求的数据
 */

public class MultipartBody2 {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public void addField(String key, String value) throws IOException {
        // Each part opens with the boundary line, then the disposition and content-type headers,
        // then a blank line that separates the headers from the value.
        byte[] file = StringBytesHelper.toBytes(new StringBuilder().append("--==================================\r\n")
                .append("Content-Disposition")
                .append(": ")
                .append("form-data")
                .append("; name=\"")
                .append(key)
                .append("\"")
                .append("\r\n")
                .append("Content-Type")
                .append(": ")
                .append("text/plain")
                .append(";")
                .append("\r\n")
                .append("\r\n")
                .toString());
        byte[] fileData = StringBytesHelper.toBytes(value);
        buffer.write(file);
        buffer.flush();
        buffer.write(fileData);
        buffer.flush();
        // The trailing CRLF ends the value before the next boundary line.
        byte[] newLineData = StringBytesHelper.toBytes("\r\n");
        buffer.write(newLineData);
        buffer.flush();
    }

    public byte[] finish() throws IOException {
        try {
            buffer.write(StringBytesHelper.toBytes("--==================================--\r\n"));
            buffer.flush();
            buffer.close();
            return buffer.toByteArray();
        } finally {
            buffer.close();
        }
    }


}
