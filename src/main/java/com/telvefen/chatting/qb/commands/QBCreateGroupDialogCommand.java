/*
 * Handles one service action that makes two requests. perform tells them apart only by whether the
 * id lists are present. With no "added_ids" and no "removed_ids", it creates the dialog on the
 * server and joins its room through the shared group helper; the created dialog is not cached
 * here. With either list, it sends an occupants-only update for the existing dialog id and caches
 * the server's reply. Both paths answer with the dialog the server returned.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.qb.helpers.QBGroupChatHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates a group dialog (its name, photo and occupants) and joins its room; or, given members
 * to add and remove, changes the occupants of an existing one. Answers with the dialog as
 * "room_name".
 */
public class QBCreateGroupDialogCommand extends ServiceCommand {

    /**
     * The service's shared group helper. Its join also attaches the room listener, so messages in
     * a newly created room get cached.
     */
    private final QBGroupChatHelper groupChatHelper;

    public QBCreateGroupDialogCommand(Context context, QBGroupChatHelper groupChatHelper, String successAction,
                                      String failAction) {
        super(context, successAction, failAction);
        this.groupChatHelper = groupChatHelper;
    }

    public static void start(Context context, QBDialog dialog) {
        Intent intent = new Intent(QBService.CREATE_GROUP_CHAT_ACTION, null, context, QBService.class);
        intent.putExtra("dialog", dialog);
        context.startService(intent);
    }

    public static void start(Context context, QBDialog dialog, ArrayList<Long> addedIds, ArrayList<Long> removedIds,
                             HashMap<Long, String> addedNames, HashMap<Long, String> removedNames) {
        Intent intent = new Intent(QBService.CREATE_GROUP_CHAT_ACTION, null, context, QBService.class);
        intent.putExtra("dialog", dialog);
        intent.putExtra("added_ids", addedIds);
        intent.putExtra("removed_ids", removedIds);
        intent.putExtra("added_names", addedNames);
        intent.putExtra("removed_names", removedNames);
        context.startService(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Bundle perform(Bundle extras) throws Exception {
        QBDialog dialog = (QBDialog) extras.getSerializable("dialog");
        ArrayList<Long> addedIds = (ArrayList<Long>) extras.getSerializable("added_ids");
        ArrayList<Long> removedIds = (ArrayList<Long>) extras.getSerializable("removed_ids");
        QBGroupChatManager manager = QBChatService.getInstance().getGroupChatManager();

        QBDialog result;
        // Only both lists being null means a create. An empty but non-null list still takes the
        // update path.
        if (addedIds == null && removedIds == null) {
            result = manager.createDialog(dialog);
            // Joins with the dialog the server returned, not the request. If the join throws,
            // perform fails, but the dialog already exists on the server.
            groupChatHelper.join(result);
        } else {
            QBRequestUpdateBuilder builder = new QBRequestUpdateBuilder();
            if (addedIds != null) {
                // push adds ids and pullAll removes them, in one request. For example, occupants
                // [3, 7] with added [5] and removed [7] become [3, 5].
                builder.push("occupants_ids", addedIds.toArray());
            }
            if (removedIds != null) {
                builder.pullAll("occupants_ids", removedIds.toArray());
            }
            // only the occupants change: the cached name and photo may be older than the server's
            result = manager.updateDialog(new QBDialog(dialog.getDialogId()), builder);
            // The server's reply replaces the cached dialog, so the cache gets the new occupant
            // list.
            DatabaseManager.saveDialog(context, result);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("room_name", result);
        return bundle;
    }
}
