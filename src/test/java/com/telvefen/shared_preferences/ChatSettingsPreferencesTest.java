/*
 * Checks ChatSettingsPreferences' first-use values and that clearPref brings them back. Each test
 * first clears the class's static instance by reflection, so getInstance builds it anew from this
 * test's application.
 */
package com.telvefen.shared_preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsPreferencesTest {

    private Context context;

    @Before
    public void freshInstance() throws Exception {
        // The singleton outlives a test's application; start each test from this one's.
        Field field = ChatSettingsPreferences.class.getDeclaredField("mPreferences");
        field.setAccessible(true);
        field.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The chat screens rely on these first-use values: no background (seek bar -1, no wallpaper,
     * empty image path), a target language the translate dialog can find in its codes, enter
     * starting a new line, and received media downloading by itself.
     */
    @Test
    public void firstUseValuesAreOnesTheChatScreensCanApply() {
        ChatSettingsPreferences prefs = ChatSettingsPreferences.getInstance(context);
        assertEquals(-1, prefs.getSeekbarvalueChatBg());
        assertEquals(0, prefs.getChatBgWallpaper());
        assertEquals("", prefs.getChatBgImage());
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.translateLangCodesArr))
                .contains(prefs.getTargetToLang()));
        assertEquals(1, prefs.getChatTextSize());
        assertFalse(prefs.isEnterToSend());
        assertTrue(prefs.isEnterToNextline());
        assertTrue(prefs.isMediaDownloadImage() && prefs.isMediaDownloadAudio() && prefs.isMediaDownloadVideo());
        assertTrue(prefs.isFirstTimeTranslation());
    }

    @Test
    public void colourFollowsTheSeekBarPositionAndClearPrefRestoresFirstUse() {
        ChatSettingsPreferences prefs = ChatSettingsPreferences.getInstance(context);
        prefs.setSeekbarValueChatBg(10);
        // Seek bar position 10 gives the colour resource color11.
        assertEquals(context.getResources().getColor(R.color.color11), prefs.getColorCodeChatBg());
        prefs.setChatTextSize(2);
        prefs.setEnterToSend(true);
        prefs.setEnterToNextline(false);
        prefs.setMediaDownloadVideo(false);
        prefs.setFirstTimeTranslation(false);

        // Clears every setting changed above, on the same instance.
        prefs.clearPref(context);

        assertEquals(-1, prefs.getSeekbarvalueChatBg());
        // After the reset, position -1 gives color1.
        assertEquals(context.getResources().getColor(R.color.color1), prefs.getColorCodeChatBg());
        assertEquals(1, prefs.getChatTextSize());
        assertFalse(prefs.isEnterToSend());
        assertTrue(prefs.isEnterToNextline());
        assertTrue(prefs.isMediaDownloadVideo());
        assertTrue(prefs.isFirstTimeTranslation());
    }
}
