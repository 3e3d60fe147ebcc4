/*
 * Runs one detection post through the WebServiceAsyncTask hooks and maps the detected code to a
 * result with or without a language; TranslateTextByGoogleApiAsyncTask also uses isLanguage.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Finds the language a chat text is written in, through the translation service's detection
 * (R.string.detect_language_service; Google's reply shape, read by JsonParser.parseDetectLangJson).
 * onTranslatedTextRequestResult gets the language code, or success false and "" when the
 * language could not be told; onError gets the service's message and status.
 */
public class TranslatetextLanguageAsyncTask extends WebServiceAsyncTask {

    public interface OnTranslateTextLangRequestListener {
        void onTranslatedTextRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView);

        void onError(String Message, int response_error_key_code);
    }

    /** The code a detection gives when no language could be told. */
    static final String UNDETERMINED = "und";

    private final OnTranslateTextLangRequestListener listener;
    private final String text;
    private final EmojiconTextView messageTextView;

    public TranslatetextLanguageAsyncTask(Context context, OnTranslateTextLangRequestListener listener, String text,
                                          EmojiconTextView messageTextView) {
        // false is the same value that SearchWaUserAsyncTask's shorter constructor passes as
        // showProgress.
        super(context, false);
        this.listener = listener;
        this.text = text;
        this.messageTextView = messageTextView;
    }

    @Override
    String action() {
        // The service path comes from the detection resource rather than a fixed action name, so
        // this task posts to whatever that setting names.
        return context.getString(R.string.detect_language_service);
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // Only the text is sent, with no user id or device id.
        params.put("q", text);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Any failure, no reply (status 3) included, goes to onError with its status and never to
        // the result callback.
        if (reply.status != ServiceReply.OK) {
            listener.onError(reply.message, reply.status);
            return;
        }
        String language = new JsonParser().parseDetectLangJson(reply.response);
        // For example, "fr" gives (true, "fr"), while "und", "" or null gives (false, "").
        if (isLanguage(language))
            listener.onTranslatedTextRequestResult(true, language, messageTextView);
        else
            listener.onTranslatedTextRequestResult(false, "", messageTextView);
    }

    /** True for a language code, false for "" and "und". */
    static boolean isLanguage(String language) {
        // No other check is made on the code's form.
        return language != null && language.length() > 0 && !UNDETERMINED.equals(language);
    }
}
