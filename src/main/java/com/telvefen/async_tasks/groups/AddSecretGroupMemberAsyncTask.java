/*
 * Has the same shape as the plain group member add, except that a successful reply is parsed into
 * member beans before the listener hears of it. The JSON request, set once in the constructor, is
 * sent whole, and execute's arguments are ignored.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.parsers.JsonParser;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Invites members to a secret group: the request is the given JSON object (userId,
 * userDeviceId, secretGroupId, requestMemberSet = the user ids); execute(). The result is the
 * group's members afterwards.
 */
public class AddSecretGroupMemberAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnAddSecretGroupMemberListener {
        void onAddSecretGroupMemberResult(boolean success, String Message, List<GroupMembersBean> list);

        void onError(String Message);
    }

    private final OnAddSecretGroupMemberListener listener;
    private final JSONObject request;

    public AddSecretGroupMemberAsyncTask(Context context, OnAddSecretGroupMemberListener listener,
            boolean showProgress, JSONObject request) {
        super(context, showProgress);
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String path() {
        return "addSecretGroupMember";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        // Unlike most tasks here, putUser is not called, so only what the request object holds is
        // added.
        putJson(params, request);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // A fresh JsonParser reads the raw response through getGroupMembers, together with
            // myUserId(), and the success flag is always true here.
            listener.onAddSecretGroupMemberResult(true, message,
                    new JsonParser(context).getGroupMembers(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
