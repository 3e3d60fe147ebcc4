/*
 * Sends the whole privacy form in one call. putParams reads the signed-in user's id from
 * WaPreferences and every setting from the bean given to the constructor. onReply writes that same
 * id back into the bean before it calls the listener. The bean is the caller's own object, so the
 * caller sees the id set on it once the success callback runs.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.PrivacyDetailbean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Saves the privacy settings of a bean: execute(""). "Who can see" choices and the range that
 * are 0 (not set in the bean) are not sent; the search choices go as four 1/0 switches (the
 * bean's list holds 1 complete name, 2 full name, 3 email, 4 phone, or 5 for none). On success
 * the bean gets the user's id, the id the local copy is looked up by.
 * onPrivaceSettingRequestResult hands back the constructor's flag and whether the reply has a
 * message to show.
 */
public class PrivacySettingsAsyncTask extends WebServiceAsyncTask {

    public interface OnPrivaceSettingRequestListener {
        void onPrivaceSettingRequestResult(boolean status, String message, boolean fromEnableAvaibleForDate,
                                           boolean onDisplayPopup);

        void onError(String Message);
    }

    private final OnPrivaceSettingRequestListener listener;
    private final PrivacyDetailbean privacyBean;
    /**
     * This flag is carried unchanged to the callback's fromEnableAvaibleForDate argument; the task
     * itself never reads it.
     */
    private final boolean fromToggle;

    public PrivacySettingsAsyncTask(Context context, OnPrivaceSettingRequestListener listener,
                                    PrivacyDetailbean privacyBean, boolean fromToggle) {
        super(context, true);
        this.listener = listener;
        this.privacyBean = privacyBean;
        this.fromToggle = fromToggle;
    }

    @Override
    String action() {
        return "privacySettings";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        putChoice(params, WebServiceKeys.WHO_CAN_SEE_ME, privacyBean.getWhoCanSeeMe());
        putChoice(params, WebServiceKeys.WHO_CAN_SEE_LAST_SEEN, privacyBean.getLastSeen());
        putChoice(params, WebServiceKeys.WHO_CAN_SEE_PROFILE_PICTURE, privacyBean.getProfilePicture());
        putChoice(params, WebServiceKeys.WHO_CAN_SEE_STATUS, privacyBean.getStatus());
        putChoice(params, WebServiceKeys.RANGE, privacyBean.getRange());
        // A null list sends none of the four search switches. An empty list, or one holding only
        // 5, sends all four as 0. For example, [1, 3] sends complete name 1, full name 0, email 1
        // and phone 0.
        List<Integer> search = privacyBean.getHowWantToSearched();
        if (search != null) {
            params.put(WebServiceKeys.SEARCH_COMPLETE_NAME, search.contains(1) ? "1" : "0");
            params.put(WebServiceKeys.SEARCH_FULL_NAME, search.contains(2) ? "1" : "0");
            params.put(WebServiceKeys.SEARCH_EMAIL, search.contains(3) ? "1" : "0");
            params.put(WebServiceKeys.SEARCH_PHONE, search.contains(4) ? "1" : "0");
        }
        // These four flags are always sent. Extra privacy and auto friends use the words on/off,
        // while the other two use 1/0.
        params.put(WebServiceKeys.AVAILABLE_FOR_DATES, privacyBean.isAvailableForDates() ? "1" : "0");
        params.put(WebServiceKeys.EXTRA_PRIVACY, privacyBean.isExtraPrivacy() ? "on" : "off");
        params.put(WebServiceKeys.AUTO_FRIENDS, privacyBean.isAddFriendAuto() ? "on" : "off");
        params.put(WebServiceKeys.NEAR_BY, privacyBean.isNearBy() ? "1" : "0");
    }

    /**
     * Adds the key only for a positive choice, so 0 or any negative value leaves that setting out
     * of the request. For example, 3 is sent as "3".
     */
    private static void putChoice(Map<String, String> params, String key, int value) {
        if (value > 0) {
            params.put(key, String.valueOf(value));
        }
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The stored user id is parsed as an int. The bean is updated before the listener
            // runs, so the caller already sees the id set when the callback arrives.
            privacyBean.setUserId(Integer.parseInt(WaPreferences.getInstance(context).getUserId()));
            // The last argument is true whenever the reply carries a non-empty message, telling
            // the caller there is text to show.
            listener.onPrivaceSettingRequestResult(true, reply.message, fromToggle, reply.message.length() > 0);
        } else {
            listener.onError(reply.message);
        }
    }
}
