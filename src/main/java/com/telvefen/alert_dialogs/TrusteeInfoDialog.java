/*
 * Shows an information dialog whose body text, taken from the layout, has six phrases from string
 * resources restyled. Five phrases get black colour and a bold font loaded from assets, and the
 * note gets orange with the same font. A shared instance comes from getInstance, which refreshes
 * the context on every call. Each phrase is located in the original text and replaced, inside a
 * SpannableStringBuilder, by a styled copy of itself.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.utils.CustomTypefaceSpan;

public class TrusteeInfoDialog {

    /**
     * Cached single instance. mContext is static and is reset to the caller's context on each
     * getInstance call, so new dialogs use the latest context.
     */
    private static TrusteeInfoDialog dialog;
    private static Context mContext;
    private Helper helper;

    public TrusteeInfoDialog(Context context) {
        mContext = context;
        helper = Helper.getInstance(context);

    }

    public static TrusteeInfoDialog getInstance(Context context) {
        if (dialog == null)
            dialog = new TrusteeInfoDialog(context);
        mContext = context;
        return dialog;
    }

    /**
     * Each call creates a new Dialog and rebuilds the styling from the layout text, so nothing
     * carries over between showings.
     */
    public void showInfoDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_trustee_info);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);
        TextView tvString = (TextView) dialog.findViewById(R.id.tv_info_text);
        String completeText = tvString.getText().toString();
        String trusteeString = mContext.getString(R.string.TRUSTEE);
        String trusteesString = mContext.getString(R.string.TRUSTEES);
        String trustees5String = mContext.getString(R.string.TRUSTEES_min_5);
        String waEventString = mContext.getString(R.string.wa_event);
        String waAfterString = mContext.getString(R.string.wa_after);
        String noteString = mContext.getString(R.string.note_text_dialog);


        // The font file is read from the app assets on every call, and one Typeface is shared by
        // all six spans.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "Fonts/SourceSansPro-Bold.ttf");
        SpannableStringBuilder text = new SpannableStringBuilder(completeText);
        SpannableStringBuilder trustee = new SpannableStringBuilder(trusteeString);
        SpannableStringBuilder trustees = new SpannableStringBuilder(trusteesString);
        SpannableStringBuilder trustees_5 = new SpannableStringBuilder(trustees5String);
        SpannableStringBuilder wa_event = new SpannableStringBuilder(waEventString);
        SpannableStringBuilder wa_after = new SpannableStringBuilder(waAfterString);
        SpannableStringBuilder note = new SpannableStringBuilder(noteString);
        // Every span covers its whole phrase, from 0 to the phrase length.
        // SPAN_EXCLUSIVE_INCLUSIVE makes the end inclusive, so text inserted right after a phrase
        // would take its style.
        trustee.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_color)), 0, trusteeString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        trustee.setSpan(new CustomTypefaceSpan("", typeface), 0, trusteeString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        trustees.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_color)), 0, trusteesString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        trustees.setSpan(new CustomTypefaceSpan("", typeface), 0, trusteesString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        trustees_5.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_color)), 0, trustees5String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        trustees_5.setSpan(new CustomTypefaceSpan("", typeface), 0, trustees5String.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        wa_event.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_color)), 0, waEventString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        wa_event.setSpan(new CustomTypefaceSpan("", typeface), 0, waEventString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        wa_after.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_color)), 0, waAfterString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        wa_after.setSpan(new CustomTypefaceSpan("", typeface), 0, waAfterString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        note.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_color)), 0, noteString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        note.setSpan(new CustomTypefaceSpan("", typeface), 0, noteString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Offsets are taken from completeText, not from text. This stays correct because each
        // replacement has the same length as the phrase it replaces, so later positions do not
        // shift. Example: replacing 7 characters at offset 10 with a 7-character styled copy
        // leaves offset 30 on the same character. Each phrase is expected to appear in the layout
        // text, and only its first occurrence is styled.
        text.replace(completeText.indexOf(trusteeString), completeText.indexOf(trusteeString) + trusteeString.length(), trustee);
        // The plural is searched with a trailing space, so only an occurrence followed by a space
        // matches. Only the phrase itself is replaced, and the space stays unstyled.
        text.replace(completeText.indexOf(trusteesString + " "), completeText.indexOf(trusteesString + " ") + trusteesString.length(), trustees);
        text.replace(completeText.indexOf(trustees5String), completeText.indexOf(trustees5String) + trustees5String.length(), trustees_5);
        text.replace(completeText.indexOf(waEventString), completeText.indexOf(waEventString) + waEventString.length(), wa_event);
        text.replace(completeText.indexOf(waAfterString), completeText.indexOf(waAfterString) + waAfterString.length(), wa_after);
        text.replace(completeText.indexOf(noteString), completeText.indexOf(noteString) + noteString.length(), note);

        tvString.setText(text);
        ((Button) dialog.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

        // Back dismisses the dialog and is consumed, with the same result as the close button.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


}
