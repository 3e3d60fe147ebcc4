/*
 * Signs in again without asking for credentials. It takes the user kept in AppSession, which
 * QBLoginCommand.login stored with its password, and runs the same login sequence. Because the
 * flow is shared, the session, helper, presence and token are all refreshed exactly as on a first
 * login.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;

/**
 * Signs in to chat again as the session's user (after a logout on leaving the app, or a failed
 * login); answers like QBLoginCommand.
 */
public class QBReloginCommand extends ServiceCommand {

    private final QBPrivateChatHelper privateChatHelper;

    public QBReloginCommand(Context context, QBPrivateChatHelper privateChatHelper, String successAction, String failAction) {
        super(context, successAction, failAction);
        this.privateChatHelper = privateChatHelper;
    }

    public static void start(Context context) {
        context.startService(new Intent(QBService.RELOGIN_ACTION, null, context, QBService.class));
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        QBUser user = AppSession.getSession().getUser();
        // This happens after QBLogoutCommand closed the session, or before any login. The failure
        // is reported as a 401 QBResponseException.
        if (user == null) {
            throw new QBResponseException(401, "No chat session to sign in again");
        }
        // The stored user carries the password that login put back on it, which chatService.login
        // needs.
        return QBLoginCommand.login(context, privateChatHelper, user);
    }
}
