/*
 * Builds one request from a WaGoBean for the saveWaMessage service and sends it either through the
 * base class's doInBackground or, when media is attached, as a file upload. putParams fills the
 * same parameter map on both paths: identity, the edit fields, type and text, the three recipient
 * sets, then a block that depends on the type. onReply turns the reply envelope into a broadcast
 * plus a success callback, or into an error callback.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.telvefen.beans.WaGoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Saves the WA message that the create screens fill in (ActivitySelectMsgType for WA Go,
 * ActivityWaTrusteeParticipants for WA Event and After): a new one, or with bean.isFromEdit() the
 * changes to bean.getWaId(). execute().
 * <p>
 * Sent: the title and text; for WA Go the delivery date (yyyy-MM-dd, from the bean's
 * "dd MMMM yyyy " picker text or yyyy-MM-dd), time (HH:mm), time zone and the annual flag, and the
 * participants (users by id, others by email or phone); for WA Event and After the trustees and
 * the vital check (event: unit and value; after: its text). mediaFile, when given, is uploaded as
 * the message's image, audio or video (mediaType). On an edit, bean.getExistImage() /
 * getExistAudio() / getExistVideo() "0" removes that stored media; otherwise it is kept unless a
 * new file replaces it.
 * <p>
 * When saved, the LocalBroadcast "wa_message_uploaded" with "wa_type" refreshes My WA.
 */
public class SaveWaMessageAsyncTask extends WebServiceAsyncTask {

    /**
     * onReply calls onSaveWaMessageResult only on status OK, and always with success true; every
     * other outcome goes to onError with the service's message, or with the could-not-access text
     * when no readable reply came back.
     */
    public interface OnSaveWaMessageListener {
        void onSaveWaMessageResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnSaveWaMessageListener listener;
    private final WaGoBean bean;
    /**
     * mediaType and mediaFile must both be non-null for an upload; if either is null the message
     * is saved without new media.
     */
    private final MyConstants.WA_MESSAGE_TYPE mediaType;
    private final File mediaFile;

    public SaveWaMessageAsyncTask(Context context, OnSaveWaMessageListener listener, WaGoBean bean,
            MyConstants.WA_MESSAGE_TYPE mediaType, File mediaFile) {
        super(context, true);
        this.listener = listener;
        this.bean = bean;
        this.mediaType = mediaType;
        this.mediaFile = mediaFile;
    }

    @Override
    String action() {
        return "saveWaMessage";
    }

