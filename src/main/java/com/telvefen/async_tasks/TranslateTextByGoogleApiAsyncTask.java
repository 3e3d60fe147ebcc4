/*
 * Runs up to two posts, detection and then translation, on the background thread, and reports once
 * through onPostExecute on the UI thread. The text view and button are never touched here; they
 * travel unchanged to whichever callback fires. Both posts share one parameter map, so the
 * detection request carries only the text, and the translation request adds the source and target.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.network.Network;
import com.telvefen.parsers.JsonParser;

import org.json.JSONException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Translates a chat text into the target language through the translation service (Google's
 * Translate API shape; the paths are the settings R.string.detect_language_service and
 * translate_service under base_url). Without a source language (the 6-argument constructor, or
 * null) the text's language is detected first; when it can't be told, onError gets code
 * SOURCE_LANGUAGE_NEEDED (400), on which the chat asks the user for the source language. The
 * service refuses a language pair it can't translate with the same code. Other failures give
 * onError the service's status (3 when it could not be reached).
 */
public class TranslateTextByGoogleApiAsyncTask extends AsyncTask<Void, Void, ServiceReply> {

    public interface OnTranslateTextLangByGoogleRequestListener {
        void onTranslatedTextByGoogleRequestResult(boolean success, String translatedText,
                                                   EmojiconTextView messageTextView, ImageButton translateButton);

        void onError(String Message, int response_error_key_code, String messageTotrans,
                     EmojiconTextView messageTextView, ImageButton translateButton);
    }

    /** Google's "bad request" code; the listeners answer it by asking for the source language. */
    static final int SOURCE_LANGUAGE_NEEDED = 400;

    private final Context context;
    private final OnTranslateTextLangByGoogleRequestListener listener;
    private final String sourceLanguage;
    private final String targetLanguage;
    private final String text;
    private final EmojiconTextView messageTextView;
    private final ImageButton translateButton;

    /**
     * Leaves sourceLanguage null, which makes doInBackground detect the language first.
     */
    public TranslateTextByGoogleApiAsyncTask(Context context, OnTranslateTextLangByGoogleRequestListener listener,
                                             String targetLanguage, String text, EmojiconTextView messageTextView,
                                             ImageButton translateButton) {
        this(context, listener, null, targetLanguage, text, messageTextView, translateButton);
    }

    public TranslateTextByGoogleApiAsyncTask(Context context, OnTranslateTextLangByGoogleRequestListener listener,
                                             String sourceLanguage, String targetLanguage, String text,
                                             EmojiconTextView messageTextView, ImageButton translateButton) {
        this.context = context;
        this.listener = listener;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.text = text;
        this.messageTextView = messageTextView;
        this.translateButton = translateButton;
    }

    /** The translation's reply; null when the text's language could not be detected. */
    @Override
    protected ServiceReply doInBackground(Void... nothing) {
        // The LinkedHashMap keeps the request order as q, source, target.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", text);
        String source = sourceLanguage;
        // An empty source counts as missing too.
        if (source == null || source.length() == 0) {
            ServiceReply detection = post(R.string.detect_language_service, params);
            // A failed detection is returned as it is, so onPostExecute reports its status, for
            // example 3 when the service was not reached, and no translation is tried.
            if (detection.status != ServiceReply.OK)
                return detection;
            source = new JsonParser().parseDetectLangJson(detection.response);
            // A null, empty or "und" detection stops here with null, which onPostExecute turns
            // into the SOURCE_LANGUAGE_NEEDED error.
            if (!TranslatetextLanguageAsyncTask.isLanguage(source))
                return null;
        }
        // These keys are added after the detection post has gone, so only the translation carries
        // them.
        params.put("source", source);
        params.put("target", targetLanguage);
        return post(R.string.translate_service, params);
    }

    @Override
    protected void onPostExecute(ServiceReply reply) {
        // null stands only for an undetected language, and the listener gets the
        // choose-source-language text with it.
        if (reply == null) {
            listener.onError(context.getString(R.string.media_translate_choose_source_language),
                    SOURCE_LANGUAGE_NEEDED, text, messageTextView, translateButton);
        } else if (reply.status != ServiceReply.OK) {
            // The service's status is passed on as the error code, so a 400 refusal of a language
            // pair arrives with the same code as an undetected language.
            listener.onError(reply.message, reply.status, text, messageTextView, translateButton);
        } else {
            String translated;
            try {
                translated = new JsonParser().parseTranslatedTextByGoogleApi(reply.response);
            } catch (JSONException e) {
                // An unreadable translation counts as an empty one: the chat says it failed.
                Log.e(getClass().getSimpleName(), "unreadable translation", e);
                translated = "";
            }
            // success is always true on this path, even when translated is "".
            listener.onTranslatedTextByGoogleRequestResult(true, translated, messageTextView, translateButton);
        }
    }

    /**
     * Posts params to the service path named by a string resource and wraps whatever comes back; a
     * network failure does not throw but becomes status NOT_SERVED (3).
     */
    private ServiceReply post(int pathSetting, Map<String, String> params) {
        String reply = null;
        try {
            // The resource text is the path given to Network.getServiceUrl, the same way
            // SaveWaMessageAsyncTask passes action().
            reply = Network.getInstance().postData(Network.getServiceUrl(context, context.getString(pathSetting)), params);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "no reply from " + context.getString(pathSetting), e);
        }
        return new ServiceReply(context, reply);
    }
}
