/*
 * Stand-in for Google's translation web service (Translate API v2, an outside server the app names
 * by host; part of the server stand-in, see WebServiceStandIn): language detection and
 * translation from a small built-in phrase table in five languages (en, de, fr, es, it). The app
 * reaches these paths through the string resources of res/values/strings_media.xml.
 *
 * Replies carry Google's "data" object beside the envelope, as JsonParser reads it:
 *   detectLanguage  q                    -> "data": {"detections": [[{language, isReliable,
 *                                           confidence}]]}; language "und" when no word of the
 *                                           text is in the table
 *   translate       q, target[, source]  -> "data": {"translations": [{translatedText[,
 *                                           detectedSourceLanguage]}]}; without a source the
 *                                           language is detected first
 * Translation goes phrase by phrase, longest phrase of the table first; words not in the table
 * are kept as they are. A target or source language outside the table is refused with status
 * BAD_REQUEST (400, Google's code for "Bad language pair"/"Invalid value"), and so is a text whose
 * language can't be detected; a missing q or target with MISSING_KEY.
 */
package com.telvefen.webservice.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TranslateHandlers {

    /** Google's error code for a request it can't serve (e.g. a bad language pair). */
    static final int BAD_REQUEST = 400;

    /**
     * Google's service accepts many more language codes than these five, while here any other
     * source or target code is refused with BAD_REQUEST.
     */
    static final List<String> LANGUAGES = Arrays.asList("en", "de", "fr", "es", "it");

    /** One row a meaning, one column a language, in the order of LANGUAGES; matched ignoring case. */
    static final String[][] PHRASES = {
            {"hello", "hallo", "bonjour", "hola", "ciao"},
            {"good night", "gute Nacht", "bonne nuit", "buenas noches", "buona notte"},
            {"thank you", "danke", "merci", "gracias", "grazie"},
            {"how are you", "wie geht es dir", "comment vas-tu", "cómo estás", "come stai"},
            {"I love you", "ich liebe dich", "je t'aime", "te quiero", "ti amo"},
            {"see you tomorrow", "bis morgen", "à demain", "hasta mañana", "a domani"},
            {"goodbye", "auf Wiedersehen", "au revoir", "adiós", "arrivederci"},
            {"yes", "ja", "oui", "sí", "sì"},
            {"friend", "Freund", "ami", "amigo", "amico"},
            {"my", "mein", "mon", "mi", "mio"},
            {"where", "wo", "où", "dónde", "dove"},
            {"water", "Wasser", "eau", "agua", "acqua"},
            {"and", "und", "et", "y", "e"},
            {"good", "gut", "bon", "bueno", "buono"},
            {"the house", "das Haus", "la maison", "la casa", "la casa"},
    };

    private TranslateHandlers() {
    }

    static void register(Map<String, Handler> handlers, Accounts accounts) {
        handlers.put("detectLanguage", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                String text = r.require("q");
                int[] matched = new int[1];
                String language = detect(text, matched);
                Map<String, Object> detection = new LinkedHashMap<String, Object>();
                detection.put("language", language);
                detection.put("isReliable", false);
                int words = words(text).size();
                // Google's confidence comes from its own detection model, while here it is only
                // the share of words that fall in table phrases of the chosen language. For
                // example, "hola amigo casa" matches hola and amigo in es (casa alone is no
                // phrase), which gives 2 / 3 ≈ 0.67.
                detection.put("confidence", words == 0 ? 0.0 : (double) matched[0] / words);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("detections", Arrays.asList(Arrays.asList(detection)));
                return Reply.ok("", null).with("data", data);
            }
        });

        handlers.put("translate", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                String text = r.require("q");
                String target = r.require("target").toLowerCase(Locale.ROOT);
                String source = r.optional("source").toLowerCase(Locale.ROOT);
                Map<String, Object> translation = new LinkedHashMap<String, Object>();
                if (source.isEmpty()) {
                    source = detect(text, new int[1]);
                    if (!LANGUAGES.contains(source))
                        throw new Refused(BAD_REQUEST, "The language of the text could not be detected");
                    translation.put("detectedSourceLanguage", source);
                }
                if (!LANGUAGES.contains(source) || !LANGUAGES.contains(target))
                    throw new Refused(BAD_REQUEST, "Bad language pair: " + source + "|" + target);
                translation.put("translatedText", translate(text, LANGUAGES.indexOf(source), LANGUAGES.indexOf(target)));
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("translations", Arrays.asList(translation));
                return Reply.ok("", null).with("data", data);
            }
        });
    }

    /**
     * The language in which most words of the text are table phrases (the first of LANGUAGES on a
     * tie), or "und" when none is; matched[0] gets that language's count of words matched.
     */
    static String detect(String text, int[] matched) {
        List<String> words = words(text);
        String best = "und";
        matched[0] = 0;
        for (int lang = 0; lang < LANGUAGES.size(); lang++) {
            int count = 0;
            int i = 0;
            while (i < words.size()) {
                int length = longestPhrase(words, i, lang)[1];
                count += length;
                i += Math.max(1, length);
            }
            if (count > matched[0]) {
                matched[0] = count;
                best = LANGUAGES.get(lang);
            }
        }
        return best;
    }

    /** The text with each table phrase of the source language replaced by the target's. */
    static String translate(String text, int source, int target) {
        StringBuilder out = new StringBuilder();
        List<String> words = new ArrayList<String>();
        List<int[]> spans = new ArrayList<int[]>();
        split(text, words, spans);
        int copied = 0;
        int i = 0;
        // Google translates whole sentences, while here each table phrase is swapped on its own
        // and every other word stays as written. For example, "Hello my friend Paul" with target
        // de gives "Hallo mein Freund Paul".
        while (i < words.size()) {
            int[] match = longestPhrase(words, i, source);
            if (match[1] == 0) {
                i++;
                continue;
            }
            int start = spans.get(i)[0];
            int end = spans.get(i + match[1] - 1)[1];
            String replacement = PHRASES[match[0]][target];
            if (Character.isUpperCase(text.charAt(start)))
                replacement = Character.toUpperCase(replacement.charAt(0)) + replacement.substring(1);
            out.append(text, copied, start).append(replacement);
            copied = end;
            i += match[1];
        }
        return out.append(text.substring(copied)).toString();
    }

    /** {row, words} of the longest phrase of the language starting at words[from]; words 0 if none. */
    private static int[] longestPhrase(List<String> words, int from, int lang) {
        int[] best = {-1, 0};
        for (int row = 0; row < PHRASES.length; row++) {
            List<String> phrase = words(PHRASES[row][lang]);
            if (phrase.size() > best[1] && from + phrase.size() <= words.size()
                    && words.subList(from, from + phrase.size()).equals(phrase)) {
                best[0] = row;
                best[1] = phrase.size();
            }
        }
        return best;
    }

    /** The words of the text, lower case. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<String>();
        split(text, words, new ArrayList<int[]>());
        return words;
    }

    /** Words are runs of letters, apostrophes and hyphens; spans get their {start, end}. */
    private static void split(String text, List<String> words, List<int[]> spans) {
        int i = 0;
        while (i < text.length()) {
            if (!isWordChar(text.charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            while (i < text.length() && isWordChar(text.charAt(i)))
                i++;
            words.add(text.substring(start, i).toLowerCase(Locale.ROOT));
            spans.add(new int[]{start, i});
        }
    }

    private static boolean isWordChar(char c) {
        return Character.isLetter(c) || c == '\'' || c == '-';
    }
}
