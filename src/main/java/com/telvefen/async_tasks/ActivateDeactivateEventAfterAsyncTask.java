/*
 * Flips the activation of one WA message held in a WaGoBean and reports the new state. putParams
 * asks for the opposite of the bean's current state. onReply reads the state the service returns
 * under result and STATUS, and if that cannot be read it falls back to the flipped value. The bean
 * is not changed here, so storing the new state is up to the listener.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns my WA Event or After message off when it is activated, on otherwise. execute().
 * isActivated is the message's state afterwards, as the service reports it.
 */
public class ActivateDeactivateEventAfterAsyncTask extends WebServiceAsyncTask {

    public interface OnResponseActiVateDeactivateListener {
        void onGetResponseActiVateDeactivateResult(boolean success, String Message, boolean isActivated);

        void onError(String Message);
    }

    private final OnResponseActiVateDeactivateListener listener;
    private final WaGoBean bean;

    public ActivateDeactivateEventAfterAsyncTask(Context context, OnResponseActiVateDeactivateListener listener,
            boolean showProgress, WaGoBean bean) {
        super(context, showProgress);
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    String action() {
        return "activateDeactivateEventAfter";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.WA_ID, String.valueOf(bean.getWaId()));
        // Asks for the opposite state: an activated message sends "0" and an inactive one sends
        // "1".
        params.put(WebServiceKeys.STATUS, bean.isActivated() ? "0" : "1");
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The default for a reply that cannot be parsed or has no result status is the state
            // that was asked for, e.g. false for a message that was active.
            boolean activated = !bean.isActivated();
            try {
                // Only 1 counts as activated; 0 or any other number gives false.
                activated = new JSONObject(reply.response).getJSONObject("result").getInt(WebServiceKeys.STATUS) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onGetResponseActiVateDeactivateResult(true, reply.message, activated);
        } else {
            listener.onError(reply.message);
        }
    }
}
