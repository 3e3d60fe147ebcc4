/*
 * Resends one of my friend requests identified by its row id. putParams sends my user id and the
 * row id from execute's two arguments, plus the device id. onReply splits the reply between the
 * result callback, for OK and the three refusals, and onError for everything else.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Sends a pending friend request of mine again: execute(myUserId, requestRowId). When the request
 * is over, onResendFriendRequestResult gets the code 5 (we are friends already), 6 (the request is
 * gone) or 7 (a block stands between us), which the service answers with its statuses 22, 21 and
 * 20; other refusals and no reply come to onError with the status.
 */
public class ResendFriendRequestByRowIdAsyncTask extends WebServiceAsyncTask {

    public interface OnResendFriendRequestListener {
        void onResendFriendRequestResult(boolean success, String Message, int response_error_key_code);

        void onError(String Message, int response_error_key_code);
    }

    /** The service's refusals that end the request (see the class comment). */
    static final int BLOCKED = 20;
    static final int NO_REQUEST = 21;
    static final int ALREADY_FRIENDS = 22;

    private final OnResendFriendRequestListener listener;

    public ResendFriendRequestByRowIdAsyncTask(Context context, OnResendFriendRequestListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "resendFriendRequestByRowId";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // Both arguments are read without a length check, so execute must be given the user id and
        // then the row id.
        params.put(WebServiceKeys.FRIEND_ROW_ID, args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Checked in order: OK first, then the three refusals. A status outside these, such as 1,
        // reaches onError with 1 as its code, and so does the status of a reply that never
        // arrived.
        if (reply.status == ServiceReply.OK) {
            listener.onResendFriendRequestResult(true, reply.message, 0);
        } else if (reply.status == ALREADY_FRIENDS) {
            listener.onResendFriendRequestResult(false, reply.message, 5);
        } else if (reply.status == NO_REQUEST) {
            listener.onResendFriendRequestResult(false, reply.message, 6);
        } else if (reply.status == BLOCKED) {
            listener.onResendFriendRequestResult(false, reply.message, 7);
        } else {
            listener.onError(reply.message, reply.status);
        }
    }
}
