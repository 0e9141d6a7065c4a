/*
 * Sends a multipart/form-data POST and returns the reply body as text. upload writes each text
 * field as its own part, then each file as an octet-stream part, and closes with the final
 * boundary. It then reads the normal or the error stream, so an HTTP error still yields its body.
 * copy moves the bytes in 8 KB chunks, both for the file parts and for the reply.
 */
package com.cyvelix.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a multipart form: the fields of params, then each file as a part named by its map key.
 */
public class HttpUploader {

    /**
     * The reply's body (also of an HTTP error); IOException when the server cannot be reached.
     */
    public static String upload(String url, Map<String, File> files, Map<String, String> params) throws IOException {
        // Each call gets a fresh random boundary, "----" plus a UUID, which is very unlikely to
        // appear inside field or file data.
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The timeouts are in milliseconds: 15 s to connect and 30 s for each read; running out
        // throws SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Without this, HttpURLConnection gives no output stream for the request body.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, String> field : params.entrySet()) {
                // Each field part is the boundary line, its disposition header, a blank line, then
                // the raw value, all encoded as UTF-8 and ended with CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                        + field.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // The file stream is closed in the finally even when copying fails partway.
                InputStream in = new FileInputStream(file.getValue());
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                // This CRLF ends the file bytes, so the next boundary starts on its own line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary with a trailing "--"; without it the server
            // may treat the form as incomplete.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Status 400 and above reads the error stream instead, e.g. a 404 still returns its
            // body; getResponseCode is what sends the request and waits.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getErrorStream can be null when the reply has no body, in which case the result is
            // an empty string.
            if (in != null) {
                copy(in, body);
                in.close();
            }
            return body.toString("UTF-8");
        } finally {
            // Runs whether the exchange succeeded or threw, so the connection is released either
            // way.
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
