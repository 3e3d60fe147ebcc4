/*
 * Sends the chosen plan number for the signed-in user and reports only success or the service's
 * message; nothing in the reply body is read.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Stores the chosen subscription plan (1 free, 2 pro, 3 VIP; nothing is charged):
 * execute(plan).
 */
public class SubscriptionPlanAsyncTask extends WebServiceAsyncTask {

    public interface OnSubscriptionPlanRequestListener {
        void onSubscriptionPlanResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnSubscriptionPlanRequestListener listener;

    public SubscriptionPlanAsyncTask(Context context, OnSubscriptionPlanRequestListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "subscriptionPlan";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] goes through unchecked, so the plan arrives as the caller's text, for example
        // "2".
        params.put(WebServiceKeys.SUBSCRIPTION_PLAN, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Any status other than OK, no reply included, ends in onError.
        if (reply.status == ServiceReply.OK) {
            listener.onSubscriptionPlanResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
