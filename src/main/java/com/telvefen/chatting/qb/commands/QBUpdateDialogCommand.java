/*
 * Persists a changed dialog. start sends the QBDialog to QBService. For a group dialog, perform
 * first sends the dialog's fields to the server; private dialogs are only cached. The dialog as
 * given is then saved to the cache and returned.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.qb.QBService;

/**
 * Saves a dialog's summary (last message, unread count) to the cache; a group dialog's name and
 * photo go to the server too.
 */
public class QBUpdateDialogCommand extends ServiceCommand {

    public QBUpdateDialogCommand(Context context, String successAction, String failAction) {
        super(context, successAction, failAction);
    }

    public static void start(Context context, QBDialog dialog) {
        Intent intent = new Intent(QBService.UPDATE_DIALOG_ACTION, null, context, QBService.class);
        intent.putExtra("dialog", dialog);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        QBDialog dialog = (QBDialog) extras.getSerializable("dialog");
        if (dialog.getType() == QBDialogType.GROUP) {
            // A null update builder means only the dialog object's own fields are sent, with no
            // occupant changes.
            QBChatService.getInstance().getGroupChatManager().updateDialog(dialog, null);
        }
        // Runs after the server call, so a failed group update leaves the cache as it was.
        DatabaseManager.saveDialog(context, dialog);
        Bundle result = new Bundle();
        result.putSerializable("dialog", dialog);
        return result;
    }
}
