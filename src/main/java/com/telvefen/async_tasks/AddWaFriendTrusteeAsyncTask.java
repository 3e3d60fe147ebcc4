/*
 * Posts the caller's JSON object to the addWaFriendTrustee action, one form field per top-level
 * key, and reports the outcome to the listener. The object is kept by reference from construction
 * until putParams flattens it through putJson, so edits made to it before the task runs are still
 * sent. An OK status calls onAddWaFriendTrusteeResult with the service's message, and any other
 * status goes to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Sends friend requests and trustee requests to users of the app: the caller's JSON object holds
 * userId and the arrays friendsIds and trusteesIds (each sent as JSON text in its key). Refused
 * only when none could be sent (e.g. a block stands between us).
 */
public class AddWaFriendTrusteeAsyncTask extends WebServiceAsyncTask {

    public interface OnAddWaFriendTrusteeListener {
        void onAddWaFriendTrusteeResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnAddWaFriendTrusteeListener listener;
    private final JSONObject json;

    public AddWaFriendTrusteeAsyncTask(Context context, OnAddWaFriendTrusteeListener listener, JSONObject json) {
        super(context, true);
        this.listener = listener;
        this.json = json;
    }

    @Override
    String action() {
        return "addWaFriendTrustee";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        putJson(params, json);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onAddWaFriendTrusteeResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }

    /** Each key of the object as text (arrays as JSON text), and this device when it is missing. */
    static void putJson(Map<String, String> params, JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // toString on a JSONArray value gives its compact JSON text, so friendsIds arrives as
            // something like [3,7], while string values arrive unchanged.
            params.put(key, json.opt(key).toString());
        }
        // The device id is added only when the caller's object did not already supply that key, so
        // a value given by the caller always wins.
        if (!params.containsKey(WebServiceKeys.USER_DEVICE_ID)) {
            params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        }
    }
}
