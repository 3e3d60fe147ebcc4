/*
 * Resends a friend request to a user id. putParams sends my user id (first argument), the device
 * id and the friend's id (second argument). onReply maps the service status to the listener's
 * codes. The three refusal statuses end in the result callback with a code the caller acts on,
 * while any other status goes to onError with the raw status.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Sends my pending friend request to this user again: execute(myUserId, userId). When the request
 * is over, onResendFriendRequestByIdResult gets the code 5 (we are friends already), 6 (the request
 * is gone) or 7 (a block stands between us), as in ResendFriendRequestByRowIdAsyncTask; other
 * refusals and no reply come to onError with the status.
 */
public class ResendFriendReqByIdAsyncTask extends WebServiceAsyncTask {

    public interface OnResendFriendRequestByIdListener {
        void onResendFriendRequestByIdResult(boolean success, String Message, int response_error_key_code);

        void onError(String Message, int response_error_key_code);
    }

    /** The service's refusals that end the request (see the class comment). */
    static final int BLOCKED = 20;
    static final int NO_REQUEST = 21;
    static final int ALREADY_FRIENDS = 22;

    private final OnResendFriendRequestByIdListener listener;

    public ResendFriendReqByIdAsyncTask(Context context, OnResendFriendRequestByIdListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "resendFriendReqById";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // Both arguments are read without a length check, so execute must be given two.
        params.put(WebServiceKeys.FRIEND_ID, args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Mapping: OK gives code 0 with success true; 22 gives 5, 21 gives 6 and 20 gives 7, all
        // with success false. For example, status 21 calls onResendFriendRequestByIdResult with
        // false and 6.
        if (reply.status == ServiceReply.OK) {
            listener.onResendFriendRequestByIdResult(true, reply.message, 0);
        } else if (reply.status == ALREADY_FRIENDS) {
            listener.onResendFriendRequestByIdResult(false, reply.message, 5);
        } else if (reply.status == NO_REQUEST) {
            listener.onResendFriendRequestByIdResult(false, reply.message, 6);
        } else if (reply.status == BLOCKED) {
            listener.onResendFriendRequestByIdResult(false, reply.message, 7);
        } else {
            listener.onError(reply.message, reply.status);
        }
    }
}
