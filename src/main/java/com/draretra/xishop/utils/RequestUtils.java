/*
 * Builds the form fields in a fixed order and opens an HttpURLConnection. It picks URL-encoded or
 * multipart encoding by whether the request carries files, and returns the body as a string. login
 * reuses execute to refresh App.loginResult. Failures end in null rather than exceptions, and I/O
 * errors are logged. The session id comes from App.loginResult, so requests made before any login
 * go without sid.
 */
package com.draretra.xishop.utils;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.LoginResultBean;
import com.draretra.xishop.request.BaseRequest;
import com.draretra.xishop.request.LoginRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a request to the shop server: an HTTP POST to ApiConfig.baseUrl with the fields method,
 * params (the request's JSON), sid, appkey and the tags htag, channel and source; a request with
 * files goes as multipart/form-data with the files as parts.
 */
public class RequestUtils {

    private static final String CHARSET = "UTF-8";
    /**
     * Every part and the closing line use this one boundary, which the Content-Type header also
     * names.
     */
    private static final String BOUNDARY = "----XiShopFormBoundary";

    /**
     * The reply's body, or null when the server cannot be reached or does not answer 200.
     */
    public static String execute(BaseRequest request) {
        // LinkedHashMap keeps insertion order, so fields go out as method, params, sid, appkey,
        // htag, channel, source.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("method", request.getUrl());
        JSONObject params = request.buildParams();
        // A request without params still sends the empty object "{}".
        fields.put("params", params == null ? "{}" : params.toString());
        // sid is sent only once a login result with a session exists.
        if (App.loginResult != null && App.loginResult.sid != null) {
            fields.put("sid", App.loginResult.sid);
        }
        putIfSet(fields, "appkey", ApiConfig.appKey);
        putIfSet(fields, "htag", App.getHtag());
        putIfSet(fields, "channel", App.getChannelTag());
        putIfSet(fields, "source", App.getSourceTag());
        Map<String, File> files = request.getFiles();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ApiConfig.baseUrl).openConnection();
            // timeoutSeconds is turned into milliseconds, for both connecting and reading.
            connection.setConnectTimeout(ApiConfig.timeoutSeconds * 1000);
            connection.setReadTimeout(ApiConfig.timeoutSeconds * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out;
            // A null or empty file map selects the URL-encoded body.
            if (files == null || files.isEmpty()) {
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + CHARSET);
                out = connection.getOutputStream();
                out.write(formBody(fields).getBytes(CHARSET));
            } else {
                connection.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=" + BOUNDARY);
                out = connection.getOutputStream();
                writeMultipart(out, fields, files);
            }
            // Closing the output finishes the body before the response code is read.
            out.close();
            // Any status but 200 gives null without logging, the same as an unreachable server.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(connection.getInputStream()), CHARSET);
        } catch (IOException e) {
            LogUtils.e(request.getUrl() + ": " + e);
            return null;
        } finally {
            // connection stays null when the URL or openConnection throws, hence the check.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Logs in again with the saved user and password and keeps the new session.
     */
    public static void login(String userId, String password) {
        LoginRequest request = new LoginRequest();
        request.setUserId(userId);
        request.setPassword(password);
        // A null reply leaves the current session untouched.
        String result = execute(request);
        if (result == null) {
            return;
        }
        try {
            LoginResultBean bean = (LoginResultBean) request.parseResult(new JSONObject(result));
            // Only a successful login replaces App.loginResult and is saved; a refusal keeps the
            // old session.
            if (bean.isSuccess()) {
                App.loginResult = bean;
                bean.save(App.getInstance());
            }
        } catch (Exception e) {
            LogUtils.e("re-login failed: " + e);
        }
    }

    private static void putIfSet(Map<String, String> fields, String key, String value) {
        // Null values are left out, so neither body carries them.
        if (value != null) {
            fields.put(key, value);
        }
    }

    private static String formBody(Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // '&' goes only between pairs, giving method=x&params=%7B%7D.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(field.getValue(), CHARSET));
        }
        return body.toString();
    }

    private static void writeMultipart(OutputStream out, Map<String, String> fields,
                                       Map<String, File> files) throws IOException {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Each text field is one part: boundary line, Content-Disposition with the name, a
            // blank line, the raw value, then CRLF.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                    + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(CHARSET));
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                    + file.getKey() + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
            // The whole file is read into memory and then written as the part's content.
            InputStream in = new FileInputStream(file.getValue());
            try {
                out.write(readAll(in));
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        // The boundary followed by "--" closes the multipart body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at end of stream; each chunk of up to 8192 bytes is appended.
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toByteArray();
    }
}
