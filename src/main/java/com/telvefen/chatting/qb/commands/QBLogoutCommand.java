/*
 * Signs the user out completely. Leaving the chat is conditional, but the session close and cache
 * wipe always run unless one of them throws. This is the difference from
 * QBLogoutAndDestroyChatCommand, which keeps both for a later relogin.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.qb.QBService;

/**
 * Signing out of the app: leaves the chat, ends the chat session and clears the chat cache (the
 * next user of the device starts with none).
 */
public class QBLogoutCommand extends ServiceCommand {

    public QBLogoutCommand(Context context, String successAction, String failAction) {
        super(context, successAction, failAction);
    }

    public static void start(Context context) {
        context.startService(new Intent(QBService.LOGOUT_ACTION, null, context, QBService.class));
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        // Checks both initialised and logged in, so a never-started chat just skips the logout.
        if (QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
            QBChatService.getInstance().logout();
        }
        // After this, QBReloginCommand has no session user and fails with a 401.
        AppSession.closeSession();
        DatabaseManager.clearAllCache(context);
        return null;
    }
}
