/*
 * Removes a secret group member through the base task and, unlike the plain group removal, parses
 * the reply into the remaining members. isLeaveExit never reaches the service; it is stored at
 * construction and handed back unchanged with the result.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * Removes a member from a secret group: execute(groupId, memberUserId). With my own user id it is
 * me leaving (isLeaveExit, handed back as given); the admin leaving deletes the group. The list is
 * the members left.
 */
public class DeleteSecretGroupsMembersAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnDeleteSecretGroupMemberListener {
        void onDeleteSecretGroupMemberResult(boolean success, String Message, boolean isLeaveExit,
                List<GroupMembersBean> list);

        void onError(String Message);
    }

    private final OnDeleteSecretGroupMemberListener listener;
    private final boolean isLeaveExit;

    public DeleteSecretGroupsMembersAsyncTask(Context context, OnDeleteSecretGroupMemberListener listener,
            boolean showProgress, boolean isLeaveExit) {
        super(context, showProgress);
        this.listener = listener;
        this.isLeaveExit = isLeaveExit;
    }

    @Override
    protected String path() {
        return "deleteSecretGroupsMembers";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        // Secret groups are keyed by SECRET_GROUP_ID rather than GROUP_QB_ID, and execute must
        // supply both the group id and the member id.
        params.put(WebServiceKeys.SECRET_GROUP_ID, args[0]);
        params.put(WebServiceKeys.GROUP_MEMBER_ID, args[1]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // The member list is parsed on every success, including when isLeaveExit is true, with
            // the same getGroupMembers call that the member lookups use.
            listener.onDeleteSecretGroupMemberResult(true, message, isLeaveExit,
                    new JsonParser(context).getGroupMembers(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
