/*
 * Sends blocking HTTP requests through one shared, stateless instance. Each public call gets a
 * connection from open, which sets the connect and read timeouts. A POST then writes a
 * form-encoded or multipart body. read takes the whole reply as UTF-8 text and always disconnects.
 * A status of 400 or above, or a reply with no body stream, becomes an IOException that carries
 * the code and any server text, so callers see failures only as exceptions.
 */
package com.telvefen.network;

import android.content.Context;

import com.telvefen.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP calls to the app's web service and to other hosts. All calls block, so they are made from
 * an AsyncTask's doInBackground or another worker thread. Each returns the reply body as text.
 */
public class Network {

    /**
     * In milliseconds, and applied both to connecting and to each read of the reply.
     */
    private static final int TIMEOUT = 30 * 1000;
    private static Network instance;

    private Network() {
    }

    public static synchronized Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /**
     * The URL of one web-service request: the base URL setting (R.string.base_url) followed by
     * the request's path, e.g. "signin".
     */
    public static String getServiceUrl(Context context, String action) {
        return context.getString(R.string.base_url) + action;
    }

    /** GET url. */
    public String networkHit(String url) throws IOException {
        HttpURLConnection connection = open(url);
        return read(connection);
    }

    /** POST of the params, form-encoded (UTF-8). */
    public String postData(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Example: {a=1, b=x y} becomes a=1&b=x+y. A null value is sent empty, and the map's
        // iteration order decides the order of the pairs.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        HttpURLConnection connection = open(url);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Fixed-length mode streams the body without buffering it, so the byte count must exactly
        // match what is written next.
        connection.setFixedLengthStreamingMode(bytes.length);
        connection.getOutputStream().write(bytes);
        connection.getOutputStream().close();
        return read(connection);
    }

    /** POST as multipart/form-data: the params as text parts and the file under fileKey. */
    public String uploadFile(String url, Map<String, String> params, String fileKey, File file) throws IOException {
        // The current time is put in the boundary to make it unlikely to appear inside the file's
        // bytes. The same string goes in the header and in every part delimiter.
        String boundary = "----WaBoundary" + System.currentTimeMillis();
        HttpURLConnection connection = open(url);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked mode sends the body in 8 KB pieces without knowing its total length in advance,
        // so the file is never held whole in memory.
        connection.setChunkedStreamingMode(8192);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each text part is a delimiter line, a Content-Disposition header, a blank line, the
            // value and CRLF; a null value is sent as an empty part.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The CRLF ends the file's bytes. The delimiter with a trailing "--" marks the end of the
        // whole body, and without it the server cannot tell where the last part stops.
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    /** The JSON text with its escaped slashes ("\/") turned back into plain "/". */
    public String jsonStringWithoutSlashes(String json) {
        // Example: the text a\/b becomes a/b; every other escape is left as it is.
        return json == null ? null : json.replace("\\/", "/");
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // For errors the body comes from getErrorStream, which can be null when the server
            // sends no body; that case is reported with only the code.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The error body is read before throwing so the exception message can carry the
            // server's own text.
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + out.toString("UTF-8"));
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including when an exception is thrown, so the connection is
            // released whether the call succeeds or fails.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into + and reserved characters into %XX escapes, which is what a
        // form-urlencoded body expects; null is sent as an empty value.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
