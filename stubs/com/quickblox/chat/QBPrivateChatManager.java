// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBPrivateChatManager: a small working replacement
// (the QuickBlox SDK is served by no registry). Private chats by participant id, and private dialogs
// on the in-memory cloud (one per pair of users).
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBBackend;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps private chats by participant id in memory and tells its listeners of each new one;
 * sending, offline flushing and dialog creation go through the in-process QBBackend singleton, not
 * over the network to the QuickBlox server as in the SDK, so no request is made and nothing
 * persists beyond the process.
 */
public class QBPrivateChatManager {

    private final QBChatService service;
    private final Map<Integer, QBPrivateChat> chats = new HashMap<Integer, QBPrivateChat>();
    private final List<QBPrivateChatManagerListener> listeners = new CopyOnWriteArrayList<QBPrivateChatManagerListener>();

    QBPrivateChatManager(QBChatService service) {
        this.service = service;
    }

    public void addPrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (service.isLoggedIn()) {
            QBBackend.get().flushOffline(service.getUser().getId());
        }
    }

    public synchronized QBPrivateChat getChat(int participant) {
        return chats.get(participant);
    }

    public QBPrivateChat createChat(int participant, QBMessageListener<QBPrivateChat> listener) {
        QBPrivateChat chat;
        boolean created = false;
        synchronized (this) {
            chat = chats.get(participant);
            if (chat == null) {
                chat = new QBPrivateChat(service, participant);
                chats.put(participant, chat);
                created = true;
            }
        }
        chat.addMessageListener(listener);
        if (created) {
            for (QBPrivateChatManagerListener l : new ArrayList<QBPrivateChatManagerListener>(listeners)) {
                l.chatCreated(chat, true);
            }
        }
        return chat;
    }

    /** The private dialog with the opponent, created on first use. */
    public QBDialog createDialog(int opponentId) throws QBResponseException {
        if (!service.isLoggedIn()) {
            throw new QBResponseException(401, "Token is required");
        }
        return QBBackend.get().getOrCreatePrivateDialog(service.getUser().getId(), opponentId);
    }

    public void createDialog(final int opponentId, final QBEntityCallback<QBDialog> callback) {
        QBChatService.answer(new QBChatService.Call<QBDialog>() {
            @Override
            public QBDialog call() throws QBResponseException {
                return createDialog(opponentId);
            }
        }, callback);
    }

    boolean canReceive() {
        if (!listeners.isEmpty()) {
            return true;
        }
        synchronized (this) {
            for (QBPrivateChat chat : chats.values()) {
                if (chat.hasListeners()) {
                    return true;
                }
            }
        }
        return false;
    }

    void receive(QBChatMessage message) {
        QBPrivateChat chat;
        boolean created = false;
        synchronized (this) {
            chat = chats.get(message.getSenderId());
            if (chat == null) {
                chat = new QBPrivateChat(service, message.getSenderId());
                chats.put(message.getSenderId(), chat);
                created = true;
            }
        }
        if (created) {
            for (QBPrivateChatManagerListener l : new ArrayList<QBPrivateChatManagerListener>(listeners)) {
                l.chatCreated(chat, false);
            }
        }
        chat.receive(message);
    }
}
