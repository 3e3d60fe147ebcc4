/*
 * Turns a Google Play services ConnectionResult error code into a message taken from the app's
 * string resources, so the text follows the device's current language configuration. The class is
 * a static utility whose private constructor prevents instances. Callers pass a Context only so
 * the lookup can reach that context's Resources.
 */
package com.telvefen.location;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;
import com.telvefen.R;

public class LocationServiceErrorMessages {
    /**
     * Private constructor;
     */
    private LocationServiceErrorMessages() {
    }

    /**
     * Uses resources to obtain localized Connection error messages.
     *
     * @param context   The current Context.
     * @param errorCode An error code returned from onConnectionFailed.
     * @return An appropriate error message.
     */
    public static String getErrorString(Context context, int errorCode) {
        // Get a handle to resources
        Resources mResources = context.getResources();

        // Every branch of the switch below assigns this, including default, so the method always
        // returns one of the resource strings.
        String errorString = "";
        // Each listed ConnectionResult constant selects its own resource; for example,
        // NETWORK_ERROR yields connection_error_network and SIGN_IN_REQUIRED yields
        // connection_error_sign_in_required.
        switch (errorCode) {
            case ConnectionResult.DEVELOPER_ERROR:
                errorString = mResources.getString(R.string.connection_error_misconfigured);
                break;
            case ConnectionResult.INTERNAL_ERROR:
                errorString = mResources.getString(R.string.connection_error_internal);
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                errorString = mResources.getString(R.string.connection_error_invalid_account);
                break;
            case ConnectionResult.LICENSE_CHECK_FAILED:
                errorString = mResources.getString(R.string.connection_error_license_check_failed);
                break;
            case ConnectionResult.NETWORK_ERROR:
                errorString = mResources.getString(R.string.connection_error_network);
                break;
            case ConnectionResult.RESOLUTION_REQUIRED:
                errorString = mResources.getString(R.string.connection_error_needs_resolution);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                errorString = mResources.getString(R.string.connection_error_disabled);
                break;
            case ConnectionResult.SERVICE_INVALID:
                errorString = mResources.getString(R.string.connection_error_invalid);
                break;
            case ConnectionResult.SERVICE_MISSING:
                errorString = mResources.getString(R.string.connection_error_missing);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorString = mResources.getString(R.string.connection_error_outdated);
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                errorString = mResources.getString(R.string.connection_error_sign_in_required);
                break;
            // Any code not listed above, such as SUCCESS, falls back to the unknown-error message
            // instead of returning nothing.
            default:
                errorString = mResources.getString(R.string.connection_error_unknown);
                break;
        }
        return errorString;
    }
}
