/*
 * Checks how ImageFilePath.getPath turns each kind of Uri into a file path. File Uris give their
 * own path, and primary-volume storage documents map under Environment's storage directory. Media
 * documents are queried by id, plain content Uris are read from their provider's _data column, and
 * anything unresolvable gives null. DataProvider is registered per test under a chosen authority,
 * so one class answers both the media lookup and the plain content query.
 */
package com.telvefen.chatting.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageFilePathTest {

    /** A provider that answers every query with one row whose "_data" is the queried Uri's last segment under /sdcard/picked/, and remembers the selection args. */
    public static class DataProvider extends ContentProvider {
        /**
         * Static, so a test can read it after getPath. It is not reset between tests, and a query
         * without selection args stores null.
         */
        static String[] lastSelectionArgs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            lastSelectionArgs = selectionArgs;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // With selection args the first one is the id, as in the media case (42); otherwise
            // the Uri's last segment is used (7).
            String id = selectionArgs != null ? selectionArgs[0] : uri.getLastPathSegment();
            cursor.addRow(new Object[]{"/sdcard/picked/" + id + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void fileUriGivesItsOwnPath() {
        // The space comes back as a space, not as its percent-encoded form.
        assertEquals("/sdcard/DCIM/a b.jpg", ImageFilePath.getPath(context, Uri.fromFile(new File("/sdcard/DCIM/a b.jpg"))));
    }

    @Test
    public void externalStorageDocumentOnPrimaryVolumeMapsToStorageRoot() {
        // The document id is primary:DCIM/clip.mp4 once percent-decoded, and the part after the
        // colon is appended to the storage root.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fclip.mp4");
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/clip.mp4", ImageFilePath.getPath(context, uri));
    }

    @Test
    public void mediaDocumentIsLookedUpInMediaStoreById() {
        // MediaStore's authority is media. The test expects the lookup to pass the number from
        // video:42 as the only selection arg.
        Robolectric.setupContentProvider(DataProvider.class, "media");
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/video%3A42");
        assertEquals("/sdcard/picked/42.jpg", ImageFilePath.getPath(context, uri));
        assertArrayEquals(new String[]{"42"}, DataProvider.lastSelectionArgs);
    }

    @Test
    public void plainContentUriReadsTheDataColumn() {
        Robolectric.setupContentProvider(DataProvider.class, "gallery.test");
        assertEquals("/sdcard/picked/7.jpg", ImageFilePath.getPath(context, Uri.parse("content://gallery.test/images/7")));
    }

    @Test
    public void uriNobodyCanResolveGivesNull() {
        assertNull(ImageFilePath.getPath(context, Uri.parse("content://no.such.provider/x/1")));
        // Neither an authority with no provider nor an http Uri resolves, and both give null
        // rather than throwing.
        assertNull(ImageFilePath.getPath(context, Uri.parse("http://127.0.0.1/a.jpg")));
    }
}
