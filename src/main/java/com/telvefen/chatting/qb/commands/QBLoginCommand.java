/*
 * Signs in to the chat service in a fixed order, shared with QBReloginCommand through the static
 * login. login initialises the service, logs in, takes the signed-in user from the service and
 * starts the app session with it. It then hands that user to the private chat helper, announces
 * presence and saves the chat token. perform only reads the user from the extras and delegates to
 * login.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.users.model.QBUser;
import com.telvefen.Wa_Application;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;

/**
 * Signs in to chat with the given user (login or email, and password). On success the session
 * holds the user, "session_token" is saved, the private chat helper listens for messages, and
 * "login_success_action" carries the signed-in user as "qb_user"; else "login_fail_action".
 */
public class QBLoginCommand extends ServiceCommand {

    /**
     * The service's shared private helper; login's init call makes it receive incoming private
     * messages.
     */
    private final QBPrivateChatHelper privateChatHelper;

    public QBLoginCommand(Context context, QBPrivateChatHelper privateChatHelper, String successAction, String failAction) {
        super(context, successAction, failAction);
        this.privateChatHelper = privateChatHelper;
    }

    public static void start(Context context, QBUser user) {
        Intent intent = new Intent(QBService.LOGIN_ACTION, null, context, QBService.class);
        intent.putExtra("qb_user", user);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        QBUser user = (QBUser) extras.getSerializable("qb_user");
        return login(context, privateChatHelper, user);
    }

    /**
     * Any step that throws aborts the rest, so the session or helper may already be set when a
     * later step fails.
     */
    static Bundle login(Context context, QBPrivateChatHelper privateChatHelper, QBUser user) throws Exception {
        // init must come before getInstance and login. It also lets this run after
        // QBLogoutAndDestroyChatCommand destroyed the service.
        QBChatService.init(context);
        QBChatService chatService = QBChatService.getInstance();
        chatService.login(user);
        // The user is taken from the service rather than the input, and this is the user the
        // session and helpers keep.
        QBUser signedIn = chatService.getUser();
        // The session keeps the password, so that the chat can sign in again later.
        signedIn.setPassword(user.getPassword());
        AppSession.startSession(signedIn);
        // Must follow login, because init registers on the logged-in service's private chat
        // manager.
        privateChatHelper.init(signedIn);
        chatService.getRoster().sendPresence(new QBPresence(QBPresence.Type.online,
                String.valueOf(System.currentTimeMillis() / 1000), 1, QBPresence.Mode.chat));
        Wa_Application.getInstance().getPrefsHelper().savePref("session_token", chatService.getToken());

        Bundle result = new Bundle();
        result.putSerializable("qb_user", signedIn);
        return result;
    }
}
