/*
 * Sends one request to a person described by a TrusteeInfoBean and reports whether the service
 * accepted it. One action serves both kinds of request, and the isTrustee flag given at
 * construction decides which. The sender's id comes from the task arguments, the device id from
 * MyConstants, and the person's name, email and phone from the bean.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Asks someone by name, email and phone (country code and number) to be my friend, or my trustee:
 * execute(myUserId). Someone who uses the app gets the request, anybody else an invitation.
 */
public class AddNewTrusteeOrFriendRequestAsyncTask extends WebServiceAsyncTask {

    public interface OnFriendOrTrusteeRequestListener {
        void onFriendOrTrusteeRequestResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnFriendOrTrusteeRequestListener listener;
    private final boolean isTrustee;
    private final TrusteeInfoBean person;

    public AddNewTrusteeOrFriendRequestAsyncTask(Context context, OnFriendOrTrusteeRequestListener listener,
            boolean isTrustee, TrusteeInfoBean person) {
        super(context, true);
        this.listener = listener;
        this.isTrustee = isTrustee;
        this.person = person;
    }

    @Override
    String action() {
        return "addNewTrusteeOrFriendRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // All three person keys are put on every call, whatever the bean holds.
        params.put(WebServiceKeys.NAME, orEmpty(person.getTrusteeName()));
        params.put(WebServiceKeys.EMAIL, orEmpty(person.getTrusteeEmail()));
        params.put(WebServiceKeys.PHONE, orEmpty(person.getTrusteePhoneNumber()));
        // String.valueOf sends the words "true" or "false", not "1" or "0" as the accept tasks do.
        params.put(WebServiceKeys.ISTRUSTEE, String.valueOf(isTrustee));
    }

    @Override
    void onReply(ServiceReply reply) {
        // On success the listener gets only the message, and a failure sends the message alone to
        // onError.
        if (reply.status == ServiceReply.OK) {
            listener.onFriendOrTrusteeRequestResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
