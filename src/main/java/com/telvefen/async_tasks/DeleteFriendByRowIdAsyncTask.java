/*
 * Asks the "deleteFriendByRowId" service action to remove a friendship, naming it by its row id
 * rather than by the friend's user id. Each request carries the signed-in user's id from
 * preferences and the device id, and the reply is reduced to OK or not.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Ends a friendship of mine: execute(friendshipRowId).
 */
public class DeleteFriendByRowIdAsyncTask extends WebServiceAsyncTask {

    public interface OnDeleteFriendListener {
        void onDeleteFriendResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnDeleteFriendListener listener;

    public DeleteFriendByRowIdAsyncTask(Context context, OnDeleteFriendListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "deleteFriendByRowId";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] is the friendship row id, sent under FRIEND_ROW_ID; an empty execute() throws
        // ArrayIndexOutOfBoundsException here.
        params.put(WebServiceKeys.FRIEND_ROW_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Only OK leads to onDeleteFriendResult, always with true; every other status goes to
        // onError with just the message.
        if (reply.status == ServiceReply.OK) {
            listener.onDeleteFriendResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
