/*
 * Exercises the Network client against WebServiceStandIn over real HTTP. Each test starts the
 * server and registers handlers as it needs them; form posts, a multipart upload and plain GETs
 * then go to the returned base URL. The server is stopped after every test, so handlers and saved
 * files do not outlive it.
 */
package com.telvefen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvefen.webservice.standin.Handler;
import com.telvefen.webservice.standin.Refused;
import com.telvefen.webservice.standin.Reply;
import com.telvefen.webservice.standin.Request;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The client calls against the web-service stand-in: form POST, multipart upload, GET back. */
public class NetworkTest {

    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // The returned base URL, trailing slash included, is the prefix for every request path
        // below.
        baseUrl = WebServiceStandIn.start(0);
    }

    @After
    public void tearDown() {
        WebServiceStandIn.stop();
    }

    @Test
    public void uploadedFileIsServedBackByUrl() throws Exception {
        // The handler saves the "file" part and answers with its URL and the posted userId; an
        // IOException while saving becomes a NOT_SERVED refusal.
        WebServiceStandIn.addHandler("testUpload", new Handler() {
            @Override
            public Reply handle(Request request) throws Refused {
                try {
                    Map<String, Object> result = new HashMap<>();
                    result.put("url", WebServiceStandIn.files().save(request, request.file("file")));
                    result.put("userId", request.require("userId"));
                    return Reply.ok("saved", result);
                } catch (IOException e) {
                    throw new Refused(Reply.NOT_SERVED, e.getMessage());
                }
            }
        });
        File file = File.createTempFile("photo", ".txt");
        // A non-ASCII character checks that the bytes come back unchanged in UTF-8 after upload
        // and download.
        Files.write(file.toPath(), "picture bytes \u00e9".getBytes(StandardCharsets.UTF_8));

        String reply = Network.getInstance().uploadFile(baseUrl + "testUpload",
                Collections.singletonMap("userId", "7"), "file", file);
        assertTrue(reply, reply.contains("\"userId\":\"7\""));
        // Pulls the saved file's URL out of the JSON reply text.
        Matcher m = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(reply);
        assertTrue(reply, m.find());
        assertTrue(m.group(1).startsWith(baseUrl + "files/"));
        // GETting that URL returns the uploaded content exactly.
        assertEquals("picture bytes \u00e9", Network.getInstance().networkHit(m.group(1)));
    }

    @Test
    public void unknownPathAndMissingKeyAreRefused() throws Exception {
        String reply = Network.getInstance().postData(baseUrl + "noSuchRequest", Collections.singletonMap("a", "b"));
        // A path with no handler is answered with status 3.
        assertTrue(reply, reply.startsWith("{\"status\":3,"));
        // The space and ampersand in the value exercise form encoding; signin then refuses with
        // status 1 because userPassword is missing.
        reply = Network.getInstance().postData(baseUrl + "signin", Collections.singletonMap("userName", "x y&z"));
        assertEquals("{\"status\":1,\"message\":\"Missing parameter: userPassword\"}", reply);
    }

    @Test
    public void missingFileIsNotFound() {
        try {
            Network.getInstance().networkHit(baseUrl + "files/none.jpg");
            // Reached only if no IOException was thrown, which turns a missing 404 into a failure.
            throw new AssertionError("expected 404");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 404"));
        }
    }

    @Test
    public void jsonStringWithoutSlashes() {
        // Each escaped \/ in the JSON text becomes a plain /.
        assertEquals("{\"url\":\"http://h/a\"}", Network.getInstance().jsonStringWithoutSlashes("{\"url\":\"http:\\/\\/h\\/a\"}"));
    }
}
