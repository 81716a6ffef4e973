/*
 * Sends form-encoded POST requests and collects the status code and body into an HttpResult.
 * httpPostRequest builds the body with getParamsString, encoded and in the map's own order, then
 * writes it. It reads the error stream for codes 400 and above and reads the whole body as UTF-8
 * through read. Connection and timeout failures propagate to the caller as IOException.
 */
package com.wa.sdk.common.http;

import com.wa.sdk.common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK 服务器请求：表单 POST，返回状态码和响应文本
 */
public final class HttpRequest {

    /**
     * Used for both connecting and reading, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    private HttpRequest() {
    }

    public static HttpResult<String> httpPostRequest(String tag, String url, Map<String, ?> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The finally releases the connection whether the call returns or throws.
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = getParamsString(params, true, false).getBytes(StandardCharsets.UTF_8);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // For codes 400 and above, getInputStream would throw, so the error body is read
            // instead. That stream can be null, which gives empty data.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String data = in == null ? "" : read(in);
            LogUtil.d(tag, "HttpRequest--" + url + " response code: " + code);
            // Every status, including errors, becomes a result, so callers must check the code.
            return new HttpResult<String>(code, data);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @param encode 是否 URL 编码
     * @param sort   是否按参数名排序
     */
    public static String getParamsString(Map<String, ?> params, boolean encode, boolean sort) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Sorting copies the entries into a TreeMap ordered by key; unsorted output follows the
        // given map's iteration order.
        Map<String, ?> map = sort ? new TreeMap<String, Object>(params) : params;
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Null values become empty text, so {a="x y", b=null} with encoding gives
                // "a=x+y&b=".
                String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
                builder.append(encode ? URLEncoder.encode(entry.getKey(), "UTF-8") : entry.getKey())
                        .append('=')
                        .append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            }
        } catch (IOException e) {
            // UTF-8 is always available on the Java platform, so this wrap only satisfies the
            // checked exception.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Reads to the end, closes the stream and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
