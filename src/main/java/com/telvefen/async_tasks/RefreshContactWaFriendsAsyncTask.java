/*
 * Re-uploads the saved contacts. putParams turns each ContactListBean from DatabaseHelper into a
 * JSON object, adds the user and device ids, and sends the whole array as one text parameter.
 * onReply reads the isSent flag from the reply's result object. Every failure becomes false values
 * passed to the single callback, rather than a separate error call.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.ContactListBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the saved phone book again (DatabaseHelper.getSavedContactlist, as a JSON array of
 * {"name", "phone": [..], "email": [..]}): execute(). With "auto add friends" on, the service
 * sends friend requests to the contacts that use the app; isSent tells whether it sent any.
 * Every outcome comes to the one callback, so the caller's refresh always ends.
 */
public class RefreshContactWaFriendsAsyncTask extends WebServiceAsyncTask {

    public interface OnRefreshContactsSettingRequestListener {
        void onRefreshContactsRequestResult(boolean success, String Message, boolean isSent);
    }

    private final OnRefreshContactsSettingRequestListener listener;

    public RefreshContactWaFriendsAsyncTask(Context context, OnRefreshContactsSettingRequestListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    String action() {
        return "refreshContactWaFriends";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        JSONArray dataset = new JSONArray();
        // An exception while building stops the loop and is only logged, so the contacts added
        // before it are still sent. The ids and the dataset are put afterwards whatever happened.
        try {
            for (ContactListBean bean : DatabaseHelper.getInstance(context).getSavedContactlist()) {
                JSONObject contact = new JSONObject();
                contact.put(WebServiceKeys.NAME, bean.getContactName());
                // The phone and email keys are left out for a contact that has none, rather than
                // sent as empty arrays.
                if (bean.getPhoneNumber() != null) {
                    contact.put(WebServiceKeys.PHONE, new JSONArray(bean.getPhoneNumber()));
                }
                if (bean.getContactMail() != null) {
                    contact.put(WebServiceKeys.EMAIL, new JSONArray(bean.getContactMail()));
                }
                dataset.put(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // With no saved contacts, this sends "[]".
        params.put(WebServiceKeys.PHONE_DATASET, dataset.toString());
    }

    @Override
    void onReply(ServiceReply reply) {
        // isSent stays false unless an OK reply has the IS_SEND value 1 inside result. optInt
        // gives 0 when the key is missing, and a malformed reply is logged and also leaves isSent
        // false.
        boolean isSent = false;
        if (reply.status == ServiceReply.OK) {
            try {
                isSent = new JSONObject(reply.response).getJSONObject(WebServiceKeys.RESULT)
                        .optInt(WebServiceKeys.IS_SEND) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listener.onRefreshContactsRequestResult(reply.status == ServiceReply.OK, reply.message, isSent);
    }
}
