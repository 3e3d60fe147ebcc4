/*
 * Signs the chat out when this screen stops while the app is no longer visible, and back in on the
 * next start. The logout and relogin run through QB commands. A flag that only this screen sets
 * makes sure it re-signs in only after a logout it caused itself.
 */
package com.telvefen.chatting.ui.base;

import android.support.v4.app.Fragment;

import com.quickblox.chat.QBChatService;
import com.telvefen.R;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.qb.commands.QBLogoutAndDestroyChatCommand;
import com.telvefen.chatting.qb.commands.QBReloginCommand;
import com.telvefen.chatting.utils.ActivityLifecycleHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A screen that signs out of the chat when the app leaves the screen from it, and back in when the
 * app returns to it. canPerformLogout is cleared while another app is opened on purpose (a picker,
 * the camera), so that doing so keeps the chat signed in.
 */
public class BaseLogeableActivity extends BaseActivity {

    /**
     * Starts true. Screens clear it before opening another app and set it again when they come
     * back.
     */
    public final AtomicBoolean canPerformLogout = new AtomicBoolean(true);

    /**
     * Set only when this screen's onStop signed out. It is cleared on the next start whether or
     * not a relogin is needed.
     */
    private boolean loggedOutOnLeave;

    /** Shows the fragment as this screen's content (the layout's R.id.container). */
    public void setCurrentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loggedOutOnLeave) {
            loggedOutOnLeave = false;
            // Relogs in only if a session still exists and the chat is not already logged in
            // again.
            if (AppSession.getActiveSession() != null
                    && !(QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn())) {
                QBReloginCommand.start(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: the user presses home while logged in, so the app is not visible, the flag is
        // true, and the chat signs out. If the camera is opened via a cleared flag, the chat stays
        // signed in.
        if (canPerformLogout.get() && !ActivityLifecycleHandler.isApplicationVisible()
                && QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
            loggedOutOnLeave = true;
            QBLogoutAndDestroyChatCommand.start(this, false);
        }
    }
}
