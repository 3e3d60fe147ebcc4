/*
 * Answers the friend request a given user sent to the signed-in user, naming it by that user's id
 * rather than by a row id. My user id comes from saved preferences and the device id from
 * MyConstants. The other user's id and the answer come from the task arguments. onReply turns an
 * OK status into a success call and passes any other status, with the server message, to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Accepts ("1") or rejects ("0") the friend request this user sent me: execute(userId, "1" or
 * "0"). A request that is no longer pending comes to onError with the service's status.
 */
public class AcceptRejectFriendReqByIdAsyncTask extends WebServiceAsyncTask {

    public interface OnAcceptRejectFriendRequestByIdListener {
        void onAcceptRejectFriendRequestByIdResult(boolean success, String Message, boolean isAccept);

        void onError(String Message, int response_error_key_code);
    }

    private final OnAcceptRejectFriendRequestByIdListener listener;
    /**
     * Kept from putParams until onReply, because the reply itself is not read for it.
     */
    private boolean isAccept;

    public AcceptRejectFriendReqByIdAsyncTask(Context context, OnAcceptRejectFriendRequestByIdListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "acceptRejectFriendReqById";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.FRIEND_ID, args[0]);
        params.put(WebServiceKeys.IS_ACCEPT, args[1]);
        // "1" means accept. Any other value, "true" included, is reported to the listener as a
        // rejection, while the raw value is still sent.
        isAccept = "1".equals(args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onAcceptRejectFriendRequestByIdResult(true, reply.message, isAccept);
        } else {
            listener.onError(reply.message, reply.status);
        }
    }
}
