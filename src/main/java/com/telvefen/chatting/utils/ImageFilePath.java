/*
 * getPath tries the cheapest source first: the scheme, then the three system documents providers,
 * each with its own id format, and last a plain query of the content Uri. isDocumentUri decides
 * which branch runs. Every query goes through getDataColumn, which owns and closes its cursor and
 * turns provider errors into null.
 */
package com.telvefen.chatting.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a file path: a "file" Uri's own path; a documents-provider Uri
 * of external storage, downloads or media; or any other "content" Uri whose provider reports
 * a "_data" column. Returns null when no path can be found.
 */
public class ImageFilePath {

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";

    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        if (!"content".equalsIgnoreCase(uri.getScheme()))
            return null;

        if (isDocumentUri(uri)) {
            // Document ids look like "primary:DCIM/a.jpg", "image:42" or a plain download id.
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if (EXTERNAL_STORAGE_AUTHORITY.equals(authority)) {
                // A limit of 2 keeps later colons in the path: "primary:DCIM/a:b.jpg" gives
                // "DCIM/a:b.jpg".
                String[] split = docId.split(":", 2);
                // Only the primary volume has a known root path.
                if ("primary".equalsIgnoreCase(split[0]) && split.length == 2)
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                // Any other volume, or an id with no colon, gives null.
                return null;
            } else if (DOWNLOADS_AUTHORITY.equals(authority)) {
                // "raw:" ids carry the path itself: "raw:/x/a.pdf" gives "/x/a.pdf".
                if (docId.startsWith("raw:"))
                    return docId.substring(4);
                try {
                    // A numeric id such as "42" becomes the last segment of the public downloads
                    // Uri.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // Ids that are neither raw paths nor numbers give null.
                    return null;
                }
            } else {
                // Only the media provider reaches this branch, since isDocumentUri admits just the
                // three authorities; "image:42" selects the images table and the row with _id 42.
                String[] split = docId.split(":", 2);
                Uri contentUri;
                if ("image".equals(split[0]))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0]))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0]))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                else
                    return null;
                // The id is passed as a selection argument, not pasted into the selection text.
                return getDataColumn(context, contentUri, "_id = ?", new String[]{split[1]});
            }
        }
        // Any content Uri that is not a document Uri is asked for its _data column directly.
        return getDataColumn(context, uri, null, null);
    }

    /** A Uri of one of the three system documents providers, shaped ".../document/<id>". */
    private static boolean isDocumentUri(Uri uri) {
        String authority = uri.getAuthority();
        if (!EXTERNAL_STORAGE_AUTHORITY.equals(authority) && !DOWNLOADS_AUTHORITY.equals(authority)
                && !MEDIA_AUTHORITY.equals(authority))
            return false;
        // The path must be exactly two segments, "document" and the id; tree and root Uris of the
        // same providers fail this test.
        return uri.getPathSegments().size() == 2 && "document".equals(uri.getPathSegments().get(0));
    }

    /** The "_data" column of the first row the query returns, or null (no row, no column, no provider). */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // moveToFirst is false on an empty result, which falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider left the column out.
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // A provider that does not know the column, or that the app may not read.
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
