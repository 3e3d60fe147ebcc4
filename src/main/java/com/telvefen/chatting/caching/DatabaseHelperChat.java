/*
 * Manages the local SQLite database "WA" through SQLiteOpenHelper. On first open, onCreate builds
 * the friend, dialog_message and dialog tables from column lists assembled in StringBuilders. On a
 * version upgrade, onUpgrade drops those tables and calls onCreate again. Every statement comes
 * from filling one of the two MessageFormat templates and passing the result to execSQL.
 */
package com.telvefen.chatting.caching;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.MessageFormat;

public class DatabaseHelperChat extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which rebuilds
     * the tables. Setting it below an installed database's version reaches the helper's default
     * onDowngrade, which throws.
     */
    private static final int CURRENT_DB_VERSION = 30;
    private static final String DB_NAME = "WA";
    public static final String KEY_DROP_TABLE = "DROP TABLE IF EXISTS {0}";
    /**
     * {0} receives the table name and {1} the column definitions; both are inserted into the SQL
     * text as they are, without escaping.
     */
    public static final String KEY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS {0} ({1})";

    public DatabaseHelperChat(Context context) {
        super(context, DB_NAME, null, CURRENT_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createFriendTable(db);
        createDialogMessageTable(db);
        createDialogTable(db);
        createSecretFriendTable(db);
        Log.e("","database created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate then recreates these tables with the current column lists, so every upgrade
        // discards their rows, whatever oldVersion and newVersion are.
        dropTable(db, "friend");
        dropTable(db, "dialog_message");
        dropTable(db, "dialog");
        onCreate(db);
    }

    private void createFriendTable(SQLiteDatabase db) {
        StringBuilder friendTableFields = new StringBuilder();
        // With AUTOINCREMENT, SQLite assigns each row an _id larger than any it has used before in
        // that table, so ids from deleted rows are not reused.
        friendTableFields.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("fullname").append(" TEXT, ")
                .append("email").append(" TEXT, ")
                .append("phone").append(" TEXT, ")
                .append("fileId").append(" TEXT, ")
                .append("avatarUid").append(" TEXT, ")
                .append("status").append(" TEXT, ")
                .append("online").append(" TEXT, ")
                .append("type").append(" TEXT");
        createTable(db, "friend", friendTableFields.toString());
    }

    private void createDialogMessageTable(SQLiteDatabase db) {
        StringBuilder dialogMessageTableFields = new StringBuilder();
        // Here _id is TEXT rather than autoincrement, so the inserter must supply a unique string,
        // and a duplicate breaks the primary key. The LONG columns get NUMERIC affinity under
        // SQLite's type rules.
        dialogMessageTableFields.append("_id").append(" TEXT PRIMARY KEY, ")
                .append("dialog_id").append(" INTEGER, ")
                .append("room_id").append(" TEXT, ")
                .append("sender_id").append(" INTEGER, ")
                .append("body").append(" TEXT, ")
                .append("translated").append(" TEXT, ")
                .append("time").append(" LONG, ")
                .append("is_read").append(" INTEGER, ")
                .append("is_sent").append(" INTEGER, ")
                .append("is_selected").append(" INTEGER, ")
                .append("content_type").append(" TEXT, ")
                .append("contact_detail").append(" TEXT, ")
                .append("location_detail").append(" TEXT, ")
                .append("document_detail").append(" TEXT, ")
                .append("file_send_status").append(" TEXT, ")
                .append("attach_file_server_url").append(" TEXT, ")
                .append("attach_file_local_url").append(" TEXT, ")
                .append("attach_file_thumbnail").append(" TEXT, ")
                .append("download_status").append(" TEXT, ")
                .append("is_wa_snap").append(" INTEGER, ")
                .append("message_id").append(" TEXT, ")
                .append("video_thumnail_url").append(" TEXT, ")
                .append("media_cancel").append(" INTEGER, ")
                .append("media_progress").append(" INTEGER, ")
        		.append("is_secret").append(" INTEGER,  ")
        		.append("is_delayed_msg").append(" INTEGER,  ")
        		.append("is_adult_read").append(" INTEGER,  ")
                .append("is_broadcast").append(" INTEGER");

        createTable(db, "dialog_message", dialogMessageTableFields.toString());
    }

    private void createDialogTable(SQLiteDatabase db) {
        StringBuilder dialogTableFields = new StringBuilder();
        
        // _id is a local autoincrement key, separate from the text dialog_id, which carries no
        // UNIQUE constraint in this schema.
        dialogTableFields.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("dialog_id").append(" TEXT, ")
                .append("room_jid_id").append(" TEXT, ")
        		.append("is_secret").append(" INTEGER,  ")
        		.append("name").append(" TEXT, ")
                .append("count_unread_messages").append(" INTEGER, ")
                .append("last_message").append(" TEXT, ")
                .append("last_message_user_id").append(" LONG, ")
                .append("last_date_sent").append(" LONG, ")
                .append("occupants_ids").append(" TEXT, ")
                .append("typing_user").append(" INTEGER ,")
                .append("type").append(" INTEGER ,")
                .append("position").append(" INTEGER , ")
        		.append("is_typing").append(" INTEGER, ")
        		.append("unsent_message").append(" TEXT, ")
                .append("photo").append(" TEXT");
        
        createTable(db, "dialog", dialogTableFields.toString());
    }

    private void createSecretFriendTable(SQLiteDatabase db) {
        StringBuilder friendTableFields = new StringBuilder();
        friendTableFields.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("fullname").append(" TEXT, ")
                .append("email").append(" TEXT, ")
                .append("phone").append(" TEXT, ")
                .append("fileId").append(" TEXT, ")
                .append("avatarUid").append(" TEXT, ")
                .append("status").append(" TEXT, ")
                .append("online").append(" TEXT, ")
                .append("type").append(" TEXT");
        createTable(db, "friend", friendTableFields.toString());
    }

    /**
     * IF EXISTS makes dropping a missing table a no-op instead of an error.
     */
    public void dropTable(SQLiteDatabase db, String tabelName) {
        String query = MessageFormat.format(KEY_DROP_TABLE, tabelName);
        db.execSQL(query);
    }

    /**
     * IF NOT EXISTS keeps an existing table unchanged, so a column added to a builder reaches an
     * installed database only after CURRENT_DB_VERSION is raised and onUpgrade rebuilds the table.
     */
    public void createTable(SQLiteDatabase db, String tableName, String fields) {
        String query = MessageFormat.format(KEY_CREATE_TABLE, tableName, fields);
        db.execSQL(query);
    }
}
