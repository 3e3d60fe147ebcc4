/*
 * Calls DownloadWaMessageService's onHandleIntent directly on the test thread, against a local
 * HttpServer that serves fixed bytes at one path, then idles the main looper so any local
 * broadcast is delivered. A receiver registered in setUp adds the msg_type extra of every
 * "wa_message_downloaded" broadcast to received. Each test can then check both the file on disk
 * and how many broadcasts were sent, and of which type.
 */
package com.telvefen.async_tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telvefen.my_constants.MyConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * DownloadWaMessageService caches a WA message's media and tells ActivityWaMessageFullScreen with
 * "wa_message_downloaded"; a failed download leaves no file and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWaMessageServiceTest {

    /**
     * The only body the server sends; the saved file is compared with it byte for byte.
     */
    private static final byte[] AUDIO = "ID3 some mp3 bytes".getBytes();

    private HttpServer server;
    private String base;
    /**
     * Filled on the main looper by the receiver, and read only after download has idled that
     * looper.
     */
    private final List<Object> received = new ArrayList<Object>();

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler; any other path, such as missing.mp3, gets HttpServer's
        // default not-found reply.
        server.createContext("/files/wa.mp3", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The declared length equals the byte count, so the client reads the whole body.
                exchange.sendResponseHeaders(200, AUDIO.length);
                OutputStream out = exchange.getResponseBody();
                out.write(AUDIO);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getSerializableExtra("msg_type"));
            }
        }, new IntentFilter("wa_message_downloaded"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsTheMediaThenBroadcastsItsType() throws IOException {
        // Each test uses its own file name, so a file left by one test cannot satisfy the other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "WA-App Audio/wa_go7.mp3");
        download(base + "wa.mp3", file);
        assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
        assertEquals(1, received.size());
        assertEquals(MyConstants.WA_MESSAGE_TYPE.AUDIO, received.get(0));
    }

    @Test
    public void failedDownloadLeavesNoFileAndSendsNothing() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "WA-App Audio/wa_go8.mp3");
        download(base + "missing.mp3", file);
        assertFalse(file.exists());
        // No ".part" file may remain either, so a partly written download must be removed as well
        // as the final file.
        assertFalse(new File(file.getPath() + ".part").exists());
        assertEquals(0, received.size());
    }

    private void download(String url, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadWaMessageService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("file_path", file.getPath());
        intent.putExtra("msg_type", MyConstants.WA_MESSAGE_TYPE.AUDIO);
        // onHandleIntent is called directly after create, so the download runs synchronously here
        // instead of on the service's worker thread.
        Robolectric.buildIntentService(DownloadWaMessageService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(getMainLooper()).idle();
    }
}
