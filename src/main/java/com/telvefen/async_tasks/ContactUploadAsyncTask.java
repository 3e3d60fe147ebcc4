/*
 * Builds a JSON array from every contact saved in the local database and posts it to
 * contactUpload, together with the user id, the device id and a phone-book id. The array is built
 * inside putParams, so it reflects the database at the moment the request is prepared. On OK the
 * listener hears success; otherwise onError gets both the message and the numeric status.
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
 * Uploads the saved phone book (DatabaseHelper.getSavedContactlist) of the signed-in user, as a
 * JSON array of {"name", "phone": [..]}. execute(phoneBookId).
 */
public class ContactUploadAsyncTask extends WebServiceAsyncTask {

    public interface OnContactUploadRequestListener {
        void onContactUploadRequestResult(boolean isSuccess, String Message);

        void onError(String Message, int response_error_key_code);
    }

    private final OnContactUploadRequestListener listener;

    public ContactUploadAsyncTask(Context context, OnContactUploadRequestListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    String action() {
        return "contactUpload";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        JSONArray dataset = new JSONArray();
        try {
            for (ContactListBean bean : DatabaseHelper.getInstance(context).getSavedContactlist()) {
                JSONObject contact = new JSONObject();
                contact.put(WebServiceKeys.NAME, bean.getContactName());
                // Every phone value is wrapped in a JSONArray, so a contact with two numbers is
                // sent as "phone":["123","456"].
                contact.put(WebServiceKeys.PHONE, new JSONArray(bean.getPhoneNumber()));
                dataset.put(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.PHONE_ID, args[0]);
        params.put(WebServiceKeys.PHONE_DATASET, dataset.toString());
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onContactUploadRequestResult(true, reply.message);
        } else {
            listener.onError(reply.message, reply.status);
        }
    }
}
