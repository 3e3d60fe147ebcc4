/*
 * Uploads a signature image file together with either a witness's answers or the testament id,
 * then passes on the link to the signed document. doInBackground is overridden so the request goes
 * through Network.uploadFile, with the image at args[0] under SIGNATURE_IMAGE, instead of a plain
 * post. putParams picks the witness fields or the creator fields by how many arguments were given.
 * onReply takes the witness link when the result object has one, and the testament link otherwise.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.util.Log;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads a signature drawn in ActivityDigitalSignature.
 * A witness: execute(signature image path, voice note URL, witness id, answers as a JSON list);
 * the request is approved and the reply's link is the signed witness statement.
 * The creator: execute(signature image path, voice note URL) for the testament
 * WaPreferences.getTestamentServerId(); the reply's link is the signed testament.
 */
public class UploadDigitalSignatureAsyncTask extends WebServiceAsyncTask {

    public interface OnUploadDigitalSignatureListener {
        void onUploadDigitalSignatureResult(boolean success, String Message, String pdfLink);

        void onError(String Message);
    }

    private final OnUploadDigitalSignatureListener listener;

    public UploadDigitalSignatureAsyncTask(Context context, OnUploadDigitalSignatureListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "uploadDigitalSignature";
    }

    @Override
    protected ServiceReply doInBackground(String... args) {
        Map<String, String> params = new LinkedHashMap<>();
        putParams(params, args);
        String reply = null;
        try {
            // If the upload throws, reply stays null. ServiceReply is still built from it and
            // onReply still runs, so a non-cancelled task always reaches the listener.
            reply = Network.getInstance().uploadFile(Network.getServiceUrl(context, action()), params,
                    WebServiceKeys.SIGNATURE_IMAGE, new File(args[0]));
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "no reply from " + action(), e);
        }
        return new ServiceReply(context, reply);
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // Any call with more than two arguments is treated as a witness call and must pass all
        // four, because args[3] is read. With exactly two, the testament id is read from
        // preferences when the task runs.
        if (args.length > 2) {
            params.put(WebServiceKeys.WITNESS_ID, args[2]);
            params.put(WebServiceKeys.WITNESS_QUESTIONSET, args[3]);
            params.put(WebServiceKeys.WITNESS_AUDIO_LINK, args[1]);
        } else {
            params.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(WaPreferences.getInstance(context).getTestamentServerId()));
            params.put(WebServiceKeys.TESTAMENT_AUDIO_RECORD, args[1]);
        }
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status != ServiceReply.OK) {
            listener.onError(reply.message);
            return;
        }
        try {
            JSONObject result = new JSONObject(reply.response).getJSONObject("result");
            // For example, a result holding only the testament link key passes that link. If the
            // result holds neither key, getString throws and onError gets the service's message.
            String link = result.has(WebServiceKeys.WITNESS_PDF_LINK) ? result.getString(WebServiceKeys.WITNESS_PDF_LINK)
                    : result.getString(WebServiceKeys.TESTAMENT_CREATED_PDF_LINK);
            listener.onUploadDigitalSignatureResult(true, reply.message, link);
        } catch (JSONException e) {
            listener.onError(reply.message);
        }
    }
}
