/*
 * Describes the dialog message table for the content provider: its table name, the content URI
 * that clients use to reach it, an integer token for that URI, and the names of its columns. The
 * URI is built once by appending PATH to ContentDescriptor.BASE_URI, and TABLE_NAME reuses the
 * same string. Changing PATH therefore renames both the URI segment and the table.
 */
package com.telvefen.chatting.caching.tables;

import android.net.Uri;

import com.telvefen.chatting.caching.ContentDescriptor;

public class DialogMessageTable {
    public static final String PATH = "dialog_message";
    public static final Uri CONTENT_URI = ContentDescriptor.BASE_URI.buildUpon().appendPath(PATH).build();
    /**
     * Token for this path; the other tables in this package use 40 and 50, and the values must
     * stay distinct so requests to each table can be told apart.
     */
    public static final int PATH_TOKEN = 20;
    public static final String TABLE_NAME = PATH;

    public static class Cols {
        /**
         * "_id" is the key column name that Android cursor adapters require.
         */
        public static final String ID = "_id";
        public static final String DIALOG_ID = "dialog_id";
        public static final String ROOM_ID = "room_id";
        public static final String SENDER_ID = "sender_id";
        public static final String BODY = "body";
        /**
         * The constant is abbreviated, but the stored column name is "content_type".
         */
        public static final String CON_TYPE = "content_type";
        public static final String TIME = "time";
        public static final String MEDIA_CANCEL = "media_cancel";
        public static final String MEDIA_PROGRESS = "media_progress";
        public static final String ATTACH_FILE_SERVER_URL = "attach_file_server_url";
        public static final String ATTACH_FILE_LOCAL_URL = "attach_file_local_url";
        public static final String ATTACH_FILE_THUMBNAIL = "attach_file_thumbnail";
        public static final String IS_READ = "is_read";
        public static final String IS_SENT = "is_sent";
        /**
         * The constant and the stored column name differ; the column is named "translated".
         */
        public static final String TRANSLATED_TEXT = "translated";
        public static final String MESSAGE_ID = "message_id";
        public static final String IS_ADULT_READ = "is_adult_read";
        public static final String FILE_SEND_STATUS = "file_send_status";
        public static final String IS_SECRET = "is_secret";
        public static final String IS_SECRET_ACCEPTED = "is_secret_accepted";
        public static final String SECRET_PASSWORD = "secret_password";
        public static final String IS_BROADCAST = "is_broadcast";
        public static final String CONTACT_DETAIL = "contact_detail";
        public static final String DOCUMENT_DETAIL = "document_detail";
        public static final String LOCATION_DETAIL = "location_detail";
        public static final String IS_DELAYED_MSG = "is_delayed_msg";
        public static final String IS_SELECTED = "is_selected";
        public static final String DOWNLOAD_STATUS = "download_status";
        /**
         * The stored name is "video_thumnail_url", so queries must go through this constant.
         */
        public static final String THUMNAIL_URL = "video_thumnail_url";
        public static final String WA_SNAP = "is_wa_snap";

    }

}
