// Stand-in for com.uraroji.garage.android.mp3recvoice.RecMicToMp3 (the mp3 voice recorder library
// on the LAME encoder): a plain stand-in that records nothing. start() creates the file; stop()
// writes into it as much MP3 silence (8 kHz mono, 16 kbit/s frames) as the recording lasted, so
// the file plays back for that long.
package com.uraroji.garage.android.mp3recvoice;

import android.os.SystemClock;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class RecMicToMp3 {

    /** MPEG 2.5 layer III, no CRC; 16 kbit/s, 8000 Hz, no padding; mono. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xE3, (byte) 0x28, (byte) 0xC0};
    /** 72 * 16000 / 8000 bytes a frame; 576 samples, i.e. 72 ms, each. */
    private static final int FRAME_LENGTH = 144;
    private static final int FRAME_MILLIS = 72;

    private final String mFilePath;
    private long mStartedAt = -1;

    /** sampleRate: the rate asked for; the silence is always written at 8000 Hz. */
    public RecMicToMp3(String filePath, int sampleRate) {
        mFilePath = filePath;
    }

    public void start() {
        if (mStartedAt >= 0)
            return;
        try {
            new FileOutputStream(mFilePath).close();
            mStartedAt = SystemClock.elapsedRealtime();
        } catch (IOException e) {
            Log.e("RecMicToMp3", "Cannot create " + mFilePath, e);
        }
    }

    /** Ends the recording started; without one, nothing happens. */
    public void stop() {
        if (mStartedAt < 0)
            return;
        long millis = SystemClock.elapsedRealtime() - mStartedAt;
        mStartedAt = -1;
        int frames = (int) Math.max(1, millis / FRAME_MILLIS);
        byte[] frame = new byte[FRAME_LENGTH];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        try {
            FileOutputStream out = new FileOutputStream(mFilePath);
            try {
                for (int i = 0; i < frames; i++)
                    out.write(frame);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("RecMicToMp3", "Cannot write " + mFilePath, e);
        }
    }
}
