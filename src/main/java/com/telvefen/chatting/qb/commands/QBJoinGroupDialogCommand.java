/*
 * Joins group rooms in bulk, usually after a login. start ships the dialogs as a Parcelable list.
 * perform restores the list and passes each dialog that has a room to the shared group helper,
 * whose join attaches the room listener. perform returns null, so the command carries no result
 * Bundle.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.chat.model.QBDialog;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.model.ParcelableQBDialog;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.qb.helpers.QBGroupChatHelper;
import com.telvefen.chatting.utils.ErrorUtils;

import java.util.ArrayList;

/**
 * Joins the rooms of the given group dialogs and listens to them through the group chat helper
 * (a room that can't be joined is skipped), then
 * answers "login_and_join_chats_sucess_action": the chat screens then enable sending.
 */
public class QBJoinGroupDialogCommand extends ServiceCommand {

    private final QBGroupChatHelper groupChatHelper;

    public QBJoinGroupDialogCommand(Context context, QBGroupChatHelper groupChatHelper, String successAction, String failAction) {
        super(context, successAction, failAction);
        this.groupChatHelper = groupChatHelper;
    }

    public static void start(Context context, ArrayList<ParcelableQBDialog> dialogs) {
        Intent intent = new Intent(QBService.JOIN_GROUP_CHAT_ACTION, null, context, QBService.class);
        intent.putParcelableArrayListExtra("dialogs", dialogs);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        // The class loader must be set before reading the list. Otherwise unparceling
        // ParcelableQBDialog with the Bundle's default loader can fail.
        extras.setClassLoader(ParcelableQBDialog.class.getClassLoader());
        ArrayList<ParcelableQBDialog> dialogs = extras.getParcelableArrayList("dialogs");
        // A missing list is treated as nothing to join, and the command still succeeds.
        if (dialogs != null) {
            for (ParcelableQBDialog parcelableDialog : dialogs) {
                QBDialog dialog = parcelableDialog.getDialog();
                // A dialog without a room JID has no room to join; private dialogs, for example,
                // are skipped here.
                if (dialog.getRoomJid() == null) {
                    continue;
                }
                // Errors are caught per dialog, so the loop goes on and perform never fails
                // because of a join.
                try {
                    groupChatHelper.join(dialog);
                } catch (Exception e) {
                    ErrorUtils.logError(e);
                }
            }
        }
        return null;
    }
}
