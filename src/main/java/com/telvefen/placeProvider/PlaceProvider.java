/*
 * Runs place lookups through the ContentProvider query interface. query picks search or details by
 * URI. Each of those builds a MatrixCursor with its own columns, gets the service's JSON through
 * ask, and adds rows from it. ask posts the parameters with Network, which blocks the calling
 * thread, and returns only replies whose status is OK. Every failure ends as an empty or partly
 * filled cursor rather than an exception; the one exception is an unknown URI, which throws.
 */
package com.telvefen.placeProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.telvefen.R;
import com.telvefen.network.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only place search for the map screen, answered by the places service (Google's
 * autocomplete and details reply shapes; the paths are the settings R.string.place_autocomplete_service
 * and place_details_service under base_url). The text or place reference is selectionArgs[0].
 * <ul>
 * <li>SEARCH_PLACES_URI: one row a suggestion: _id, description (the place and its address),
 * reference (what DETAILS_URI takes).</li>
 * <li>DETAILS_URI: one row for the place: description, lat, lng (numbers as text).</li>
 * </ul>
 * No reply, an unreadable one or a status other than "OK" gives an empty cursor.
 */
public class PlaceProvider extends ContentProvider {

    /**
     * Must match the authority the provider is registered under, or the content URIs below resolve
     * to no provider.
     */
    public static final String AUTHORITY = "com.telvefen.placeProvider.PlaceProvider";
    public static final Uri SEARCH_PLACES_URI = Uri.parse("content://" + AUTHORITY + "/search");
    public static final Uri DETAILS_URI = Uri.parse("content://" + AUTHORITY + "/details");

    private static final int SEARCH = 1;
    private static final int DETAILS = 2;
    /**
     * With NO_MATCH, any URI not added below matches -1, and query turns that into an
     * IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "search", SEARCH);
        URI_MATCHER.addURI(AUTHORITY, "details", DETAILS);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the first selection argument is used, trimmed. A missing or null argument becomes
        // "", and both lookups answer that with an empty cursor without calling the service.
        String argument = selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0] != null
                ? selectionArgs[0].trim() : "";
        switch (URI_MATCHER.match(uri)) {
            case SEARCH:
                return search(argument);
            case DETAILS:
                return details(argument);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private Cursor search(String text) {
        MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "description", "reference"});
        // Empty text gives the columns with no rows, so the list clears instead of an empty
        // request being sent.
        if (text.length() == 0)
            return cursor;
        Map<String, String> params = new HashMap<>();
        params.put("input", text);
        JSONObject reply = ask(R.string.place_autocomplete_service, params);
        try {
            if (reply != null) {
                JSONArray predictions = reply.getJSONArray("predictions");
                for (int i = 0; i < predictions.length(); i++) {
                    JSONObject prediction = predictions.getJSONObject(i);
                    // _id is the prediction's position in the reply, because CursorAdapter needs
                    // an _id column; it is unique only within one reply.
                    cursor.addRow(new Object[]{i, prediction.getString("description"),
                            prediction.getString("reference")});
                }
            }
        } catch (JSONException e) {
            // A prediction missing description or reference ends the loop here, and the rows added
            // before it stay in the cursor.
            Log.e("PlaceProvider", "unreadable suggestions", e);
        }
        return cursor;
    }

    private Cursor details(String reference) {
        // There is no _id column, so this cursor cannot back a CursorAdapter; it holds at most one
        // row.
        MatrixCursor cursor = new MatrixCursor(new String[]{"description", "lat", "lng"});
        if (reference.length() == 0)
            return cursor;
        Map<String, String> params = new HashMap<>();
        params.put("reference", reference);
        JSONObject reply = ask(R.string.place_details_service, params);
        try {
            if (reply != null) {
                JSONObject result = reply.getJSONObject("result");
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                // Example: name A with formatted_address B gives the description "A, B", and a
                // latitude of 48.5 becomes the text "48.5".
                cursor.addRow(new Object[]{result.getString("name") + ", " + result.getString("formatted_address"),
                        String.valueOf(location.getDouble("lat")), String.valueOf(location.getDouble("lng"))});
            }
        } catch (JSONException e) {
            Log.e("PlaceProvider", "unreadable place details", e);
        }
        return cursor;
    }

    /** The service's reply when its status is "OK", else null. */
    private JSONObject ask(int pathSetting, Map<String, String> params) {
        try {
            // The service path is a string resource added to the base_url setting, so both lookups
            // go through the app's web service and share Network's timeouts.
            String response = Network.getInstance().postData(
                    Network.getServiceUrl(getContext(), getContext().getString(pathSetting)), params);
            JSONObject reply = new JSONObject(response);
            // A reply with any other status, such as ZERO_RESULTS, counts as no reply; the
            // comparison ignores case.
            return "OK".equalsIgnoreCase(reply.optString("status")) ? reply : null;
        } catch (IOException | JSONException e) {
            Log.e("PlaceProvider", "no reply from the places service", e);
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write throws, so a caller gets an exception rather than a silent no-op.
        throw new UnsupportedOperationException("Places are read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Places are read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Places are read only");
    }
}
