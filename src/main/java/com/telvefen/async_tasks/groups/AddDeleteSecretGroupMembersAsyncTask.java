/*
 * Sends a caller-built JSON object of secret-group invitations and removals, then returns the
 * member list afterwards. putRequest passes the object unchanged to putJson, so the ids and member
 * sets must already be in it under the request keys. onResult parses an OK reply with
 * JsonParser.getGroupMembers and the signed-in user's id, and routes any other status to onError.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.parsers.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Invites and removes members of a secret group in one request, the given JSON object (userId,
 * userDeviceId, quick_blox_group_id = the secret group's id, addMemberSet, deleteMemberSet);
 * execute(). The result is the group's members afterwards.
 */
public class AddDeleteSecretGroupMembersAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnAddDeleteSecretGroupMemberListener {
        void onAddDeleteSecretGroupMemberResult(boolean succes, ArrayList<GroupMembersBean> list);

        void onError(String Message);
    }

    private final OnAddDeleteSecretGroupMemberListener listener;
    private final JSONObject request;

    public AddDeleteSecretGroupMembersAsyncTask(Context context, OnAddDeleteSecretGroupMemberListener listener,
            boolean showProgress, JSONObject request) {
        super(context, showProgress);
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String path() {
        return "addDeleteSecretGroupMembers";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putJson(params, request);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // The succes argument is always true, and the list is what getGroupMembers builds from
            // the response.
            listener.onAddDeleteSecretGroupMemberResult(true,
                    new JsonParser(context).getGroupMembers(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
