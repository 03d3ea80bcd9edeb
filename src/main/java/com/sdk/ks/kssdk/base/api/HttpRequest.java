package com.sdk.ks.kssdk.base.api;

import com.sdk.ks.kssdk.base.api.response.IBaseGetResponse;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Synchronous HTTP, run on ApiClient's worker threads: a GET or a form POST whose JSON answer Gson
 * maps to the class given; null when the request or the mapping fails.
 */
class HttpRequest {

    static IBaseGetResponse get(String url, Map<String, String> params, Class<? extends IBaseGetResponse> clazz) {
        return map(request(url, params, false), clazz);
    }

    static <T> T post(String url, Map<String, String> params, Class<T> clazz) {
        return map(request(url, params, true), clazz);
    }

    private static <T> T map(String json, Class<T> clazz) {
        try {
            return GsonUtil.GsonToBean(json, clazz);
        } catch (Exception e) {
            FloggerPlus.e(e);
            return null;
        }
    }

    private static String form(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String request(String url, Map<String, String> params, boolean post) {
        HttpURLConnection conn = null;
        try {
            String form = form(params);
            if (!post && !form.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            FloggerPlus.e(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
