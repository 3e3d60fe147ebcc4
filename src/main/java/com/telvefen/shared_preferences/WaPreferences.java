/*
 * Keeps the app's per-user settings in a private SharedPreferences file named "WA-App" behind one
 * process-wide instance, and turns a stored theme index into colors, tints and drawable resource
 * ids. Plain setters put one key through the single shared editor and commit at once, so the value
 * is written before the call returns, while getters read straight from the preferences with a
 * fixed default per key. The index stored under "seekbar" drives most appearance methods:
 * setSeekbarValue also stores a matching color under "color", and the icon and text getters choose
 * one result below 7 and another from 7 up. Two reset methods write fixed values back instead of
 * removing keys, one keeping and one clearing the stored login email and password.
 */
package com.telvefen.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.telvefen.R;

public class WaPreferences {

    /**
     * Holds the one instance, created by the first getInstance call and returned unchanged by
     * every later call.
     */
    private static WaPreferences mPreferences = null;
    /**
     * Context from the first getInstance call; the appearance getters resolve every color and
     * drawable resource through it.
     */
    private Context mContext = null;
    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by all setters; puts left pending through getEditor are also written by
     * the next commit from any setter, because they go through this same editor.
     */
    private SharedPreferences.Editor editor;

    private WaPreferences(Context nContext) {
        this.mContext = nContext;
        // MODE_PRIVATE keeps the file readable only by this app; every key in this class lives in
        // this one file.
        sharedPreferences = nContext.getSharedPreferences("WA-App", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Synchronized so two threads making the first call still create only one instance; the
     * context passed on any later call is ignored, so the first caller's context serves resource
     * lookups for as long as the process keeps this static instance.
     */
    public static synchronized WaPreferences getInstance(Context nContext) {

        if (mPreferences == null) {
            mPreferences = new WaPreferences(nContext);
        }
        return mPreferences;
    }

    //========================Reset, keeping login email and password========================================================
    public void clearPref(Context context) {
        // Writes fixed defaults rather than removing keys, and leaves loginEmail and loginPass
        // untouched, unlike clearPrefCompletely. userId becomes "0", the same value getUserId
        // returns when the key was never written, so a reset account and a fresh install read
        // alike.
        setUserId("0");
        setUserPassword("");
        setAppLanguage("en");

        // Both notification flags are set to true here, although when never written the group chat
        // flag reads false and the message flag reads true.
        setGroupChatNotification(true);
        setMessageNotification(true);

        setIsLoggedIn(false);
        // Index 6 also stores the color color7 under "color", so the theme and its color go back
        // to a matching pair.
        setSeekbarValue(6);
        setFriendStateId("");
        setGroupStateId("");
        setSecretGroupStateId("");
        setGeneralNotificationsStateId("");
        setAccessToken("");

        setDontAskAgainCellularCall(false);
        setDontAskAgainEmail(false);

        // Writes 230 here while clearPrefCompletely writes 270; getKeyBoardHeight falls back to
        // 444 only while the key has never been written.
        setKeyboardHeight(230);

        setBlinkInfoIcon(false);
    }
//========================Full reset, including login email and password========================================================
    public void clearPrefCompletely(Context context) {

        // Same sequence as clearPref, with loginPass and loginEmail cleared as well, so nothing
        // from the last login remains stored.
        setUserId("0");
        setLoginPassword("");
        setUserPassword("");
        setLoginEmail("");
        setAppLanguage("en");

        setGroupChatNotification(true);
        setMessageNotification(true);

        setIsLoggedIn(false);
        setSeekbarValue(6);
        setFriendStateId("");
        setGroupStateId("");
        setSecretGroupStateId("");
        setGeneralNotificationsStateId("");
        setAccessToken("");

        setDontAskAgainCellularCall(false);
        setDontAskAgainEmail(false);
        // 270 rather than the 230 written by clearPref, so the keyboard height after a reset
        // depends on which reset ran.
        setKeyboardHeight(270);

        setBlinkInfoIcon(false);
    }

    /**
     * Returns the shared editor so a caller can put several values and write them together with
     * commitEditor; the setters below commit on this same editor, so they also flush whatever a
     * caller left pending.
     */
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void commitEditor() {
        // commit writes synchronously and returns whether the write succeeded; that result is
        // dropped here and in every setter.
        editor.commit();
    }
    //============================Access Token========================================================
    public String getAccessToken() {
        return sharedPreferences.getString("accessToken", "");
    }

    public void setAccessToken(String accessToken) {
        // Put then commit right away; every simple setter in this class follows the same two steps
        // on its own key.
        editor.putString("accessToken", accessToken);
        editor.commit();
    }

    //============================Facebook id========================================================
    public String getFacebookId() {
        return sharedPreferences.getString("userFacebookId", "");
    }

    public void setFacebookId(String userFacebookId) {
        editor.putString("userFacebookId", userFacebookId);
        editor.commit();
    }

    //============================App Language========================================================
    public String getAppLanguage() {
        // Defaults to "en", the same value both resets write.
        return sharedPreferences.getString("appLanguage", "en");
    }

    public void setAppLanguage(String appLang) {
        editor.putString("appLanguage", appLang);
        editor.commit();
    }

    //=============================User ID================================================
    public String getUserId() {
        // Defaults to "0", which the resets also write, so "0" means no signed-in user in both
        // cases.
        return sharedPreferences.getString("userId", "0");
    }

    public void setUserId(String userId) {
        editor.putString("userId", userId);
        editor.commit();
    }
    //=============================Trustee Status================================================
    public int getTrusteeAddedStatus() {
        // Read under "trusteeStatus", the same key setTrusteeStatus writes despite the different
        // method names; 0 when never written.
        return sharedPreferences.getInt("trusteeStatus", 0);
    }

    public void setTrusteeStatus(int trusteeStatus) {
        editor.putInt("trusteeStatus", trusteeStatus);
        editor.commit();
    }
    //=============================Subscription plan Status================================================
    public int getSubscriptionPlanStatus() {
        // 0 when never written; the setter stores any int as given.
        return sharedPreferences.getInt("planStatus", 0);
    }

    public void setSubscriptionPlanStatus(int planStatus) {
        editor.putInt("planStatus", planStatus);
        editor.commit();
    }

    //=============================Login Email================================================
    public String getLoginEmail() {
        // Empty when never written; only clearPrefCompletely clears it.
        return sharedPreferences.getString("loginEmail", "");
    }

    public void setLoginEmail(String loginEmail) {
        editor.putString("loginEmail", loginEmail);
        editor.commit();
    }

    //=============================Login Password================================================
    public String getLoginPassword() {
        // Stored under "loginPass", a different key from the "appPassword" read by
        // getUserPassword; only clearPrefCompletely clears this one.
        return sharedPreferences.getString("loginPass", "");
    }

    public void setLoginPassword(String loginPass) {
        editor.putString("loginPass", loginPass);
        editor.commit();
    }

    //=============================Login Status================================================
    public boolean isSuccesfullyLoggedIn() {
        // Both reset methods write false here, which is also the default before the key exists.
        return sharedPreferences.getBoolean("isLoggedIn", false);
    }

    public void setIsLoggedIn(boolean loginStatus) {
        editor.putBoolean("isLoggedIn", loginStatus);
        editor.commit();
    }

    //=============================App is inBackground================================================
    public boolean isAppBackground() {
        // Defaults to true, so until something writes this key the app counts as being in the
        // background.
        return sharedPreferences.getBoolean("isAppBackground", true);
    }

    public void setIsAppBackground(boolean isAppBackground) {
        editor.putBoolean("isAppBackground", isAppBackground);
        editor.commit();
    }

    //=============================Friend StateId Status================================================
    public String getFriendStateId() {
        // Each state id defaults to an empty string, and both resets write an empty string back.
        return sharedPreferences.getString("stateIdFriend", "");
    }

    public void setFriendStateId(String stateId) {
        editor.putString("stateIdFriend", stateId);
        editor.commit();
    }

    //=============================Groups StateId Status================================================
    public String getGroupStateId() {
        return sharedPreferences.getString("stateIdGroup", "");
    }

    public void setGroupStateId(String stateId) {
        editor.putString("stateIdGroup", stateId);
        editor.commit();


    }
    //=============================General Notifications StateId Status================================================
    public String getGeneralNotificationsStateId() {
        return sharedPreferences.getString("stateIdGeneralNotifications", "");
    }

    public void setGeneralNotificationsStateId(String stateId) {
        editor.putString("stateIdGeneralNotifications", stateId);
        editor.commit();


    }
    //=============================SecretGroup Status================================================

    public String getSecretGroupStateId() {
        return sharedPreferences.getString("stateIdSecretGroup", "");
    }

    public void setSecretGroupStateId(String stateIdSecret) {
        editor.putString("stateIdSecretGroup", stateIdSecret);
        editor.commit();
    }

    //=============================Resend Attempts================================================

    public int getResendAttempted() {
        // 0 when never written; the setter stores the count as given, with no clamping or reset in
        // this class.
        return sharedPreferences.getInt("resendAttempt", 0);
    }

    public void setResendAttempted(int attemptNo) {
        editor.putInt("resendAttempt", attemptNo);
        editor.commit();
    }

    //=============================Resend Time================================================
    public long getLastResendTime() {
        // 0L when never written; the setter stores whatever long it receives.
        return sharedPreferences.getLong("lastResendTime", 0L);
    }

    public void setLastResendTime(long time) {
        editor.putLong("lastResendTime", time);
        editor.commit();
    }

    //============================= Menu Open or not============================================
    public void setIsMenuOpen(boolean isOpen) {
        editor.putBoolean("menuOpen", isOpen);
        editor.commit();
    }

    public boolean isMenuOpen() {
        // False until setIsMenuOpen writes the key; neither reset touches it.
        return sharedPreferences.getBoolean("menuOpen", false);
    }

    //=============================Message Notification================================================
    public void setMessageNotification(boolean isMessageNotification) {
        editor.putBoolean("messageNotification", isMessageNotification);
        editor.commit();
    }

    public boolean isMesssageNotification() {
        // Defaults to true, while the group chat flag below defaults to false.
        return sharedPreferences.getBoolean("messageNotification", true);
    }

    //======================group chat Notification====================================================
    public boolean isGroupChatNotification() {
        // Defaults to false when never written, though both resets store true.
        return sharedPreferences.getBoolean("groupChatNotification", false);
    }

    public void setGroupChatNotification(boolean isGroupChatNotification) {
        editor.putBoolean("groupChatNotification", isGroupChatNotification);
        editor.commit();
    }

    //===============================Color Code and Seek Bar================================================
    public void setSeekbarValue(int value) {
        // Stores and commits the index first, so getSeekbarvalue already returns the new value
        // before the matching color is derived.
        editor.putInt("seekbar", value);
        commitEditor();
        // Indices 0 to 10 map one higher, to color1 through color11; for example 6 stores color7.
        // Any other value, such as -1 or 11, stores the index but leaves "color" as it was.
        switch (value) {
            case 0:
                setColorCode(mContext.getResources().getColor(R.color.color1));
                break;
            case 1:
                setColorCode(mContext.getResources().getColor(R.color.color2));
                break;
            case 2:
                setColorCode(mContext.getResources().getColor(R.color.color3));
                break;
            case 3:
                setColorCode(mContext.getResources().getColor(R.color.color4));
                break;
            case 4:
                setColorCode(mContext.getResources().getColor(R.color.color5));
                break;
            case 5:
                setColorCode(mContext.getResources().getColor(R.color.color6));
                break;
            case 6:
                setColorCode(mContext.getResources().getColor(R.color.color7));
                break;

            case 7:
                setColorCode(mContext.getResources().getColor(R.color.color8));
                break;
            case 8:
                setColorCode(mContext.getResources().getColor(R.color.color9));
                break;

            case 9:
                setColorCode(mContext.getResources().getColor(R.color.color10));
                break;
            case 10:
                setColorCode(mContext.getResources().getColor(R.color.color11));
                break;
        }
    }

    public int getSeekbarvalue() {
        // 0 when never written, which the appearance getters treat as an ordinary index.
        return sharedPreferences.getInt("seekbar", 0);
    }

    public int getColorCode() {
        // A negative index returns color6 without reading "color"; otherwise the stored color is
        // returned, with color6 as the fallback. On a fresh install the index reads 0 and no color
        // is stored yet, so the result is color6 rather than color1.
        int val = 0;
        if (getSeekbarvalue() < 0) {
            val = mContext.getResources().getColor(R.color.color6);
            return val;

        } else
            return sharedPreferences.getInt("color", mContext.getResources().getColor(R.color.color6));
    }

    public void setColorCode(int colorCode) {
        // Written apart from the index, so a direct call here can store a color that no longer
        // matches the current "seekbar" value.
        editor.putInt("color", colorCode);
        commitEditor();
    }

    //=============================Own chat bubble color======================================================
    public Drawable getMyChatColorDrawable() {
        Drawable mDrawable;
        // Loads out_chat and tints it with SRC_ATOP, which paints the color over the drawable's
        // opaque pixels and keeps its shape. Indices 0 to 10 use chat_sender_1_bg through
        // chat_sender_11_bg; for any other index no filter is set here. Each branch reads the
        // preference again.
        mDrawable = mContext.getResources().getDrawable(R.drawable.out_chat);
        if (getSeekbarvalue() == 0) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_1_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 1) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_2_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 2) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_3_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 3) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_4_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 4) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_5_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 5) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_6_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 6) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_7_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 7) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_8_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 8) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_9_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 9) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_10_bg), PorterDuff.Mode.SRC_ATOP));
        } else if (getSeekbarvalue() == 10) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.chat_sender_11_bg), PorterDuff.Mode.SRC_ATOP));

        }
        return mDrawable;
    }

    // Own message colors
    public int getMyChatColorCode() {
        // Maps index n in 0 to 10 to chat_sender_(n+1)_bg; a negative index or one above 10 falls
        // back to chat_sender_6_bg. For example both 5 and 12 return chat_sender_6_bg.
        int val = 0;
        if (getSeekbarvalue() < 0) {
            val = mContext.getResources().getColor(R.color.chat_sender_6_bg);
            return val;

        } else {
            val = 0;
            if (getSeekbarvalue() == 0) {
                val = mContext.getResources().getColor(R.color.chat_sender_1_bg);
                return val;
            } else if (getSeekbarvalue() == 1) {
                val = mContext.getResources().getColor(R.color.chat_sender_2_bg);
                return val;
            } else if (getSeekbarvalue() == 2) {
                val = mContext.getResources().getColor(R.color.chat_sender_3_bg);
                return val;
            } else if (getSeekbarvalue() == 3) {
                val = mContext.getResources().getColor(R.color.chat_sender_4_bg);
                return val;
            } else if (getSeekbarvalue() == 4) {
                val = mContext.getResources().getColor(R.color.chat_sender_5_bg);
                return val;
            } else if (getSeekbarvalue() == 5) {
                val = mContext.getResources().getColor(R.color.chat_sender_6_bg);
                return val;
            } else if (getSeekbarvalue() == 6) {
                val = mContext.getResources().getColor(R.color.chat_sender_7_bg);
                return val;
            } else if (getSeekbarvalue() == 7) {
                val = mContext.getResources().getColor(R.color.chat_sender_8_bg);
                return val;
            } else if (getSeekbarvalue() == 8) {
                val = mContext.getResources().getColor(R.color.chat_sender_9_bg);
                return val;
            } else if (getSeekbarvalue() == 9) {
                val = mContext.getResources().getColor(R.color.chat_sender_10_bg);
                return val;
            } else if (getSeekbarvalue() == 10) {
                val = mContext.getResources().getColor(R.color.chat_sender_11_bg);
                return val;
            } else
                val = mContext.getResources().getColor(R.color.chat_sender_6_bg);

        }
        return val;
    }

    public int getWaColorCode() {
        int val = 0;

        // Ignores the theme index and always resolves color6.
        val = mContext.getResources().getColor(R.color.color6);
        return val;


    }

    public int getColorCodeForText() {
        // A negative index gives color6; any index of 0 or more gives dark_grey_color, so for
        // normal indices this result does not follow the stored theme color.
        int val = 0;
        if (getSeekbarvalue() < 0) {
            val = mContext.getResources().getColor(R.color.color6);
            return val;

        } else if (getSeekbarvalue() < 0)
            return sharedPreferences.getInt("color", R.color.color6);
        else {
            val = mContext.getResources().getColor(R.color.dark_grey_color);
        }
        return val;
    }

    //###################################TOP ICONS SELECTORS=====================================================
    public int getTextColorCode() {
        // Indices up to 6, negatives included, give white; 7 and above give black. The reset index
        // 6 therefore yields white text, and 7 yields black. The same threshold decides every icon
        // getter below.
        int val = 0;
        if (getSeekbarvalue() < 7) {
            val = mContext.getResources().getColor(R.color.white_color);
            return val;
        } else {
            val = mContext.getResources().getColor(R.color.black_color);
            return val;
        }
    }

    /**
     * Returns the same color as getTextColorCode for every index.
     */
    public int getGroupMemberTextColorCode() {
        int val = 0;
        if (getSeekbarvalue() < 7) {
            val = mContext.getResources().getColor(R.color.white_color);
            return val;
        } else {
            val = mContext.getResources().getColor(R.color.black_color);
        }
        return val;
    }

    /**
     * Returns a drawable resource id, not a drawable, so the caller resolves it; below 7 the first
     * id is used, from 7 up the second.
     */
    public int getEditProfileButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.ediprofilewhite;
        else
            return R.drawable.ediprofileblack;
    }

    public int getMenuButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.menu_white;
        else
            return R.drawable.menu_black;

    }

    public int getBackButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.back_btn;
        else
            return R.drawable.blackback_btn;
    }

    public int getCrossWaGo() {
        if (getSeekbarvalue() < 7)
            return R.drawable.close_white;
        else
            return R.drawable.close_black;
    }

    public int getDoneWaGo() {
        if (getSeekbarvalue() < 7)
            return R.drawable.done_white;
        else
            return R.drawable.done_black;
    }

    public int getSearchButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.search;
        else
            return R.drawable.search_b;
    }

    /**
     * Same threshold, but the two branches return differently named resources rather than a white
     * and black pair.
     */
    public int getHelpButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selectsubplan_info;
        else
            return R.drawable.addtrusteeinfo;
    }

    public int getInfoButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.info1;
        else
            return R.drawable.info_l;
    }

    public int getAddButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.addfriend_white;
        else
            return R.drawable.addfriend_black;
    }

    public int getAddWaButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.add_wa;
        else
            return R.drawable.add_wab;
    }

    public int getFilterWaButton() {
        if (getSeekbarvalue() < 7)
            return R.drawable.filter_wa;
        else
            return R.drawable.filter_wab;
    }

    public int getDeleteIcon() {
        if (getSeekbarvalue() < 7)
            return R.drawable.delete;
        else
            return R.drawable.delete_black;
    }

    public int getDeleteWaGoIcon() {
        if (getSeekbarvalue() < 7)
            return R.drawable.delete_white_wa_go;
        else
            return R.drawable.delete_black_wa_go;
    }

    public int getEditIcon() {
        if (getSeekbarvalue() < 7)
            return R.drawable.edit;
        else
            return R.drawable.edit_black;
    }

    public int getEditWaGoIcon() {
        if (getSeekbarvalue() < 7)
            return R.drawable.edit_white_wa_go;
        else
            return R.drawable.edit_black_wa_go;
    }

    //########################MENU listitem color =============================================================
    public int getMenuTextColor() {
        // Unlike the menu image getters after it, this resolves a color value through the context
        // instead of returning a resource id.
        int val = 0;
        if (getSeekbarvalue() < 7) {
            val = mContext.getResources().getColor(R.color.selector_menu_color);
            return val;
        } else {
            val = mContext.getResources().getColor(R.color.selector_menu_color_b);

        }
        return val;
    }

    //----------------------- Menu List item Image-----------------------------------------
    public int getMenuCreateWa() {
        // Menu item images return drawable resource ids using the same threshold of 7.
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_create_wa;
        else
            return R.drawable.selector_create_wa_b;
    }

    public int getMenuMyChat() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_my_chat;
        else
            return R.drawable.selector_my_chat_b;
    }

    public int getMenuMyTrustee() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_my_trustee;
        else
            return R.drawable.selector_my_trustee_b;
    }

    public int getMenuMyFriend() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_my_friends;
        else
            return R.drawable.selector_my_friends_b;
    }

    public int getMenuBroadcast() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_broadcast;
        else
            return R.drawable.selector_broadcast_b;
    }

    public int getMenuMyTestament() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_testament;
        else
            return R.drawable.selector_testament_b;
    }

    public int getMenuSettings() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_setting;
        else
            return R.drawable.selector_setting_b;
    }

    //setting_l=========================================
    public int getChatSettings() {
        // Same threshold as the menu getters, for the chat settings icon.
        if (getSeekbarvalue() < 7)
            return R.drawable.setting_l;
        else
            return R.drawable.setting_lb;
    }

    public int getMenuCredits() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_my_credits;
        else
            return R.drawable.selector_my_credits_b;
    }

    public int getMenuSos() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_my_sos;
        else
            return R.drawable.selector_my_sos_b;
    }

    public int getMenuMyWa() {
        if (getSeekbarvalue() < 7)
            return R.drawable.selector_my_wa;
        else
            return R.drawable.selector_my_wa_b;
    }

    /**
     * Own messages get a drawable picked by theme index; every other message gets incoming_bubble
     * whatever the index.
     */
    public Drawable getChatItemBG(boolean isOwnMessage) {
        Drawable mDrawable;
        if (isOwnMessage) {
            // Starts from color1 so indices outside 0 to 10 fall back to it; these are drawable
            // resources, not the color resources setSeekbarValue stores.
            mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
            if (getSeekbarvalue() == 0) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
            } else if (getSeekbarvalue() == 1) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color2);
            } else if (getSeekbarvalue() == 2) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color3);
            } else if (getSeekbarvalue() == 3) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color4);
            } else if (getSeekbarvalue() == 4) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color5);
            } else if (getSeekbarvalue() == 5) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color6);
            } else if (getSeekbarvalue() == 6) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color7);
            } else if (getSeekbarvalue() == 7) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color8);

            } else if (getSeekbarvalue() == 8) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color9);
            } else if (getSeekbarvalue() == 9) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color10);
            } else if (getSeekbarvalue() == 10) {
                mDrawable = mContext.getResources().getDrawable(R.drawable.color11);
            }
        } else {
            mDrawable = mContext.getResources().getDrawable(R.drawable.incoming_bubble);

        }
        return mDrawable;
    }

    //===============================Chat Button selector View Profile ================================
    public int getChatButtonProfileView() {
        // Same threshold of 7 as the other icon getters.
        if (getSeekbarvalue() < 7)
            return R.drawable.profile_chaticon;
        else
            return R.drawable.profile_chaticonblack;

    }
