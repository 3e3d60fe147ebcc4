/*
 * Sends one privacy choice's friend changes as two JSON arrays of user ids and passes the outcome
 * to an OnUpdateCustomizedFriendsListener. The choice name comes from execute's first argument.
 * The added and removed lists are fixed at construction and turned into JSON only when putParams
 * runs in the background. An OK status goes to onUpdateCustomizedFriendsResult; any other status
 * goes to onError with the service's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Changes the friends picked for a privacy choice: execute(choice), choice "who_can_see_me",
 * "last_seen" or "profile_pic", with the user ids added and removed given to the constructor.
 */
public class UpdateCustomizedFriendsAsyncTask extends WebServiceAsyncTask {

    public interface OnUpdateCustomizedFriendsListener {
        void onUpdateCustomizedFriendsResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnUpdateCustomizedFriendsListener listener;
    private final List<String> added;
    private final List<String> removed;

    public UpdateCustomizedFriendsAsyncTask(Context context, OnUpdateCustomizedFriendsListener listener,
            List<String> added, List<String> removed) {
        super(context, true);
        this.listener = listener;
        this.added = added;
        this.removed = removed;
    }

    @Override
    String action() {
        return "updateCustomizedFriends";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // Requires at least one argument to execute, because args[0] is read here with no length
        // check.
        params.put(WebServiceKeys.NAME, args[0]);
        // For example, added ["12","15"] is sent as the text ["12","15"], and an empty list is
        // sent as [].
        params.put(WebServiceKeys.ADD_FRIENDS_SET, new JSONArray(added).toString());
        params.put(WebServiceKeys.DELETE_FRIENDS_SET, new JSONArray(removed).toString());
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onUpdateCustomizedFriendsResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
