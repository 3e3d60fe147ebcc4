/*
 * Opens a private chat with a friend. start sends the Friend to QBService. perform asks the
 * private chat manager for the dialog with the friend's id, then caches both the dialog and the
 * friend. The caching runs only after the server call returns, so a failed request changes nothing
 * locally.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.QBService;

/**
 * Gets (or creates) the private dialog with a friend and caches it; answers with "dialog" and
 * "friend_id".
 */
public class QBCreatePrivateChatCommand extends ServiceCommand {

    public QBCreatePrivateChatCommand(Context context, String successAction, String failAction) {
        super(context, successAction, failAction);
    }

    public static void start(Context context, Friend friend) {
        Intent intent = new Intent(QBService.CREATE_PRIVATE_CHAT_ACTION, null, context, QBService.class);
        intent.putExtra("friend", friend);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        Friend friend = (Friend) extras.getSerializable("friend");
        // The server call needs only the opponent's user id; the friend's other fields are used
        // only for the cache.
        QBDialog dialog = QBChatService.getInstance().getPrivateChatManager().createDialog(friend.getId());
        DatabaseManager.saveDialog(context, dialog);
        DatabaseManager.saveFriend(context, friend);

        Bundle result = new Bundle();
        result.putSerializable("dialog", dialog);
        // The id is stored as an int, so receivers must read it with getInt.
        result.putInt("friend_id", friend.getId());
        return result;
    }
}
