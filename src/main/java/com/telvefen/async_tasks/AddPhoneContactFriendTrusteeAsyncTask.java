/*
 * Sends many contact requests in one call, from a JSON object the caller builds in full. This
 * class adds no parameters of its own and hands the object to AddWaFriendTrusteeAsyncTask.putJson
 * to fill the request. An OK status becomes a success call, and anything else goes to onError with
 * the message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends friend and trustee requests to phone contacts: the caller's JSON object holds userId,
 * userDeviceId and requestDataset, an array of {email, phone, name, isFriend, isTrustee}.
 * Contacts that use the app get the requests, the others an invitation.
 */
public class AddPhoneContactFriendTrusteeAsyncTask extends WebServiceAsyncTask {

    public interface OnAddContactFriendTrusteeListener {
        void onAddContactFriendTrusteeResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnAddContactFriendTrusteeListener listener;
    /**
     * Kept by reference and read only when the parameters are built, so changes made to it before
     * then are sent.
     */
    private final JSONObject json;

    public AddPhoneContactFriendTrusteeAsyncTask(Context context, OnAddContactFriendTrusteeListener listener,
            JSONObject json) {
        super(context, true);
        this.listener = listener;
        this.json = json;
    }

    @Override
    String action() {
        return "addPhoneContactFriendTrustee";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        AddWaFriendTrusteeAsyncTask.putJson(params, json);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onAddContactFriendTrusteeResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
