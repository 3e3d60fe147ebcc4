/*
 * Shows a confirmation dialog with a toggleable "don't ask again" image and reports the toggle
 * state to a caller-supplied listener when the yes button is pressed. getInstance keeps one shared
 * object but replaces the static context and listener on every call, so showTranslateDialog must
 * follow getInstance and uses the most recently supplied context and listener. The toggle lives in
 * an instance field, so its state carries over between dialogs shown by the shared object. Only
 * the yes button notifies the listener; no and back just close.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

public class DonntAskAgainDialog {

    /**
     * Preferences and Helper are looked up from the first context passed; later getInstance calls
     * change mContext but not these two fields.
     */
    public DonntAskAgainDialog(Context context) {

        mContext = context;
        pref = WaPreferences.getInstance(mContext);
        helper = Helper.getInstance(mContext);
    }

    private static DonntAskAgainDialog dialog;

    private WaPreferences pref;
    private Helper helper;

    private static Context mContext;

    /**
     * Read when the dialog opens and sent to the listener on yes; it is never reset, so a later
     * dialog starts with the last value chosen.
     */
    private boolean isDontAsk;

    /**
     * Creates the shared object on first use only; the context and listener are overwritten on
     * each call, so whoever called this last receives the next yes result.
     */
    public static DonntAskAgainDialog getInstance(Context context,
                                                  OnDonntAskYesButtonListener taskListener) {

        if (dialog == null) {
            dialog = new DonntAskAgainDialog(context);
        }
        mContext = context;

        yesButtonClickListener = taskListener;

        return dialog;

    }

    public void showTranslateDialog(String message) {
        // A fresh window per call; the local name shadows the static field, so the listeners below
        // act on this window.
        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_donnt_ask_again);
        dialog.setCancelable(false);

        TextView tv_heading = ((TextView) dialog.findViewById(R.id.tv_heading));
        tv_heading.setTypeface(null, Typeface.BOLD);

        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);

        ((Button) dialog.findViewById(R.id.dialogYesBtn))
                .setBackgroundColor(pref.getColorCode());
        ((Button) dialog.findViewById(R.id.dialogYesBtn))
                .setTextColor(pref.getTextColorCode());

        ((ImageView)  dialog.findViewById(R.id.iv_donnt_ask_again)).setSelected(isDontAsk);
        ((ImageView)  dialog.findViewById(R.id.iv_donnt_ask_again)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag, and the line after it mirrors the flag into the image's selected
                // state so the drawable shows the current choice.
                if (!isDontAsk) {
                    isDontAsk = true;
                } else {
                    isDontAsk = false;
                }
                ((ImageView) dialog.findViewById(R.id.iv_donnt_ask_again)).setSelected(isDontAsk);
            }
        });

        dialog.findViewById(R.id.dialogYesBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the current toggle, e.g. true after a single tap on the image when
                        // the flag started false.
                        yesButtonClickListener.onDonntAskYesButtonResult(isDontAsk);

                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.dialogNoBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Closes without calling the listener, so the toggle value is not
                        // reported.
                        dialog.dismiss();

                    }
                });

        dialog.show();
        // the dialog is not cancelable, so the back button dismisses it here
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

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


    /**
     * Static, so it is shared by every use of the class and replaced by each getInstance call.
     */
    private static OnDonntAskYesButtonListener yesButtonClickListener;

    public interface OnDonntAskYesButtonListener {

        public void onDonntAskYesButtonResult(boolean isDontAsk);
    }

}
