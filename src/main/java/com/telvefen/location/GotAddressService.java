/*
 * Turns a coordinate into an address by posting latlng to the geocoding endpoint on a new thread
 * and waiting for it with a bounded join. The worker writes its result into a one-element array
 * that both threads lock, so the caller gets either the parsed address or the initial empty
 * string.
 */
package com.telvefen.location;

import android.content.Context;
import android.util.Log;

import com.telvefen.R;
import com.telvefen.network.Network;
import com.telvefen.parsers.JsonParser;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The postal address of a point, from the geocoding service (Google's reverse geocoding reply
 * shape; its path is the setting R.string.geocode_service under base_url).
 */
public class GotAddressService {

    /** How long a caller waits for the geocoding service. */
    private static final long TIMEOUT_MS = 15 * 1000;

    /**
     * The formatted address of the point, or "" when the service knows none or can't be reached.
     * Blocks the calling thread (the main thread too) until the reply comes or TIMEOUT_MS ends;
     * the request itself runs on a worker thread.
     */
    public String dectectGpsLocation(final Context context, final double latitude, final double longitude) {
        // A one-element array lets the anonymous thread hand back its result; the initial value is
        // what callers get when there is no answer.
        final String[] address = {""};
        Thread lookup = new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // Sent as latitude, comma, longitude in Java's double formatting, for example
                // 52.5,13.4.
                params.put("latlng", latitude + "," + longitude);
                try {
                    String response = Network.getInstance().postData(
                            Network.getServiceUrl(context, context.getString(R.string.geocode_service)), params);
                    // Only a reply whose status is OK is parsed; any other status leaves the
                    // initial answer in place.
                    if ("OK".equalsIgnoreCase(new JSONObject(response).optString("status"))) {
                        String found = new JsonParser().getLocation_formattedaddress(response);
                        synchronized (address) {
                            address[0] = found;
                        }
                    }
                } catch (IOException e) {
                    Log.e("GotAddressService", "no reply from the geocoding service", e);
                } catch (Exception e) {
                    Log.e("GotAddressService", "unreadable geocoding reply", e);
                }
            }
        };
        lookup.start();
        try {
            // After the timeout the caller carries on with what is there; the worker keeps running
            // and may still write the array later, unseen.
            lookup.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up can still see it; the result as it
            // stands is returned.
            Thread.currentThread().interrupt();
        }
        // Locking the same array as the worker makes its write visible here even when join timed
        // out.
        synchronized (address) {
            return address[0];
        }
    }
}
