/*
 * Edits a secret group through the base task, with the edited field chosen by an
 * EDIT_SECRET_PARAMS value fixed at construction. The group id also comes from the constructor,
 * not from execute's values. A successful reply is parsed into the updated group bean and passed
 * on with the service's message.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Changes one thing of a secret group (the admin's): for SECRET_GP_IMAGE, execute(imagePath)
 * uploads the group's picture. OnEditGroupResult gets the group as it now is.
 */
public class EditSecretGroupAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnEditSecretGroupListener {
        void OnEditGroupResult(boolean success, String message, ChatSecretGroupBean secretGroupBean);

        void onError(String Message);
    }

    private final OnEditSecretGroupListener listener;
    private final MyConstants.EDIT_SECRET_PARAMS param;
    private final String groupId;

    public EditSecretGroupAsyncTask(Context context, OnEditSecretGroupListener listener,
            MyConstants.EDIT_SECRET_PARAMS param, String groupId) {
        super(context, true);
        this.listener = listener;
        this.param = param;
        this.groupId = groupId;
    }

    @Override
    protected String path() {
        return "editSecretGroup";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        params.put(WebServiceKeys.SECRET_GROUP_ID, groupId);
        // Only SECRET_GP_IMAGE adds anything beyond the user and group id; for any other param
        // value, args is not read and the request carries no changed field.
        if (param == MyConstants.EDIT_SECRET_PARAMS.SECRET_GP_IMAGE) {
            putFile(WebServiceKeys.SECRET_GROUP_IMAGE, args[0]);
        }
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // getUpdatedSecretGroup receives myUserId() along with the response, as the other
            // secret group parsers do.
            listener.OnEditGroupResult(true, message, new JsonParser(context).getUpdatedSecretGroup(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
