/*
 * Shows a confirmation dialog where the user picks a target language for translating a chat
 * message, then hands the message back to a caller-supplied listener. One shared instance,
 * obtained through getInstance, holds language names and codes loaded from two parallel
 * string-array resources; the same index in both lists refers to the same language.
 * showTranslateDialog builds the main dialog. Tapping its target-language row opens a second,
 * searchable list dialog, and the choice made there is written back into selectedTargetLanguage
 * and the label. Confirming stores the don't-ask flag and the target code in chat settings before
 * calling the listener.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.adapter.LanguageSelectionAdapter;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TranslateLanguageDialog {
    /**
     * Static cache for the single instance. Once created, its language lists, adapter and
     * preference objects stay bound to the context from that first call, while mContext and the
     * listener are replaced on every getInstance call.
     */
    private static TranslateLanguageDialog dialog;
    private static Context mContext;
    private TextView tvTargetLang;
    private String selectedTargetLanguage = "";
    private ArrayList<String> langList = new ArrayList<String>();
    /**
     * Full-list indices of the entries kept by the latest search, in filtered order. It is empty
     * when no search has run since the list dialog opened, or when the search matched nothing;
     * adapter positions then equal full-list indices.
     */
    private List<Integer> searchedPositionList = new ArrayList<Integer>();
    private boolean isDontAsk;
    /**
     * Full-list index of the chosen language, or -1 when the stored code is not among the language
     * codes.
     */
    private int selectedLangPosition = -1;
    private WaPreferences pref;
    private Helper helper;
    private List<String> LanguagesTextArr;
    private List<String> LanguagesCodesArr;
    private LanguageSelectionAdapter langAdapter;
    private ChatSettingsPreferences prefChatSetting;
    private NetworkStatus networkStatus;
    /**
     * Static, so the most recent getInstance call decides which listener every open dialog reports
     * to.
     */
    private static OnTranslateLanguageListener translateLangListener;

    public TranslateLanguageDialog(Context context) {
        mContext = context;
        pref = WaPreferences.getInstance(mContext);
        prefChatSetting = ChatSettingsPreferences.getInstance(mContext);
        helper = Helper.getInstance(mContext);
        LanguagesTextArr = Arrays.asList(mContext.getResources().getStringArray(R.array.translateLangArr));
        LanguagesCodesArr = Arrays.asList(mContext.getResources().getStringArray(R.array.translateLangCodesArr));
        networkStatus = NetworkStatus.getInstance(context);
        langList.addAll(LanguagesTextArr);
        langAdapter = new LanguageSelectionAdapter(mContext, langList);
    }

    /**
     * Returns the shared instance and creates it only on the first call. Later calls update only
     * the context used for new dialogs and the listener.
     */
    public static TranslateLanguageDialog getInstance(Context context, OnTranslateLanguageListener taskListener) {
        if (dialog == null)
            dialog = new TranslateLanguageDialog(context);
        mContext = context;
        translateLangListener = taskListener;
        return dialog;
    }

    /**
     * Builds and shows the confirmation dialog for one message. The message, its text view and the
     * button are not used here; they are passed unchanged to the listener when the user confirms.
     * Each call inflates a fresh Dialog that the handlers below close over, while isDontAsk and
     * the selection live on the shared instance.
     */
    public void showTranslateDialog(final String msgToTranslate, final EmojiconTextView messageTextView, final ImageButton translateBtn) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_translate_language);
        dialog.setCancelable(false);

        // Here it checks for the first time if displays the help text to long press
        if(prefChatSetting.isFirstTimeTranslation()) {
            // On the very first translation the don't-ask flag is switched on and the first-time
            // flag is cleared, so the long-press hint below starts out visible.
            prefChatSetting.setDontAskAgainTranslation(true);
            prefChatSetting.setFirstTimeTranslation(false);
        }

        // The hint's visibility follows the don't-ask flag, both here and in the checkbox handler.
        isDontAsk = prefChatSetting.isdontAskAgainTranslation();
        if (isDontAsk) {
            dialog.findViewById(R.id.tv_longpress_on_globe_text).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.tv_longpress_on_globe_text).setVisibility(View.GONE);
        }

        //Load the Target Language from shared preferences
        selectedTargetLanguage = prefChatSetting.getTargetToLang();

        tvTargetLang = (TextView) dialog.findViewById(R.id.tv_target_lang_text);

        // indexOf gives -1 when the stored code is absent; the list dialog later treats that value
        // as no selection.
        selectedLangPosition = LanguagesCodesArr.indexOf(selectedTargetLanguage);

        if (LanguagesCodesArr.contains(selectedTargetLanguage)) {

        }
        // Fills the label with the name at this index and sets selectedTargetLanguage to the
        // matching code from the array.
        setLanguageBycode(LanguagesCodesArr.indexOf(selectedTargetLanguage), 2);

        ((TextView) dialog.findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);
        ((Button) dialog.findViewById(R.id.dialogYesBtn)).setBackgroundColor(pref.getColorCode());
        ((Button) dialog.findViewById(R.id.dialogYesBtn)).setTextColor(pref.getTextColorCode());
        ((TextView) dialog.findViewById(R.id.tv_target_lang_heading)).setTextColor(pref.getColorCode());
        ((ImageView) dialog.findViewById(R.id.iv_donnt_ask_again)).setSelected(isDontAsk);

        ((ImageView) dialog.findViewById(R.id.iv_donnt_ask_again)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the local flag and the hint. The preference is written only when
                // the user confirms, so closing with the other button keeps the stored value.
                if (!isDontAsk) {
                    isDontAsk = true;
                    dialog.findViewById(R.id.tv_longpress_on_globe_text).setVisibility(View.VISIBLE);
                } else {
                    isDontAsk = false;
                    dialog.findViewById(R.id.tv_longpress_on_globe_text).setVisibility(View.GONE);
                }
                ((ImageView) dialog.findViewById(R.id.iv_donnt_ask_again)).setSelected(isDontAsk);
            }
        });

        ((RelativeLayout) dialog.findViewById(R.id.rl_target_lang)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the searchable list. Its selection updates this instance's fields and
                // tvTargetLang, which still refers to this dialog's label.
                showLangListDialog(mContext);
            }
        });

        dialog.findViewById(R.id.dialogYesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check keeps an empty selection from overwriting the stored target
                // code. The listener receives null as the translation, so producing the
                // translation is left to the listener.
                prefChatSetting.setDontAskAgainTranslation(isDontAsk);
                if (selectedTargetLanguage.length() > 0)
                    prefChatSetting.setTargetToLang(selectedTargetLanguage);
                translateLangListener.onTranslateLanguageResult(msgToTranslate, messageTextView, translateBtn, null);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dialogNoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here writes neither preference.
                dialog.dismiss();

            }
        });

        dialog.show();

        // Because the dialog is not cancelable, this handler is what lets Back close it. Returning
        // true consumes the key.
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
    /**
     * Updates the label and code only when from is 2; any other value does nothing. index must be
     * a valid position in both parallel arrays.
     */
    private void setLanguageBycode(int index, int from) {
        if (from == 2) {
            tvTargetLang.setText(LanguagesTextArr.get(index));
            selectedTargetLanguage = LanguagesCodesArr.get(index);
        }
    }


    /**
     * Shows the language list with a search box. Each opening resets langList to every name and
     * clears searchedPositionList, so a filter from an earlier opening is not carried over, and
     * the adapter is given the full-list index to highlight.
     */
    private void showLangListDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_country_list_setting);
        dialog.setCancelable(true);

        AutoCompleteTextView completeTextView = (AutoCompleteTextView) dialog.findViewById(R.id.edit_country_first);
        // The threshold of 2 applies only to the text view's own suggestion dropdown; the list
        // below is refiltered on every text change through the watcher.
        completeTextView.setThreshold(2);
        ListView listViewLanguages = (ListView) dialog.findViewById(R.id.lv_dialogs_country);
        TextView tv_lang_title = (TextView) dialog.findViewById(R.id.tv_country_title);

        tv_lang_title.setText(mContext.getResources().getString(R.string.select_your_language));
        tv_lang_title.setTextColor(pref.getTextColorCode());
        tv_lang_title.setBackgroundColor(pref.getColorCode());

        listViewLanguages.setAdapter(langAdapter);
        listViewLanguages.setSelected(true);
        // Scrolls so the current choice sits at the top of the list.
        listViewLanguages.setSelectionFromTop(selectedLangPosition, 0);
        langList.clear();
        langList.addAll(LanguagesTextArr);
        searchedPositionList.clear();
        langAdapter.setselectedPosition(selectedLangPosition);
        langAdapter.notifyDataSetChanged();
        // Each change reruns the search over the full names. The search refills
        // searchedPositionList as a side effect, and the matches then replace the contents of
        // langList, the list handed to the adapter.
        completeTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchedPositionList.clear();
                List<String> searchedList = setArraySortList(s);
                langList.clear();
                langList.addAll(searchedList);

                // Turns the full-list index into its index in the filtered list. Example: if the
                // selection is full index 7 and the filter keeps indices [3, 7], it becomes 1.
                // That value is used only for the adapter; the field keeps the full-list index.
                int filteredPosition;
                if (searchedPositionList.contains(selectedLangPosition)) {
                    filteredPosition = searchedPositionList.indexOf(selectedLangPosition);
                } else {
                    filteredPosition = -1;
                }
                langAdapter.setselectedPosition(filteredPosition);
                langAdapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Adapter positions refer to the filtered list, so they are mapped back to full-list
        // indices through searchedPositionList before the parallel arrays are read. Example: if
        // the filter keeps indices [3, 7], tapping position 1 selects index 7.
        listViewLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                helper.hideKeyBoard(mContext, view);
                Log.e("OnItemSelectedListener", "inside dialog");
                int newPosition;
                if (searchedPositionList.size() > 0) {
                    newPosition = searchedPositionList.get(position);

                } else {
                    newPosition = position;

                }
                // Tapping the current choice only closes the list.
                if (selectedLangPosition != newPosition) {
                    selectedLangPosition = newPosition;
                    String languageText = LanguagesTextArr.get(selectedLangPosition);
                    // Sets the label and the code for the new index on the shared instance, which
                    // the main dialog reads on confirm.
                    setLanguageBycode(newPosition, 2);
                    selectedTargetLanguage = LanguagesCodesArr.get(newPosition);
                }

                dialog.dismiss();

            }
        });

        dialog.show();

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

    /**
     * Returns every name that contains the search text, ignoring case, and appends the full-list
     * index of each match to searchedPositionList, which callers clear first. Names shorter than
     * the search text are skipped. Example: searching "EN" checks each lower-cased name for "en",
     * while an empty search matches every name.
     */
    public List<String> setArraySortList(CharSequence s) {
        String search = String.valueOf(s);

        int textlength = search.length();
        ArrayList<String> matches = new ArrayList<>();


        if (LanguagesTextArr != null) {
            for (int i = 0; i < LanguagesTextArr.size(); i++) {
                String value = LanguagesTextArr.get(i);
                if (textlength <= value.length()) {
                    if (value.toLowerCase().contains(search.toLowerCase())) {
                        matches.add(value);
                        searchedPositionList.add(i);
                    }
                }
            }
        }


        return matches;
    }


    /**
     * Callback raised when the user confirms. The message arguments are those given to
     * showTranslateDialog, and translation is passed as null.
     */
    public interface OnTranslateLanguageListener {
        void onTranslateLanguageResult(String msgToTranslate, EmojiconTextView messageTextView, ImageButton translateBtn, String translation);
    }
}