//===============================Cellular Call ================================

    public boolean isdontAskAgainCellularCall() {
        // Both "don't ask again" flags default to false and both resets write false.
        return sharedPreferences.getBoolean("dont_ask_again_cellular_call", false);
    }

    public void setDontAskAgainCellularCall(boolean isDontAskAgainCellularCall) {
        editor.putBoolean("dont_ask_again_cellular_call", isDontAskAgainCellularCall);
        editor.commit();
    }

    //===============================Send Email ================================

    public boolean isdontAskAgainEmail() {
        return sharedPreferences.getBoolean("dont_ask_again_email", false);
    }

    public void setDontAskAgainEmail(boolean isDontAskAgainEmail) {
        editor.putBoolean("dont_ask_again_email", isDontAskAgainEmail);
        editor.commit();
    }
    //=============================Keyboard Height================================================

    public int getKeyBoardHeight() {
        // 444 is returned only while the key has never been written; after either reset it reads
        // 230 or 270.
        return sharedPreferences.getInt("keyboard_height", 444);
    }

    public void setKeyboardHeight(int height) {
        editor.putInt("keyboard_height", height);
        commitEditor();
    }

    //======================User Password========================================
    public String getUserPassword() {
        // Stored under "appPassword", apart from loginPass; clearPref clears this key but keeps
        // loginPass.
        return sharedPreferences.getString("appPassword", "");

    }

    public void setUserPassword(String password) {
        editor.putString("appPassword", password);
        editor.commit();

    }

    //===============================Blink Info Icon================================

    public boolean isBlinkInfoIcon() {
        return sharedPreferences.getBoolean("blink_info_icon", false);
    }

    public void setBlinkInfoIcon(boolean isBlinkInfoIcon) {
        editor.putBoolean("blink_info_icon", isBlinkInfoIcon);
        editor.commit();
    }

    public Drawable getincomingChatItemShadow(int isDelay) {
        Drawable mDrawable;
        // Tints incoming_bubble with very_light_grey_border using SRC_ATOP; the result is the same
        // for every theme index and argument.
        mDrawable = mContext.getResources().getDrawable(R.drawable.incoming_bubble);
        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.very_light_grey_border), PorterDuff.Mode.SRC_ATOP));
        return mDrawable;
    }

    public Drawable getoutgoingChatItemShadow(int isDelay) {
        Drawable mDrawable;
        // Same grey tint applied to the color1 drawable, whatever the theme index.
        mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.very_light_grey_border), PorterDuff.Mode.SRC_ATOP));
        return mDrawable;
    }
