/*
 * Sends one member removal through the base task and reports back without parsing the reply body.
 * isLeaveExit is never sent to the service; it is held from construction only to be echoed to the
 * listener, so the caller decides how the result is handled.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Removes a member from a group: execute(groupId, memberUserId). With my own user id it is me
 * leaving the group (isLeaveExit, handed back to the listener as given).
 */
public class DeleteGroupsMembersAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnDeleteGroupMemberListener {
        void onDeleteGroupMemberResult(boolean success, String Message, boolean isLeaveExit);

        void onError(String Message);
    }

    private final OnDeleteGroupMemberListener listener;
    private final boolean isLeaveExit;

    public DeleteGroupsMembersAsyncTask(Context context, OnDeleteGroupMemberListener listener, boolean showProgress,
            boolean isLeaveExit) {
        super(context, showProgress);
        this.listener = listener;
        this.isLeaveExit = isLeaveExit;
    }

    @Override
    protected String path() {
        return "deleteGroupsMembers";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        // args[0] goes under GROUP_QB_ID, the key that EditGroup and GetGroupsMembers also use for
        // the group; both args entries are read, so execute needs two values.
        params.put(WebServiceKeys.GROUP_QB_ID, args[0]);
        params.put(WebServiceKeys.GROUP_MEMBER_ID, args[1]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            listener.onDeleteGroupMemberResult(true, message, isLeaveExit);
        } else {
            listener.onError(message);
        }
    }
}
