/*
 * Runs as a plain AsyncTask, not through the web-service base. doInBackground builds a timestamped
 * file name, then walks every QBDialogType, every cached dialog of that type and every message of
 * each dialog, writing the rows through writeRow. Each cursor is closed in a finally block, and
 * the writer is closed before the file is returned. Any IOException yields null, which
 * onPostExecute turns into the failure toast.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.quickblox.chat.model.QBDialogType;
import com.telvefen.R;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.my_constants.MyConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every cached chat message to a CSV file (one row per message: chat, sender, time,
 * type, text) under LOCAL_PATH + "Backup/": execute(). With showResult, a toast tells where
 * the file is, or that it could not be written.
 */
public class ExportChatBackuptoCsvAsyncTask extends AsyncTask<String, Void, File> {

    /**
     * LOCAL_PATH is joined without a separator, so it must end with one for the files to land in a
     * Backup subfolder.
     */
    static final String BACKUP_FOLDER = MyConstants.LOCAL_PATH + "Backup/";

    private final Context context;
    private final boolean showResult;

    public ExportChatBackuptoCsvAsyncTask(Context context, boolean showResult) {
        this.context = context;
        this.showResult = showResult;
    }

    @Override
    protected File doInBackground(String... args) {
        // The stamp has one-second resolution, so two exports within the same second open the same
        // name and the second one overwrites the first.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        File file = new File(BACKUP_FOLDER, "chats_" + stamp.format(new Date()) + ".csv");
        // The result of mkdirs is not checked. If the folder is still missing, the
        // FileOutputStream below throws FileNotFoundException, an IOException, and the task
        // returns null.
        file.getParentFile().mkdirs();
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writeRow(out, "chat", "sender", "time", "type", "message");
                // Rows are grouped first by dialog type in enum order, then by the order of the
                // dialog cursor.
                for (QBDialogType type : QBDialogType.values()) {
                    Cursor dialogs = DatabaseManager.getAllDialogs(context, type);
                    try {
                        while (dialogs.moveToNext()) {
                            writeDialog(out, dialogs.getString(dialogs.getColumnIndex("dialog_id")),
                                    dialogs.getString(dialogs.getColumnIndex("name")));
                        }
                    } finally {
                        dialogs.close();
                    }
                }
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "chat backup failed", e);
            return null;
        }
    }

    private void writeDialog(Writer out, String dialogId, String dialogName) throws IOException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Cursor messages = DatabaseManager.getAllDialogMessagesByDialogId(context, dialogId);
        try {
            while (messages.moveToNext()) {
                int senderId = messages.getInt(messages.getColumnIndex("sender_id"));
                // Every message looks up its sender, so a dialog with n messages makes n friend
                // lookups. An unknown sender, or one with no full name, is written as the numeric
                // id.
                Friend sender = DatabaseManager.getFriendById(context, senderId);
                // The stored time is multiplied by 1000, so the column holds seconds; for example,
                // 90 becomes 90000 ms. It is formatted in the device's default time zone.
                writeRow(out, dialogName,
                        sender != null && sender.getFullname() != null ? sender.getFullname() : String.valueOf(senderId),
                        time.format(new Date(messages.getLong(messages.getColumnIndex("time")) * 1000L)),
                        messages.getString(messages.getColumnIndex("content_type")),
                        messages.getString(messages.getColumnIndex("body")));
            }
        } finally {
            messages.close();
        }
    }

    /** One CSV line; fields with a comma, quote or line break are quoted, quotes doubled. */
    private static void writeRow(Writer out, String... fields) throws IOException {
        for (int i = 0; i < fields.length; i++) {
            // Null fields become empty cells, so every row keeps the same number of columns.
            String field = fields[i] == null ? "" : fields[i];
            if (field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
                // For example, the field a"b,c is written as "a""b,c", keeping its comma and its
                // quote.
                field = "\"" + field.replace("\"", "\"\"") + "\"";
            }
            if (i > 0) {
                out.write(',');
            }
            out.write(field);
        }
        // Every row, the header included, ends in CRLF; line breaks inside quoted fields stay as
        // they are.
        out.write("\r\n");
    }

    @Override
    protected void onPostExecute(File file) {
        // Without showResult nothing is shown to the user, and a failure appears only in the log.
        if (showResult) {
            Toast.makeText(context, file != null
                    ? context.getString(R.string.chat_backup_saved, file.getAbsolutePath())
                    : context.getString(R.string.chat_backup_failed), Toast.LENGTH_LONG).show();
        }
    }
}
