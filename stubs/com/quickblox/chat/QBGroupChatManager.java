// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBGroupChatManager: a small working replacement
// (the QuickBlox SDK is served by no registry). Group dialogs on the in-memory cloud keep their
// occupants; rooms are joined through createGroupChat(roomJid).
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBBackend;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestUpdateBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBGroupChatManager {

    private final QBChatService service;
    private final Map<String, QBGroupChat> chats = new HashMap<String, QBGroupChat>();

    QBGroupChatManager(QBChatService service) {
        this.service = service;
    }

    public synchronized QBGroupChat createGroupChat(String roomJid) {
        QBGroupChat chat = chats.get(roomJid);
        if (chat == null) {
            chat = new QBGroupChat(service, roomJid);
            chats.put(roomJid, chat);
        }
        return chat;
    }

    synchronized boolean canReceive(String roomJid) {
        QBGroupChat chat = chats.get(roomJid);
        // The room's own flag, not isJoined(): the cloud asks while holding its lock, and the
        // connection it asks is a logged-in one.
        return chat != null && chat.hasJoined() && chat.hasListeners();
    }

    void receive(String roomJid, QBChatMessage message) {
        QBGroupChat chat;
        synchronized (this) {
            chat = chats.get(roomJid);
        }
        if (chat != null) {
            chat.receive(message);
        }
    }

    /** Creates a group dialog of the given name and occupants; the creator is an occupant too. */
    public QBDialog createDialog(QBDialog dialog) throws QBResponseException {
        return QBBackend.get().createGroupDialog(dialog, service.requireUserId());
    }

    public QBDialog updateDialog(QBDialog dialog, QBRequestUpdateBuilder builder) throws QBResponseException {
        List<String> add = builder == null ? new ArrayList<String>() : builder.getPushed("occupants_ids");
        List<String> remove = builder == null ? new ArrayList<String>() : builder.getPulled("occupants_ids");
        return QBBackend.get().updateDialog(dialog, add, remove, service.requireUserId());
    }

    public void updateDialog(final QBDialog dialog, final QBRequestUpdateBuilder builder, QBEntityCallback<QBDialog> callback) {
        QBChatService.answer(new QBChatService.Call<QBDialog>() {
            @Override
            public QBDialog call() throws QBResponseException {
                return updateDialog(dialog, builder);
            }
        }, callback);
    }

    public void deleteDialog(final String dialogId, QBEntityCallback<Void> callback) {
        QBChatService.answer(new QBChatService.Call<Void>() {
            @Override
            public Void call() throws QBResponseException {
                QBBackend.get().deleteDialog(dialogId, service.requireUserId());
                return null;
            }
        }, callback);
    }
}
