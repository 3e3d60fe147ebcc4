/*
 * Declares the user table's path, content URI, token and column names. Unlike the other tables in
 * this package, the table name "waUsers" differs from the URI path "wausers". SQL must therefore
 * use TABLE_NAME, and URIs must use PATH or CONTENT_URI.
 */
package com.telvefen.chatting.caching.tables;

import android.net.Uri;

import com.telvefen.chatting.caching.ContentDescriptor;

public class WAUserTable {
    public static final String PATH = "wausers";
    public static final Uri CONTENT_URI = ContentDescriptor.BASE_URI.buildUpon().appendPath(PATH).build();
    public static final int PATH_TOKEN = 50;
    public static final String TABLE_NAME = "waUsers";

    public static class Cols {
        public static final String ID = "_id";
        /**
         * In SQLite, "rowid" also names the implicit row key unless the table declares its own
         * column with that name.
         */
        public static final String ROWID = "rowid";
        public static final String STATUS = "status";
        public static final String USERFULLNAME = "fullname";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String COUNTRYCODE = "countrycode";
        public static final String USERNAME = "username";
        public static final String USERIMAGE = "imagepath";
        public static final String USERID = "userid";
        public static final String ONLINESTATUS = "onlinestatus";
        public static final String LASTSEEN = "lastseen";
        /**
         * The stored name is "isprofilehideen", which does not simply follow from the constant's
         * name, so always refer to the column through this constant.
         */
        public static final String ISPROFILEHIDE = "isprofilehideen";
        public static final String myID = "myid";
        public static final String FRIENDSTATUS = "friendstatus";
        public static final String TRUSTEESTATUS = "trusteestatus";
        public static final String isFRIENDENABLED = "isfriendenabled";
        public static final String isTRUSTEEEnabled = "istrusteeenabled";
        public static final String ISTRUSTEE = "istrustee";
        public static final String DISTANCE = "distance";
        public static final String REQUESTSENTTIME = "requestsenttime";
        public static final String ISEDITLAYSHOWN = "iseditlayshown";
        public static final String ISSELECTED = "isselected";
        /**
         * Stored in mixed case as "isAdmin"; SQLite matches column names case-insensitively, but
         * the string is kept exactly as shown.
         */
        public static final String ISADMIN = "isAdmin";
    }

}