//======================Private Chat Count================================================================

    public int getPrivateChatCount() {
        // 0 when never written; the setter stores the count without clamping.
        return sharedPreferences.getInt("privatechatCount", 0);
    }

    public void setPrivateChatCount(Integer count) {
        // putInt takes an int, so the Integer is unboxed and a null argument throws
        // NullPointerException; negative counts are stored as given, unlike the request and badge
        // counters.
        editor.putInt("privatechatCount", count);
        editor.commit();
    }

    //======================Group Chat Count================================================================

    public int getGroupChatCount() {
        return sharedPreferences.getInt("groupChatCount", 0);

    }

    public void setGroupChatCount(Integer count) {
        editor.putInt("groupChatCount", count);
        editor.commit();

    }

    //================================Request=====================================================

    public int getCountFriendRequest() {
        return sharedPreferences.getInt("friendrequestcount", 0);
    }

    public void setCountFriendRequest(Integer count) {

        // Negative counts are stored as 0, for example -3 becomes 0; a null Integer throws
        // NullPointerException at this comparison through unboxing.
        if (count < 0) {
            count = 0;
        }

        editor.putInt("friendrequestcount", count);
        editor.commit();

    }

    public int getCountTrusteeRequest() {
        return sharedPreferences.getInt("trusteerequestcount", 0);
    }

    public void setCountTrusteeRequest(Integer count) {

        // Same clamping as the friend request counter: anything below 0 is stored as 0.
        if (count < 0) {
            count = 0;
        }

        editor.putInt("trusteerequestcount", count);
        editor.commit();

    }

    public int getBadgeCount() {
        return sharedPreferences.getInt("badgeCount", 0);
    }

    public void setBadgeCount(Integer count) {

        // Clamped the same way, so the stored badge count is never negative.
        if (count < 0) {
            count = 0;
        }

        editor.putInt("badgeCount", count);
        editor.commit();

    }

