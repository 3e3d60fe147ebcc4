// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBChatService: a small working replacement (the
// QuickBlox SDK is served by no registry). One instance per process (the app is single-user): it
// logs one user in at a time on the in-memory cloud (QBBackend), holds that user's chat managers and
// roster, and answers the REST-style dialog/message requests for that user. Callbacks and incoming
// messages arrive on the Android main looper. Its video chat signalling manager carries call
// signalling to other users' connections (the calls themselves: com.quickblox.videochat.webrtc).
package com.quickblox.chat;

import android.content.Context;
import android.os.Bundle;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBBackend;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class QBChatService {

    private static QBChatService instance;

    private QBUser user;
    private String token;
    private QBPrivateChatManager privateChatManager;
    private QBGroupChatManager groupChatManager;
    private final QBMessageStatusesManager messageStatusesManager = new QBMessageStatusesManager();
    private final QBRoster roster = new QBRoster(this);
    private final QBVideoChatWebRTCSignalingManager videoChatSignalingManager = new QBVideoChatWebRTCSignalingManager(this);

    private QBChatService() {
        privateChatManager = new QBPrivateChatManager(this);
        groupChatManager = new QBGroupChatManager(this);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new QBChatService();
        }
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized QBChatService getInstance() {
        if (instance == null) {
            instance = new QBChatService();
        }
        return instance;
    }

    /** Signs the user in (login or email, and password) and connects; 401 on a wrong password. */
    public void login(QBUser loginUser) throws QBResponseException {
        QBUser signedIn = QBBackend.get().signIn(loginUser);
        synchronized (this) {
            if (user != null) {
                QBBackend.get().disconnect(user.getId(), this);
            }
            // Chats belong to a connection: a new login starts with none.
            privateChatManager = new QBPrivateChatManager(this);
            groupChatManager = new QBGroupChatManager(this);
            user = signedIn;
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
        }
        QBBackend.get().connect(signedIn.getId(), this);
        QBBackend.get().flushOffline(signedIn.getId());
    }

    public void logout() throws SmackException.NotConnectedException {
        QBUser current;
        synchronized (this) {
            current = user;
            user = null;
            token = null;
        }
        if (current == null) {
            throw new SmackException.NotConnectedException();
        }
        QBBackend.get().disconnect(current.getId(), this);
    }

    /** Ends this instance; isInitialized() is false until init or getInstance makes a new one. */
    public void destroy() {
        synchronized (this) {
            if (user != null) {
                QBBackend.get().disconnect(user.getId(), this);
            }
            user = null;
            token = null;
        }
        synchronized (QBChatService.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public synchronized boolean isLoggedIn() {
        return user != null;
    }

    public synchronized QBUser getUser() {
        return user;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void setToken(String token) {
        this.token = token;
    }

    public QBRoster getRoster() {
        return roster;
    }

    public synchronized QBPrivateChatManager getPrivateChatManager() {
        return privateChatManager;
    }

    public synchronized QBGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }

    public QBMessageStatusesManager getMessageStatusesManager() {
        return messageStatusesManager;
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return videoChatSignalingManager;
    }

    public static void getChatDialogs(final QBDialogType type, final QBRequestGetBuilder builder,
                                      QBEntityCallback<ArrayList<QBDialog>> callback) {
        answer(new Call<ArrayList<QBDialog>>() {
            @Override
            public ArrayList<QBDialog> call() throws QBResponseException {
                return QBBackend.get().getDialogs(getInstance().requireUserId(), type,
                        builder == null ? 100 : builder.getPagesLimit());
            }
        }, callback);
    }

    /** The dialog's history, oldest first; builder.gt("date_sent", seconds) keeps later ones. */
    public static void getDialogMessages(final QBDialog dialog, final QBRequestGetBuilder builder,
                                         QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        answer(new Call<ArrayList<QBChatMessage>>() {
            @Override
            public ArrayList<QBChatMessage> call() throws QBResponseException {
                return QBBackend.get().getMessages(dialog.getDialogId(), getInstance().requireUserId(),
                        builder == null ? null : builder.getGreaterThan("date_sent"),
                        builder == null ? 100 : builder.getPagesLimit());
            }
        }, callback);
    }

    public static void deleteMessages(final Set<String> messageIds, QBEntityCallback<Void> callback) {
        answer(new Call<Void>() {
            @Override
            public Void call() throws QBResponseException {
                getInstance().requireUserId();
                QBBackend.get().deleteMessages(messageIds);
                return null;
            }
        }, callback);
    }

    synchronized int requireUserId() throws QBResponseException {
        if (user == null) {
            throw new QBResponseException(401, "Token is required");
        }
        return user.getId();
    }

    // ---- called by the in-memory cloud, on the main looper

    public boolean canReceivePrivate() {
        return getPrivateChatManager().canReceive();
    }

    public void receivePrivate(QBChatMessage message) {
        getPrivateChatManager().receive(message);
    }

    public boolean canReceiveGroup(String roomJid) {
        return getGroupChatManager().canReceive(roomJid);
    }

    public void receiveGroup(String roomJid, QBChatMessage message) {
        getGroupChatManager().receive(roomJid, message);
    }

    public void messageDelivered(String messageId, String dialogId, Integer userId) {
        messageStatusesManager.delivered(messageId, dialogId, userId);
    }

    public void messageRead(String messageId, String dialogId, Integer userId) {
        messageStatusesManager.read(messageId, dialogId, userId);
    }

    interface Call<T> {
        T call() throws QBResponseException;
    }

    /** Does the request now and hands its result (or errors) to the callback on the main looper. */
    static <T> void answer(Call<T> call, final QBEntityCallback<T> callback) {
        T value;
        QBResponseException error = null;
        try {
            value = call.call();
        } catch (QBResponseException e) {
            value = null;
            error = e;
        }
        final T result = value;
        final QBResponseException failure = error;
        QBBackend.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (failure != null) {
                    callback.onError(failure.getErrors());
                } else if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onSuccess(result, new Bundle());
                }
            }
        });
    }
}
