/*
 * Reads one raw reply string into the three fields that every task's onReply branches on; all
 * parsing happens once, in the constructor.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.R;

import org.json.JSONObject;

/**
 * The envelope of a web-service reply, {"status": int, "message": text, "result": ...}. The
 * status codes are those of the web service (0 done; see the server stand-in's conventions).
 * No reply, or an unreadable one, counts as status NOT_SERVED with a "could not be accessed"
 * message; response is then null.
 */
class ServiceReply {

    static final int OK = 0;
    static final int NO_ACCOUNT = 2;
    static final int NOT_SERVED = 3;
    static final int NOT_ACTIVATED = 6;
    static final int SIGNED_IN_ELSEWHERE = 7;

    /** The reply text for the JsonParser methods, or null when there was no readable reply. */
    final String response;
    final int status;
    final String message;

    ServiceReply(Context context, String reply) {
        String text = null;
        // These defaults stay in place unless the whole parse succeeds, so a reply without an
        // integer "status" keeps NOT_SERVED.
        int code = NOT_SERVED;
        String msg = null;
        if (reply != null) {
            try {
                JSONObject json = new JSONObject(reply);
                code = json.getInt("status");
                msg = json.optString("message");
                // response is set last, so it is non-null exactly when status came from the reply,
                // and a status OK always has a readable response.
                text = reply;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        response = text;
        status = code;
        // A readable reply without "message" gets "" from optString, not the resource text.
        message = msg != null ? msg : context.getString(R.string.Toast_web_service_could_not_accessed);
    }
}
