/*
 * Signs out of the chat connection only; the app session and local cache stay. Both steps are
 * skipped when the chat service was never initialised. With "destroy_chat" set, the service
 * instance is destroyed as well, whether or not it was still logged in. The command returns null,
 * so it carries no result.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.qb.QBService;

/**
 * Leaving the app: signs out of the chat but keeps the session and cache, so that the chat can
 * sign in again on return; with "destroy_chat" the chat service instance is ended too.
 */
public class QBLogoutAndDestroyChatCommand extends ServiceCommand {

    public QBLogoutAndDestroyChatCommand(Context context, String successAction, String failAction) {
        super(context, successAction, failAction);
    }

    public static void start(Context context, boolean destroyChat) {
        Intent intent = new Intent(QBService.LOGOUT_AND_DESTROY_CHAT_ACTION, null, context, QBService.class);
        intent.putExtra("destroy_chat", destroyChat);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        // Without this check, getInstance would be called on a service that was never set up.
        if (QBChatService.isInitialized()) {
            QBChatService chatService = QBChatService.getInstance();
            // Logs out only when connected, so a repeated request does not call logout twice.
            if (chatService.isLoggedIn()) {
                chatService.logout();
            }
            if (extras.getBoolean("destroy_chat")) {
                // After destroy, a later login works because QBLoginCommand.login calls
                // QBChatService.init again.
                chatService.destroy();
            }
        }
        return null;
    }
}
