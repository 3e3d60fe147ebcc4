/*
 * Sends a caller-built JSON object describing member changes and returns the group's member list
 * afterwards. putRequest hands the whole object to putJson and adds nothing else. The caller must
 * therefore supply every key, including the user and device ids. An OK status is parsed by
 * JsonParser.getGroupMembers with the signed-in user's id; any other status goes to onError with
 * the service's message.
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
 * Adds and removes members of a group in one request, the given JSON object (userId,
 * userDeviceId, quick_blox_group_id, addMemberSet, deleteMemberSet = user ids); execute(). The
 * result is the group's members afterwards.
 */
public class AddDeleteGroupMembersAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnAddDeleteGroupMemberListener {
        void onAddDeleteGroupMemberResult(boolean succes, ArrayList<GroupMembersBean> list);

        void onError(String Message);
    }

    private final OnAddDeleteGroupMemberListener listener;
    private final JSONObject request;

    public AddDeleteGroupMembersAsyncTask(Context context, OnAddDeleteGroupMemberListener listener,
            boolean showProgress, JSONObject request) {
        super(context, showProgress);
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected String path() {
        return "addDeleteGroupMembers";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putJson(params, request);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // The boolean is always true here, because a failure never reaches
            // onAddDeleteGroupMemberResult.
            listener.onAddDeleteGroupMemberResult(true, new JsonParser(context).getGroupMembers(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
