/*
 * Each call opens one HttpURLConnection, optionally sends a form body, reads the whole response on
 * the calling thread and always disconnects. A timeout, a bad URL or a status other than 2xx gives
 * null instead of an exception.
 */
package com.ralsalia.android.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking network calls: each returns the response body, or null when the request fails or the
 * server answers with a status other than 2xx.
 */
public class NetUtils {

    /**
     * Nine seconds, applied to both connecting and reading.
     */
    public static final int TIMEOUT = 9 * 1000;

    public static String get(String url) {
        return request(url, "GET", null);
    }

    /**
     * The query is appended as it comes, so any '?' must come from map2String or the URL; a null
     * result leaves the URL unchanged.
     */
    public static String get(String url, Map<String, String> params) {
        String query = URLUtils.map2String(params);
        return get(query == null ? url : url + query);
    }

    public static String post(String url, String content) {
        return request(url, "POST", content);
    }

    private static String request(String url, String method, String content) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Only post passes content, so a GET never opens an output stream.
            if (content != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Integer division groups the codes: 204/100 = 2 passes, while 302/100 = 3 and 404/100
            // = 4 return null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the server names.
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block runs on every path, including the early null return for a non-2xx
            // status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
