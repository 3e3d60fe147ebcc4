/*
 * Uploads a file chosen for a chat message. start sends the file, its content type and the
 * caller's cache row id to QBService. perform uploads synchronously on the service's worker. The
 * type and row id pass through unchanged, so the receiver can match the upload to its pending
 * message, for example to call sendPrivateMessageWithAttach with that localId.
 */
package com.telvefen.chatting.qb.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.telvefen.chatting.core.command.ServiceCommand;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.utils.Consts;

import java.io.File;

/**
 * Uploads a chat attachment; answers with the uploaded file ("attach_file", its public URL reads it
 * back), its "attachment_type" and the caller's "local_id".
 */
public class QBLoadAttachFileCommand extends ServiceCommand {

    public QBLoadAttachFileCommand(Context context, String successAction, String failAction) {
        super(context, successAction, failAction);
    }

    public static void start(Context context, File file, Consts.CONTENT_TYPE type, long localId) {
        Intent intent = new Intent(QBService.LOAD_ATTACH_FILE_ACTION, null, context, QBService.class);
        intent.putExtra("file", file);
        intent.putExtra("attachment_type", type);
        intent.putExtra("local_id", localId);
        context.startService(intent);
    }

    @Override
    protected Bundle perform(Bundle extras) throws Exception {
        File file = (File) extras.getSerializable("file");
        // Blocks until the upload finishes; an upload error throws out of perform. The true
        // argument makes the file public.
        QBFile qbFile = QBContent.uploadFileTask(file, true, null);
        Bundle result = new Bundle();
        result.putSerializable("attach_file", qbFile);
        result.putSerializable("attachment_type", extras.getSerializable("attachment_type"));
        // Read with getLong, defaulting to 0 when absent; in the chat helpers 0 means a new,
        // uncached message.
        result.putLong("local_id", extras.getLong("local_id"));
        return result;
    }
}
