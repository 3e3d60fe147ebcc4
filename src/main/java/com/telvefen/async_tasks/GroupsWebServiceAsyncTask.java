/*
 * Sits between WebServiceAsyncTask and the group tasks. Subclasses implement path, putRequest and
 * onResult, which the final overrides of action, putParams and onReply call, so subclasses cannot
 * replace those base hooks. doInBackground builds the request anew on each run: it clears the file
 * map, lets putRequest fill keys and files, then sends a plain form post, a single-file
 * Network.uploadFile or a locally written multipart body, depending on how many files were added.
 * Shared helpers fill the user keys, flatten JSON and comma lists into request keys, and read my
 * id for the parsers.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.util.Log;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WebServiceAsyncTask for the group tasks of async_tasks.groups: the request's path, keys and
 * reply handling are protected here, and the request may carry pictures (putFile), which turn it
 * into a multipart upload.
 */
public abstract class GroupsWebServiceAsyncTask extends WebServiceAsyncTask {

    /** The reply's status when the request was done. */
    protected static final int OK = ServiceReply.OK;

    /**
     * Keyed by form field name. LinkedHashMap keeps parts in putFile order, and a second putFile
     * with the same key replaces the file but keeps its first position.
     */
    private final Map<String, File> files = new LinkedHashMap<>();

    protected GroupsWebServiceAsyncTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    /** The request's path, e.g. "createGroup". */
    protected abstract String path();

    /** Puts the request keys (and with putFile its pictures); runs in the background. */
    protected abstract void putRequest(Map<String, String> params, String[] args);

    /**
     * The reply, on the main thread: response is the reply text for the JsonParser methods, or
     * null when there was no readable reply (status is then not OK).
     */
    protected abstract void onResult(int status, String message, String response);

    @Override
    final String action() {
        return path();
    }

    @Override
    final void putParams(Map<String, String> params, String[] args) {
        putRequest(params, args);
    }

    @Override
    final void onReply(ServiceReply reply) {
        // reply.response is passed even when status is not OK, so onResult must check status
        // before parsing.
        onResult(reply.status, reply.message, reply.response);
    }

    /** Sends the local file at path under key; nothing when there is no such file. */
    protected void putFile(String key, String path) {
        // A null or empty path, a directory or a missing file is skipped silently, and the request
        // goes out without that part.
        if (path != null && path.length() > 0 && new File(path).isFile()) {
            files.put(key, new File(path));
        }
    }

    /** The signed-in user (WaPreferences) and this device. */
    protected void putUser(Map<String, String> params) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    /** Each key of json as one request key; arrays and objects as their JSON text. */
    protected static void putJson(Map<String, String> params, JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the stored value, so a nested JSONArray or JSONObject becomes its JSON
            // text and JSONObject.NULL becomes "null". A key already in params is overwritten.
            params.put(key, String.valueOf(json.opt(key)));
        }
    }

    /** A comma-separated list ("12,34") as a JSON array of texts (["12","34"]). */
    protected static String csvToJsonArray(String csv) {
        org.json.JSONArray array = new org.json.JSONArray();
        if (csv != null) {
            // Items are trimmed and blanks dropped: " 12, ,34," gives ["12","34"], and both null
            // and "" give "[]".
            for (String item : csv.split(",")) {
                if (item.trim().length() > 0) {
                    array.put(item.trim());
                }
            }
        }
        return array.toString();
    }

    /** The signed-in user's id, as the JsonParser methods take it. */
    protected long myUserId() {
        try {
            return Long.parseLong(WaPreferences.getInstance(context).getUserId());
        } catch (NumberFormatException e) {
            // A missing or non-numeric id, including null, because Long.parseLong(null) throws
            // NumberFormatException, yields 0 instead of an exception.
            return 0;
        }
    }

    @Override
    protected ServiceReply doInBackground(String... args) {
        Map<String, String> params = new LinkedHashMap<>();
        // Cleared before putParams so that only files added while building this request are sent.
        files.clear();
        putParams(params, args);
        String url = Network.getServiceUrl(context, action());
        String reply = null;
        try {
            if (files.isEmpty()) {
                reply = Network.getInstance().postData(url, params);
            } else if (files.size() == 1) {
                // With exactly one entry, its key becomes the upload's field name.
                Map.Entry<String, File> file = files.entrySet().iterator().next();
                reply = Network.getInstance().uploadFile(url, params, file.getKey(), file.getValue());
            } else {
                reply = uploadFiles(url, params);
            }
        } catch (IOException e) {
            // Only IOException is caught here. reply stays null and a ServiceReply is still built
            // from it, so doInBackground returns normally.
            Log.e(getClass().getSimpleName(), "no reply from " + action(), e);
        }
        return new ServiceReply(context, reply);
    }

    /** Like Network.uploadFile, for more than one file. */
    private String uploadFiles(String url, Map<String, String> params) throws IOException {
        String boundary = "----WaBoundary" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked streaming sends the body in 8192-byte pieces, so HttpURLConnection does not
        // buffer large pictures whole and no Content-Length is needed.
        connection.setChunkedStreamingMode(8192);
        try {
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Text fields go first, in params order, each as its own part, with values passed
                // through orEmpty and encoded as UTF-8.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + orEmpty(entry.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            byte[] buffer = new byte[8192];
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each file part carries its field key, the file's name without its directory, and
                // always the generic octet-stream type.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file.getValue());
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary ends with "--". out.close() completes the chunked body, and
            // this must happen before getInputStream waits for the answer.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, getInputStream throws IOException, which reaches
            // doInBackground's catch and leaves the reply null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
