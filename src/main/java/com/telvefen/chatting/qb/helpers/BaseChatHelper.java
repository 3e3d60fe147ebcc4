/*
 * Holds what the private and group helpers share. chatCreator is the signed-in chat user that
 * later sends read as the sender; it is null until init runs (or, in the group helper, until join
 * or a send sets it). Both helpers cache messages through saveMessageToCache and send receipts
 * through privateChat. They tell the screens about new messages through a local broadcast, within
 * this app only.
 */
package com.telvefen.chatting.qb.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.utils.ErrorUtils;

import org.jivesoftware.smack.SmackException;

/**
 * Chat work shared by the chat helpers: the signed-in chat user (chatCreator), the message cache,
 * and read receipts. init(user) runs after each chat login.
 */
public abstract class BaseChatHelper implements QBMessageListener<QBPrivateChat> {

    public static final String NEW_MESSAGE_RECEIVED_ACTION = "new_message_received";

    protected final Context context;
    /**
     * Public and reassigned by subclasses; code that reads its id needs it set first.
     */
    public QBUser chatCreator;

    protected BaseChatHelper(Context context) {
        this.context = context;
    }

    public void init(QBUser user) {
        this.chatCreator = user;
    }

    /** Saves a message row to the chat cache; returns its local row id. */
    public long saveMessageToCache(DialogMessageCache dialogMessageCache) {
        return DatabaseManager.saveChatMessage(context, dialogMessageCache);
    }

    /** Tells the sender that their message was read here. */
    public void readPrivateChatMessages(int senderId, String messageId) {
        try {
            // The receipt goes first and the cache row is marked read only if it was sent. On
            // NotConnectedException the row is left as it was.
            privateChat(senderId).readMessage(messageId);
            DatabaseManager.updateReadStatusOfMessageId(context, messageId, true);
        } catch (SmackException.NotConnectedException e) {
            ErrorUtils.logError(e);
        }
    }

    protected QBPrivateChat privateChat(int opponentId) {
        QBPrivateChatManager manager = QBChatService.getInstance().getPrivateChatManager();
        QBPrivateChat chat = manager.getChat(opponentId);
        // Reuses the manager's open chat with that user, or creates one with this helper as its
        // listener. For the private helper, that means replies arrive in its processMessage.
        return chat != null ? chat : manager.createChat(opponentId, this);
    }

    /** Tells the screens that a message arrived ("new_message_received", with its dialog id). */
    protected void notifyNewMessage(QBChatMessage message) {
        Intent intent = new Intent(NEW_MESSAGE_RECEIVED_ACTION);
        // Receivers read these three keys; sender id is the message's own field and may be null on
        // an outgoing message.
        intent.putExtra("dialog_id", message.getDialogId());
        intent.putExtra("message_id", message.getId());
        intent.putExtra("sender_id", message.getSenderId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
