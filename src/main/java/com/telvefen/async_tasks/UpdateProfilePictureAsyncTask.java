/*
 * Uploads an image file as the new profile picture and passes the stored URL to an
 * OnUpdatePictureListener. putParams adds only the user and device ids. fileKey and onReply both
 * use WebServiceKeys.USER_IMAGE: once as the file's request key and once as the name read back
 * inside the reply's result object. An OK reply without that value goes to onError, so
 * OnUpdatePictureResult always gets success true.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONObject;

import java.util.Map;

/**
 * Uploads a new profile picture: execute(imagePath). OnUpdatePictureResult gets the picture's
 * URL; a refusal or no reply comes to onError.
 */
public class UpdateProfilePictureAsyncTask extends FileUploadAsyncTask {

    public interface OnUpdatePictureListener {
        void OnUpdatePictureResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnUpdatePictureListener listener;

    public UpdateProfilePictureAsyncTask(Context context, OnUpdatePictureListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "updateProfilePicture";
    }

    @Override
    String fileKey() {
        return WebServiceKeys.USER_IMAGE;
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
                // The URL is passed in the Message argument, and the service's own message is
                // dropped on success.
                String url = new JSONObject(reply.response).getJSONObject("result").getString(WebServiceKeys.USER_IMAGE);
                listener.OnUpdatePictureResult(true, url);
            } catch (Exception e) {
                listener.onError(reply.message);
            }
        } else {
            listener.onError(reply.message);
        }
    }
}
