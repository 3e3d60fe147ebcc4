package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Renames a friend for me and hides or shows his picture: execute(userId, name, hidePicture "1"
 * or "0", ...); the three further arguments (callers pass "") are not sent.
 */
public class EditFriendAsyncTask extends WebServiceAsyncTask {

    public interface OnEditFriendListener {
        void onEditFriendResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnEditFriendListener listener;

    public EditFriendAsyncTask(Context context, OnEditFriendListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "editFriend";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.FRIEND_ID, args[0]);
        params.put(WebServiceKeys.FRIEND_NAME, args[1]);
        params.put(WebServiceKeys.HIDE_FRIEND_IMAGE, args[2]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onEditFriendResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
