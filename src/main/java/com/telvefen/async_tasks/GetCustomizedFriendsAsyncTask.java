/*
 * Asks the server for the friends picked for one privacy choice, sending the signed-in user's id,
 * this device's id and the choice, and hands the parsed list of user ids to the listener. The
 * choice is the first execute argument and goes out under WebServiceKeys.NAME. Only an OK reply
 * reaches the result method; every other status goes to onError with the server's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the user ids of the friends I picked for a privacy choice: execute(choice), choice
 * "who_can_see_me", "last_seen" or "profile_pic".
 */
public class GetCustomizedFriendsAsyncTask extends WebServiceAsyncTask {

    public interface OnGetCustomizedFriendsListener {
        void onGetCustomizedFriendsResult(boolean success, String Message, ArrayList<String> userIds);

        void onError(String Message);
    }

    private final OnGetCustomizedFriendsListener listener;

    public GetCustomizedFriendsAsyncTask(Context context, OnGetCustomizedFriendsListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getCustomizedFriends";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] is read without a length check, so execute() with no argument fails here with
        // ArrayIndexOutOfBoundsException.
        params.put(WebServiceKeys.NAME, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The success flag is always true on this path, because failures take the else branch.
            listener.onGetCustomizedFriendsResult(true, reply.message,
                    new JsonParser(context).getcustomizedFriends(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
