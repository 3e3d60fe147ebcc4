/*
 * Uploads an image file as the new cover image and passes the stored URL to an
 * OnUpdateCoverImageListener. putParams adds the user and device ids. fileKey gives
 * USER_COVER_IMAGE, which is also the name onReply reads the URL from inside the reply's result
 * object. An OK reply whose JSON lacks result or that key lands in the catch and goes to onError.
 * As a result, OnUpdateCoverImageResult is only ever called with success true.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONObject;

import java.util.Map;

/**
 * Uploads a new profile cover image: execute(imagePath). OnUpdateCoverImageResult gets the
 * image's URL; a refusal or no reply comes to onError.
 */
public class UpdateProfileCoverImageAsyncTask extends FileUploadAsyncTask {

    /** The request key of the cover image (no WebServiceKeys constant names it). */
    static final String USER_COVER_IMAGE = "userCoverImage";

    public interface OnUpdateCoverImageListener {
        void OnUpdateCoverImageResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnUpdateCoverImageListener listener;

    public UpdateProfileCoverImageAsyncTask(Context context, OnUpdateCoverImageListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "updateProfileCoverImage";
    }

    @Override
    String fileKey() {
        return USER_COVER_IMAGE;
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            try {
                // For example, a response {"result":{"userCoverImage":"cover.jpg"}} yields
                // "cover.jpg", which reaches the listener in its Message argument.
                String url = new JSONObject(reply.response).getJSONObject("result").getString(USER_COVER_IMAGE);
                listener.OnUpdateCoverImageResult(true, url);
            } catch (Exception e) {
                listener.onError(reply.message);
            }
        } else {
            listener.onError(reply.message);
        }
    }
}
