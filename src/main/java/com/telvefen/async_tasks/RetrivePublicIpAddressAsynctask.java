/*
 * Looks up the device's public IP address with a plain AsyncTask rather than the shared
 * web-service task. doInBackground builds the service URL from the string resource, calls
 * Network.networkHit, and reads the address from the reply's "result" object. onPostExecute then
 * passes the address to the listener on the main thread.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvefen.R;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;

import org.json.JSONObject;

/**
 * Asks the address-lookup service (setting R.string.public_ip_url) for this device's public IP
 * address. execute((Void) null). The result is "" when the service cannot be reached.
 */
public class RetrivePublicIpAddressAsynctask extends AsyncTask<Void, Void, String> {

    public interface OnRetrivePublicIpAddressListener {
        void OnRetrivePublicIpAddressResult(String ip);
    }

    private final Context context;
    private final OnRetrivePublicIpAddressListener listener;

    public RetrivePublicIpAddressAsynctask(Context context, OnRetrivePublicIpAddressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String reply = Network.getInstance().networkHit(Network.getServiceUrl(context, context.getString(R.string.public_ip_url)));
            return new JSONObject(reply).getJSONObject("result").getString(WebServiceKeys.USER_IP_ADDRESS);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "no public address", e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        listener.OnRetrivePublicIpAddressResult(ip);
    }
}
