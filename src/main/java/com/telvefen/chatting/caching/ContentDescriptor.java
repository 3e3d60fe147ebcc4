/*
 * Defines the content authority, its base URI, and a UriMatcher built at class load that maps four
 * exact paths under that authority to the codes 10, 20, 30 and 40; any other URI yields
 * UriMatcher.NO_MATCH.
 */
package com.telvefen.chatting.caching;

import android.content.UriMatcher;
import android.net.Uri;

public class ContentDescriptor {

    public static final String AUTHORITY = "com.telvefen";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static final UriMatcher URI_MATCHER = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, "friend", 10);
        matcher.addURI(AUTHORITY, "dialog_message", 20);
        matcher.addURI(AUTHORITY, "dialog", 30);
        matcher.addURI(AUTHORITY, "secretfriend", 40);
        return matcher;
    }

}
