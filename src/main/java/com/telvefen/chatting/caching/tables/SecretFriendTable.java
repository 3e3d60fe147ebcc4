/*
 * Declares the secret friend table's path, content URI, token and column names; as in the dialog
 * message table, the table name is the same string as the URI path.
 */
package com.telvefen.chatting.caching.tables;

import android.net.Uri;

import com.telvefen.chatting.caching.ContentDescriptor;

public class SecretFriendTable {
    public static final String PATH = "secretfriend";
    public static final Uri CONTENT_URI = ContentDescriptor.BASE_URI.buildUpon().appendPath(PATH).build();
    public static final int PATH_TOKEN = 40;
    public static final String TABLE_NAME = PATH;

    public static class Cols {
        public static final String ID = "_id";
        public static final String SECRETNAME = "secret_name";
        /**
         * The constant says URL, but the stored column is "avatarUid".
         */
        public static final String AVATAR_URL = "avatarUid";
        public static final String DIALOG_IG = "dialog_id";
        public static final String TYPE = "type";
        public static final String QUICKBLOX_USER_ID = "qb_user_id";
        public static final String STATUS = "status";
        public static final String ONLINE = "online";
        public static final String SERVER_USER_ID = "user_id";


    }

}