    @Override
    protected ServiceReply doInBackground(String... args) {
        // Without both a file and its type, the base class's doInBackground handles the request.
        if (mediaFile == null || mediaType == null) {
            return super.doInBackground(args);
        }
        Map<String, String> params = new LinkedHashMap<>();
        // The upload carries every text field too, because the same putParams fills this map.
        putParams(params, args);
        // IMAGE and AUDIO get their own form keys; any other type, VIDEO included, goes under
        // WebServiceKeys.VIDEO.
        String key = mediaType == MyConstants.WA_MESSAGE_TYPE.IMAGE ? WebServiceKeys.IMAGE
                : mediaType == MyConstants.WA_MESSAGE_TYPE.AUDIO ? WebServiceKeys.AUDIO : WebServiceKeys.VIDEO;
        String reply = null;
        try {
            // An IOException leaves reply null, which ServiceReply turns into status NOT_SERVED,
            // so onReply reports it through onError.
            reply = Network.getInstance().uploadFile(Network.getServiceUrl(context, action()), params, key, mediaFile);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "no reply from " + action(), e);
        }
        return new ServiceReply(context, reply);
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // WA_ID and the three EXIST_* values are sent only for an edit; a new message sends none
        // of them.
        if (bean.isFromEdit()) {
            params.put(WebServiceKeys.WA_ID, String.valueOf(bean.getWaId()));
            params.put(WebServiceKeys.EXIST_IMAGE, orEmpty(bean.getExistImage()));
            params.put(WebServiceKeys.EXIST_AUDIO, orEmpty(bean.getExistAudio()));
            params.put(WebServiceKeys.EXIST_VIDEO, orEmpty(bean.getExistVideo()));
        }
        // Any type other than WA_EVENT and WA_AFTER, null included, is sent as "go".
        params.put(WebServiceKeys.WA_TYPE, bean.getWaType() == MyConstants.WA_TYPE.WA_EVENT ? "event"
                : bean.getWaType() == MyConstants.WA_TYPE.WA_AFTER ? "after" : "go");
        params.put(WebServiceKeys.MESSAGE_TITLE, orEmpty(bean.getWaTitle()));
        params.put(WebServiceKeys.TEXT, orEmpty(bean.getText()));
        JSONArray users = new JSONArray();
        JSONArray emails = new JSONArray();
        JSONArray phones = new JSONArray();
        try {
            // A null participant list is treated as empty, so all three sets then go as "[]".
            for (WaUserBean user : bean.getParticipants() != null ? bean.getParticipants() : new ArrayList<WaUserBean>()) {
                // Each participant lands in one set only: a positive user id wins, then a
                // non-empty email, then a non-empty phone, and one with none of these is dropped.
                // For example, id 0, a null email and phone "5" gives a phone entry with "phone":
                // "5".
                if (user.getUserId() > 0) {
                    users.put(user.getUserId());
                } else if (user.getUserEmail() != null && user.getUserEmail().length() > 0) {
                    emails.put(new JSONObject().put("name", orEmpty(user.getUserFullName())).put("email", user.getUserEmail()));
                } else if (user.getUserPhone() != null && user.getUserPhone().length() > 0) {
                    phones.put(new JSONObject().put("name", orEmpty(user.getUserFullName())).put("phone", user.getUserPhone()));
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early, and the sets built up to that point are still
            // sent.
            e.printStackTrace();
        }
        // Each set goes as JSON array text; users 12 and 40 give "[12,40]".
        params.put(WebServiceKeys.RECEIVER_USERSET, users.toString());
        params.put(WebServiceKeys.RECEIVER_EMAILSET, emails.toString());
        params.put(WebServiceKeys.RECEIVER_PHONESET, phones.toString());
        // WA Event and WA After share one block: both vital-check fields go for either type, and
        // no delivery fields are sent.
        if (bean.getWaType() == MyConstants.WA_TYPE.WA_EVENT || bean.getWaType() == MyConstants.WA_TYPE.WA_AFTER) {
            JSONArray trustees = new JSONArray();
            // Trustees go by user id alone, with no email or phone fallback and no check on the
            // id's value.
            List<WaUserBean> list = bean.getTrsuteeList() != null ? bean.getTrsuteeList() : new ArrayList<WaUserBean>();
            for (WaUserBean trustee : list) {
                trustees.put(trustee.getUserId());
            }
            params.put(WebServiceKeys.RECEIVER_TRUSTEESET, trustees.toString());
            params.put(WebServiceKeys.EVENT_VITAL_CHECK, orEmpty(bean.getVitalCheckWaEvent()));
            params.put(WebServiceKeys.EVENT_VITAL_VALUE, String.valueOf(bean.getVitalCheckWaEventValue()));
            params.put(WebServiceKeys.AFTER_VITAL_CHECK, orEmpty(bean.getVitalCheckWaAfter()));
        } else {
            // The delivery date, time, zone and annual flag ("1" or "0") are sent only for WA Go.
            params.put(WebServiceKeys.DELIVERY_DATE, serviceDate(bean.getDeliverDate()));
            params.put(WebServiceKeys.DELIVERY_TIME, orEmpty(bean.getDeliveryTime()));
            params.put(WebServiceKeys.LOCAL_TIME, orEmpty(bean.getTimeZone()));
            params.put(WebServiceKeys.IS_ANNUALLY, bean.isAnnual() ? "1" : "0");
        }
    }

    @Override
    void onReply(ServiceReply reply) {
        // Only status OK counts as saved.
        if (reply.status == ServiceReply.OK) {
            // The broadcast goes out before the listener callback, and the WA_TYPE enum travels as
            // a Serializable extra.
            Intent intent = new Intent("wa_message_uploaded");
            intent.putExtra("wa_type", bean.getWaType());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            listener.onSaveWaMessageResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }

    /** The date as yyyy-MM-dd: the picker's "dd MMMM yyyy " text is converted, yyyy-MM-dd kept. */
    private static String serviceDate(String date) {
        // The text is trimmed first, so a fallback return carries no surrounding spaces.
        String text = orEmpty(date).trim();
        // Locale.US keeps the output digits ASCII whatever the device locale is.
        SimpleDateFormat service = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // The full month name is matched in the device's default locale.
            Date picked = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).parse(text);
            return service.format(picked);
        } catch (ParseException e) {
            // Text that the pattern rejects goes out trimmed but otherwise unchanged, so an
            // already converted yyyy-MM-dd date passes through.
            return text;
        }
    }
}
