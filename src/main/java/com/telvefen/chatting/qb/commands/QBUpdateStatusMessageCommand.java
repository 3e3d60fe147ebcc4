/*
 * Records the read state of a received message. perform reads only the message id, the read flag
 * and the sender id. It writes the flag to the cache; when the message is read, the shared private
 * helper sends the sender a read receipt. The incoming extras are returned as the result, so
 * receivers see the same keys that start set.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.model.QBDialog;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;

/**
 * Marks a received message read: in the cache, and (when read) with a receipt to its sender.
 */
public class QBUpdateStatusMessageCommand extends ServiceCommand {

    private final QBPrivateChatHelper privateChatHelper;

    public QBUpdateStatusMessageCommand(Context context, QBPrivateChatHelper privateChatHelper, String successAction,
                                        String failAction) {
        super(context, successAction, failAction);
        this.privateChatHelper = privateChatHelper;
    }

    public static void start(Context context, QBDialog dialog, String messageId, long time, boolean isRead, int senderId) {
        Intent intent = new Intent(QBService.UPDATE_STATUS_MESSAGE_ACTION, null, context, QBService.class);
        intent.putExtra("dialog", dialog);
        intent.putExtra("message_id", messageId);
        intent.putExtra("time", time);
        intent.putExtra("is_read", isRead);
        intent.putExtra("sender_id", senderId);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        String messageId = extras.getString("message_id");
        boolean isRead = extras.getBoolean("is_read");
        // Writes the flag to the cache first, so it is recorded even if the receipt cannot be
        // sent.
        DatabaseManager.updateReadStatusOfMessageId(context, messageId, isRead);
        if (isRead) {
            // readPrivateChatMessages logs a NotConnectedException instead of throwing, so the
            // command still succeeds without a receipt.
            privateChatHelper.readPrivateChatMessages(extras.getInt("sender_id"), messageId);
        }
        return extras;
    }
}
