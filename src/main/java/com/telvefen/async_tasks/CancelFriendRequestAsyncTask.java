/*
 * Withdraws one friend-request row through cancelFriendRequest and reports an OK status to the
 * success callback. Unlike its sibling tasks, onError here also receives the numeric status, so
 * the caller can tell one refusal code from another instead of having only the message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Takes back a friend request I sent: execute(requestRowId). A request that is no longer pending
 * comes to onError with the service's status.
 */
public class CancelFriendRequestAsyncTask extends WebServiceAsyncTask {

    public interface OnCancelFriendRequestListener {
        void onCancelFriendRequestResult(boolean success, String Message);

        void onError(String Message, int response_error_key_code);
    }

    private final OnCancelFriendRequestListener listener;

    public CancelFriendRequestAsyncTask(Context context, OnCancelFriendRequestListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "cancelFriendRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] is the request's row id as text and is sent unchecked; an empty args array
        // throws ArrayIndexOutOfBoundsException here.
        params.put(WebServiceKeys.FRIEND_ROW_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onCancelFriendRequestResult(true, reply.message);
        } else {
            listener.onError(reply.message, reply.status);
        }
    }
}
