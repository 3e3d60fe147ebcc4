/*
 * Drives the translation, language-detection, reverse-geocoding and place-search code against an
 * HTTP server that WebServiceStandIn starts fresh for each test, reached through a Context from
 * StandInContext. Each async task is started, waited on for up to twenty seconds, and then the
 * Robolectric main looper is drained, so the task's main-thread callback has run before any
 * assert. Results come back through one Recorder, which turns every listener call into a single
 * string in last. The address and place tests call GotAddressService and PlaceProvider directly
 * and need no looper step.
 */
package com.telvefen.async_tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.content.pm.ProviderInfo;

import android.database.Cursor;
import android.widget.ImageButton;

import com.rockerhieu.emojicon.EmojiconTextView;

import com.telvefen.location.GotAddressService;
import com.telvefen.placeProvider.PlaceProvider;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The translation tasks, the address lookup and the place search against the in-process stand-in
 * of Google's services: Google's reply shapes read back, and the refusals the chat reacts to.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTasksTest {

    /**
     * Rebuilt in setUp around the base URL of that test's server, so no test reaches an earlier
     * test's server.
     */
    private Context context;
    private EmojiconTextView textView;
    private ImageButton button;
    /**
     * Shared by every task in a test; run clears last before each task, so an assert never passes
     * on the result of an earlier call.
     */
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; the returned base URL is what the context
        // carries, so the server must start before the context is made.
        final String baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        // The view and button are only handed to the task and handed back by the listener; the
        // first test checks that the very same objects return.
        textView = new EmojiconTextView(context, null);
        button = new ImageButton(context);
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's start(0) bind a new server instead of finding one
        // still running.
        WebServiceStandIn.stop();
    }

    @Test
    public void translatesAfterDetectingTheSourceLanguage() throws Exception {
        // Only the target language is given, so the task first detects the source language of the
        // text and then translates it.
        run(new TranslateTextByGoogleApiAsyncTask(context, rec, "de", "Hello my friend!", textView, button));
        assertEquals("translated true Hallo mein Freund!", rec.last);
        // This compares references, not contents: the listener must return the exact view and
        // button that were passed in.
        assertTrue(rec.view == textView && rec.button == button);

        // Source and target are both given here, so the translation runs without a detection step.
        run(new TranslateTextByGoogleApiAsyncTask(context, rec, "fr", "en", "Merci, je t'aime", textView, button));
        assertEquals("translated true Thank you, I love you", rec.last);
    }

    @Test
    public void undetectedLanguageAndBadPairAskForTheSourceLanguage() throws Exception {
        // No language is found for this text, so the task reports error code 400 with the original
        // text and not a translation.
        run(new TranslateTextByGoogleApiAsyncTask(context, rec, "de", "xyzzy plugh", textView, button));
        assertEquals("error 400 xyzzy plugh", rec.last);

        run(new TranslateTextByGoogleApiAsyncTask(context, rec, "en", "ru", "hello", textView, button));
        assertEquals("error 400 hello", rec.last);
        // Only the error callbacks set message, so this reads the server's refusal text for the
        // unsupported language pair.
        assertEquals("Bad language pair: en|ru", rec.message);
    }

    @Test
    public void detectsTheLanguageOfAText() throws Exception {
        run(new TranslatetextLanguageAsyncTask(context, rec, "gracias amigo", textView));
        assertEquals("detected true es", rec.last);

        // Digits alone give no language: success is false and the detected text is empty, which
        // leaves a trailing space in the recorded string.
        run(new TranslatetextLanguageAsyncTask(context, rec, "12345", textView));
        assertEquals("detected false ", rec.last);
    }

    @Test
    public void addressOfAPointNearAKnownPlaceOnly() {
        GotAddressService service = new GotAddressService();
        assertEquals("Champ de Mars, 5 Avenue Anatole France, 75007 Paris, France",
                service.dectectGpsLocation(context, 48.86, 2.30));
        // A point away from every known place yields an empty string, not null.
        assertEquals("", service.dectectGpsLocation(context, 0.0, -30.0));
    }

    @Test
    public void placeSearchThenDetails() {
        PlaceProvider provider = new PlaceProvider();
        // attachInfo needs an authority that matches PlaceProvider.AUTHORITY, because no manifest
        // registers the provider in this test.
        ProviderInfo info = new ProviderInfo();
        info.authority = PlaceProvider.AUTHORITY;
        provider.attachInfo(context, info);

        // The search term goes in as the first selection argument, with " ?" as the selection; two
        // places match "gate", and the first row is the one checked.
        Cursor found = provider.query(PlaceProvider.SEARCH_PLACES_URI, null, " ?", new String[]{"gate"}, null);
        assertEquals(2, found.getCount());
        found.moveToFirst();
        assertEquals("Brandenburg Gate, Pariser Platz, 10117 Berlin, Germany",
                found.getString(found.getColumnIndex("description")));
        // The search row's reference value is the key the details query takes, which links the two
        // queries.
        String reference = found.getString(found.getColumnIndex("reference"));

        // A details row holds the description, latitude and longitude in columns 0, 1 and 2 as
        // strings, so the coordinates are parsed before being compared within 1e-9.
        Cursor place = provider.query(PlaceProvider.DETAILS_URI, null, null, new String[]{reference}, null);
        assertTrue(place.moveToFirst());
        assertEquals("Brandenburg Gate, Pariser Platz, 10117 Berlin, Germany", place.getString(0));
        assertEquals(52.516275, Double.parseDouble(place.getString(1)), 1e-9);
        assertEquals(13.377704, Double.parseDouble(place.getString(2)), 1e-9);

        // An unknown reference gives a cursor with no rows, so moveToFirst returns false.
        assertFalse(provider.query(PlaceProvider.DETAILS_URI, null, null, new String[]{"nowhere"}, null).moveToFirst());
    }

    /**
     * get blocks until doInBackground has finished; the listener runs in onPostExecute, which is
     * queued on the main looper, so without idle() last would still be null.
     */
    private void run(TranslateTextByGoogleApiAsyncTask task) throws Exception {
        rec.last = null;
        task.execute().get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The same three steps for the language-detection task.
     */
    private void run(TranslatetextLanguageAsyncTask task) throws Exception {
        rec.last = null;
        task.execute().get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Implements the listeners of both tasks; each callback writes a string of callback kind,
     * success flag or error code, and text into last, so one assertEquals checks a whole result.
     */
    private static class Recorder implements TranslateTextByGoogleApiAsyncTask.OnTranslateTextLangByGoogleRequestListener,
            TranslatetextLanguageAsyncTask.OnTranslateTextLangRequestListener {
        String last;
        String message;
        EmojiconTextView view;
        ImageButton button;

        @Override
        public void onTranslatedTextByGoogleRequestResult(boolean success, String translatedText,
                                                          EmojiconTextView messageTextView, ImageButton translateButton) {
            last = "translated " + success + " " + translatedText;
            view = messageTextView;
            button = translateButton;
        }

        @Override
        public void onError(String Message, int response_error_key_code, String messageTotrans,
                            EmojiconTextView messageTextView, ImageButton translateButton) {
            last = "error " + response_error_key_code + " " + messageTotrans;
            message = Message;
        }

        @Override
        public void onTranslatedTextRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView) {
            last = "detected " + success + " " + translatedText;
        }

        @Override
        public void onError(String Message, int response_error_key_code) {
            // This error form carries only a code, so last holds the code and no text.
            last = "error " + response_error_key_code;
            message = Message;
        }
    }
}
