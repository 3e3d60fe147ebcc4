/*
 * Runs each screen under Robolectric, drives it as a user would, and reads the result code and
 * intent the activity set before finishing. The thumb recorder is driven by touch events with the
 * main looper clock advanced between press and release. The document picker is filled from files
 * created on the emulated external storage.
 */
package com.telvefen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.telvefen.beans.DocumentBean;
import com.telvefen.chatting.ui.chats.DocumentFilesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The media screens' contracts with their callers: the thumb recorder answers "path" (a file of
 * MP3 silence as long as the hold), the document picker answers "documentBean".
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Test
    public void holdingTheThumbButtonRecordsAndReleasingAnswersThePath() {
        ActivityVoiceRecordingwithThumb activity = Robolectric.buildActivity(ActivityVoiceRecordingwithThumb.class).setup().get();
        View hold = activity.findViewById(R.id.voice_thumb_hold_button);

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. The clock
        // is advanced between down and up, so the hold really lasts that long.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 10, 10, 0));
        // Too short: nothing is answered yet.
        assertTrue(!activity.isFinishing());

        // The first hold of 500 ms left the screen open. This one lasts 1440 ms, and its release
        // lands a few pixels away from the press, which still ends the recording.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1440));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 1440, MotionEvent.ACTION_UP, 20, 15, 0));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File recording = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        // 1440 ms of 72 ms frames, 144 bytes each.
        assertEquals(20 * 144, recording.length());
    }

    @Test
    public void pickingADocumentAnswersItsBean() throws Exception {
        // A PDF and a photo go in Download and a text file under a dot-named folder; only the PDF
        // is expected in the list.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        File pdf = new File(folder, "Report.pdf");
        pdf.createNewFile();
        new File(folder, "photo.jpg").createNewFile();
        File hidden = new File(Environment.getExternalStorageDirectory(), ".cache");
        hidden.mkdirs();
        new File(hidden, "notes.txt").createNewFile();

        DocumentFilesActivity activity = Robolectric.buildActivity(DocumentFilesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.document_files_list);
        // The list fills asynchronously, so the test sleeps and drains the main looper in 50 ms
        // steps for at most 100 tries, about 5 s, and the count assertion fails if nothing
        // arrives.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());

        // Clicking position 0 answers with that row's bean, carrying the file name and absolute
        // path.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DocumentBean bean = (DocumentBean) shadowOf(activity).getResultIntent().getSerializableExtra("documentBean");
        assertEquals("Report.pdf", bean.getFileName());
        assertEquals(pdf.getAbsolutePath(), bean.getFilePath());
    }
}
