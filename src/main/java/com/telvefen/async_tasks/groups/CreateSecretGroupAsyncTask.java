/*
 * Maps seven positional execute values onto the createSecretGroup request and parses a successful
 * reply into a ChatSecretGroupBean. The group's fields and the admin's own secret name, image and
 * delete time travel in the same request. The constructor always asks the base class for a
 * progress indicator.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Creates a secret group of which I am the admin, the members being invited:
 * execute(groupName, memberUserIdsCsv, groupImagePath, myNickName, myNickImagePath,
 * messageDeleteTime, pin). Image paths may be null; the service keeps the PIN and checks it when
 * a member joins or opens the group.
 */
public class CreateSecretGroupAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnCreateSecretGroupListener {
        void OnCreateSecretGroupResult(boolean success, ChatSecretGroupBean chatSecretGroupBean);

        void onError(String Message);
    }

    private final OnCreateSecretGroupListener listener;

    public CreateSecretGroupAsyncTask(Context context, OnCreateSecretGroupListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "createSecretGroup";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        params.put(WebServiceKeys.SECRET_GROUP_NAME, args[0]);
        // Only member user ids are sent; unlike createGroup, there is no QuickBlox id list.
        params.put(WebServiceKeys.GROUP_MEMBERS, csvToJsonArray(args[1]));
        putFile(WebServiceKeys.SECRET_GROUP_IMAGE, args[2]);
        params.put(WebServiceKeys.ADMIN_SECRET_NAME, args[3]);
        putFile(WebServiceKeys.ADMIN_SECRET_IMAGE, args[4]);
        params.put(WebServiceKeys.ADMIN_MESSAGE_DELETE_TIME, args[5]);
        // args must hold seven entries, with index 6 the PIN, which goes under MEMBER_PASSWORD as
        // given; a shorter array throws ArrayIndexOutOfBoundsException.
        params.put(WebServiceKeys.MEMBER_PASSWORD, args[6]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // Success is always reported as true, and the service's message is not passed on here.
            listener.OnCreateSecretGroupResult(true,
                    new JsonParser(context).getCreatedSecretGroup(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
