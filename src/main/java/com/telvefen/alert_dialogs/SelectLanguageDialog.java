/*
 * Shows a language picker as a radio list and reports the two-letter code of the tapped language
 * to a listener. One shared instance is handed out by two static getters. Each getter replaces the
 * static context and one of two static listeners, and leaves the other listener as it was. Each
 * show method preselects the button for the given code, then dismisses once a supported language
 * is chosen. The Mandarin button only shows a toast and leaves the dialog open. Call getInstance
 * before showSelectLanguageDialog and getInstanceForTranslateDialog before the translate variant,
 * or the callback goes to a null or earlier listener.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

public class SelectLanguageDialog {
    /**
     * Shared instance; the static context and listeners beside it are overwritten by each getter
     * call, so the dialog is always built on the most recent caller's context.
     */
    private static SelectLanguageDialog dialog = null;
    private static Context mContext;
    private static OnSelectLanguageListener selectLanguage;
    private static OnSelectLanguageListenerForTranslateDialog selectLanguageTranslateDialog;
    /**
     * Set only in the constructor, so pref and helper stay bound to whichever context first
     * created the shared instance.
     */
    private WaPreferences pref;
    private Helper helper;

    /**
     * Also overwrites the static context, but sets no listener, so a directly constructed instance
     * relies on listeners set earlier through a getter.
     */
    public SelectLanguageDialog(Context context) {
        mContext = context;
        pref = WaPreferences.getInstance(mContext);
        helper = Helper.getInstance(mContext);
    }

    public static SelectLanguageDialog getInstance(Context context, OnSelectLanguageListener taskListener) {
        if (dialog == null) {
            dialog = new SelectLanguageDialog(context);
        }
        // Reassigned even when the instance already exists, so results go to the latest caller
        // rather than the first.
        mContext = context;
        selectLanguage = taskListener;

        return dialog;

    }

    /**
     * Same sharing as getInstance, but only the translate listener is replaced; the plain listener
     * keeps its previous value.
     */
    public static SelectLanguageDialog getInstanceForTranslateDialog(Context context, OnSelectLanguageListenerForTranslateDialog taskListener) {
        if (dialog == null) {
            dialog = new SelectLanguageDialog(context);
        }
        mContext = context;
        selectLanguageTranslateDialog = taskListener;

        return dialog;

    }

    /**
     * languageCode must be non-null because equalsIgnoreCase is called on it; visibility true
     * hides the back button and its label.
     */
    public void showSelectLanguageDialog(String languageCode, boolean visibility) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_language_select);
        // Outside taps and the default cancel do not close it; it closes through the back button,
        // the key listener, or choosing a language.
        dialog.setCancelable(false);
        //header parts
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(mContext.getString(R.string.selectLanguage));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) dialog.findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        ((RelativeLayout) dialog.findViewById(R.id.header_lay)).setBackgroundColor(pref.getColorCode());

        ImageButton btnBack = (ImageButton) dialog.findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        if (visibility) {
            // INVISIBLE keeps the space in the header layout, so the title does not shift.
            btnBack.setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.btn_back_word).setVisibility(View.INVISIBLE);
        }

        // Preselection is case-insensitive: for "ES", the "es" branch checks Spanish. An unmatched
        // code leaves every button unchecked, and the "none" string only unchecks English. This
        // runs before the change listener is attached, so preselecting fires no callback.
        if (languageCode.equalsIgnoreCase("en")) {
            ((RadioButton) dialog.findViewById(R.id.rbEnglish)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("es")) {
            ((RadioButton) dialog.findViewById(R.id.rbSpanish)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("ja")) {
            ((RadioButton) dialog.findViewById(R.id.rbjapanese)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("ko")) {
            ((RadioButton) dialog.findViewById(R.id.rbKorean)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("pt")) {
            ((RadioButton) dialog.findViewById(R.id.rbPortuguese)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("ru")) {
            ((RadioButton) dialog.findViewById(R.id.rbRussian)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("tr")) {
            ((RadioButton) dialog.findViewById(R.id.rbTurkish)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("fr")) {
            ((RadioButton) dialog.findViewById(R.id.rbFrench)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("de")) {
            ((RadioButton) dialog.findViewById(R.id.rbGerman)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("it")) {
            ((RadioButton) dialog.findViewById(R.id.rbItalian)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase(mContext.getResources().getString(R.string.none))) {
            ((RadioButton) dialog.findViewById(R.id.rbEnglish)).setChecked(false);
        }
        RadioGroup rgLanguages = (RadioGroup) dialog.findViewById(R.id.ll_content);

        // onCheckedChanged fires only when the checked button changes, so tapping the language
        // that is already checked reports nothing and leaves the dialog open.
        rgLanguages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Trace: preselected "es", user taps French, checkedId is rbFrench, "fr" goes to
                // the plain listener and the dialog closes. Every supported branch reports first
                // and then dismisses.
                switch (checkedId) {
                    case R.id.rbEnglish:
                        selectLanguage.onSelectLanguageResult("en");
                        dialog.dismiss();
                        break;

                    case R.id.rbFrench:
                        selectLanguage.onSelectLanguageResult("fr");
                        dialog.dismiss();
                        break;
                    case R.id.rbGerman:
                        selectLanguage.onSelectLanguageResult("de");
                        dialog.dismiss();
                        break;

                    case R.id.rbItalian:
                        selectLanguage.onSelectLanguageResult("it");
                        dialog.dismiss();
                        break;
                    case R.id.rbjapanese:
                        selectLanguage.onSelectLanguageResult("ja");
                        dialog.dismiss();
                        break;

                    case R.id.rbKorean:
                        selectLanguage.onSelectLanguageResult("ko");
                        dialog.dismiss();
                        break;

                    // No code is reported and the dialog stays open. Mandarin stays checked, so
                    // tapping it again fires nothing until another language is picked.
                    case R.id.rbMandarin:
                        helper.showToast("language not found for Mandarin");
                        break;

                    case R.id.rbPortuguese:
                        selectLanguage.onSelectLanguageResult("pt");
                        dialog.dismiss();
                        break;

                    case R.id.rbRussian:
                        selectLanguage.onSelectLanguageResult("ru");
                        dialog.dismiss();
                        break;
                    case R.id.rbSpanish:
                        selectLanguage.onSelectLanguageResult("es");
                        dialog.dismiss();
                        break;

                    case R.id.rbTurkish:
                        selectLanguage.onSelectLanguageResult("tr");
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }

        });

        dialog.show();
        // The listener is attached after show; it replaces the default back handling for this
        // dialog.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The cast requires mContext to be an Activity. When the host is
                // PrivateDialogActivity, every key event, not just back, dismisses the dialog,
                // forwards onBackPressed to the activity, and is consumed.
                if ((Activity) mContext instanceof PrivateDialogActivity) {
                    dialog.dismiss();
                    ((Activity) mContext).onBackPressed();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Variant for the translate flow: it uses the activity_change_language layout and a title from
     * the caller, always shows the back controls, and passes from back unchanged with the chosen
     * code.
     */
    public void showSelectLanguageDialogFromTranslateDialog(String languageCode, final int from, String title) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_change_language);
        dialog.setCancelable(false);
        //header parts
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) dialog.findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        ((RelativeLayout) dialog.findViewById(R.id.header_lay)).setBackgroundColor(pref.getColorCode());

        ImageButton btnBack = (ImageButton) dialog.findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        // Same case-insensitive preselection as the plain dialog, and likewise done before the
        // change listener is attached, so it reports nothing.
        if (languageCode.equalsIgnoreCase("en")) {
            ((RadioButton) dialog.findViewById(R.id.rbEnglish)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("es")) {
            ((RadioButton) dialog.findViewById(R.id.rbSpanish)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("ja")) {
            ((RadioButton) dialog.findViewById(R.id.rbjapanese)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("ko")) {
            ((RadioButton) dialog.findViewById(R.id.rbKorean)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("pt")) {
            ((RadioButton) dialog.findViewById(R.id.rbPortuguese)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("ru")) {
            ((RadioButton) dialog.findViewById(R.id.rbRussian)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("tr")) {
            ((RadioButton) dialog.findViewById(R.id.rbTurkish)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("fr")) {
            ((RadioButton) dialog.findViewById(R.id.rbFrench)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("de")) {
            ((RadioButton) dialog.findViewById(R.id.rbGerman)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase("it")) {
            ((RadioButton) dialog.findViewById(R.id.rbItalian)).setChecked(true);
        } else if (languageCode.equalsIgnoreCase(mContext.getResources().getString(R.string.none))) {
            ((RadioButton) dialog.findViewById(R.id.rbEnglish)).setChecked(false);
        }
        RadioGroup rgLanguages = (RadioGroup) dialog.findViewById(R.id.ll_content);

        // Reports to the translate listener with the caller's from value, e.g. from 1 and a tap on
        // Korean gives ("ko", 1), then the dialog closes.
        rgLanguages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbEnglish:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("en", from);
                        dialog.dismiss();
                        break;

                    case R.id.rbFrench:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("fr", from);
                        dialog.dismiss();
                        break;
                    case R.id.rbGerman:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("de", from);
                        dialog.dismiss();
                        break;

                    case R.id.rbItalian:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("it", from);
                        dialog.dismiss();
                        break;
                    case R.id.rbjapanese:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("ja", from);
                        dialog.dismiss();
                        break;

                    case R.id.rbKorean:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("ko", from);
                        dialog.dismiss();
                        break;

                    // As in the plain dialog, Mandarin only shows a toast, reports nothing and
                    // keeps the dialog open.
                    case R.id.rbMandarin:
                        helper.showToast("language not found for Mandarin");
                        break;

                    case R.id.rbPortuguese:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("pt", from);
                        dialog.dismiss();
                        break;

                    case R.id.rbRussian:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("ru", from);
                        dialog.dismiss();
                        break;
                    case R.id.rbSpanish:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("es", from);
                        dialog.dismiss();
                        break;

                    case R.id.rbTurkish:
                        selectLanguageTranslateDialog.onSelectLanguageResultForTranslateDialog("tr", from);
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }

        });

        dialog.show();
        // Unlike the plain dialog, there is no special case for PrivateDialogActivity: only the
        // back key dismisses, and other keys pass through.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Receives the two-letter code chosen in showSelectLanguageDialog; it is registered through
     * getInstance.
     */
    public interface OnSelectLanguageListener {
        public void onSelectLanguageResult(String result);
    }

    /**
     * Receives the chosen code together with the from value given to
     * showSelectLanguageDialogFromTranslateDialog; it is registered through
     * getInstanceForTranslateDialog.
     */
    public interface OnSelectLanguageListenerForTranslateDialog {
        public void onSelectLanguageResultForTranslateDialog(String result, int from);
    }
}
