/*
 * Keeps the chat module's settings in one private SharedPreferences file, read and written through
 * untyped keys. savePref picks the typed putter by the value's runtime class and commits with
 * apply(), and the getPref overloads cast whatever is stored back to the type the caller asks for.
 * A caller must therefore read a key as the type it saved, since the generic cast is unchecked and
 * a mismatch only fails where the result is used.
 */
package com.telvefen.chatting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat-side key/value settings (registration id, session token, login data, flags) kept in one
 * SharedPreferences file. A value comes back with the type it was saved with.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "pref";

    private final SharedPreferences sharedPreferences;

    public PrefsHelper(Context context) {
        // MODE_PRIVATE makes the file readable by this app only; every instance opens the same
        // file, so they all see one set of values.
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when the key has never been saved
     */
    @SuppressWarnings("unchecked")
    public <T> T getPref(String key) {
        // A key saved under another type is returned as that type, so reading an Integer as a
        // String fails at the caller with ClassCastException.
        return (T) sharedPreferences.getAll().get(key);
    }

    /**
     * @return the stored value, or def when the key has never been saved
     */
    @SuppressWarnings("unchecked")
    public <T> T getPref(String key, T def) {
        Object value = sharedPreferences.getAll().get(key);
        // Only a missing key yields def; a stored false or 0 is returned as is, not replaced.
        return value != null ? (T) value : def;
    }

    /**
     * Saves a String, Boolean, Integer, Long or Float under the key.
     */
    public void savePref(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value also lands here, because instanceof is false for null.
            throw new IllegalArgumentException("Unsupported preference type for key " + key);
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getPref right after sees the new value.
        editor.apply();
    }

    public void clearAll() {
        // Drops every key in the file, including the session and login values, not just chat
        // flags.
        sharedPreferences.edit().clear().apply();
    }
}
