package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Renames one of my approved trustees and hides ("1") or shows ("0") its picture:
 * execute(trusteeUserId, newName, hideImage).
 */
public class EditTrusteeAsyncTask extends WebServiceAsyncTask {

    public interface OnEditTrusteeListener {
        void onEditTrusteeResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnEditTrusteeListener listener;

    public EditTrusteeAsyncTask(Context context, OnEditTrusteeListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "editTrustee";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.TRUSTEE_ID, args[0]);
        params.put(WebServiceKeys.TRUSTEE_NAME, args[1]);
        params.put(WebServiceKeys.HIDE_FRIEND_IMAGE, args[2]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onEditTrusteeResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
