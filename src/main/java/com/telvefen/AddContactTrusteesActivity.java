/*
 * Shows the saved contacts in a searchable list and lets the user pick one as a trustee, then
 * sends the chosen details back to the activity that started this screen. onCreate loads contacts
 * from the database. When none are stored, it imports them from the phone on a background thread
 * and then reloads them. Typing in the search box filters the full list into searchedContactList,
 * which the adapter displays. Tapping a row opens a dialog filled with the contact's name, first
 * email and up to five numbers as radio buttons, and a long press on a number opens a second
 * dialog to edit it. The chosen number is kept in the phoneNumber field, which both dialogs'
 * listeners share; on Done the name, email and number are validated and returned with RESULT_OK
 * before the activity finishes.
 */
package com.telvefen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvefen.adapter.ContactsAdapter;
import com.telvefen.alert_dialogs.TrusteeInfoDialog;
import com.telvefen.beans.ContactListBean;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title bar's back, cancel and info views; onClick dispatches
 * on the view id.
 */
public class AddContactTrusteesActivity extends Activity implements View.OnClickListener {

    private DatabaseHelper databaseHelper;
    private Helper helper;
    /**
     * Full contact list as last read from the database; every search filters this list, so it has
     * to be re-read whenever the stored contacts change, as the import path in onCreate does.
     * onCreate checks it for null before use.
     */
    private List<ContactListBean> allContactList = new ArrayList<ContactListBean>();
    /**
     * The list the adapter is bound to; it is the same instance handed to ContactsAdapter, so it
     * is only changed in place with clear and addAll, never reassigned, or the adapter would keep
     * drawing the old list. Row positions from taps index into this list.
     */
    private List<ContactListBean> searchedContactList = new ArrayList<ContactListBean>();
    private AutoCompleteTextView autoCompleteTextView;
    private ListView listViewData;
    private TextView emptyView;
    private ContactsAdapter adapter;
    /**
     * Number chosen in the currently open trustee dialog; set when the dialog opens, changed by
     * the radio group listener and by openEditDialog, and read by the Done handler. Empty when the
     * contact has no numbers.
     */
    private String phoneNumber = "";
    /**
     * Indices into allContactList of the contacts matched by the latest search; setArraySortList
     * appends to it and the text watcher clears it before each search.
     */
    private List<Integer> searchedPositionList = new ArrayList<Integer>();
    /**
     * User record looked up in onCreate from the stored user id; stays null when that id cannot be
     * parsed as a number.
     */
    private UserDetailBean detailBean;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_contact_trustees_activity);

        this.autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.tv_search_contact_name);
        databaseHelper = DatabaseHelper.getInstance(this);
        try {
            // A non-numeric or null user id makes Long.parseLong throw NumberFormatException,
            // which is caught and printed so the screen still opens, with detailBean left null.
            detailBean = databaseHelper.FetchUserDetail(Long.parseLong(WaPreferences.getInstance(AddContactTrusteesActivity.this).getUserId()));
        }catch (NumberFormatException ex)
        {
            ex.printStackTrace();
        }
        this.helper = Helper.getInstance(this);
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setTypeface(null, Typeface.BOLD);
        ((TextView) findViewById(R.id.tv_title))
                .setText(getString(R.string.contacts));
        listViewData = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.no_record_found);
        // The back button is hidden, so btn_cancel is the visible way out; the back listener is
        // still set and onClick handles both ids.
        findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.iv_info).setOnClickListener(this);

        // The ListView switches to this view whenever the adapter has no rows, for example while
        // the import runs or when a search matches nothing.
        listViewData.setEmptyView(emptyView);

        allContactList = databaseHelper.getSavedContactlist();
        searchedContactList.clear();
        // The adapter is created on the still-empty searchedContactList, so each branch below only
        // has to refill that list and call notifyDataSetChanged.
        adapter = new ContactsAdapter(this,
                searchedContactList);
        listViewData.setAdapter(adapter);

        // Stored contacts are shown at once; an empty or null result triggers an import from the
        // phone instead.
        if(allContactList != null && allContactList.size() > 0) {
            searchedContactList.addAll(allContactList);
            adapter.notifyDataSetChanged();
        } else {
            // A non-cancellable progress dialog covers the screen during the import, so no search
            // or row tap can happen on a half-filled list.
            final ProgressDialog dialog = new ProgressDialog(AddContactTrusteesActivity.this);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.setCancelable(false);
            dialog.show();

            new Thread() {
                public void run() {
                    // Reading the phone's contacts runs off the main thread; afterwards the list
                    // is re-read from the database rather than taken from this call.
                    helper.getPhoneContactList();
                    // Adapter and list changes must happen on the UI thread, so the reload is
                    // posted back with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (dialog.isShowing()) dialog.dismiss();

                            // Replaces the displayed list with the full freshly loaded list and
                            // redraws it.
                            allContactList = databaseHelper.getSavedContactlist();
                            searchedContactList.clear();
                            searchedContactList.addAll(allContactList);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }.start();
        }

        listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long arg3) {

                // position comes from the displayed, filtered rows, so it must index
                // searchedContactList and not allContactList; the two differ once a search is
                // active.
                addContactTrusteeDialog(AddContactTrusteesActivity.this,searchedContactList.get(position));
            }

        });

        /*
         * Filters the displayed contacts as the user types in the search
         * field.
         */

        this.autoCompleteTextView.addTextChangedListener(new TextWatcher() {

            // Each change reruns the search on the full list instead of narrowing the previous
            // result, so deleting characters widens the matches again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            /* clearing Searched position list */
                searchedPositionList.clear();

            /* Filtering values according to type of string. */
                List<ContactListBean> searchedList = setArraySortList(s,
                        allContactList);
                // The contents are replaced in place so the adapter keeps its list reference.
                searchedContactList.clear();
                searchedContactList.addAll(searchedList);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /*
	 * This method is used to find contacts in search list according to searched
	 * name. It returns all contacts whose name, or any word of the name after a
	 * space, starts with the searched text (case-insensitive), and records their
	 * positions in searchedPositionList.
	 *
	 * @param CharSequence s
	 *
	 * : name which is ordered to search
	 *
	 * @param List<ContactListBean> list
	 * : list of available contacts
	 *
	 * @return List<ContactListBean>
	 *
	 * :list of contacts according to searched name
	 */
    public List<ContactListBean> setArraySortList(CharSequence s,
                                                  List<ContactListBean> list) {
        // The CharSequence is turned into a String; both sides are lowercased in the test below,
        // so matching ignores case.
        String search = String.valueOf(s);
        int textlength = search.length();
        ArrayList<ContactListBean> ContactListSort = new ArrayList<ContactListBean>();
        // A null list gives an empty result instead of throwing.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContactListBean contactBean = list.get(i);
                String value = contactBean.getContactName();
                // Contacts with a null name never match, not even for an empty search.
                if (value != null) {
                    // Names shorter than the search text are skipped, since they can neither start
                    // with it nor contain it.
                    if (textlength <= value.length()) {
                        // Example: for the name "Anna Maria Lee", the search "ma" matches through
                        // " ma" inside the name and "an" matches at the start, but "ria" fails
                        // because it begins mid-word. An empty search matches every named contact,
                        // since every string starts with the empty string.
                        if (value.toLowerCase().startsWith(
                                search.toLowerCase())
                                || value.toLowerCase().contains(
                                " " + search.toLowerCase())) {
                            ContactListSort.add(contactBean);
                            // i is the contact's index in the input list, not its index in the
                            // returned list.
                            searchedPositionList.add(i);
                        }
                    }
                }
            }

        }

        // Matches keep the order of the input list.
        return ContactListSort;
    }
    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.iv_info:
                TrusteeInfoDialog.getInstance(AddContactTrusteesActivity.this).showInfoDialog();
                break;

            // The keyboard is hidden before leaving, since the search field may still have it
            // open.
            case R.id.btn_cancel:
                helper.keyboardHide(AddContactTrusteesActivity.this);
                onBackPressed();
                break;
        }

    }

    /**
     * Builds and shows the trustee dialog for one contact. The user can edit the name and email
     * and choose or edit one number, and Done returns the result to this activity's caller.
     */
    private void addContactTrusteeDialog(Context mContext,
                                         final ContactListBean contactListBean) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trustee_contact);
        dialog.setCancelable(true);

        TextView textView = (TextView) dialog.findViewById(R.id.tv_heading);
        textView.setTypeface(null, Typeface.BOLD);

        ((EditText) dialog.findViewById(R.id.et_name)).setText(contactListBean
                .getContactName());
        // Only the first email is filled in; the cursor is placed at the length of the trimmed
        // text so typing continues after it.
        if (contactListBean.getContactMail().size() > 0) {

            ((EditText) dialog.findViewById(R.id.et_email_address))
                    .setText(""
                            + contactListBean.getContactMail().get(0));

            ((EditText) dialog.findViewById(R.id.et_email_address))
                    .setSelection(((EditText) dialog
                            .findViewById(R.id.et_email_address)).getText()
                            .toString().trim().length());
        }

        // Holds the five number buttons; the selected number is followed through this group's
        // checked id.
        final RadioGroup rg_phone = (RadioGroup) dialog
                .findViewById(R.id.rg_phone_numbers);

        // Shows as many phone buttons as there are numbers, up to five; numbers after the fifth
        // are never shown. With no numbers, the first button shows a notice string instead, and
        // phoneNumber is left empty.
        if (contactListBean.getPhoneNumber().size() == 0) {

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setText(mContext.getString(R.string.no_user_exist_with_this_phone));

        } else if (contactListBean.getPhoneNumber().size() == 1) {

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setText(contactListBean.getPhoneNumber()
                            .get(0));

        } else if (contactListBean.getPhoneNumber().size() == 2) {

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setVisibility(View.VISIBLE);

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setText(contactListBean.getPhoneNumber()
                            .get(0));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setText(contactListBean.getPhoneNumber()
                            .get(1));

        } else if (contactListBean.getPhoneNumber().size() == 3) {

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number3))
                    .setVisibility(View.VISIBLE);

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setText(contactListBean.getPhoneNumber()
                            .get(0));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setText(contactListBean.getPhoneNumber()
                            .get(1));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number3))
                    .setText(contactListBean.getPhoneNumber()
                            .get(2));

        } else if (contactListBean.getPhoneNumber().size() == 4) {

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number3))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number4))
                    .setVisibility(View.VISIBLE);

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setText(contactListBean.getPhoneNumber()
                            .get(0));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setText(contactListBean.getPhoneNumber()
                            .get(1));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number3))
                    .setText(contactListBean.getPhoneNumber()
                            .get(2));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number4))
                    .setText(contactListBean.getPhoneNumber()
                            .get(3));

        } else if (contactListBean.getPhoneNumber().size() >= 5) {

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number3))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number4))
                    .setVisibility(View.VISIBLE);
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number5))
                    .setVisibility(View.VISIBLE);

            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number1))
                    .setText(contactListBean.getPhoneNumber()
                            .get(0));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number2))
                    .setText(contactListBean.getPhoneNumber()
                            .get(1));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number3))
                    .setText(contactListBean.getPhoneNumber()
                            .get(2));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number4))
                    .setText(contactListBean.getPhoneNumber()
                            .get(3));
            ((RadioButton) dialog
                    .findViewById(R.id.rb_phone_number5))
                    .setText(contactListBean.getPhoneNumber()
                            .get(4));

        }

        // Reads the label of whichever button the group reports as checked when the dialog opens,
        // so Done has a number even if the user never touches the group.
        phoneNumber = ((RadioButton) dialog
                .findViewById(rg_phone.getCheckedRadioButtonId())).getText()
                .toString();
        // With no numbers, the first button shows the notice text, so that text is cleared here to
        // keep it out of the result; validation then needs an email instead.
        if (contactListBean.getPhoneNumber().size() == 0) {
            phoneNumber = "";
        }

        // Keeps phoneNumber in step with the selection. It reads the button's current label, so a
        // number edited earlier through openEditDialog is used when that button is checked.
        rg_phone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                phoneNumber = ((RadioButton) dialog
                        .findViewById(checkedId)).getText().toString();
            }
        });


        ((RadioButton) dialog.findViewById(R.id.rb_phone_number1)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Passes the button's current label and the button itself so the edit dialog can
                // rewrite that label; returning true consumes the long press so it is not also
                // treated as a click.
                openEditDialog(((RadioButton) dialog.findViewById(R.id.rb_phone_number1)).getText().toString(),
                        ((RadioButton) dialog.findViewById(R.id.rb_phone_number1)));

                return true;
            }
        });

        ((RadioButton) dialog.findViewById(R.id.rb_phone_number2)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                openEditDialog(((RadioButton) dialog.findViewById(R.id.rb_phone_number2)).getText().toString(),
                        ((RadioButton) dialog.findViewById(R.id.rb_phone_number2)));

                return true;
            }
        });

        ((RadioButton) dialog.findViewById(R.id.rb_phone_number3)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                openEditDialog(((RadioButton) dialog.findViewById(R.id.rb_phone_number3)).getText().toString(),
                        ((RadioButton) dialog.findViewById(R.id.rb_phone_number3)));

                return true;
            }
        });

        ((RadioButton) dialog.findViewById(R.id.rb_phone_number4)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                openEditDialog(((RadioButton) dialog.findViewById(R.id.rb_phone_number4)).getText().toString(),
                        ((RadioButton) dialog.findViewById(R.id.rb_phone_number4)));

                return true;
            }
        });

        ((RadioButton) dialog.findViewById(R.id.rb_phone_number5)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                openEditDialog(((RadioButton) dialog.findViewById(R.id.rb_phone_number5)).getText().toString(),
                        ((RadioButton) dialog.findViewById(R.id.rb_phone_number5)));

                return true;
            }
        });

        ((Button) dialog.findViewById(R.id.btn_done))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Name and email are read and trimmed when Done is pressed, so edits made
                        // in the dialog fields are used; the number comes from the shared
                        // phoneNumber field.
                        String name = ((EditText) dialog
                                .findViewById(R.id.et_name)).getText()
                                .toString().trim();
                        String emailaddress = ((EditText) dialog
                                .findViewById(R.id.et_email_address))
                                .getText().toString().trim();
                        // On failure, isValidData shows a toast and the dialog stays open for
                        // correction.
                        if (isValidData(name, emailaddress, phoneNumber)) {
                            helper.hideKeyBoard(AddContactTrusteesActivity.this,v);
                            TrusteeInfoBean trusteeInfoBean = new TrusteeInfoBean();
                            trusteeInfoBean.setTrusteeName(name);
                            trusteeInfoBean.setTrusteePhoneNumber(phoneNumber);
                            trusteeInfoBean.setTrusteeEmail(emailaddress);
                            trusteeInfoBean.setDataAdded(true);
                            dialog.dismiss();

                            // The bean goes back under the key "trusteeBean" with RESULT_OK; the
                            // caller has to have started this activity for a result and read that
                            // same key.
                            Intent intent = new Intent();
                            intent.putExtra("trusteeBean", trusteeInfoBean);
                            setResult(RESULT_OK, intent);
                            finish();

                        }

                    }
                });

        ((Button) dialog.findViewById(R.id.btn_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes only this dialog; the activity stays open so another
                        // contact can be picked.
                        helper.hideKeyBoard(AddContactTrusteesActivity.this,v);
                        dialog.dismiss();

                    }
                });

        dialog.show();
        // The key listener is attached after show and handles only the back key.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Returning true marks the back key as handled after dismissing; every other key
                // returns false and gets the dialog's normal handling.
                boolean isTrue = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    isTrue = true;
                }
                return isTrue;
            }
        });
    }



    /**
     * Shows a dialog to edit the number on one radio button. The phoneNumber parameter is the
     * button's label when the dialog opens and hides the field of the same name, so the field is
     * written through AddContactTrusteesActivity.this.
     */
    private void openEditDialog(final String phoneNumber, final RadioButton rb) {
        final Dialog dialog = new Dialog(AddContactTrusteesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_trustee);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Because it cannot be cancelled, back presses and outside taps do not close it; only
        // Update or Cancel does.
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.rl_hide_image).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.dialogHeaderTv)).setText(
                getString(R.string.dialogEditTrusteePhoneAtSignUpHeader));

        final EditText etTrusteeName = (EditText) dialog.findViewById(R.id.dialogEditTrusteeEt);
        // The field holds the number being edited, so the phone input type is set, and the cursor
        // is placed after the filled-in text.
        etTrusteeName.setInputType(InputType.TYPE_CLASS_PHONE);
        etTrusteeName.setText(phoneNumber);
        etTrusteeName.setSelection(etTrusteeName.getText().length());
        etTrusteeName
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When the field loses focus, the dialog window is asked to keep the soft
                        // keyboard visible.
                        if (!hasFocus) {
                            dialog.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });

        final Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
        btnYes.setText(getString(R.string.update));
        btnYes.setTextColor(getResources().getColor(R.color.white_color));

        final Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
        btnNo.setText(getString(R.string.cancel_text));

        // The Cancel button takes its background and text colours from the stored preferences,
        // while Update keeps the layout's background with white text.
        WaPreferences pref = WaPreferences.getInstance(AddContactTrusteesActivity.this);
        btnNo.setBackgroundColor(pref.getColorCode());
        btnNo.setTextColor(pref.getTextColorCode());

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = etTrusteeName.getText().toString();
                // Blank input or an unchanged number, compared ignoring case, leaves the button as
                // it was, and the dialog still closes. Example: opened with "0100", entering
                // "0199" relabels the button, while entering "0100" again changes nothing. The new
                // label is stored untrimmed.
                if (phone.trim().length() > 0 && !phone.equalsIgnoreCase(phoneNumber)) {
                    // If this button is already checked, phoneNumber is updated here as well,
                    // because setText does not fire the checked-change listener.
                    rb.setText(phone);
                    if (rb.isChecked()) {
                        AddContactTrusteesActivity.this.phoneNumber = phone;
                    }
                }
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Method to check trustee information validity
     *
     */
    private boolean isValidData(String name, String email,
                                String phoneNumber) {

        // Checks run in order and stop at the first failure, which is the only one reported by
        // toast. The number is checked only for presence, never for format.
        boolean isTrue = false;
        if (name.length() == 0) {
            helper.showToast(getString(R.string.Toast_name_blank));
        } else if (email.length() == 0 && phoneNumber.length() == 0) {
            // One way to reach the trustee is enough: a blank email with a number, or an email
            // with no number, passes this check.
            helper.showToast(getString(R.string.Toast_email_phone_number_blank));
        } else if (email.length() > 0
                && !helper.validMail(email)) {
            // A given email must also pass helper.validMail. Example: name "Ann", email "ann@" and
            // no number fails here if validMail rejects that address, while name "Ann", an empty
            // email and the number "0100" returns true.
            helper.showToast(getString(R.string.Toast_invalid_email));
        } else {
            isTrue = true;
        }

        return isTrue;

    }
}