//====================Testament=====================================================================================

    public int getTestamentServerId() {
        // An int id defaulting to 0, kept apart from the string id read by getTestamentId.
        return sharedPreferences.getInt("testamentServerId", 0);
    }

    public void setTestamentServerId(int testamentServerId) {
        editor.putInt("testamentServerId", testamentServerId);
        editor.commit();
    }

    public String getTestamentId() {
        // String ids in this section all default to an empty string when never written; neither
        // reset clears them.
        return sharedPreferences.getString("testamentId", "");
    }

    public void setTestamentId(String id) {
        editor.putString("testamentId", id);
        editor.commit();

    }

    public String getTestamentVoiceURL() {
        // Empty when never written; stored under "voiceurl", apart from the witness entry under
        // "wvoiceurl".
        return sharedPreferences.getString("voiceurl", "");
    }

    public void setTestamentVoiceURL(String url) {
        editor.putString("voiceurl", url);
        editor.commit();

    }

    public String getWitnessVoiceURL() {
        return sharedPreferences.getString("wvoiceurl", "");
    }

    public void setWitnessVoiceURL(String url) {

        editor.putString("wvoiceurl", url);
        editor.commit();

    }

    public String getTestamentOptionalId() {
        return sharedPreferences.getString("testamentOptionalId", "");
    }

    public void setTestamentOptionalId(String id) {

        editor.putString("testamentOptionalId", id);
        editor.commit();
    }

    public String getTestamentRequestId() {
        return sharedPreferences.getString("testamentRequestId", "");
    }

    public void setTestamentRequestId(String id) {
        editor.putString("testamentRequestId", id);
        editor.commit();
    }

    public String getTestamentSpecialRequestId() {
        return sharedPreferences.getString("testamentSpecialRequestId", "");
    }

    public void setTestamentSpecialRequestId(String id) {
        editor.putString("testamentSpecialRequestId", id);
        editor.commit();
    }
}
