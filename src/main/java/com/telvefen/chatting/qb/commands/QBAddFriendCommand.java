/*
 * Adds a friend in two steps, inside the service rather than the caller. start packs the Friend
 * into an intent for QBService, which later hands the same extras to perform. perform first
 * creates the roster entry under the friend's full name, then saves the friend to the local cache,
 * and returns the friend in the result Bundle.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.QBService;

/**
 * Adds a friend to the chat roster (and the chat friends cache).
 */
public class QBAddFriendCommand extends ServiceCommand {

    public QBAddFriendCommand(Context context, String successAction, String failAction) {
        super(context, successAction, failAction);
    }

    public static void start(Context context, Friend friend) {
        Intent intent = new Intent(QBService.ADD_FRIEND_ACTION, null, context, QBService.class);
        // The "friend" key must match the key perform reads back.
        intent.putExtra("friend", friend);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        Friend friend = (Friend) extras.getSerializable("friend");
        QBChatService.getInstance().getRoster().createEntry(friend.getId(), friend.getFullname());
        // Runs only after createEntry returns without throwing, so a failed roster call leaves the
        // cache unchanged.
        DatabaseManager.saveFriend(context, friend);
        Bundle result = new Bundle();
        result.putSerializable("friend", friend);
        return result;
    }
}
