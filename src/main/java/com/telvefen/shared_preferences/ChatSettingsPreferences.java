/*
 * Stores each chat setting under its own key in one private SharedPreferences file. Each getter
 * returns a fixed default until its key is first written. A single editor is made with the
 * instance and reused by every setter; each setter puts one value and commits it before returning,
 * so the value is on disk when the call ends. getColorCodeChatBg turns the stored seek bar
 * position into a colour using the context the instance was built with.
 */
package com.telvefen.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvefen.R;

/**
 * Process-wide store for the chat settings (text size, enter key, media auto-download, chat
 * background and translation) in the "WA-App-ChatSettings" preferences file. Every setter commits
 * synchronously, as in WaPreferences.
 */
public class ChatSettingsPreferences {

    /**
     * Once created it lives for the whole process, and later callers get this same object whatever
     * context they pass.
     */
    private static ChatSettingsPreferences mPreferences = null;
    private Context mContext = null;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by all setters; because each setter commits right after its single put, no unfinished
     * batch is left pending between calls.
     */
    private SharedPreferences.Editor editor;

    private ChatSettingsPreferences(Context nContext) {
        this.mContext = nContext;
        sharedPreferences = nContext.getSharedPreferences("WA-App-ChatSettings", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Synchronized so two threads cannot build two instances; the first caller's context is kept
     * for the colour lookups of getColorCodeChatBg.
     */
    public static synchronized ChatSettingsPreferences getInstance(Context nContext) {

        if (mPreferences == null) {
            mPreferences = new ChatSettingsPreferences(nContext);
        }
        return mPreferences;
    }

    //========================Reset to the first-use chat settings (logout)========================
    public void clearPref(Context context) {
        // Each setter commits on its own, so the reset is thirteen writes done in order. The
        // values equal the getters' defaults, but they are now stored explicitly rather than left
        // absent.
        setChatTextSize(1);
        setEnterToSend(false);
        setEnterToNextline(true);

        setMediaDownloadImage(true);
        setMediaDownloadAudio(true);
        setMediaDownloadVideo(true);

        // All three background values go back to their none markers, so no background kind stays
        // active.
        setChatBgImage("");
        setChatBgWallpaper(0);
        setSeekbarValueChatBg(-1);

        // Resetting firstTimeTranslation and dontAskAgainTranslation together brings the translate
        // dialog back on the next translate tap.
        setTargetToLang("en");
        setChatSourceLang("");
        setFirstTimeTranslation(true);
        setDontAskAgainTranslation(false);
    }

    //============================Chat text size========================================================
    /**
     * 0 small, 1 medium, 2 large; reads 1 (medium) until first set.
     */
    public int getChatTextSize() {
        // Example: before any setChatTextSize call this returns 1, so text shows at medium. The
        // setter does not check its value, so numbers outside 0 to 2 are stored as given.
        return sharedPreferences.getInt("chatTextSize", 1);
    }

    public void setChatTextSize(int chatTextSize) {
        editor.putInt("chatTextSize", chatTextSize);
        editor.commit();
    }

    //============================Enter key: send or new line===========================================
    // The two settings are kept opposite by the chat settings screen, so their defaults are too:
    // enter starts a new line until the user chooses enter-to-send.
    public boolean isEnterToSend() {
        return sharedPreferences.getBoolean("enterToSend", false);
    }

    /**
     * Does not change enterToNextline; the caller sets both to keep them opposite.
     */
    public void setEnterToSend(boolean isEnterToSend) {
        editor.putBoolean("enterToSend", isEnterToSend);
        editor.commit();
    }

    public boolean isEnterToNextline() {
        return sharedPreferences.getBoolean("enterToNextline", true);
    }

    public void setEnterToNextline(boolean isEnterToNextline) {
        editor.putBoolean("enterToNextline", isEnterToNextline);
        editor.commit();
    }

    //============================Media auto-download===================================================
    // Received media downloads by itself until the user turns a type off; the chat rows show a
    // download button for a type that is off.
    public boolean isMediaDownloadImage() {
        return sharedPreferences.getBoolean("mediaDownloadImage", true);
    }

    public void setMediaDownloadImage(boolean isMediaDownloadImage) {
        editor.putBoolean("mediaDownloadImage", isMediaDownloadImage);
        editor.commit();
    }

    public boolean isMediaDownloadAudio() {
        return sharedPreferences.getBoolean("mediaDownloadAudio", true);
    }

    public void setMediaDownloadAudio(boolean isMediaDownloadAudio) {
        editor.putBoolean("mediaDownloadAudio", isMediaDownloadAudio);
        editor.commit();
    }

    public boolean isMediaDownloadVideo() {
        return sharedPreferences.getBoolean("mediaDownloadVideo", true);
    }

    public void setMediaDownloadVideo(boolean isMediaDownloadVideo) {
        editor.putBoolean("mediaDownloadVideo", isMediaDownloadVideo);
        editor.commit();
    }

    //============================Chat background=======================================================
    // Only one background kind is meant to be stored at a time: an image path (""= none), a
    // wallpaper drawable id (0 = none) or a colour seek bar position (-1 = none). The chat screens
    // apply them in that order.
    public String getChatBgImage() {
        // "" means no image. A stored path is returned as saved, without checking that the file is
        // still there.
        return sharedPreferences.getString("chatBgImage", "");
    }

    public void setChatBgImage(String chatBgImagePath) {
        editor.putString("chatBgImage", chatBgImagePath);
        editor.commit();
    }

    public int getChatBgWallpaper() {
        // An R drawable id is valid only for the build that stored it, because resource ids can
        // change between builds.
        return sharedPreferences.getInt("chatBgWallpaper", 0);
    }

    public void setChatBgWallpaper(int drawableId) {
        editor.putInt("chatBgWallpaper", drawableId);
        editor.commit();
    }

    public int getSeekbarvalueChatBg() {
        return sharedPreferences.getInt("seekbarChatBg", -1);
    }

    /**
     * -1 marks no colour; 0 to 10 select a palette entry in getColorCodeChatBg.
     */
    public void setSeekbarValueChatBg(int value) {
        editor.putInt("seekbarChatBg", value);
        editor.commit();
    }

    /**
     * The colour for the stored seek bar position: position 0 is color1 and 10 is color11, the
     * same palette as the theme colour in WaPreferences. No colour chosen (a negative position) or
     * one past the palette reads as color1, the colour the background screen shows then.
     */
    public int getColorCodeChatBg() {
        int colorRes;
        // Example: a stored position of 3 gives R.color.color4. Positions -1 and 11 fall to
        // default and give color1, and so does 0, which is why color1 has no case of its own.
        switch (getSeekbarvalueChatBg()) {
            case 1:
                colorRes = R.color.color2;
                break;
            case 2:
                colorRes = R.color.color3;
                break;
            case 3:
                colorRes = R.color.color4;
                break;
            case 4:
                colorRes = R.color.color5;
                break;
            case 5:
                colorRes = R.color.color6;
                break;
            case 6:
                colorRes = R.color.color7;
                break;
            case 7:
                colorRes = R.color.color8;
                break;
            case 8:
                colorRes = R.color.color9;
                break;
            case 9:
                colorRes = R.color.color10;
                break;
            case 10:
                colorRes = R.color.color11;
                break;
            default:
                colorRes = R.color.color1;
                break;
        }
        // Returns the packed ARGB colour value, not the resource id, so callers can apply it to a
        // view directly.
        return mContext.getResources().getColor(colorRes);
    }

    //============================Translation===========================================================
    /**
     * Language code the chat translates into; one of R.array.translateLangCodesArr ("en" until
     * the user picks another).
     */
    public String getTargetToLang() {
        // The "en" default applies only while the key is absent; after clearPref it is stored
        // explicitly.
        return sharedPreferences.getString("targetToLang", "en");
    }

    public void setTargetToLang(String languageCode) {
        editor.putString("targetToLang", languageCode);
        editor.commit();
    }

    /** Language the user last chose as the one the chat's messages are written in. */
    public void setChatSourceLang(String language) {
        // The value is stored exactly as passed; this class checks it against no list.
        editor.putString("chatSourceLang", language);
        editor.commit();
    }

    /** True until the translate dialog has been shown once. */
    public boolean isFirstTimeTranslation() {
        return sharedPreferences.getBoolean("firstTimeTranslation", true);
    }

    public void setFirstTimeTranslation(boolean isFirstTime) {
        editor.putBoolean("firstTimeTranslation", isFirstTime);
        editor.commit();
    }

    /**
     * When true, tapping translate uses the stored target language without asking; the translate
     * dialog turns it on the first time it is shown.
     */
    public boolean isdontAskAgainTranslation() {
        return sharedPreferences.getBoolean("dontAskAgainTranslation", false);
    }

    public void setDontAskAgainTranslation(boolean isDontAskAgain) {
        editor.putBoolean("dontAskAgainTranslation", isDontAskAgain);
        editor.commit();
    }
}
