package com.telvefen.chatting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesComeBackWithTheirTypes() {
        PrefsHelper prefs = new PrefsHelper(context);
        prefs.savePref("email", "a@b.c");
        prefs.savePref("login", true);
        prefs.savePref("current_version", 24);
        prefs.savePref("big", 5L);
        prefs.savePref("ratio", 0.5f);

        PrefsHelper other = new PrefsHelper(context);
        assertEquals("a@b.c", other.getPref("email"));
        assertEquals(Boolean.TRUE, other.getPref("login"));
        assertEquals(24, (int) other.<Integer>getPref("current_version", 0));
        assertEquals(Long.valueOf(5L), other.getPref("big"));
        assertEquals(Float.valueOf(0.5f), other.getPref("ratio"));
    }

    @Test
    public void missingKeysGiveNullOrTheDefault() {
        PrefsHelper prefs = new PrefsHelper(context);
        assertNull(prefs.getPref("session_token"));
        // SplashActivity compares this default with 0 and 23
        assertEquals(0, (int) prefs.getPref("current_version", 0));
    }

    @Test
    public void clearAllForgetsEverything() {
        PrefsHelper prefs = new PrefsHelper(context);
        prefs.savePref("registration_id", "token");
        prefs.clearAll();
        assertNull(prefs.getPref("registration_id"));
    }
}
