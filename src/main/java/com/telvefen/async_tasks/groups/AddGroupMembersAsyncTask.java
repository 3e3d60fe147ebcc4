/*
 * Implements the GroupsWebServiceAsyncTask hooks for one call: a fixed path, a request taken whole
 * from a JSON object held since construction, and a reply read only for its status and message.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * Adds members to a group: the request is the given JSON object (userId, userDeviceId,
 * quick_blox_group_id, requestMemberSet = the user ids to add); execute().
 */
public class AddGroupMembersAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnAddGroupMemberListener {
        void onAddGroupMemberResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnAddGroupMemberListener listener;
    private final JSONObject request;

    public AddGroupMembersAsyncTask(Context context, OnAddGroupMemberListener listener, boolean showProgress,
            JSONObject request) {
        super(context, showProgress);
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String path() {
        return "addGroupMembers";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        // args is ignored, so execute() needs no values, and putUser is not called here; only what
        // the request object holds goes out, through putJson.
        putJson(params, request);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        // onAddGroupMemberResult always gets true; any other status goes to onError with the
        // service's message.
        if (status == OK) {
            listener.onAddGroupMemberResult(true, message);
        } else {
            listener.onError(message);
        }
    }
}
