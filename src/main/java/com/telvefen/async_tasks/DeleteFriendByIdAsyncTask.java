/*
 * Asks the "deleteFriendById" service action to end a friendship, naming the friend by user id
 * rather than by friendship row. putParams sends the signed-in user's id, the device id and
 * args[0]. onReply turns the ServiceReply into a success or an error callback.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Ends my friendship with this user: execute(userId).
 */
public class DeleteFriendByIdAsyncTask extends WebServiceAsyncTask {

    public interface OnDeleteFriendByIdListener {
        void onDeleteFriendByIdResult(boolean success, String Message);

        /**
         * Unlike the other delete listeners, this onError also receives the non-OK ServiceReply
         * status, so a caller can branch on the failure code.
         */
        void onError(String Message, int response_error_key_code);
    }

    private final OnDeleteFriendByIdListener listener;

    public DeleteFriendByIdAsyncTask(Context context, OnDeleteFriendByIdListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "deleteFriendById";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.FRIEND_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onDeleteFriendByIdResult(true, reply.message);
        } else {
            listener.onError(reply.message, reply.status);
        }
    }
}
