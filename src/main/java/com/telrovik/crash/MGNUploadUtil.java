/*
 * Sends one file to a URL as a single multipart/form-data POST and returns the server's reply
 * text. The body is written by hand over one HttpURLConnection: an opening boundary line, the part
 * headers, the raw file bytes, then the closing boundary. The connection is always disconnected in
 * finally. Any failure comes back as null rather than as an exception.
 */
package com.telrovik.crash;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 崩溃文件上传：multipart/form-data POST，字段名 file
 */
public class MGNUploadUtil {
    /**
     * The body uses this value with a leading "--" before the part and with an extra trailing "--"
     * to end the body, so it must match the Content-Type header exactly.
     */
    private static final String BOUNDARY = "----MGNCrashBoundary";
    private static final int TIMEOUT = 15000;

    /**
     * @return 服务器的应答文本；上传失败时返回 null
     */
    public String uploadFile(File file, String requestURL) {
        // This is a blocking network call, so run it off the main thread, where Android rejects
        // network access.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            // A missing or unreadable file raises an IOException here, which lands in the catch
            // and returns null.
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.close();
            // Only status 200 counts as success; any other code, even another 2xx, gives null
            // without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream response = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((n = response.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            response.close();
            // The reply is decoded as UTF-8 and trimmed, so a trailing newline from the server is
            // dropped.
            return bytes.toString("UTF-8").trim();
        } catch (IOException e) {
            System.out.println(MGNCrashReporter.TAG + " upload failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
