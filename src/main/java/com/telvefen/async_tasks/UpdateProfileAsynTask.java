/*
 * Copies every key of the caller's JSON object into the request and reports the outcome to an
 * UpdateProfileListener. putParams adds no keys of its own, so the object must already hold the
 * user id and device id. onReply checks for a null response before it looks at the status. A null
 * response therefore reaches onError whatever the status, and only a reply with a body is split
 * between success and OnUpdateProfileError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Sends the profile fields that the caller put into a JSON object (user id, device id and the
 * changed fields, under their request keys): execute(). A refusal comes to
 * OnUpdateProfileError; no reply comes to onError.
 */
public class UpdateProfileAsynTask extends WebServiceAsyncTask {

    public interface UpdateProfileListener {
        void OnUpdateProfileError(String Message);

        void OnUpdateProfileSuccess(String message);

        void onError(String Message);
    }

    private final UpdateProfileListener listener;
    private final JSONObject profile;

    public UpdateProfileAsynTask(Context context, UpdateProfileListener listener, boolean showProgress,
                                 JSONObject profile) {
        super(context, showProgress);
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    String action() {
        return "updateProfile";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        Iterator<String> keys = profile.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns each value into text. A number such as 5 is sent as "5", and a
            // nested object or array is sent as its JSON text.
            params.put(key, profile.optString(key));
        }
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.response == null) {
            listener.onError(reply.message);
        } else if (reply.status == ServiceReply.OK) {
            listener.OnUpdateProfileSuccess(reply.message);
        } else {
            listener.OnUpdateProfileError(reply.message);
        }
    }
}
