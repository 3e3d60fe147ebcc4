/*
 * Sends the new name and optional picture along with the user's fields, then reads the updated
 * values straight from the reply rather than through JsonParser. A reply with status OK but
 * without the expected result object is treated as an error.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.my_constants.WebServiceKeys;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Renames a group and, when an image path is given, changes its picture:
 * execute(groupName, groupId, imagePath or null). OnEditGroupResult gets the group's name and
 * picture URL as the service now has them.
 */
public class EditGroupAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnEditGroupListener {
        void OnEditGroupResult(boolean success, String name, String image);

        void onError(String Message);
    }

    private final OnEditGroupListener listener;

    public EditGroupAsyncTask(Context context, OnEditGroupListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "editGroup";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        params.put(WebServiceKeys.GROUP_NAME, args[0]);
        params.put(WebServiceKeys.GROUP_QB_ID, args[1]);
        // args[2] is always read, so execute needs three values even when the picture stays the
        // same.
        putFile(WebServiceKeys.GROUP_IMAGE, args[2]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            try {
                // getJSONObject and getString throw JSONException when RESULT, GROUP_NAME or
                // GROUP_IMAGE is missing, and control then lands in the catch below.
                JSONObject result = new JSONObject(response).getJSONObject(WebServiceKeys.RESULT);
                listener.OnEditGroupResult(true, result.getString(WebServiceKeys.GROUP_NAME),
                        result.getString(WebServiceKeys.GROUP_IMAGE));
            } catch (JSONException e) {
                // The service's own message is reported here even though its status said OK.
                listener.onError(message);
            }
        } else {
            listener.onError(message);
        }
    }
}
