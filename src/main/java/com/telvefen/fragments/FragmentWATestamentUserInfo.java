/*
 * Collects the testator's details and those of two representatives for a testament, saves them to
 * the local database and then moves on to the optional-input step. onCreate loads the account
 * email and, when the singleton holds a nonzero testament id, the stored record. onCreateView
 * builds the form, refills it from that record and loads the country list used by the country
 * picker dialog. The genders and the ID type live in static fields that the radio and spinner
 * listeners set; every other value is read from the edit texts when Next is pressed. loadAlldeta
 * gathers the form into a new bean, validateEntries checks it field by field and toasts the first
 * gap, and onClick then inserts a new testament or updates the stored one before replacing this
 * fragment.
 */
package com.telvefen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.R;
import com.telvefen.adapter.NationalityAdapter;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own click listener, and onClick tells the back button, the country field and
 * the Next button apart by view id. Any other view that is given this listener needs its own case
 * there, or its clicks do nothing.
 */
public class FragmentWATestamentUserInfo extends Fragment implements
        View.OnClickListener {

    /**
     * Set to the hosting activity in onCreate. onClick passes it to hideKeyboard before leaving or
     * saving the form.
     */
    private Context mContext;
    private Button btnRepresentativetitle, btnNext;
    private ImageButton btnBack, btnSave;
    private RadioGroup radiogrpTestacreateGender;
    private RadioGroup radiogrpFirstrepresentativeGender;
    private RadioGroup radiogrpSeconrepresentativeGender;
    /**
     * Selects the testator's ID type. Its listener maps positions 1 to 3 onto resource strings and
     * position 4 onto the free-text field.
     */
    private Spinner spinnerTestacreaterId;
    /**
     * These are static, so their values are shared by every instance and kept when the fragment is
     * recreated. Only the radio and spinner listeners and onCreate set them. onCreate clears the
     * genders and ID type so an earlier session's choice does not carry over.
     */
    private static String testatorGender, testatorWaUserName,
            testacreatorIdTypeName;
    private static String firstRepresentativeGender, secondRepresentativeGender;
    /**
     * Text fields that loadAlldeta reads and trims when Next is pressed. etxtTestaCreatorCountry
     * also opens the country dialog when clicked, and a pick in that dialog fills both it and
     * etxtTestaCreatorNationality from the same country entry.
     */
    private EditText etxtTestaCreatorName, etxtTestaCreatorAddress1,
            etxtTestaCreatorAddress2, etxtTestaCreatorPostcode,
            etxtCountryofCitizenship;
    /**
     * initUI fills etxtTestaCreatorWAUserName with the account email, and fillView fills it with
     * the stored value. loadAlldeta, however, saves testatorWaUserName, not the text shown in this
     * field.
     */
    private EditText etxtTestaCreatorCountry, etxtTestaCreatorNationality,
            etxtTestaCreatorIdno, etxtTestaCreatorWAUserName;
    private EditText etxtTestaFirstRepresentName,
            etxtTestaFirstRepresentAddress1, etxtTestaFirstRepresentAddress2,
            etxtTestaFirstRepresentPostcode;
    /**
     * Free-text ID type name. It is visible only while the spinner is at position 4, or after
     * fillView restores a stored Other type.
     */
    private EditText etxtTestaCreatorotherIdname;
    private EditText etxtTestaFirstRepresentCountry,
            etxtTestaFirstRepresentphoneno, etxtTestaFirstRepresentWaUserName;
    private EditText etxtTestaSecondRepresentName,
            etxtTestaSecondRepresentAddress1, etxtTestaSecondRepresentAddress2,
            etxtTestaSecondRepresentPostcode, etxtTestaCreatorCity;
    private EditText etxtTestaSecondRepresentCountry,
            etxtTestaSecondRepresentphoneno, etxtTestaSecondRepresentWaUserName;

    /**
     * Supplies the user id, the theme colors and the back icon applied in initUI. It also receives
     * the new testament id after an insert.
     */
    private WaPreferences preferences;
    /**
     * The logged-in user's record, loaded in onCreate. Only its email address is read from it, as
     * the testator's username.
     */
    private UserDetailBean detailBean;
    /**
     * These values, together with serverAudioUrl, digitalSignaturePath and serverPdfUrl, are taken
     * from the stored record in onCreate. They are copied into the rebuilt bean on update, because
     * loadAlldeta fills only the form fields.
     */
    private String audiofilePath;
    /**
     * Server-side id of the stored testament. It stays 0 when a new testament is being entered.
     */
    private int testamenterverId = 0;
    /**
     * Backing list of nationalityAdapter. It is cleared and refilled in place with either all
     * countries or the current search matches, and the adapter picks up each change after
     * notifyDataSetChanged.
     */
    private List<CountryInformationBean> coutryList = new ArrayList<CountryInformationBean>();
    /**
     * Every country from the country database, in the order it returns them. This list is never
     * filtered, and selectedCountryPosition and searchedPositionList both index into it.
     */
    private List<CountryInformationBean> allCountryList = new ArrayList<CountryInformationBean>();
    /**
     * For each row shown after a search, this holds that country's index in allCountryList, in the
     * same order as the rows. It is empty while the dialog shows the unfiltered list, which
     * onItemClick takes to mean that a row number already is the full-list index.
     */
    private List<Integer> searchedPositionList = new ArrayList<Integer>();
    /**
     * Built in onCreateView over coutryList and shared by every dialog opened afterwards. It stays
     * null if the country query returned null.
     */
    private NationalityAdapter nationalityAdapter;

    /**
     * -1 means no country is selected. It stays an index into allCountryList while a search
     * filters the list; the adapter is given the filtered row to highlight.
     */
    private int selectedCountryPosition = -1;
    /**
     * Shows the validation toasts, hides the keyboard after a country pick and checks
     * representative usernames as email addresses.
     */
    private Helper mHelper;
    /**
     * The country entry picked most recently in the dialog.
     */
    private CountryInformationBean countryDetailBean;
    private String serverAudioUrl;
    private String digitalSignaturePath;
    private String serverPdfUrl;
    /**
     * Holds the bean built from the form. The empty instance made in onCreate is replaced by the
     * result of loadAlldeta on each press of Next.
     */
    private TestamentInputBean testamentInputBean;
    /**
     * The stored testament loaded in onCreate, present only when the singleton id is nonzero.
     * fillView and the update branch of onClick read it, and both run only under that same
     * condition.
     */
    private TestamentInputBean testamentInputBeans;
    /**
     * Spinner position for the stored ID type name. A name matching none of the four literals in
     * fillView leaves it at 0, its initial value on a new instance.
     */
    private int idpostion;

    /**
     * Runs before onCreateView, so the stored record and the account email are ready when the view
     * is built and filled.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        preferences = WaPreferences.getInstance(mContext);
        mHelper = Helper.getInstance(getActivity());
        testamentInputBean = new TestamentInputBean();
        // Clearing these statics makes a new form start with no gender and no ID type chosen. In
        // edit mode, fillView sets them again: it checks radio buttons, whose listeners write the
        // genders, and it assigns the ID type itself.
        testatorGender = testacreatorIdTypeName = firstRepresentativeGender = secondRepresentativeGender = null;
        // A nonzero singleton id means an existing testament is being edited. Zero means a new one
        // is being entered.
        if (SingletonTestament.getInstance().testamentinputid != 0) {
            testamentInputBeans = DatabaseHelper.getInstance(getActivity())
                    .FetchTestamentDetail(
                            SingletonTestament.getInstance().testamentinputid);
            testamenterverId = testamentInputBeans.getServertestamentID();
            serverAudioUrl = testamentInputBeans.getServerAudioUrl();
            audiofilePath = testamentInputBeans.getAudiofilePath();
            digitalSignaturePath = testamentInputBeans
                    .getDigitalSignaturePath();
            serverPdfUrl = testamentInputBeans.getServerPdfUrl();
        }
        // An empty stored user id is read as 0. A non-numeric one makes Long.parseLong throw
        // NumberFormatException.
        detailBean = DatabaseHelper
                .getInstance(getActivity())
                .FetchUserDetail(
                        Long.parseLong(preferences.getUserId().equalsIgnoreCase(
                                "") ? "0" : preferences.getUserId()));
        // This email becomes both the value shown in the testator username field and the username
        // that loadAlldeta saves.
        testatorWaUserName = detailBean.getEmailAddress(); // store email
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initUI must run before fillView. fillView writes into the views initUI looks up, and it
        // relies on initUI's radio listeners to turn its checks into gender values.
        View view = inflater.inflate(
                R.layout.fragment_watestament_user_representative_input,
                container, false);
        initUI(view);
        if (SingletonTestament.getInstance().testamentinputid != 0) {
            fillView(view);
        }
        //get the country information data from database
        CountryCodeDatabaseHelper mCodeDatabaseHelper = new CountryCodeDatabaseHelper(getActivity());
        try {
            mCodeDatabaseHelper.copyDataBase();
            allCountryList = mCodeDatabaseHelper.getCountryInformation(); // get
                                                                          // all
                                                                          // country
                                                                          // list
            coutryList.clear();
            // coutryList is a separate list holding the same entries. Searches can therefore
            // shrink it while allCountryList stays whole.
            coutryList.addAll(allCountryList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A new adapter is created on each onCreateView. It wraps the same coutryList instance.
        if (allCountryList != null) {
            Log.i(this.getClass().getSimpleName(),
                    "size of country list is---> " + allCountryList.size());
            nationalityAdapter = new NationalityAdapter(getActivity(),
                    coutryList);
        }

        return view;
    }

    /**
     * Copies the stored testament into the form. It is called only in edit mode and only after
     * initUI, because it needs testamentInputBeans to be loaded and the listeners to be attached.
     */
    private void fillView(View view) {
        // Checking a button fires its group's listener, which writes the matching static gender. A
        // stored value other than TESTATOR, or other than Mr for a representative, checks the
        // female button.
        if (testamentInputBeans.getTestatorGender().equalsIgnoreCase("TESTATOR")) {
            ((RadioButton) view.findViewById(R.id.radiobtn_testa_male))
                    .setChecked(true);
        } else {
            ((RadioButton) view.findViewById(R.id.radiobtn_testa_female))
                    .setChecked(true);
        }
        if (testamentInputBeans.getFirstRepresentativeGender().equalsIgnoreCase("Mr")) {
            ((RadioButton) view.findViewById(R.id.radiobtn_testa_first_representative_male))
                    .setChecked(true);
        } else {
            ((RadioButton) view.findViewById(R.id.radiobtn_testa_first_representative_female))
                    .setChecked(true);
        }
        if (testamentInputBeans.getSecondRepresentativeGender().equalsIgnoreCase("Mr")) {
            ((RadioButton) view.findViewById(R.id.radiobtn_testa_second_representative_male))
                    .setChecked(true);
        } else {
            ((RadioButton) view.findViewById(R.id.radiobtn_testa_second_representative_female))
                    .setChecked(true);
        }
        // Stored names are compared against these four literals ignoring case; for example,
        // PASSPORT gives position 1. The positions line up with cases 1 to 4 in the spinner
        // listener.
        if (testamentInputBeans.getTestatorIdTypeName().equalsIgnoreCase(
                "Passport")) {
            idpostion = 1;
        } else if (testamentInputBeans.getTestatorIdTypeName()
                .equalsIgnoreCase("ID")) {
            idpostion = 2;
        } else if (testamentInputBeans.getTestatorIdTypeName()
                .equalsIgnoreCase("Driver License")) {
            idpostion = 3;
        } else if (testamentInputBeans.getTestatorIdTypeName()
                .equalsIgnoreCase("Other")) {
            idpostion = 4;
            // For Other, the free-text field is shown and filled with the stored name, which at
            // this point is the literal just matched.
            etxtTestaCreatorotherIdname.setVisibility(View.VISIBLE);
            etxtTestaCreatorotherIdname.setText(testamentInputBeans
                    .getTestatorIdTypeName());
        }
        // The stored type name is kept, since onCreate cleared the static field and a stored name
        // that matches no spinner entry would otherwise be lost.
        testacreatorIdTypeName = testamentInputBeans.getTestatorIdTypeName();
        // Setting the position makes the spinner call onItemSelected. For positions 1 to 3 the
        // listener replaces testacreatorIdTypeName with the resource string, and for any other
        // position it leaves the value assigned above.
        spinnerTestacreaterId.setSelection(idpostion);
        etxtTestaCreatorName.setText(testamentInputBeans.getTestatorName());
        etxtTestaCreatorAddress1.setText(testamentInputBeans
                .getTestatorAddress1());
        etxtTestaCreatorAddress2.setText(testamentInputBeans
                .getTestatorAddress2());
        etxtTestaCreatorPostcode.setText(testamentInputBeans
                .getTestatorPostcode());
        etxtTestaCreatorCity.setText(testamentInputBeans.getTestatorCity());
        etxtTestaCreatorCountry.setText(testamentInputBeans
                .getTestatorCountry());
        etxtCountryofCitizenship.setText(testamentInputBeans
                .getTestatorCountryofCitizenShip());
        etxtTestaCreatorNationality.setText(testamentInputBeans
                .getTestatorNationality());
        etxtTestaCreatorIdno.setText(testamentInputBeans.getTestatorIdNo());
        etxtTestaCreatorWAUserName.setText(testamentInputBeans
                .getTestatorWAUserName());
        etxtTestaFirstRepresentName.setText(testamentInputBeans
                .getFirstRepresentativeName());
        etxtTestaFirstRepresentAddress1.setText(testamentInputBeans
                .getFirstRepresentativeAddress1());
        etxtTestaFirstRepresentAddress2.setText(testamentInputBeans
                .getFirstRepresentativeAddress2());
        etxtTestaFirstRepresentPostcode.setText(testamentInputBeans
                .getFirstRepresentativePostcode());
        etxtTestaFirstRepresentCountry.setText(testamentInputBeans
                .getFirstRepresentativeCountry());
        etxtTestaFirstRepresentphoneno.setText(testamentInputBeans
                .getFirstRepresentativePhoneno());
        etxtTestaFirstRepresentWaUserName.setText(testamentInputBeans
                .getFirstRepresentativeWAUserName());
        etxtTestaSecondRepresentName.setText(testamentInputBeans
                .getSecondRepresentativeName());
        etxtTestaSecondRepresentAddress1.setText(testamentInputBeans
                .getSecondRepresentativeAddress1());
        etxtTestaSecondRepresentAddress2.setText(testamentInputBeans
                .getSecondRepresentativeAddress2());
        etxtTestaSecondRepresentPostcode.setText(testamentInputBeans
                .getSecondRepresentativePostcode());
        etxtTestaSecondRepresentCountry.setText(testamentInputBeans
                .getSecondRepresentativeCountry());
        etxtTestaSecondRepresentphoneno.setText(testamentInputBeans
                .getSecondRepresentativePhoneno());
        etxtTestaSecondRepresentWaUserName.setText(testamentInputBeans
                .getSecondRepresentativeWAUserName());
    }

    /**
     * this method will initiate the UI components.
     * 
     * @param view
     */
    private void initUI(View view) {
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        // The header, title, back label and Next button all take their colors from preferences,
        // and the back button takes its icon from there too. The screen therefore follows the
        // user's stored theme.
        view.findViewById(R.id.header_lay).setBackgroundColor(
                preferences.getColorCode());
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.testa_user_info_title));
        tvTitle.setTextColor(preferences.getTextColorCode());
        ((TextView) view.findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
        btnBack.setImageResource(preferences.getBackButton());
        btnBack.setOnClickListener(this);
        tvTitle.setTypeface(null, Typeface.BOLD);
        btnNext = (Button) view.findViewById(R.id.btn_testa_next_user_info);
        btnNext.setBackgroundColor(preferences.getColorCode());
        btnNext.setTextColor(preferences.getTextColorCode());
        btnNext.setOnClickListener(this);

        btnRepresentativetitle = (Button) view
                .findViewById(R.id.btn_testa_add_representative_info);
        btnRepresentativetitle.setBackgroundColor(preferences.getColorCode());
        // The representative title button is given the same preference colors as Next.
        btnRepresentativetitle.setTextColor(preferences.getTextColorCode());
        // Testa creator gender radiogroup initialize
        radiogrpTestacreateGender = (RadioGroup) view
                .findViewById(R.id.rg_testa_gender);
        // Maps the checked button to the text saved as the testator gender: male gives TESTATOR,
        // female gives TESTATRIX. fillView restores the choice by comparing against TESTATOR.
        radiogrpTestacreateGender
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                            int checkedId) {
                        switch (checkedId) {
                        case R.id.radiobtn_testa_male:
                            testatorGender = "TESTATOR";
                            break;

                        case R.id.radiobtn_testa_female:
                            testatorGender = "TESTATRIX";
                            break;

                        // Any other id leaves the gender unchanged. This includes the -1 that
                        // RadioGroup reports when its check is cleared.
                        default:
                            break;
                        }

                    }
                });
        // First representative gender radiogroup initialize
        radiogrpFirstrepresentativeGender = (RadioGroup) view
                .findViewById(R.id.rg_testa_first_representative_gender);
        // Male gives Mr and female gives Mrs. fillView restores the choice by comparing against
        // Mr.
        radiogrpFirstrepresentativeGender
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                            int checkedId) {
                        switch (checkedId) {
                        case R.id.radiobtn_testa_first_representative_male:
                            firstRepresentativeGender = "Mr";
                            break;

                        case R.id.radiobtn_testa_first_representative_female:
                            firstRepresentativeGender = "Mrs";
                            break;

                        default:
                            break;
                        }

                    }
                });
        // Secon representative gender radiogroup initialize
        radiogrpSeconrepresentativeGender = (RadioGroup) view
                .findViewById(R.id.rg_testa_second_representative_gender);
        // Uses the same Mr and Mrs mapping as the first representative, written to
        // secondRepresentativeGender.
        radiogrpSeconrepresentativeGender
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                            int checkedId) {
                        switch (checkedId) {

                        case R.id.radiobtn_testa_second_representative_male:
                            secondRepresentativeGender = "Mr";
                            break;

                        case R.id.radiobtn_testa_second_representative_female:
                            secondRepresentativeGender = "Mrs";
                            break;

                        default:
                            break;
                        }

                    }

                });
        etxtTestaCreatorName = (EditText) view.findViewById(R.id.et_testa_name);
        etxtTestaCreatorAddress1 = (EditText) view
                .findViewById(R.id.et_testa_address1);
        etxtTestaCreatorAddress2 = (EditText) view
                .findViewById(R.id.et_testa_address2);
        etxtTestaCreatorPostcode = (EditText) view
                .findViewById(R.id.et_testa_postcode);
        etxtCountryofCitizenship = (EditText) view
                .findViewById(R.id.et_testa_citizenship_country);
        etxtTestaCreatorCountry = (EditText) view
                .findViewById(R.id.et_testa_country);
        // A click on the country field opens the searchable country dialog through onClick.
        etxtTestaCreatorCountry.setOnClickListener(this);
        etxtTestaCreatorNationality = (EditText) view
                .findViewById(R.id.et_testa_nationality);
        etxtTestaCreatorotherIdname = (EditText) view
                .findViewById(R.id.et_testa_other_id_name);
        etxtTestaCreatorIdno = (EditText) view
                .findViewById(R.id.et_testa_id_number);
        etxtTestaCreatorWAUserName = (EditText) view
                .findViewById(R.id.et_testa_username);
        etxtTestaFirstRepresentName = (EditText) view
                .findViewById(R.id.et_testa_first_flrepresent);
        etxtTestaFirstRepresentAddress1 = (EditText) view
                .findViewById(R.id.et_testa_first_representative_address1);
        etxtTestaFirstRepresentAddress2 = (EditText) view
                .findViewById(R.id.et_testa_first_representative_address2);
        etxtTestaFirstRepresentPostcode = (EditText) view
                .findViewById(R.id.et_testa_first_representative_postcode);
        etxtTestaCreatorCity = (EditText) view
                .findViewById(R.id.et_testa_city);
        etxtTestaFirstRepresentCountry = (EditText) view
                .findViewById(R.id.et_testa_first_representative_country);
        etxtTestaFirstRepresentphoneno = (EditText) view
                .findViewById(R.id.et_testa_first_represent_phoneno);
        etxtTestaFirstRepresentWaUserName = (EditText) view
                .findViewById(R.id.et_testa_first_represent_waapp_username);

        etxtTestaSecondRepresentName = (EditText) view
                .findViewById(R.id.et_testa_second_flrepresent);
        etxtTestaSecondRepresentAddress1 = (EditText) view
                .findViewById(R.id.et_testa_second_representative_address1);
        etxtTestaSecondRepresentAddress2 = (EditText) view
                .findViewById(R.id.et_testa_second_representative_address2);
        etxtTestaSecondRepresentPostcode = (EditText) view
                .findViewById(R.id.et_testa_second_representative_postcode);
        etxtTestaSecondRepresentCountry = (EditText) view
                .findViewById(R.id.et_testa_second_representative_country);
        etxtTestaSecondRepresentphoneno = (EditText) view
                .findViewById(R.id.et_testa_second_represent_phoneno);
        etxtTestaSecondRepresentWaUserName = (EditText) view
                .findViewById(R.id.et_testa_second_represent_waapp_username);

        // testator wauser name
        etxtTestaCreatorWAUserName.setText(testatorWaUserName);

        // Testa creator id name spinner initialize
        spinnerTestacreaterId = (Spinner) view
                .findViewById(R.id.spinr_testator_select_id);
        // Position 0 sets no name, so a name already held from fillView or an earlier pick
        // survives it. Positions 1 to 3 take their resource strings. At position 4 the name is
        // left for loadAlldeta to read from the free-text field.
        spinnerTestacreaterId
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView,
                            View view, int pos, long l) {
                        if (pos == 1) {
                            testacreatorIdTypeName = getResources().getString(
                                    R.string.testapretext_passport);
                        }
                        if (pos == 2) {
                            testacreatorIdTypeName = getResources().getString(
                                    R.string.testapretext_id);
                        }
                        if (pos == 3) {
                            testacreatorIdTypeName = getResources().getString(
                                    R.string.testapretext_dl);
                        }
                        // The free-text field is shown only at position 4 and hidden at every
                        // other position, including 0.
                        if (pos == 4) {
                            etxtTestaCreatorotherIdname
                                    .setVisibility(View.VISIBLE);
                        } else {
                            etxtTestaCreatorotherIdname
                                    .setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_back:

            // The keyboard is hidden and the activity finishes, so anything typed into the form is
            // dropped without being saved.
            ActivityWaTestamentInput.hideKeyboard(mContext);
            getActivity().finish();
            break;
        case R.id.et_testa_country:
            showCountryListDialog(getActivity());

            break;

        case R.id.btn_testa_next_user_info:
            ActivityWaTestamentInput.hideKeyboard(mContext);
            // A fresh bean is built from the form on every press, so no values from an earlier
            // failed attempt are carried along.
            testamentInputBean = loadAlldeta();
            boolean validate = validateEntries(testamentInputBean);
            if (validate) {
                // Zero means this testament has not been saved yet. The bean is inserted, and its
                // testament id, read afterwards, goes to the singleton and to preferences. A later
                // press of Next then takes the update branch for that id.
                if (SingletonTestament.getInstance().testamentinputid == 0) {
                    // The name is TestamentAt followed by seconds, minutes, hour, day, month and
                    // four-digit year, 14 digits in all. The hh pattern is the 12-hour clock, so
                    // morning and afternoon readings give the same hour digits.
                    SimpleDateFormat _dateFormatter = new SimpleDateFormat(
                            "ssmmhhddMMyyyy", Locale.getDefault());
                    String date = _dateFormatter.format(new Date());

                    testamentInputBean.setTestamentName("TestamentAt" + date);
                    DatabaseHelper.getInstance(getActivity())
                            .insertTestamentInputDetail(testamentInputBean);
                    SingletonTestament.getInstance().testamentinputid = testamentInputBean
                            .getTestamentId();
                    preferences.setTestamentId(String
                            .valueOf(testamentInputBean.getTestamentId()));
                } else {
                    // The name, server id, audio, signature and PDF values captured in onCreate
                    // are put back into the bean. Without this, the update would carry only what
                    // loadAlldeta set.
                    testamentInputBean.setTestamentName(testamentInputBeans
                            .getTestamentName());
                    testamentInputBean.setServertestamentID(testamenterverId);
                    testamentInputBean.setAudiofilePath(audiofilePath);
                    testamentInputBean.setServerAudioUrl(serverAudioUrl);
                    testamentInputBean
                            .setDigitalSignaturePath(digitalSignaturePath);
                    testamentInputBean.setServerPdfUrl(serverPdfUrl);
                    // The stored id comes from the singleton and is passed twice: once in the bean
                    // and once as the key for the update.
                    testamentInputBean
                            .setTestamentId(SingletonTestament
                                    .getInstance().testamentinputid);
                    DatabaseHelper.getInstance(getActivity())
                            .updateTestamentInputDetailByTestamentId(
                                    testamentInputBean,
                                    testamentInputBean.getTestamentId());
                }
                // Replaces this fragment in the container with the optional-input step.
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, and in that case the change may be lost when the activity is
                // restored.
                Fragment fragment = new FragmentWaTestamentOptionalInput();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.watestament_input_container, fragment)
                        .commitAllowingStateLoss();
            }

            break;
        }
    }

    /**
     * this method will used to make a dialog which display list of country's
     * and these are selectable also.
     * 
     * @param mContext
     */
    private void showCountryListDialog(final Context mContext) {

        // A new dialog is built on each call. The adapter and both country lists, though, are
        // shared fields, which is why they are reset below before the dialog is shown.
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_country_list_setting);
        dialog.setCancelable(true);

        TextView title = (TextView) dialog.findViewById(R.id.tv_country_title);
        title.setBackgroundColor(preferences.getColorCode());
        title.setTextColor(preferences.getTextColorCode());

        AutoCompleteTextView completeTextView = (AutoCompleteTextView) dialog
                .findViewById(R.id.edit_country_first);
        // The threshold governs only this view's own dropdown. The TextWatcher below filters the
        // list on every change, including single letters and a cleared field.
        completeTextView.setThreshold(2);

        ListView listViewCountry = (ListView) dialog
                .findViewById(R.id.lv_dialogs_country);
        // set adapter in list view
        listViewCountry.setAdapter(nationalityAdapter);
        listViewCountry.setSelected(true);
        // Scrolls the list so the current selection sits 5 pixels below the top of the list.
        listViewCountry.setSelectionFromTop(selectedCountryPosition, 5);
        // Restores the full list and empties the search mapping. Each opening therefore starts
        // from all countries, whatever was typed the last time, and the saved selection is
        // highlighted at its own index.
        coutryList.clear();
        coutryList.addAll(allCountryList);
        searchedPositionList.clear();
        nationalityAdapter.setselectedPosition(selectedCountryPosition);
        nationalityAdapter.notifyDataSetChanged();

        completeTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Cleared first because setArraySortList appends to searchedPositionList instead
                // of replacing its contents.
                searchedPositionList.clear();
                // Typing ge keeps only countries whose English name starts with those letters in
                // any case, and records their full-list indices. Clearing the text matches every
                // country, so the mapping becomes 0, 1, 2 and so on.
                List<CountryInformationBean> searchedList = setArraySortList(s);
                coutryList.clear();
                coutryList.addAll(searchedList);
                // The selection stays an index into the full list; the adapter is given its row
                // in the filtered list. If the selected country is not among the matches, the
                // highlight is dropped (-1).
                int adapterPosition;
                if (searchedPositionList.contains(selectedCountryPosition)) {
                    // Example: with selection 41 and matches at full-list indices 40 and 41,
                    // indexOf returns 1, so the second visible row is highlighted.
                    adapterPosition = searchedPositionList
                            .indexOf(selectedCountryPosition);
                } else {
                    adapterPosition = -1;
                }
                nationalityAdapter
                        .setselectedPosition(adapterPosition);
                nationalityAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Listener on list view selecting a country
        listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Handles a tap on a country row. The tapped row number refers to the visible,
            // possibly filtered list, not to allCountryList.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                mHelper.hideKeyBoard(mContext, arg1);
                Log.e("OnItemSelectedListener", "inside dialog");
                int tempPosition;
                // During a search, the tapped row is mapped back through searchedPositionList; row
                // 1 of matches at 40 and 41 gives 41. Without a search, the row number already is
                // the full-list index.
                if (searchedPositionList.size() > 0) {
                    tempPosition = searchedPositionList.get(position);
                } else {
                    tempPosition = position;
                }
                // Tapping the country that is already selected changes nothing. A new pick fills
                // the country and nationality fields from the same entry. In both cases the dialog
                // then closes.
                if (selectedCountryPosition != tempPosition) {
                    selectedCountryPosition = tempPosition;
                    // filling controls with information
                    CountryInformationBean bean = allCountryList
                            .get(selectedCountryPosition);
                    etxtTestaCreatorCountry.setText(bean.getCountryEnglishName());
                    etxtTestaCreatorNationality.setText(bean.getNationality());
                    countryDetailBean = bean;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // The key listener is attached after show. Back dismisses the dialog and returns true, so
        // the key event goes no further.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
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
     * Returns the countries whose English name starts with s, ignoring case, in allCountryList
     * order. As a side effect it appends each match's full-list index to searchedPositionList, so
     * callers must clear that list first.
     */
    public List<CountryInformationBean> setArraySortList(CharSequence s) {
        String search = String.valueOf(s);
        int textlength = search.length();
        ArrayList<CountryInformationBean> matches = new ArrayList<CountryInformationBean>();
        // A null country list yields an empty result and adds nothing to the mapping.
        if (allCountryList != null) {
            for (int i = 0; i < allCountryList.size(); i++) {
                CountryInformationBean country = allCountryList.get(i);
                String value = country.getCountryEnglishName();
                // Names shorter than the search text are skipped, which keeps substring within
                // range; a four-letter name never matches a five-letter search. An empty search
                // passes this test and the next one for every name, so every country matches.
                if (textlength <= value.length()) {
                    if (value.substring(0, search.length()).equalsIgnoreCase(
                            search)) {
                        matches.add(country);
                        searchedPositionList.add(i);
                    }
                }

            }
        }
        return matches;
    }

    /**
     * Checks the bean in a fixed order: the testator first, then the first representative, then
     * the second. It stops at the first missing or invalid value, shows that value's toast and
     * returns false. A value counts as missing when it is null or blank after trimming. Address2
     * is not checked for any of the three people, so it may stay empty.
     */
    private boolean validateEntries(TestamentInputBean testamentInput) {
        boolean validated = false;
        // The gender stays null until a radio button is checked, because onCreate clears it. In
        // edit mode fillView checks one.
        if (testamentInput.getTestatorGender() != null
                && testamentInput.getTestatorGender().trim().length() > 0) {
            if (testamentInput.getTestatorName() != null
                    && testamentInput.getTestatorName().trim().length() > 0) {
                if (testamentInput.getTestatorAddress1() != null
                        && testamentInput.getTestatorAddress1().trim().length() > 0) {
                    if (testamentInput.getTestatorPostcode() != null
                            && testamentInput.getTestatorPostcode().trim()
                                    .length() > 0) {
                        if (testamentInput.getTestatorCity() != null
                                && testamentInput.getTestatorCity().trim()
                                        .length() > 0) {
                            if (testamentInput.getTestatorCountry() != null
                                    && testamentInput.getTestatorCountry()
                                            .trim().length() > 0) {
                                if (testamentInput
                                        .getTestatorCountryofCitizenShip() != null
                                        && testamentInput
                                                .getTestatorCountryofCitizenShip()
                                                .trim().length() > 0) {
                                    if (testamentInput.getTestatorNationality() != null
                                            && testamentInput
                                                    .getTestatorNationality()
                                                    .trim().length() > 0) {
                                        // This can be an empty string when Other is selected and
                                        // its text field is blank, and trimming catches that case.
                                        // It is null when no type has ever been chosen and the
                                        // free-text field was not read.
                                        if (testamentInput
                                                .getTestatorIdTypeName() != null
                                                && testamentInput
                                                        .getTestatorIdTypeName()
                                                        .trim().length() > 0) {
                                            if (testamentInput.getTestatorIdNo() != null
                                                    && testamentInput
                                                            .getTestatorIdNo()
                                                            .trim().length() > 0) {
                                                // This holds the account email taken in onCreate, so
                                                // the check fails only when that email is empty.
                                                if (testamentInput
                                                        .getTestatorWAUserName() != null
                                                        && testamentInput
                                                                .getTestatorWAUserName()
                                                                .trim()
                                                                .length() > 0) {
                                                    if (testamentInput
                                                            .getFirstRepresentativeGender() != null
                                                            && testamentInput
                                                                    .getFirstRepresentativeGender()
                                                                    .trim()
                                                                    .length() > 0) {
                                                        if (testamentInput
                                                                .getFirstRepresentativeName() != null
                                                                && testamentInput
                                                                        .getFirstRepresentativeName()
                                                                        .trim()
                                                                        .length() > 0) {
                                                            if (testamentInput
                                                                    .getFirstRepresentativeAddress1() != null
                                                                    && testamentInput
                                                                            .getFirstRepresentativeAddress1()
                                                                            .trim()
                                                                            .length() > 0) {
                                                                if (testamentInput
                                                                        .getFirstRepresentativePostcode() != null
                                                                        && testamentInput
                                                                                .getFirstRepresentativePostcode()
                                                                                .trim()
                                                                                .length() > 0) {
                                                                    if (testamentInput
                                                                            .getFirstRepresentativeCountry() != null
                                                                            && testamentInput
                                                                                    .getFirstRepresentativeCountry()
                                                                                    .trim()
                                                                                    .length() > 0) {
                                                                        if (testamentInput
                                                                                .getFirstRepresentativePhoneno() != null
                                                                                && testamentInput
                                                                                        .getFirstRepresentativePhoneno()
                                                                                        .trim()
                                                                                        .length() > 0) {
                                                                            if (testamentInput
                                                                                    .getFirstRepresentativeWAUserName() != null
                                                                                    && testamentInput
                                                                                            .getFirstRepresentativeWAUserName()
                                                                                            .trim()
                                                                                            .length() > 0) {
                                                                                // Each representative's username must also pass
                                                                                // mHelper.validMail. Both representatives get the
                                                                                // same invalid-email toast on failure, so the
                                                                                // message does not say which one to correct.
                                                                                if (mHelper.validMail(testamentInput
                                                                                        .getFirstRepresentativeWAUserName())) {
                                                                                    if (testamentInput
                                                                                            .getSecondRepresentativeGender() != null
                                                                                            && testamentInput
                                                                                                    .getSecondRepresentativeGender()
                                                                                                    .trim()
                                                                                                    .length() > 0) {
                                                                                        if (testamentInput
                                                                                                .getSecondRepresentativeName() != null
                                                                                                && testamentInput
                                                                                                        .getSecondRepresentativeName()
                                                                                                        .trim()
                                                                                                        .length() > 0) {
                                                                                            if (testamentInput
                                                                                                    .getSecondRepresentativeAddress1() != null
                                                                                                    && testamentInput
                                                                                                            .getSecondRepresentativeAddress1()
                                                                                                            .trim()
                                                                                                            .length() > 0) {
                                                                                                if (testamentInput
                                                                                                        .getSecondRepresentativePostcode() != null
                                                                                                        && testamentInput
                                                                                                                .getSecondRepresentativePostcode()
                                                                                                                .trim()
                                                                                                                .length() > 0) {
                                                                                                    if (testamentInput
                                                                                                            .getSecondRepresentativeCountry() != null
                                                                                                            && testamentInput
                                                                                                                    .getSecondRepresentativeCountry()
                                                                                                                    .trim()
                                                                                                                    .length() > 0) {
                                                                                                        if (testamentInput
                                                                                                                .getSecondRepresentativePhoneno() != null
                                                                                                                && testamentInput
                                                                                                                        .getSecondRepresentativePhoneno()
                                                                                                                        .trim()
                                                                                                                        .length() > 0) {
                                                                                                            if (testamentInput
                                                                                                                    .getSecondRepresentativeWAUserName() != null
                                                                                                                    && testamentInput
                                                                                                                            .getSecondRepresentativeWAUserName()
                                                                                                                            .trim()
                                                                                                                            .length() > 0) {
                                                                                                                if (mHelper.validMail(testamentInput
                                                                                                                        .getSecondRepresentativeWAUserName())) {

                                                                                                                    // The two representatives must use different
                                                                                                                    // usernames. The comparison ignores case, so
                                                                                                                    // usernames differing only in letter case count as
                                                                                                                    // the same.
                                                                                                                    if (!testamentInput
                                                                                                                            .getFirstRepresentativeWAUserName()
                                                                                                                            .equalsIgnoreCase(testamentInput
                                                                                                                                    .getSecondRepresentativeWAUserName())) {
                                                                                                                        // Reached only when every check above has passed.
                                                                                                                        // This is the single place where the method can
                                                                                                                        // return true.
                                                                                                                        validated = true;

                                                                                                                    } else {
                                                                                                                        mHelper.showToast(getString(R.string.Toast_both_representive_email_not_same));
                                                                                                                    }

                                                                                                                } else {
                                                                                                                    mHelper.showToast(getString(R.string.Toast_invalid_email));
                                                                                                                }

                                                                                                            } else {
                                                                                                                mHelper.showToast(getString(R.string.Toast_Testator_Second_Representive_wa_username_blank));
                                                                                                            }
                                                                                                        } else {
                                                                                                            mHelper.showToast(getString(R.string.Toast_Testator_Second_Representive_phoneno_blank));
                                                                                                        }
                                                                                                    } else {
                                                                                                        mHelper.showToast(getString(R.string.Toast_Testator_Second_Representive_country_blank));
                                                                                                    }

                                                                                                } else {
                                                                                                    mHelper.showToast(getString(R.string.Toast_Testator_Second_Representive_postcode_blank));
                                                                                                }
                                                                                            } else {
                                                                                                mHelper.showToast(getString(R.string.Toast_Testator_Second_Representive_Address1_blank));
                                                                                            }

                                                                                        } else {
                                                                                            mHelper.showToast(getString(R.string.Toast_Testator_Second_Representive_name_blank));
                                                                                        }
                                                                                    } else {
                                                                                        mHelper.showToast(getString(R.string.Toast_Testator_Second_Representive_gender_blank));
                                                                                    }
                                                                                } else {
                                                                                    mHelper.showToast(getString(R.string.Toast_invalid_email));
                                                                                }
                                                                            } else {
                                                                                mHelper.showToast(getString(R.string.Toast_Testator_First_Representive_wa_username_blank));
                                                                            }
                                                                        } else {
                                                                            mHelper.showToast(getString(R.string.Toast_Testator_First_Representive_phoneno_blank));
                                                                        }
                                                                    } else {
                                                                        mHelper.showToast(getString(R.string.Toast_Testator_First_Representive_country_blank));
                                                                    }
                                                                } else {
                                                                    mHelper.showToast(getString(R.string.Toast_Testator_First_Representive_postcode_blank));
                                                                }
                                                            } else {
                                                                mHelper.showToast(getString(R.string.Toast_Testator_First_Representive_Address1_blank));
                                                            }
                                                        } else {
                                                            mHelper.showToast(getString(R.string.Toast_Testator_First_Representive_name_blank));
                                                        }
                                                    } else {
                                                        mHelper.showToast(getString(R.string.Toast_Testator_First_Representive_gender_blank));
                                                    }
                                                } else {
                                                    mHelper.showToast(getString(R.string.Toast_Testator_WAUserName_blank));
                                                }
                                            } else {
                                                mHelper.showToast(getString(R.string.Toast_Testator_IdNo_blank));
                                            }
                                        } else {
                                            mHelper.showToast(getString(R.string.Toast_Testator_IdType_blank));
                                        }
                                    } else {
                                        mHelper.showToast(getString(R.string.Toast_Testator_Nationality_blank));
                                    }
                                } else {
                                    mHelper.showToast(getString(R.string.Toast_Testator_Country_of_citizenship_blank));
                                }
                            } else {
                                mHelper.showToast(getString(R.string.Toast_Testator_Country_blank));
                            }
                        } else {
                            mHelper.showToast(getString(R.string.Toast_Testator_City_blank));
                        }
                    } else {
                        mHelper.showToast(getString(R.string.Toast_Testator_PostCode_blank));
                    }
                } else {
                    mHelper.showToast(getString(R.string.Toast_Testator_Address1_blank));
                }
            } else {
                mHelper.showToast(getString(R.string.Toast_Testator_Name_blank));
            }
        } else {
            mHelper.showToast(getString(R.string.Toast_Testator_Gender_blank));
        }
        // Returns false for any failed check, and by then exactly one toast has been shown.
        return validated;
    }

    /**
     * Builds a new bean from the current form. It takes the static genders and ID type, the
     * account email as the testator username, the trimmed text of the edit texts, the user id and
     * a timestamp. It leaves the ids and the audio, signature and PDF values unset; onClick adds
     * those when updating.
     */
    private TestamentInputBean loadAlldeta() {
        TestamentInputBean testamentInputBean = new TestamentInputBean();
        // Parses the user id with the same rule as onCreate: an empty id gives 0.
        testamentInputBean.setUserId(Long.parseLong(preferences.getUserId()
                .equalsIgnoreCase("") ? "0" : preferences.getUserId()));
        testamentInputBean.setTestatorGender(testatorGender);
        testamentInputBean.setTestatorName(etxtTestaCreatorName.getText()
                .toString().trim());
        testamentInputBean.setTestatorAddress1(etxtTestaCreatorAddress1
                .getText().toString().trim());
        testamentInputBean.setTestatorAddress2(etxtTestaCreatorAddress2
                .getText().toString().trim());
        testamentInputBean.setTestatorPostcode(etxtTestaCreatorPostcode
                .getText().toString().trim());
        testamentInputBean.setTestatorCity(etxtTestaCreatorCity.getText()
                .toString().trim());
        testamentInputBean.setTestatorCountry(etxtTestaCreatorCountry
                .getText().toString().trim());
        testamentInputBean.setTestatorCountryofCitizenShip(etxtCountryofCitizenship.getText()
                .toString().trim());
        testamentInputBean.setTestatorNationality(etxtTestaCreatorNationality
                .getText().toString().trim());

        // The free-text id type is used while Other is selected or no type has been chosen.
        if (testacreatorIdTypeName == null
                || spinnerTestacreaterId.getSelectedItemPosition() == 4) {
            // Writing the text into the static field means it is kept as the type name if the
            // spinner later sits at position 0. Positions 1 to 3 overwrite it through the spinner
            // listener.
            testacreatorIdTypeName = etxtTestaCreatorotherIdname.getText()
                    .toString().trim();
        }
        testamentInputBean.setTestatorIdTypeName(testacreatorIdTypeName);

        // Text values are trimmed here, so the trim in validateEntries only confirms they are not
        // empty.
        testamentInputBean.setTestatorIdNo(etxtTestaCreatorIdno.getText()
                .toString().trim());
        testamentInputBean.setTestatorWAUserName(testatorWaUserName);

        testamentInputBean.setFirstRepresentativeGender(firstRepresentativeGender);

        testamentInputBean.setFirstRepresentativeName(etxtTestaFirstRepresentName
                .getText().toString().trim());

        testamentInputBean
                .setFirstRepresentativeAddress1(etxtTestaFirstRepresentAddress1
                        .getText().toString().trim());

        testamentInputBean
                .setFirstRepresentativeAddress2(etxtTestaFirstRepresentAddress2
                        .getText().toString().trim());

        testamentInputBean
                .setFirstRepresentativePostcode(etxtTestaFirstRepresentPostcode
                        .getText().toString().trim());

        testamentInputBean
                .setFirstRepresentativeCountry(etxtTestaFirstRepresentCountry
                        .getText().toString().trim());

        testamentInputBean
                .setFirstRepresentativePhoneno(etxtTestaFirstRepresentphoneno
                        .getText().toString().trim());

        testamentInputBean
                .setFirstRepresentativeWAUserName(etxtTestaFirstRepresentWaUserName
                        .getText().toString().trim());

        testamentInputBean.setSecondRepresentativeGender(secondRepresentativeGender);

        testamentInputBean
                .setSecondRepresentativeName(etxtTestaSecondRepresentName
                        .getText().toString().trim());

        testamentInputBean
                .setSecondRepresentativeAddress1(etxtTestaSecondRepresentAddress1
                        .getText().toString().trim());

        testamentInputBean
                .setSecondRepresentativeAddress2(etxtTestaSecondRepresentAddress2
                        .getText().toString().trim());

        testamentInputBean
                .setSecondRepresentativePostcode(etxtTestaSecondRepresentPostcode
                        .getText().toString().trim());

        testamentInputBean
                .setSecondRepresentativeCountry(etxtTestaSecondRepresentCountry
                        .getText().toString().trim());

        testamentInputBean
                .setSecondRepresentativePhoneno(etxtTestaSecondRepresentphoneno
                        .getText().toString().trim());

        testamentInputBean
                .setSecondRepresentativeWAUserName(etxtTestaSecondRepresentWaUserName
                        .getText().toString().trim());
        // The testament date is month, day, four-digit year, then 12-hour hour, minutes and
        // seconds. This order differs from the testament name built in onClick, which is formatted
        // separately.
        SimpleDateFormat _dateFormatter = new SimpleDateFormat("MMddyyyyhhmmss",
                Locale.getDefault());
        String date = _dateFormatter.format(new Date());

        // Stored as the formatted string, not as a date value.
        testamentInputBean.setTestamentDate(date);

        return testamentInputBean;
    }

}
