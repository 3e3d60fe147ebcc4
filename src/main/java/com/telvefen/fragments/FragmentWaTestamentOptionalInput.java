/*
 * Runs the optional-details step of the testament input. onCreate loads any stored optional record
 * for SingletonTestament.testamentoptionid, and onCreateView binds the views through initUI, then
 * copies that record into them with fillView when one was found. Listeners installed in initUI
 * keep four things in step with what the user does: section visibility, the per-slot social action
 * codes, the count of open social slots and the three String-array lists. On next or save, onClick
 * runs validatation, which walks the checked sections in a fixed order and stops at the first bad
 * one. When every section passes, the bean is filled and then inserted or updated before the
 * screen moves on. fillView must run after initUI, because its setChecked calls fire the listeners
 * that initUI installed.
 */
package com.telvefen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.telvefen.R;
import com.telvefen.beans.TestamentOptionalBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import java.util.ArrayList;
import android.widget.RadioButton;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.HomeActivity;

/**
 * Input screen for the optional part of a testament: bank accounts, other institutions, social
 * media accounts and document locations, each in up to ten fixed slots. Views are bound in initUI,
 * and saved values are restored only when a stored record exists.
 * <p>
 * Collects the optional testament entries: document locations, up to ten bank accounts, up to ten
 * other accounts, investments, possessions and up to ten social media accounts. Each section is
 * shown only while its checkbox is checked.
 * <p>
 * Optional-details step of the testament input flow: validates checked sections into
 * testamentoptionalBean, saves it, then moves to the request step or back home.
 */
// Optional testament input screen. Reads the other-institution account entries and the bank account entries
// from the text fields, validates them, and stores the valid ones in the lists.
public class FragmentWaTestamentOptionalInput extends Fragment implements View.OnClickListener {
	/**
	 * The hosting activity, taken in onCreate. It is used to hide the keyboard in onClick and to
	 * read string resources inside the text watchers, so it is only valid while the fragment is
	 * attached.
	 */
	private Context mContext;
	/**
	 * Used in the shown code only for showToast, which reports every validation failure and every
	 * space rejected by the text watchers.
	 */
	private Helper mHelper;
	/**
	 * Supplies the theme values applied in initUI: the header and next-button background color,
	 * the text color and the back-button image.
	 */
	private WaPreferences preferences;
	/**
	 * The next button. Its click validates, saves and then replaces this fragment with
	 * FragmentWATestamentRequest.
	 */
	private Button btnNext;
	/**
	 * btnBack returns to the user-info step without validating or saving. btnSave is the header's
	 * right button: it validates, saves and then opens HomeActivity.
	 */
	private ImageButton btnBack, btnSave;
	/**
	 * Location or detail text for the single-value sections. Each is filled only when the
	 * matching saved value is not blank.
	 */
	// BANK DETAILS
	// OTHER INSTITUTIONAL BANK ACCOUNT
	private EditText etBankName1, etBankAccountNo1, etBankAddress1, etBankName2, etBankAccountNo2, etBankAddress2,
			etBankName3, etBankAccountNo3, etBankAddress3, etBankName4, etBankAccountNo4, etBankAddress4, etBankName5,
			etBankAccountNo5, etBankAddress5, etBankName6, etBankAccountNo6, etBankAddress6, etBankName7,
			etBankAccountNo7, etBankAddress7, etBankName8, etBankAccountNo8, etBankAddress8, etBankName9,
			etBankAccountNo9, etBankAddress9, etBankName10, etBankAccountNo10, etBankAddress10,
			etOtherInstituteAccountNo1, etOtherInstituteAccountNo2, etOtherInstituteAccountNo3,
			etOtherInstituteAccountNo4, etOtherInstituteAccountNo5, etOtherInstituteAccountNo6,
			etOtherInstituteAccountNo7, etOtherInstituteAccountNo8, etOtherInstituteAccountNo9,
			etOtherInstituteAccountNo10, etOtherInstituteName1, etOtherInstituteAddress1, etOtherInstituteName2,
			etOtherInstituteAddress2, etOtherInstituteName3, etOtherInstituteAddress3, etOtherInstituteName4,
			etOtherInstituteAddress4, etOtherInstituteName5, etOtherInstituteAddress5, etOtherInstituteName6,
			etOtherInstituteAddress6, etOtherInstituteName7, etOtherInstituteAddress7, etOtherInstituteName8,
			etOtherInstituteAddress8, etOtherInstituteName9, etOtherInstituteAddress9, etOtherInstituteName10,
			etOtherInstituteAddress10, etOtherpossesion, etotherone, etothertwo, etdepositacclocation,
			etmarriagecrtflocaton, etlifeinsurancelocation, etpropertyagreementlocation, etinvestmentdetails,
			etsocialsiteAnsofSecurityQues1, etsocialsiteAnsofSecurityQues2, etsocialsiteAnsofSecurityQues3,
			etsocialsiteAnsofSecurityQues4, etsocialsiteAnsofSecurityQues5, etsocialsiteAnsofSecurityQues6,
			etsocialsiteAnsofSecurityQues7, etsocialsiteAnsofSecurityQues8, etsocialsiteAnsofSecurityQues9,
			etsocialsiteAnsofSecurityQues10, etnumberofBankAccount, etnumberOfothersAccount;
	/**
	 * Lists rebuilt from the screen on every validation pass. Bank and other-account entries are
	 * String[3] arrays of {name, address, account number}. Social entries are String[6] arrays of
	 * {site name, email or username, password, security answer, action code, managed-by name}.
	 * fillView reads stored entries by these same indexes, so the array layouts must stay in step
	 * with it.
	 */
	private ArrayList<String[]> DetaisOfBanks, DetaisOfOtherAccounts, DetaisOfSocialAccounts;
	// SOCIAL MEDIA ACCOUNT DETAILS
	private EditText etsocialsiteName1, etsocialsitePassword1, etsocialsiteEmail1, etsocialsiteManagedby1,
			etsocialsiteName2, etsocialsitePassword2, etsocialsiteEmail2, etsocialsiteManagedby2, etsocialsiteName3,
			etsocialsitePassword3, etsocialsiteEmail3, etsocialsiteManagedby3, etsocialsiteName4,
			etsocialsitePassword4, etsocialsiteEmail4, etsocialsiteManagedby4, etsocialsiteName5,
			etsocialsitePassword5, etsocialsiteEmail5, etsocialsiteManagedby5, etsocialsiteName6,
			etsocialsitePassword6, etsocialsiteEmail6, etsocialsiteManagedby6, etsocialsiteName7,
			etsocialsitePassword7, etsocialsiteEmail7, etsocialsiteManagedby7, etsocialsiteName8,
			etsocialsitePassword8, etsocialsiteEmail8, etsocialsiteManagedby8, etsocialsiteName9,
			etsocialsitePassword9, etsocialsiteEmail9, etsocialsiteManagedby9, etsocialsiteName10,
			etsocialsitePassword10, etsocialsiteEmail10, etsocialsiteManagedby10;
	/**
	 * Action code chosen in each social slot's radio group: "1" for the deleted button, "2" for
	 * memorialized and "3" for managed-by. Each starts as an empty string, which
	 * loadSocialAccountDetails counts as a blank required field until a button is chosen. The
	 * fields are static, so all instances of this fragment share them.
	 */
	private static String actionOnsocialaccount1 = "", actionOnsocialaccount2 = "", actionOnsocialaccount3 = "",
			actionOnsocialaccount4 = "", actionOnsocialaccount5 = "", actionOnsocialaccount6 = "",
			actionOnsocialaccount7 = "", actionOnsocialaccount8 = "", actionOnsocialaccount9 = "",
			actionOnsocialaccount10 = "";
	/**
	 * Visibility containers. Each cover holds a whole section, and each numbered detail layout
	 * holds one slot of it. A rlsocialmoreN layout is the "add another" row under social slot N.
	 * Opening slot N+1 hides that row, and closing slot N+1 shows it again, so only the last open
	 * slot offers more.
	 */
	private RelativeLayout rlbankdetails1, rlbankdetails2, rlbankdetails3, rlbankdetails4, rlbankdetails5,
			rlbankdetails6, rlbankdetails7, rlbankdetails8, rlbankdetails9, rlbankdetails10, rlbankcover,
			rlothersaccountCover, rlOtherAccountdetails1, rlOtherAccountdetails2, rlOtherAccountdetails3,
			rlOtherAccountdetails4, rlOtherAccountdetails5, rlOtherAccountdetails6, rlOtherAccountdetails7,
			rlOtherAccountdetails8, rlOtherAccountdetails9, rlOtherAccountdetails10, rlotherone, rlothertwo,
			rlproperty, rlbirthcrtf, rldeposite, rllifinsurance, rlinvestment,
			rlsocialcover, rlsocialdetails1, rlsocialdetails2, rlsocialdetails3, rlsocialdetails4, rlsocialdetails5,
			rlsocialdetails6, rlsocialdetails7, rlsocialdetails8, rlsocialdetails9, rlsocialdetails10, rlsocialmore1,
			rlsocialmore2, rlsocialmore3, rlsocialmore4,
			rlsocialmore5, rlsocialmore6, rlsocialmore7, rlsocialmore8, rlsocialmore9, rlsocialmore10, rlotherpossesion;
	/**
	 * Section toggles, whose listeners show or hide the matching layout. The chkbxsocialmediamoreN
	 * boxes act as one-shot buttons: ticking one opens social slot N+1, and the box then unticks
	 * itself.
	 */
	private CheckBox chkbxbank, chkbxotheraccounts, chkbxpropertyagreement, chkbxotherone, chkbxothertwo,
			chkbxpossesions, chkbxlifeinsurance, chkbxsocialmedia,chkbxbirthcrt, chkbxinvestment, chkbxdeposite, chkbxsocialmediamore1, chkbxsocialmediamore2, chkbxsocialmediamore3, chkbxsocialmediamore4, chkbxsocialmediamore5,chkbxsocialmediamore6, chkbxsocialmediamore7, chkbxsocialmediamore8, chkbxsocialmediamore9;
	/**
	 * One group per social slot. Its listener turns the checked radio button into that slot's
	 * action code and shows the managed-by field only for the managed-by choice.
	 */
	private RadioGroup radiogrpSocialAction1, radiogrpSocialAction2, radiogrpSocialAction3,
			radiogrpSocialAction4, radiogrpSocialAction5, radiogrpSocialAction6, radiogrpSocialAction7,
			radiogrpSocialAction8,radiogrpSocialAction9, radiogrpSocialAction10;	
	/**
	 * Close buttons, one per social slot. All of them go to the shared onClick switch, which hides
	 * the slot and lowers numberofsocialAccount.
	 */
	private ImageButton imgsocialmediacross1, imgsocialmediacross2, imgsocialmediacross3,
			imgsocialmediacross4, imgsocialmediacross5, imgsocialmediacross6, imgsocialmediacross7,
			imgsocialmediacross8, imgsocialmediacross9, imgsocialmediacross10;
	/**
	 * Account numbers accepted so far in the current loadBankDetails pass. Each later slot's
	 * number is checked against this list to reject duplicates, and the list is cleared at the
	 * start of every pass.
	 */
	private ArrayList<String> bankAccountNo = new ArrayList<String>();
	private ArrayList<String> othersAccountNo = new ArrayList<String>();
	private ArrayList<String> socialAccountNo = new ArrayList<String>();
	/**
	 * The social list of the loaded record, set only in fillView, so it stays null when nothing
	 * with social accounts was loaded. The close buttons remove entries from it. It is a separate
	 * list from DetaisOfSocialAccounts, which is rebuilt from the screen.
	 */
	private ArrayList<String[]> DetaisOfSocialAccount;
	/**
	 * testamentoptionalBean starts empty and receives the validated input that onClick saves.
	 * testamentoptionalBeans holds the record loaded in onCreate and is null when there is none.
	 * Whether it is null also decides between insert and update in onClick.
	 */
	private TestamentOptionalBean testamentoptionalBean,testamentoptionalBeans ;
	/**
	 * Number of social slots open, counted from slot 1 upward. loadSocialAccountDetails reads
	 * exactly this many slots. Example: ticking social media moves it from 0 to 1, ticking "more"
	 * under slot 1 moves it to 2, and closing slot 2 brings it back to 1.
	 */
	private int numberofsocialAccount=0;
	
	/**
	 * Sets up the non-view state before onCreateView runs. The order matters, because initUI's
	 * listeners and fillView use these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored once here, so the watchers and onClick use this context instead of calling
		// getActivity again.
		mContext = getActivity();
		preferences = WaPreferences.getInstance(mContext);
		mHelper = Helper.getInstance(getActivity());		
		// A new bean per fragment instance. Only the sections checked and validated on this screen
		// are set on it before saving.
		testamentoptionalBean=new TestamentOptionalBean();
		// An id of 0 means no optional record has been stored yet in this flow. Only a non-zero id
		// triggers the database read, and the result may still be null, which onCreateView checks
		// before calling fillView.
		if (SingletonTestament.getInstance().testamentoptionid != 0) {
        	testamentoptionalBeans=DatabaseHelper.getInstance(getActivity()).FetchTestamentOptionalDetail(SingletonTestament.getInstance().testamentoptionid);
        }
		// These lists are created before the view exists, because the checkbox listeners clear
		// them and validatation fills them.
		DetaisOfBanks = new ArrayList<String[]>();
		DetaisOfOtherAccounts=new ArrayList<String[]>();
		DetaisOfSocialAccounts=new ArrayList<String[]>();
		setHasOptionsMenu(true);
	}

	/**
	 * Inflates the layout, binds everything and then restores saved values. Because of that order,
	 * every field fillView touches is already assigned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_watestament_optional_field_input, container, false);
		initUI(view);
		// Only a loaded record is restored. A new testament keeps the layout's defaults, in which
		// sections are shown only once their checkbox is ticked.
		if(testamentoptionalBeans!=null){
			fillView(view);
		}
		return view;
	}

        /**
         * Copies the loaded record into the screen section by section. Each restore ticks the
         * section's checkbox, and that fires the initUI listener before the fields are filled, so
         * the listeners' side effects happen first. For the single-value sections, the explicit
         * setVisibility repeats what the listener has already done.
         */
        private void fillView(View view) {

            // A value counts as present only when it is non-null and non-empty after trim.
            // Example: a stored value of "   " trims to length 0, so the section stays unticked
            // and hidden.
            if (testamentoptionalBeans.getBirthandmarriageCrtfPlace() != null
                    && testamentoptionalBeans.getBirthandmarriageCrtfPlace().trim()
                    .length() > 0) {
                chkbxbirthcrt.setChecked(true);
                rlbirthcrtf.setVisibility(View.VISIBLE);
                etmarriagecrtflocaton.setText(testamentoptionalBeans
                        .getBirthandmarriageCrtfPlace());
            }

            // Same rule for the life insurance location. A blank stored value leaves the checkbox
            // unticked and the field empty.
            if (testamentoptionalBeans.getLifeinsurancePlace() != null
                    && testamentoptionalBeans.getLifeinsurancePlace().trim().length() > 0) {
                chkbxlifeinsurance.setChecked(true);
                rllifinsurance.setVisibility(View.VISIBLE);
                etlifeinsurancelocation.setText(testamentoptionalBeans
                        .getLifeinsurancePlace());
            }

            // Same rule for the deposit account books location.
            if (testamentoptionalBeans.getDepositebookPlace() != null
                    && testamentoptionalBeans.getDepositebookPlace().trim().length() > 0) {
                chkbxdeposite.setChecked(true);
                rldeposite.setVisibility(View.VISIBLE);
                etdepositacclocation.setText(testamentoptionalBeans
                        .getDepositebookPlace());
            }
            // Same rule for the property agreement location.
            if (testamentoptionalBeans.getPropertyAgreement() != null
                    && testamentoptionalBeans.getPropertyAgreement().trim().length() > 0) {
                chkbxpropertyagreement.setChecked(true);
                rlproperty.setVisibility(View.VISIBLE);
                etpropertyagreementlocation.setText(testamentoptionalBeans
                        .getPropertyAgreement());
            }
            // The second free "other document" place is restored before the first. Their order
            // does not matter, because each block touches only its own views.
            if (testamentoptionalBeans.getOtherDocPlaceSecond() != null
                    && testamentoptionalBeans.getOtherDocPlaceSecond().trim().length() > 0) {
                chkbxothertwo.setChecked(true);
                rlothertwo.setVisibility(View.VISIBLE);
                etothertwo.setText(testamentoptionalBeans
                        .getOtherDocPlaceSecond());
            }
            if (testamentoptionalBeans.getOtherDocPlaceFirst() != null
                    && testamentoptionalBeans.getOtherDocPlaceFirst().trim().length() > 0) {
                chkbxotherone.setChecked(true);
                rlotherone.setVisibility(View.VISIBLE);
                etotherone.setText(testamentoptionalBeans
                        .getOtherDocPlaceFirst());
            }

            // Restores the bank section only when the stored list holds at least one entry. An
            // empty list leaves the section unticked.
            if (testamentoptionalBeans.getBanksAccountdeatails() != null
                    && testamentoptionalBeans.getBanksAccountdeatails().size() > 0) {
                ArrayList<String[]> bean = testamentoptionalBeans
                        .getBanksAccountdeatails();
                // Ticking the box fires its listener, which makes the count field focusable and
                // shows rlbankcover before the count is written.
                chkbxbank.setChecked(true);
                // Writing the count fires the count watcher. It shows slots 1 through that number
                // and hides the rest, so for 3 stored entries slots 1 to 3 become visible and 4 to
                // 10 are hidden.
                etnumberofBankAccount.setText(String
                        .valueOf(testamentoptionalBeans
                                .getBanksAccountdeatails().size()));
                rlbankcover.setVisibility(View.VISIBLE);

                // i runs from 0 to size inclusive, and branch i == k fills slot k from element k -
                // 1. Nothing matches i == 0, and the last pass fills the last entry. Example: with
                // size 3, passes 1, 2 and 3 fill slots 1 to 3. Elements past the tenth have no
                // slot.
                for (int i = 0; i <= bean.size(); i++) {

                    if (i == 1) {
                        rlbankdetails1.setVisibility(View.VISIBLE);
                        // Index 0 is the name, 1 the address and 2 the account number, which is
                        // the same order loadBankDetails writes into each array.
                        String[] first = bean.get(0);
                        etBankName1.setText(first[0]);
                        etBankAddress1.setText(first[1]);
                        etBankAccountNo1.setText(first[2]);

                    }
                    if (i == 2) {
                        rlbankdetails2.setVisibility(View.VISIBLE);
                        String[] second = bean.get(1);
                        etBankName2.setText(second[0]);
                        etBankAddress2.setText(second[1]);
                        etBankAccountNo2.setText(second[2]);
                    }
                    if (i == 3) {

                        rlbankdetails3.setVisibility(View.VISIBLE);
                        String[] third = bean.get(2);
                        etBankName3.setText(third[0]);
                        etBankAddress3.setText(third[1]);
                        etBankAccountNo3.setText(third[2]);
                    }
                    // Slot 4 reads element 3. The slot number is always one more than the list
                    // index.
                    if (i == 4) {
                        rlbankdetails4.setVisibility(View.VISIBLE);
                        String[] fourth = bean.get(3);
                        etBankName4.setText(fourth[0]);
                        etBankAddress4.setText(fourth[1]);
                        etBankAccountNo4.setText(fourth[2]);
                    }
                    if (i == 5) {
                        rlbankdetails5.setVisibility(View.VISIBLE);
                        String[] fivth = bean.get(4);
                        etBankName5.setText(fivth[0]);
                        etBankAddress5.setText(fivth[1]);
                        etBankAccountNo5.setText(fivth[2]);
                    }
                    if (i == 6) {
                        rlbankdetails6.setVisibility(View.VISIBLE);
                        String[] sixth = bean.get(5);
                        etBankName6.setText(sixth[0]);
                        etBankAddress6.setText(sixth[1]);
                        etBankAccountNo6.setText(sixth[2]);
                    }
                    if (i == 7) {
                        rlbankdetails7.setVisibility(View.VISIBLE);
                        String[] seventh = bean.get(6);
                        etBankName7.setText(seventh[0]);
                        etBankAddress7.setText(seventh[1]);
                        etBankAccountNo7.setText(seventh[2]);
                    }
                    if (i == 8) {
                        rlbankdetails8.setVisibility(View.VISIBLE);
                        String[] eight = bean.get(7);
                        etBankName8.setText(eight[0]);
                        etBankAddress8.setText(eight[1]);
                        etBankAccountNo8.setText(eight[2]);
                    }
                    if (i == 9) {
                        rlbankdetails9.setVisibility(View.VISIBLE);
                        String[] ninth = bean.get(8);
                        etBankName9.setText(ninth[0]);
                        etBankAddress9.setText(ninth[1]);
                        etBankAccountNo9.setText(ninth[2]);
                    }
                    // Slot 10 is the last bank slot in the layout, so a stored list is shown up to
                    // its tenth element.
                    if (i == 10) {
                        rlbankdetails10.setVisibility(View.VISIBLE);
                        String[] tenth = bean.get(9);
                        etBankName10.setText(tenth[0]);
                        etBankAddress10.setText(tenth[1]);
                        etBankAccountNo10.setText(tenth[2]);
                    }

                }
            }

            // Restores the other-institution accounts in the same way as the banks. An empty or
            // null list leaves the section unticked.
            if (testamentoptionalBeans.getOthersAccountdeatails() != null
                    && testamentoptionalBeans.getOthersAccountdeatails().size() > 0) {
                ArrayList<String[]> bean = testamentoptionalBeans
                        .getOthersAccountdeatails();

                chkbxotheraccounts.setChecked(true);

                // Setting this text fires the other-account count watcher, which shows the first N
                // other-account slots before the loop fills them.
                etnumberOfothersAccount.setText(String
                        .valueOf(testamentoptionalBeans.getOthersAccountdeatails()
                                .size()));

                rlothersaccountCover.setVisibility(View.VISIBLE);

                // Same loop shape as the bank restore: branch i == k fills slot k from element k -
                // 1, and the pass with i == 0 fills nothing.
                for (int i = 0; i <= bean.size(); i++) {

                    if (i == 1) {
                        rlOtherAccountdetails1.setVisibility(View.VISIBLE);
                        // Array layout {name, address, account number}, matching what
                        // loadOtherAccountDetails builds.
                        String[] first = bean.get(0);
                        etOtherInstituteName1.setText(first[0]);
                        etOtherInstituteAddress1.setText(first[1]);
                        etOtherInstituteAccountNo1.setText(first[2]);
                    }

                    if (i == 2) {
                        rlOtherAccountdetails2.setVisibility(View.VISIBLE);
                        String[] second = bean.get(1);
                        etOtherInstituteName2.setText(second[0]);
                        etOtherInstituteAddress2.setText(second[1]);
                        etOtherInstituteAccountNo2.setText(second[2]);

                    }

                    if (i == 3) {
                        rlOtherAccountdetails3.setVisibility(View.VISIBLE);
                        String[] third = bean.get(2);
                        etOtherInstituteName3.setText(third[0]);
                        etOtherInstituteAddress3.setText(third[1]);
                        etOtherInstituteAccountNo3.setText(third[2]);
                    }
                    if (i == 4) {
                        rlOtherAccountdetails4.setVisibility(View.VISIBLE);
                        String[] fourth = bean.get(3);
                        etOtherInstituteName4.setText(fourth[0]);
                        etOtherInstituteAddress4.setText(fourth[1]);
                        etOtherInstituteAccountNo4.setText(fourth[2]);
                    }
                    if (i == 5) {
                        rlOtherAccountdetails5.setVisibility(View.VISIBLE);
                        String[] fivth = bean.get(4);
                        etOtherInstituteName5.setText(fivth[0]);
                        etOtherInstituteAddress5.setText(fivth[1]);
                        etOtherInstituteAccountNo5.setText(fivth[2]);
                    }
                    if (i == 6) {
                        rlOtherAccountdetails6.setVisibility(View.VISIBLE);
                        String[] sixth = bean.get(5);
                        etOtherInstituteName6.setText(sixth[0]);
                        etOtherInstituteAddress6.setText(sixth[1]);
                        etOtherInstituteAccountNo6.setText(sixth[2]);
                    }
                    if (i == 7) {
                        rlOtherAccountdetails7.setVisibility(View.VISIBLE);
                        String[] seventh = bean.get(6);
                        etOtherInstituteName7.setText(seventh[0]);
                        etOtherInstituteAddress7.setText(seventh[1]);
                        etOtherInstituteAccountNo7.setText(seventh[2]);
                    }
                    if (i == 8) {
                        rlOtherAccountdetails8.setVisibility(View.VISIBLE);
                        String[] eigth = bean.get(7);
                        etOtherInstituteName8.setText(eigth[0]);
                        etOtherInstituteAddress8.setText(eigth[1]);
                        etOtherInstituteAccountNo8.setText(eigth[2]);
                    }
                    if (i == 9) {
                        rlOtherAccountdetails9
                                .setVisibility(View.VISIBLE);
                        String[] ninth = bean.get(8);
                        etOtherInstituteName9.setText(ninth[0]);
                        etOtherInstituteAddress9.setText(ninth[1]);
                        etOtherInstituteAccountNo9.setText(ninth[2]);
                    }
                    if (i == 10) {
                        rlOtherAccountdetails10
                                .setVisibility(View.VISIBLE);
                        String[] tenth = bean.get(9);
                        etOtherInstituteName10.setText(tenth[0]);
                        etOtherInstituteAddress10.setText(tenth[1]);
                        etOtherInstituteAccountNo10.setText(tenth[2]);
                    }

                }
            }

            // Investment details are restored with the same non-blank rule as the location fields.
            if (testamentoptionalBeans.getInvestmentsDetails() != null
                    && testamentoptionalBeans.getInvestmentsDetails().trim().length() > 0) {
                chkbxinvestment.setChecked(true);
                rlinvestment.setVisibility(View.VISIBLE);
                etinvestmentdetails.setText(testamentoptionalBeans
                        .getInvestmentsDetails());
            }

            // Other possessions are restored with the same non-blank rule.
            if (testamentoptionalBeans.getOtherPossessions() != null
                    && testamentoptionalBeans.getOtherPossessions().trim().length() > 0) {
                chkbxpossesions.setChecked(true);
                rlotherpossesion.setVisibility(View.VISIBLE);
                etOtherpossesion.setText(testamentoptionalBeans
                        .getOtherPossessions());
            }

            // Restores the social accounts. It keeps a reference to the loaded list in
            // DetaisOfSocialAccount so that the close buttons can later remove entries from it.
            if (testamentoptionalBeans.getSocialAccountdeatails() != null
                    && testamentoptionalBeans.getSocialAccountdeatails().size() > 0) {
                DetaisOfSocialAccount = testamentoptionalBeans
                        .getSocialAccountdeatails();
                // Ticking the box fires its listener, which shows the cover and raises a zero
                // count to 1. The next assignment then replaces that count with the stored size,
                // for example 4.
                chkbxsocialmedia.setChecked(true);
                rlsocialcover.setVisibility(View.VISIBLE);
                // From here on, the open-slot count equals the stored size, so
                // loadSocialAccountDetails re-reads exactly the restored slots.
                numberofsocialAccount = DetaisOfSocialAccount.size();

                // Same index rule as the account loops: pass i == k fills social slot k from
                // element k - 1.
                for (int i = 0; i <= DetaisOfSocialAccount.size(); i++) {
                    if (i == 1) {
                        rlsocialdetails1.setVisibility(View.VISIBLE);
                        // Index 0 is the site name, 1 the email, 2 the password, 3 the security
                        // answer, 4 the action code and 5 the managed-by name.
                        String[] first = DetaisOfSocialAccount.get(0);
                        etsocialsiteName1.setText(first[0]);
                        etsocialsiteEmail1.setText(first[1]);
                        etsocialsitePassword1.setText(first[2]);
                        etsocialsiteAnsofSecurityQues1.setText(first[3]);
                        // Integer.valueOf throws NumberFormatException when the stored code is not
                        // a plain integer, including when it is empty. A numeric code other than
                        // 1, 2 or 3 checks no radio button.
                        switch (Integer.valueOf(first[4])) {
                            // Checking the radio button fires radiogrpSocialAction1's listener.
                            // That listener sets actionOnsocialaccount1 to "1" and hides and
                            // clears the managed-by field.
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_first))
                                        .setChecked(true);
                                break;

                            // Code 2 checks the memorialized button, and the group listener stores
                            // "2" for slot 1.
                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_first))
                                        .setChecked(true);
                                break;
                            // Code 3 checks the managed-by button. The group listener stores "3"
                            // and shows the field, and the stored name is written after that.
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_first))
                                        .setChecked(true);
                                etsocialsiteManagedby1.setVisibility(View.VISIBLE);
                                // The managed-by name is written after the radio is checked,
                                // because the listener only shows the field and does not clear it
                                // for this choice.
                                etsocialsiteManagedby1.setText(first[5]);
                                break;
                        }
                    }

                    if (i == 2) {
                        rlsocialdetails2.setVisibility(View.VISIBLE);
                        // Opening slot 2 hides the "more" row under slot 1, so only the last
                        // restored slot keeps an add row.
                        rlsocialmore1.setVisibility(View.GONE);
                        String[] second = DetaisOfSocialAccount.get(1);
                        etsocialsiteName2.setText(second[0]);
                        etsocialsiteEmail2.setText(second[1]);
                        etsocialsitePassword2.setText(second[2]);
                        etsocialsiteAnsofSecurityQues2.setText(second[3]);

                        // Slot 2 parses its own action code. The radio it checks fires
                        // radiogrpSocialAction2, which updates actionOnsocialaccount2.
                        switch (Integer.valueOf(second[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_second))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_second))
                                        .setChecked(true);
                                break;

                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_second))
                                        .setChecked(true);
                                etsocialsiteManagedby2.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby2.setText(second[5]);
                                break;

                        }
                    }

                    if (i == 3) {
                        rlsocialdetails3.setVisibility(View.VISIBLE);
                        // Slot 3 hides the add row under slot 2. When three accounts are restored,
                        // only slot 3's row stays visible.
                        rlsocialmore2.setVisibility(View.GONE);
                        String[] third = DetaisOfSocialAccount.get(2);
                        etsocialsiteName3.setText(third[0]);
                        etsocialsiteEmail3.setText(third[1]);
                        etsocialsitePassword3.setText(third[2]);
                        etsocialsiteAnsofSecurityQues3.setText(third[3]);
                        switch (Integer.valueOf(third[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_third))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_third))
                                        .setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_third))
                                        .setChecked(true);
                                etsocialsiteManagedby3.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby3.setText(third[5]);
                                break;
                        }

                    }
                    if (i == 4) {

                        rlsocialdetails4.setVisibility(View.VISIBLE);
                        // For slot 4 the add row under slot 3 is hidden. Row k - 1 is always the
                        // one hidden when slot k opens.
                        rlsocialmore3.setVisibility(View.GONE);
                        String[] fourth = DetaisOfSocialAccount.get(3);
                        etsocialsiteName4.setText(fourth[0]);
                        etsocialsiteEmail4.setText(fourth[1]);
                        etsocialsitePassword4.setText(fourth[2]);
                        etsocialsiteAnsofSecurityQues4.setText(fourth[3]);
                        switch (Integer.valueOf(fourth[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_fourth))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_fourth))
                                        .setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_fourth))
                                        .setChecked(true);
                                etsocialsiteManagedby4.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby4.setText(fourth[5]);
                                break;
                        }
                    }
                    if (i == 5) {

                        rlsocialdetails5.setVisibility(View.VISIBLE);
                        // Opening slot 5 hides the add row under slot 4.
                        rlsocialmore4.setVisibility(View.GONE);
                        String[] fivth = DetaisOfSocialAccount.get(4);
                        etsocialsiteName5.setText(fivth[0]);
                        etsocialsiteEmail5.setText(fivth[1]);
                        etsocialsitePassword5.setText(fivth[2]);
                        etsocialsiteAnsofSecurityQues5.setText(fivth[3]);
                        switch (Integer.valueOf(fivth[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_fivth))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_fivth))
                                        .setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_fivth))
                                        .setChecked(true);
                                etsocialsiteManagedby5.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby5.setText(fivth[5]);
                                break;
                        }
                    }

                    if (i == 6) {

                        rlsocialdetails6.setVisibility(View.VISIBLE);
                        // Opening slot 6 hides the add row under slot 5.
                        rlsocialmore5.setVisibility(View.GONE);
                        String[] sixth = DetaisOfSocialAccount.get(5);
                        etsocialsiteName6.setText(sixth[0]);
                        etsocialsiteEmail6.setText(sixth[1]);
                        etsocialsitePassword6.setText(sixth[2]);
                        etsocialsiteAnsofSecurityQues6.setText(sixth[3]);
                        switch (Integer.valueOf(sixth[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_sixth))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_sixth))
                                        .setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_sixth))
                                        .setChecked(true);
                                etsocialsiteManagedby6.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby6.setText(sixth[5]);
                                break;
                        }
                    }

                    if (i == 7) {

                        rlsocialdetails7.setVisibility(View.VISIBLE);
                        // Opening slot 7 hides the add row under slot 6.
                        rlsocialmore6.setVisibility(View.GONE);
                        String[] seventh = DetaisOfSocialAccount.get(6);
                        etsocialsiteName7.setText(seventh[0]);
                        etsocialsiteEmail7.setText(seventh[1]);
                        etsocialsitePassword7.setText(seventh[2]);
                        etsocialsiteAnsofSecurityQues7.setText(seventh[3]);
                        switch (Integer.valueOf(seventh[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_seventh))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_seventh))
                                        .setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_seventh))
                                        .setChecked(true);
                                etsocialsiteManagedby7.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby7.setText(seventh[5]);
                                break;

                        }
                    }

                    if (i == 8) {

                        rlsocialdetails8.setVisibility(View.VISIBLE);
                        // Opening slot 8 hides the add row under slot 7.
                        rlsocialmore7.setVisibility(View.GONE);

                        String[] eigth = DetaisOfSocialAccount.get(7);
                        etsocialsiteName8.setText(eigth[0]);
                        etsocialsiteEmail8.setText(eigth[1]);
                        etsocialsitePassword8.setText(eigth[2]);
                        etsocialsiteAnsofSecurityQues8.setText(eigth[3]);
                        switch (Integer.valueOf(eigth[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_eighth))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_eighth))
                                        .setChecked(true);

                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_eighth))
                                        .setChecked(true);
                                etsocialsiteManagedby8.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby8.setText(eigth[5]);
                                break;
                        }

                    }
                    if (i == 9) {
                        rlsocialdetails9.setVisibility(View.VISIBLE);
                        // Opening slot 9 hides the add row under slot 8.
                        rlsocialmore8.setVisibility(View.GONE);
                        String[] ninth = DetaisOfSocialAccount.get(8);
                        etsocialsiteName9.setText(ninth[0]);
                        etsocialsiteEmail9.setText(ninth[1]);
                        etsocialsitePassword9.setText(ninth[2]);
                        etsocialsiteAnsofSecurityQues9.setText(ninth[3]);
                        switch (Integer.valueOf(ninth[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_ninth))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_ninth))
                                        .setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_ninth))
                                        .setChecked(true);
                                etsocialsiteManagedby9.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby9.setText(ninth[5]);
                                break;
                        }
                    }

                    if (i == 10) {
                        rlsocialdetails10.setVisibility(View.VISIBLE);
                        // Slot 10 hides the add row under slot 9. No add row is bound under slot
                        // 10, so ten is the most the screen shows.
                        rlsocialmore9.setVisibility(View.GONE);

                        String[] tenth = DetaisOfSocialAccount.get(9);
                        etsocialsiteName10.setText(tenth[0]);
                        etsocialsiteEmail10.setText(tenth[1]);
                        etsocialsitePassword10.setText(tenth[2]);
                        etsocialsiteAnsofSecurityQues10.setText(tenth[3]);

                        // The tenth slot's code is parsed the same way, so a non-numeric stored
                        // code throws here too.
                        switch (Integer.valueOf(tenth[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_tenth))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_tenth))
                                        .setChecked(true);
                                break;
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_tenth))
                                        .setChecked(true);
                                etsocialsiteManagedby10.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby10.setText(tenth[5]);
                                break;
                        }

                    }
                }
            }
        }

	/**
	 * Binds every view and installs all listeners. Many listeners refer to layouts and text fields
	 * that are assigned further down this method. They still find them because they only run after
	 * initUI has returned, which is why fillView is called only afterwards.
	 */
	private void initUI(final View v) {

		// Header buttons come from the shared header layout. Both route their clicks to onClick.
		btnBack = (ImageButton) v.findViewById(R.id.btn_back);
		btnSave = (ImageButton) v.findViewById(R.id.btn_header_right);

		View headerLay = v.findViewById(R.id.header_lay);
		// The header takes the color from preferences, the same color as the next button.
		headerLay.setBackgroundColor(preferences.getColorCode());

		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		// The title text is set here rather than taken from the layout, and its color follows the
		// preference text color.
		tvTitle.setText(getString(R.string.testa_optional_fields_title));
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) v.findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		((TextView) v.findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());

		// The right header button is made visible with the platform save icon. It saves and then
		// exits to HomeActivity.
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setBackgroundResource(android.R.drawable.ic_menu_save);
		btnSave.setOnClickListener(this);

		// The back arrow image comes from preferences, so it matches the theme colors set above.
		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);
		tvTitle.setTypeface(null, Typeface.BOLD);

		// The next button takes the theme colors and saves before moving to the request step.
		btnNext = (Button) v.findViewById(R.id.btn_testa_next_optional_info);
		btnNext.setBackgroundColor(preferences.getColorCode());
		btnNext.setTextColor(preferences.getTextColorCode());
		btnNext.setOnClickListener(this);

		// The ten close buttons are bound here. The onClick switch tells them apart by view id.
		imgsocialmediacross1 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_first);
		imgsocialmediacross2 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_second);
		imgsocialmediacross3 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_third);
		imgsocialmediacross4 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_fourth);
		imgsocialmediacross5 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_fivth);
		imgsocialmediacross6 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_sixth);
		imgsocialmediacross7 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_seventh);
		imgsocialmediacross8 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_eighth);
		imgsocialmediacross9 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_ninth);
		imgsocialmediacross10 = (ImageButton) v
				.findViewById(R.id.img_close_optional_social_media_more_tenth);
		imgsocialmediacross1.setOnClickListener(this);
		imgsocialmediacross2.setOnClickListener(this);
		imgsocialmediacross3.setOnClickListener(this);
		imgsocialmediacross4.setOnClickListener(this);
		imgsocialmediacross5.setOnClickListener(this);
		imgsocialmediacross6.setOnClickListener(this);
		imgsocialmediacross7.setOnClickListener(this);
		imgsocialmediacross8.setOnClickListener(this);
		imgsocialmediacross9.setOnClickListener(this);
		imgsocialmediacross10.setOnClickListener(this);

		chkbxbirthcrt = (CheckBox) v
				.findViewById(R.id.checkbox_optional_marriage_crtf);
		// Ticking shows the marriage certificate location field. Unticking hides it and empties
		// its text, so a later re-tick starts blank.
		chkbxbirthcrt
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener reads the checkbox state directly. This gives the same
						// value as isChecked inside this callback, including when fillView calls
						// setChecked.
						if (chkbxbirthcrt.isChecked()) {
							rlbirthcrtf.setVisibility(View.VISIBLE);
						} else {
							rlbirthcrtf.setVisibility(View.GONE);

							etmarriagecrtflocaton.getText().clear();
						}
					}
				});
		chkbxlifeinsurance = (CheckBox) v
				.findViewById(R.id.checkbox_optional_life_insurance);
		// Same pattern for life insurance: shown while ticked, emptied and hidden when unticked.
		chkbxlifeinsurance
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxlifeinsurance.isChecked()) {
							rllifinsurance.setVisibility(View.VISIBLE);
						} else {
							rllifinsurance.setVisibility(View.GONE);

							etlifeinsurancelocation.getText().clear();
						}
					}
				});
		chkbxdeposite = (CheckBox) v
				.findViewById(R.id.checkbox_optional_deposit_account_books);
		// Same pattern for the deposit account books location.
		chkbxdeposite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (chkbxdeposite.isChecked()) {
					rldeposite.setVisibility(View.VISIBLE);
				} else {
					rldeposite.setVisibility(View.GONE);

					etdepositacclocation.getText().clear();
				}
			}
		});
		chkbxpropertyagreement = (CheckBox) v
				.findViewById(R.id.checkbox_optional_property_deeds_agreement);
		// Same pattern for the property agreement location.
		chkbxpropertyagreement
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxpropertyagreement.isChecked()) {
							rlproperty.setVisibility(View.VISIBLE);
						} else {
							rlproperty.setVisibility(View.GONE);

							etpropertyagreementlocation.getText().clear();
						}
					}
				});
		chkbxotherone = (CheckBox) v
				.findViewById(R.id.checkbox_optional_other_one);
		// Same pattern for the first free document place.
		chkbxotherone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (chkbxotherone.isChecked()) {
					rlotherone.setVisibility(View.VISIBLE);
				} else {
					rlotherone.setVisibility(View.GONE);

					etotherone.getText().clear();
				}
			}
		});
		chkbxothertwo = (CheckBox) v
				.findViewById(R.id.checkbox_optional_other_two);
		// Same pattern for the second free document place.
		chkbxothertwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (chkbxothertwo.isChecked()) {
					rlothertwo.setVisibility(View.VISIBLE);
				} else {
					rlothertwo.setVisibility(View.GONE);

					etothertwo.getText().clear();
				}
			}
		});
		chkbxbank = (CheckBox) v
				.findViewById(R.id.checkbox_optional_testa_bank_accounts);
		// Controls the bank section as a whole. The count field is editable only while the box is
		// ticked.
		chkbxbank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (chkbxbank.isChecked()) {

					etnumberofBankAccount.setFocusableInTouchMode(true);
					etnumberofBankAccount.setFocusable(true);

					rlbankcover.setVisibility(View.VISIBLE);
				} else {
					// Unticking locks the count field and empties it, which fires the count
					// watcher with empty text. It also hides the cover and empties DetaisOfBanks.
					// The slot fields keep their text.
					etnumberofBankAccount.setFocusableInTouchMode(false);
					etnumberofBankAccount.setFocusable(false);

					etnumberofBankAccount.getText().clear();
					rlbankcover.setVisibility(View.GONE);

					DetaisOfBanks.clear();
				}
			}
		});
		chkbxotheraccounts = (CheckBox) v
				.findViewById(R.id.checkbox_optional_others_accounts);
		// Same pattern for other-institution accounts: the count field is editable only while the
		// box is ticked.
		chkbxotheraccounts
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxotheraccounts.isChecked()) {
							etnumberOfothersAccount
									.setFocusableInTouchMode(true);
							etnumberOfothersAccount.setFocusable(true);
							rlothersaccountCover.setVisibility(View.VISIBLE);
						} else {
							// Unticking locks and empties the count, hides the cover and clears
							// DetaisOfOtherAccounts.
							etnumberOfothersAccount
									.setFocusableInTouchMode(false);
							etnumberOfothersAccount.setFocusable(false);
							etnumberOfothersAccount.getText().clear();
							rlothersaccountCover.setVisibility(View.GONE);

							DetaisOfOtherAccounts.clear();
						}
					}
				});
		chkbxinvestment = (CheckBox) v
				.findViewById(R.id.checkbox_optional_investments_details);
		// Investment details are shown while the box is ticked and emptied when it is unticked.
		chkbxinvestment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (chkbxinvestment.isChecked()) {
					rlinvestment.setVisibility(View.VISIBLE);
				} else {
					rlinvestment.setVisibility(View.GONE);

					etinvestmentdetails.getText().clear();
				}
			}
		});
		chkbxpossesions = (CheckBox) v
				.findViewById(R.id.checkbox_optional_other_possessions);
		// Other possessions are shown while the box is ticked and emptied when it is unticked.
		chkbxpossesions
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxpossesions.isChecked()) {
							rlotherpossesion.setVisibility(View.VISIBLE);
						} else {
							rlotherpossesion.setVisibility(View.GONE);

							etOtherpossesion.getText().clear();
						}
					}
				});
		chkbxsocialmedia = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_account);
		// Ticking opens the social cover and makes sure at least slot 1 is counted. Unticking
		// hides the cover and clears the list built from the screen, but it leaves
		// numberofsocialAccount unchanged.
		chkbxsocialmedia
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmedia.isChecked()) {
							rlsocialcover.setVisibility(View.VISIBLE);

							// Only a count of 0 is raised, so re-ticking after an untick keeps the
							// earlier number of open slots. Example: 3 open slots, untick, then
							// re-tick gives a count of 3 again.
							if (numberofsocialAccount == 0)
								numberofsocialAccount++;
						} else {
							rlsocialcover.setVisibility(View.GONE);

							DetaisOfSocialAccounts.clear();
						}
					}
				});

		// more
		chkbxsocialmediamore1 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_first);
		// Ticking "more" under slot 1 opens slot 2, hides its own row and raises the count, for
		// example from 1 to 2.
		chkbxsocialmediamore1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore1.isChecked()) {
							rlsocialdetails2.setVisibility(View.VISIBLE);
							rlsocialmore1.setVisibility(View.GONE);
							// Unticking the box here fires this listener again with false, which
							// does nothing. The box is then ready to be ticked again if slot 2 is
							// closed and the row comes back.
							chkbxsocialmediamore1.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore2 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_second);
		// The "more" box under slot 2 opens slot 3 and raises the count by one.
		chkbxsocialmediamore2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore2.isChecked()) {
							rlsocialdetails3.setVisibility(View.VISIBLE);
							rlsocialmore2.setVisibility(View.GONE);
							chkbxsocialmediamore2.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore3 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_third);
		// The "more" box under slot 3 opens slot 4 and raises the count by one.
		chkbxsocialmediamore3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore3.isChecked()) {
							rlsocialdetails4.setVisibility(View.VISIBLE);
							rlsocialmore3.setVisibility(View.GONE);
							chkbxsocialmediamore3.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore4 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_fourth);
		// The "more" box under slot 4 opens slot 5 and raises the count by one.
		chkbxsocialmediamore4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore4.isChecked()) {
							rlsocialdetails5.setVisibility(View.VISIBLE);
							rlsocialmore4.setVisibility(View.GONE);
							chkbxsocialmediamore4.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore5 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_fivth);
		// The "more" box under slot 5 opens slot 6 and raises the count by one.
		chkbxsocialmediamore5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore5.isChecked()) {
							rlsocialdetails6.setVisibility(View.VISIBLE);
							rlsocialmore5.setVisibility(View.GONE);
							chkbxsocialmediamore5.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore6 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_sixth);
		// The "more" box under slot 6 opens slot 7 and raises the count by one.
		chkbxsocialmediamore6
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore6.isChecked()) {
							rlsocialdetails7.setVisibility(View.VISIBLE);
							rlsocialmore6.setVisibility(View.GONE);
							chkbxsocialmediamore6.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore7 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_seventh);
		// The "more" box under slot 7 opens slot 8 and raises the count by one.
		chkbxsocialmediamore7
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore7.isChecked()) {
							rlsocialdetails8.setVisibility(View.VISIBLE);
							rlsocialmore7.setVisibility(View.GONE);
							chkbxsocialmediamore7.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore8 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_eighth);
		// The "more" box under slot 8 opens slot 9 and raises the count by one.
		chkbxsocialmediamore8
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore8.isChecked()) {
							rlsocialdetails9.setVisibility(View.VISIBLE);
							rlsocialmore8.setVisibility(View.GONE);
							chkbxsocialmediamore8.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore9 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_ninth);
		// The "more" box under slot 9 opens slot 10, which brings the count to its highest value
		// of 10 when slots are opened in order.
		chkbxsocialmediamore9
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore9.isChecked()) {
							rlsocialdetails10.setVisibility(View.VISIBLE);
							rlsocialmore9.setVisibility(View.GONE);
							chkbxsocialmediamore9.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		// *********radio group**************
		radiogrpSocialAction1 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_first);

		// Turns slot 1's radio choice into its action code. The code is stored at index 4 of the
		// slot's saved array and read back by fillView's switch.
		radiogrpSocialAction1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_first:
							// Choosing deleted hides the managed-by field and empties it, so no
							// earlier managed-by name is saved at index 5.
							etsocialsiteManagedby1.setVisibility(View.GONE);
							etsocialsiteManagedby1.getText().clear();
							actionOnsocialaccount1 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_first:
							etsocialsiteManagedby1.setVisibility(View.GONE);
							etsocialsiteManagedby1.getText().clear();
							actionOnsocialaccount1 = "2";
							break;
						// Only the managed-by choice shows the name field. Its text is kept,
						// because a name typed before switching choices is still wanted here.
						case R.id.radiobtn_optional_social_media_action_managedby_first:
							etsocialsiteManagedby1.setVisibility(View.VISIBLE);
							actionOnsocialaccount1 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction2 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_second);

		// Slot 2 uses the same mapping from button to action code as slot 1.
		radiogrpSocialAction2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_second:
							etsocialsiteManagedby2.setVisibility(View.GONE);
							etsocialsiteManagedby2.getText().clear();
							actionOnsocialaccount2 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_second:
							etsocialsiteManagedby2.setVisibility(View.GONE);
							etsocialsiteManagedby2.getText().clear();
							actionOnsocialaccount2 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_second:
							etsocialsiteManagedby2.setVisibility(View.VISIBLE);
							actionOnsocialaccount2 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction3 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_third);

		// Slot 3 uses the same mapping from button to action code.
		radiogrpSocialAction3
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_third:
							etsocialsiteManagedby3.setVisibility(View.GONE);
							etsocialsiteManagedby3.getText().clear();
							actionOnsocialaccount3 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_third:
							etsocialsiteManagedby3.setVisibility(View.GONE);
							etsocialsiteManagedby3.getText().clear();
							actionOnsocialaccount3 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_third:
							etsocialsiteManagedby3.setVisibility(View.VISIBLE);
							actionOnsocialaccount3 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction4 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_fourth);

		// Slot 4 uses the same mapping from button to action code.
		radiogrpSocialAction4
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_fourth:
							etsocialsiteManagedby4.setVisibility(View.GONE);
							etsocialsiteManagedby4.getText().clear();
							actionOnsocialaccount4 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_fourth:
							etsocialsiteManagedby4.setVisibility(View.GONE);
							etsocialsiteManagedby4.getText().clear();
							actionOnsocialaccount4 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_fourth:
							etsocialsiteManagedby4.setVisibility(View.VISIBLE);
							actionOnsocialaccount4 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction5 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_fivth);

		// Slot 5 uses the same mapping from button to action code.
		radiogrpSocialAction5
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_fivth:
							etsocialsiteManagedby5.setVisibility(View.GONE);
							etsocialsiteManagedby5.getText().clear();
							actionOnsocialaccount5 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_fivth:
							etsocialsiteManagedby5.setVisibility(View.GONE);
							etsocialsiteManagedby5.getText().clear();
							actionOnsocialaccount5 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_fivth:
							etsocialsiteManagedby5.setVisibility(View.VISIBLE);
							actionOnsocialaccount5 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction6 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_sixth);

		// Slot 6 uses the same mapping from button to action code.
		radiogrpSocialAction6
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_sixth:
							etsocialsiteManagedby6.setVisibility(View.GONE);
							etsocialsiteManagedby6.getText().clear();
							actionOnsocialaccount6 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_sixth:
							etsocialsiteManagedby6.setVisibility(View.GONE);
							etsocialsiteManagedby6.getText().clear();
							actionOnsocialaccount6 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_sixth:
							etsocialsiteManagedby6.setVisibility(View.VISIBLE);
							actionOnsocialaccount6 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction7 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_seventh);

		// Slot 7 uses the same mapping from button to action code.
		radiogrpSocialAction7
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_seventh:
							etsocialsiteManagedby7.setVisibility(View.GONE);
							etsocialsiteManagedby7.getText().clear();
							actionOnsocialaccount7 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_seventh:
							etsocialsiteManagedby7.setVisibility(View.GONE);
							etsocialsiteManagedby7.getText().clear();
							actionOnsocialaccount7 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_seventh:
							etsocialsiteManagedby7.setVisibility(View.VISIBLE);
							actionOnsocialaccount7 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction8 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_eighth);

		// Slot 8 uses the same mapping from button to action code.
		radiogrpSocialAction8
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_eighth:
							etsocialsiteManagedby8.setVisibility(View.GONE);
							etsocialsiteManagedby8.getText().clear();
							actionOnsocialaccount8 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_eighth:
							etsocialsiteManagedby8.setVisibility(View.GONE);
							etsocialsiteManagedby8.getText().clear();
							actionOnsocialaccount8 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_eighth:
							etsocialsiteManagedby8.setVisibility(View.VISIBLE);
							actionOnsocialaccount8 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction9 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_ninth);

		// Slot 9 uses the same mapping from button to action code.
		radiogrpSocialAction9
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_ninth:
							etsocialsiteManagedby9.setVisibility(View.GONE);
							etsocialsiteManagedby9.getText().clear();
							actionOnsocialaccount9 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_ninth:
							etsocialsiteManagedby9.setVisibility(View.GONE);
							etsocialsiteManagedby9.getText().clear();
							actionOnsocialaccount9 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_ninth:
							etsocialsiteManagedby9.setVisibility(View.VISIBLE);
							actionOnsocialaccount9 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction10 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_tenth);

		// Slot 10 uses the same mapping, storing its code in actionOnsocialaccount10.
		radiogrpSocialAction10
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_tenth:
							etsocialsiteManagedby10.setVisibility(View.GONE);
							etsocialsiteManagedby10.getText().clear();
							actionOnsocialaccount10 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_tenth:
							etsocialsiteManagedby10.setVisibility(View.GONE);
							etsocialsiteManagedby10.getText().clear();
							actionOnsocialaccount10 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_tenth:
							etsocialsiteManagedby10.setVisibility(View.VISIBLE);
							actionOnsocialaccount10 = "3";
							break;

						}
					}
				});
		// These location fields are the ones the checkbox listeners above empty. They are assigned
		// after those listeners are created but before any of them can run.
		etmarriagecrtflocaton = (EditText) v
				.findViewById(R.id.et_testa_optipnal_marriage_crtf);
		etlifeinsurancelocation = (EditText) v
				.findViewById(R.id.et_testa_optipnal_life_insurance);
		etdepositacclocation = (EditText) v
				.findViewById(R.id.et_testa_optipnal_deposit_account_books);
		etpropertyagreementlocation = (EditText) v
				.findViewById(R.id.et_testa_optipnal_property_deeds_agreement);
		etotherone = (EditText) v.findViewById(R.id.et_testa_optipnal_other_one);
		etothertwo = (EditText) v
				.findViewById(R.id.et_testa_optional_other_two);
		// Bank count field. Its watcher, installed further down, decides how many bank slots are
		// visible.
		etnumberofBankAccount = (EditText) v
				.findViewById(R.id.et_testa_number_of_bank_account);
		// Bank slot fields, three per slot in the order name, address and account number. This
		// matches how loadBankDetails reads them into each array.
		etBankName1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_first_bank_name);
		etBankAddress1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_first_bank_address);
		etBankAccountNo1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_first_bank_accountno);
		etBankName2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_second_bank_name);
		etBankAddress2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_second_bank_address);
		etBankAccountNo2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_second_bank_accountno);
		etBankName3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_third_bank_name);
		etBankAddress3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_third_bank_address);
		etBankAccountNo3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_third_bank_accountno);
		etBankName4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fourth_bank_name);
		etBankAddress4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fourth_bank_address);
		etBankAccountNo4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fourth_bank_accountno);
		etBankName5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fiveth_bank_name);
		etBankAddress5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fiveth_bank_address);
		etBankAccountNo5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fiveth_bank_accountno);
		etBankName6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_sixth_bank_name);
		etBankAddress6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_sixth_bank_address);
		etBankAccountNo6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_sixth_bank_accountno);
		etBankName7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_seventh_bank_name);
		etBankAddress7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_seventh_bank_address);
		etBankAccountNo7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_seventh_bank_accountno);
		etBankName8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_eighth_bank_name);
		etBankAddress8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_eighth_bank_address);
		etBankAccountNo8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_eighth_bank_accountno);
		etBankName9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_ninth_bank_name);
		etBankAddress9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_ninth_bank_address);
		etBankAccountNo9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_ninth_bank_accountno);
		etBankName10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_tenth_bank_name);
		etBankAddress10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_tenth_bank_address);
		etBankAccountNo10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_tenth_bank_accountno);
		// Other-account count field. Its watcher mirrors the bank count watcher for the
		// other-account slots.
		etnumberOfothersAccount = (EditText) v
				.findViewById(R.id.et_testa_number_of_others_account);
		// Other-institution slot fields, also in the order name, address and account number.
		etOtherInstituteName1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_first_others_account_name);
		etOtherInstituteAddress1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_first_others_account_address);
		etOtherInstituteAccountNo1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_first_others_account_accountno);
		etOtherInstituteName2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_second_others_account_name);
		etOtherInstituteAddress2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_second_others_account_address);
		etOtherInstituteAccountNo2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_second_others_account_accountno);
		etOtherInstituteName3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_third_others_account_name);
		etOtherInstituteAddress3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_third_others_account_address);
		etOtherInstituteAccountNo3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_third_others_account_accountno);
		etOtherInstituteName4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fourth_others_account_name);
		etOtherInstituteAddress4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fourth_others_account_address);
		etOtherInstituteAccountNo4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fourth_others_account_accountno);
		etOtherInstituteName5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fiveth_others_account_name);
		etOtherInstituteAddress5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fiveth_others_account_address);
		etOtherInstituteAccountNo5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_fiveth_others_account_accountno);
		etOtherInstituteName6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_sixth_others_account_name);
		etOtherInstituteAddress6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_sixth_others_account_address);
		etOtherInstituteAccountNo6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_sixth_others_account_accountno);
		etOtherInstituteName7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_seventh_others_account_name);
		etOtherInstituteAddress7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_seventh_others_account_address);
		etOtherInstituteAccountNo7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_seventh_others_account_accountno);
		etOtherInstituteName8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_eighth_others_account_name);
		etOtherInstituteAddress8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_eighth_others_account_address);
		etOtherInstituteAccountNo8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_eighth_others_account_accountno);
		etOtherInstituteName9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_ninth_others_account_name);
		etOtherInstituteAddress9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_ninth_others_account_address);
		etOtherInstituteAccountNo9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_ninth_others_account_accountno);
		etOtherInstituteName10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_tenth_others_account_name);
		etOtherInstituteAddress10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_tenth_others_account_address);
		etOtherInstituteAccountNo10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_tenth_others_account_accountno);
		etinvestmentdetails = (EditText) v
				.findViewById(R.id.et_testa_optipnal_investments_details);
		etOtherpossesion = (EditText) v
				.findViewById(R.id.et_testa_optipnal_other_possessions);
		// social media
		etsocialsiteName1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_first);
		etsocialsiteEmail1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_first);
		etsocialsitePassword1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_first);
		etsocialsiteAnsofSecurityQues1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_first);
		// The managed-by field is saved at index 5 and is the only social field
		// loadSocialAccountDetails does not require.
		etsocialsiteManagedby1 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_first);
		etsocialsiteName2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_second);
		etsocialsiteEmail2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_second);
		etsocialsitePassword2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_second);
		etsocialsiteAnsofSecurityQues2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_second);
		etsocialsiteManagedby2 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_second);
		etsocialsiteName3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_third);
		etsocialsiteEmail3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_third);
		etsocialsitePassword3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_third);
		etsocialsiteAnsofSecurityQues3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_third);
		etsocialsiteManagedby3 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_third);
		etsocialsiteName4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_fourth);
		etsocialsiteEmail4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_fourth);
		etsocialsitePassword4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_fourth);
		etsocialsiteAnsofSecurityQues4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_fourth);
		etsocialsiteManagedby4 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_fourth);
		etsocialsiteName5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_fivth);
		etsocialsiteEmail5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_fivth);
		etsocialsitePassword5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_fivth);
		etsocialsiteAnsofSecurityQues5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_fivth);
		etsocialsiteManagedby5 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_fivth);
		etsocialsiteName6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_sixth);
		etsocialsiteEmail6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_sixth);
		etsocialsitePassword6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_sixth);
		etsocialsiteAnsofSecurityQues6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_sixth);
		etsocialsiteManagedby6 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_sixth);
		etsocialsiteName7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_seventh);
		etsocialsiteEmail7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_seventh);
		etsocialsitePassword7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_seventh);
		etsocialsiteAnsofSecurityQues7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_seventh);
		etsocialsiteManagedby7 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_seventh);
		etsocialsiteName8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_eighth);
		etsocialsiteEmail8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_eighth);
		etsocialsitePassword8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_eighth);
		etsocialsiteAnsofSecurityQues8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_eighth);
		etsocialsiteManagedby8 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_eighth);
		etsocialsiteName9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_ninth);
		etsocialsiteEmail9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_ninth);
		etsocialsitePassword9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_ninth);
		etsocialsiteAnsofSecurityQues9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_ninth);
		etsocialsiteManagedby9 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_ninth);
		etsocialsiteName10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_tenth);
		etsocialsiteEmail10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_username_tenth);
		etsocialsitePassword10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_password_tenth);
		etsocialsiteAnsofSecurityQues10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_answer_of_security_question_tenth);
		etsocialsiteManagedby10 = (EditText) v
				.findViewById(R.id.et_testa_optipnal_social_media_site_name_of_managedby_tenth);
		// Removes every space typed into password 1 and reports it. setText re-enters this
		// callback, but the new text has no spaces, so the second call changes nothing. Example:
		// "ab c" becomes "abc".
		etsocialsitePassword1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword1.setText(newText);
					// setText moves the cursor to the start of the field, so the cursor is put
					// back at the end so the user can keep typing.
					etsocialsitePassword1.setSelection(etsocialsitePassword1
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 2 gets the same space stripping and the same toast.
		etsocialsitePassword2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword2.setText(newText);
					etsocialsitePassword2.setSelection(etsocialsitePassword2
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 3 gets the same space stripping.
		etsocialsitePassword3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword3.setText(newText);
					etsocialsitePassword3.setSelection(etsocialsitePassword3
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 4 gets the same space stripping.
		etsocialsitePassword4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword4.setText(newText);
					etsocialsitePassword4.setSelection(etsocialsitePassword4
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 5 gets the same space stripping.
		etsocialsitePassword5.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword5.setText(newText);
					etsocialsitePassword5.setSelection(etsocialsitePassword5
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 6 gets the same space stripping.
		etsocialsitePassword6.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword6.setText(newText);
					etsocialsitePassword6.setSelection(etsocialsitePassword6
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 7 gets the same space stripping.
		etsocialsitePassword7.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword7.setText(newText);
					etsocialsitePassword7.setSelection(etsocialsitePassword7
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 8 gets the same space stripping.
		etsocialsitePassword8.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword8.setText(newText);
					etsocialsitePassword8.setSelection(etsocialsitePassword8
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 9 gets the same space stripping.
		etsocialsitePassword9.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword9.setText(newText);
					etsocialsitePassword9.setSelection(etsocialsitePassword9
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Password 10 gets the same space stripping.
		etsocialsitePassword10.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword10.setText(newText);
					etsocialsitePassword10.setSelection(etsocialsitePassword10
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 1 is stricter than the password fields. A leading space empties the whole field,
		// for example " ann" becomes "". A space anywhere else is only removed, for example "an n"
		// becomes "ann".
		etsocialsiteEmail1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					// Clearing fires the watcher again with empty text, which matches neither
					// branch, so the second call does nothing.
					etsocialsiteEmail1.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail1.setText(newText);
					etsocialsiteEmail1.setSelection(etsocialsiteEmail1
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 2: a leading space empties the field, and other spaces are removed.
		etsocialsiteEmail2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail2.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail2.setText(newText);
					etsocialsiteEmail2.setSelection(etsocialsiteEmail2
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 3 follows the same two rules.
		etsocialsiteEmail3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail3.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail3.setText(newText);
					etsocialsiteEmail3.setSelection(etsocialsiteEmail3
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 4 follows the same two rules.
		etsocialsiteEmail4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail4.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail4.setText(newText);
					etsocialsiteEmail4.setSelection(etsocialsiteEmail4
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 5 follows the same two rules.
		etsocialsiteEmail5.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail5.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail5.setText(newText);
					etsocialsiteEmail5.setSelection(etsocialsiteEmail5
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 6 follows the same two rules.
		etsocialsiteEmail6.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail6.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail6.setText(newText);
					etsocialsiteEmail6.setSelection(etsocialsiteEmail6
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 7 follows the same two rules.
		etsocialsiteEmail7.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail7.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail7.setText(newText);
					etsocialsiteEmail7.setSelection(etsocialsiteEmail7
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 8 follows the same two rules.
		etsocialsiteEmail8.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail8.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail8.setText(newText);
					etsocialsiteEmail8.setSelection(etsocialsiteEmail8
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 9 follows the same two rules.
		etsocialsiteEmail9.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail9.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail9.setText(newText);
					etsocialsiteEmail9.setSelection(etsocialsiteEmail9
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Email 10 follows the same two rules.
		etsocialsiteEmail10.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().startsWith(" ")) {
					etsocialsiteEmail10.setText("");
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}

				else if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsiteEmail10.setText(newText);
					etsocialsiteEmail10.setSelection(etsocialsiteEmail10
							.getText().toString().length());
					mHelper.showToast(mContext.getResources().getString(
							R.string.Toast_no_space_allowed));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// bank details: show as many detail blocks as the entered number
		etnumberofBankAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs after every edit of the bank count, including setText from fillView and the
			// clear done when the bank box is unticked. Slot visibility is derived from the whole
			// current text, not from the change.
			@Override
			public void afterTextChanged(Editable s) {
				String temp = etnumberofBankAccount.getText().toString();
				// This is the length of the text, not the number entered. An empty field skips
				// parsing and goes to the else branch.
				int enterdvalue = temp.length();
				if (enterdvalue != 0) {
					// Integer.valueOf throws NumberFormatException for text that is not a plain
					// integer, such as a lone "-".
					int checkinput = Integer.valueOf(temp);

					// Value k from 1 to 10 shows slots 1 to k and hides the rest. Example: "3"
					// shows slots 1 to 3 and hides 4 to 10. Hidden slots keep their text, but
					// loadBankDetails only reads slots 1 to k.
					if (checkinput == 1) {

						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.GONE);
						rlbankdetails3.setVisibility(View.GONE);
						rlbankdetails4.setVisibility(View.GONE);
						rlbankdetails5.setVisibility(View.GONE);
						rlbankdetails6.setVisibility(View.GONE);
						rlbankdetails7.setVisibility(View.GONE);
						rlbankdetails8.setVisibility(View.GONE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 2) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.GONE);
						rlbankdetails4.setVisibility(View.GONE);
						rlbankdetails5.setVisibility(View.GONE);
						rlbankdetails6.setVisibility(View.GONE);
						rlbankdetails7.setVisibility(View.GONE);
						rlbankdetails8.setVisibility(View.GONE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 3) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.GONE);
						rlbankdetails5.setVisibility(View.GONE);
						rlbankdetails6.setVisibility(View.GONE);
						rlbankdetails7.setVisibility(View.GONE);
						rlbankdetails8.setVisibility(View.GONE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 4) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.VISIBLE);
						rlbankdetails5.setVisibility(View.GONE);
						rlbankdetails6.setVisibility(View.GONE);
						rlbankdetails7.setVisibility(View.GONE);
						rlbankdetails8.setVisibility(View.GONE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 5) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.VISIBLE);
						rlbankdetails5.setVisibility(View.VISIBLE);
						rlbankdetails6.setVisibility(View.GONE);
						rlbankdetails7.setVisibility(View.GONE);
						rlbankdetails8.setVisibility(View.GONE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 6) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.VISIBLE);
						rlbankdetails5.setVisibility(View.VISIBLE);
						rlbankdetails6.setVisibility(View.VISIBLE);
						rlbankdetails7.setVisibility(View.GONE);
						rlbankdetails8.setVisibility(View.GONE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 7) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.VISIBLE);
						rlbankdetails5.setVisibility(View.VISIBLE);
						rlbankdetails6.setVisibility(View.VISIBLE);
						rlbankdetails7.setVisibility(View.VISIBLE);
						rlbankdetails8.setVisibility(View.GONE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 8) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.VISIBLE);
						rlbankdetails5.setVisibility(View.VISIBLE);
						rlbankdetails6.setVisibility(View.VISIBLE);
						rlbankdetails7.setVisibility(View.VISIBLE);
						rlbankdetails8.setVisibility(View.VISIBLE);
						rlbankdetails9.setVisibility(View.GONE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 9) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.VISIBLE);
						rlbankdetails5.setVisibility(View.VISIBLE);
						rlbankdetails6.setVisibility(View.VISIBLE);
						rlbankdetails7.setVisibility(View.VISIBLE);
						rlbankdetails8.setVisibility(View.VISIBLE);
						rlbankdetails9.setVisibility(View.VISIBLE);
						rlbankdetails10.setVisibility(View.GONE);
					} else if (checkinput == 10) {
						rlbankdetails1.setVisibility(View.VISIBLE);
						rlbankdetails2.setVisibility(View.VISIBLE);
						rlbankdetails3.setVisibility(View.VISIBLE);
						rlbankdetails4.setVisibility(View.VISIBLE);
						rlbankdetails5.setVisibility(View.VISIBLE);
						rlbankdetails6.setVisibility(View.VISIBLE);
						rlbankdetails7.setVisibility(View.VISIBLE);
						rlbankdetails8.setVisibility(View.VISIBLE);
						rlbankdetails9.setVisibility(View.VISIBLE);
						rlbankdetails10.setVisibility(View.VISIBLE);
					} else if (checkinput > 10 || checkinput < 1) {
						mHelper.showToast(getString(R.string.toast_bankorother_account));
					}
				} else {
					etnumberofBankAccount.removeTextChangedListener(null);
				}
			}
		});
		// others account details

		etnumberOfothersAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Mirrors the bank count watcher for the other-account slots, with the same 1 to 10
			// range and the same range message.
			@Override
			public void afterTextChanged(Editable s) {

				String temp = etnumberOfothersAccount.getText().toString();
				int enterdvalue = temp.length();
				if (enterdvalue != 0) {
					// Parsing here throws NumberFormatException on non-integer text, like the bank
					// count.
					int checkinput = Integer.valueOf(temp);

					// Example: "2" shows other-account slots 1 and 2 and hides 3 to 10.
					if (checkinput == 1) {

						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.GONE);
						rlOtherAccountdetails3.setVisibility(View.GONE);
						rlOtherAccountdetails4.setVisibility(View.GONE);
						rlOtherAccountdetails5.setVisibility(View.GONE);
						rlOtherAccountdetails6.setVisibility(View.GONE);
						rlOtherAccountdetails7.setVisibility(View.GONE);
						rlOtherAccountdetails8.setVisibility(View.GONE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 2) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.GONE);
						rlOtherAccountdetails4.setVisibility(View.GONE);
						rlOtherAccountdetails5.setVisibility(View.GONE);
						rlOtherAccountdetails6.setVisibility(View.GONE);
						rlOtherAccountdetails7.setVisibility(View.GONE);
						rlOtherAccountdetails8.setVisibility(View.GONE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 3) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.GONE);
						rlOtherAccountdetails5.setVisibility(View.GONE);
						rlOtherAccountdetails6.setVisibility(View.GONE);
						rlOtherAccountdetails7.setVisibility(View.GONE);
						rlOtherAccountdetails8.setVisibility(View.GONE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 4) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.VISIBLE);
						rlOtherAccountdetails5.setVisibility(View.GONE);
						rlOtherAccountdetails6.setVisibility(View.GONE);
						rlOtherAccountdetails7.setVisibility(View.GONE);
						rlOtherAccountdetails8.setVisibility(View.GONE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 5) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.VISIBLE);
						rlOtherAccountdetails5.setVisibility(View.VISIBLE);
						rlOtherAccountdetails6.setVisibility(View.GONE);
						rlOtherAccountdetails7.setVisibility(View.GONE);
						rlOtherAccountdetails8.setVisibility(View.GONE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 6) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.VISIBLE);
						rlOtherAccountdetails5.setVisibility(View.VISIBLE);
						rlOtherAccountdetails6.setVisibility(View.VISIBLE);
						rlOtherAccountdetails7.setVisibility(View.GONE);
						rlOtherAccountdetails8.setVisibility(View.GONE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 7) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.VISIBLE);
						rlOtherAccountdetails5.setVisibility(View.VISIBLE);
						rlOtherAccountdetails6.setVisibility(View.VISIBLE);
						rlOtherAccountdetails7.setVisibility(View.VISIBLE);
						rlOtherAccountdetails8.setVisibility(View.GONE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 8) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.VISIBLE);
						rlOtherAccountdetails5.setVisibility(View.VISIBLE);
						rlOtherAccountdetails6.setVisibility(View.VISIBLE);
						rlOtherAccountdetails7.setVisibility(View.VISIBLE);
						rlOtherAccountdetails8.setVisibility(View.VISIBLE);
						rlOtherAccountdetails9.setVisibility(View.GONE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 9) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.VISIBLE);
						rlOtherAccountdetails5.setVisibility(View.VISIBLE);
						rlOtherAccountdetails6.setVisibility(View.VISIBLE);
						rlOtherAccountdetails7.setVisibility(View.VISIBLE);
						rlOtherAccountdetails8.setVisibility(View.VISIBLE);
						rlOtherAccountdetails9.setVisibility(View.VISIBLE);
						rlOtherAccountdetails10.setVisibility(View.GONE);
					} else if (checkinput == 10) {
						rlOtherAccountdetails1.setVisibility(View.VISIBLE);
						rlOtherAccountdetails2.setVisibility(View.VISIBLE);
						rlOtherAccountdetails3.setVisibility(View.VISIBLE);
						rlOtherAccountdetails4.setVisibility(View.VISIBLE);
						rlOtherAccountdetails5.setVisibility(View.VISIBLE);
						rlOtherAccountdetails6.setVisibility(View.VISIBLE);
						rlOtherAccountdetails7.setVisibility(View.VISIBLE);
						rlOtherAccountdetails8.setVisibility(View.VISIBLE);
						rlOtherAccountdetails9.setVisibility(View.VISIBLE);
						rlOtherAccountdetails10.setVisibility(View.VISIBLE);
					} else if (checkinput > 10 || checkinput < 1) {
						mHelper.showToast(getString(R.string.toast_bankorother_account));

					}
				} else {
					etnumberOfothersAccount.removeTextChangedListener(null);
				}
			}
		});
		// Single-value section layouts, which the checkbox listeners show or hide.
		rlbirthcrtf = (RelativeLayout) v
				.findViewById(R.id.rl_optional_marriage_crtf);
		rllifinsurance = (RelativeLayout) v
				.findViewById(R.id.rl_optional_life_insurance);
		rldeposite = (RelativeLayout) v
				.findViewById(R.id.rl_optional_deposit_account_books);
		rlproperty = (RelativeLayout) v
				.findViewById(R.id.rl_optional_property_deeds_agreement);
		rlotherone = (RelativeLayout) v
				.findViewById(R.id.rl_optional_other_one);
		rlothertwo = (RelativeLayout) v
				.findViewById(R.id.rl_optional_other_two);
		rlinvestment = (RelativeLayout) v
				.findViewById(R.id.rl_optional_investments_details);
		rlotherpossesion = (RelativeLayout) v
				.findViewById(R.id.rl_optional_other_possessions);
		// Section covers. Hiding a cover hides all of its slots, whatever each slot's own
		// visibility is.
		rlbankcover = (RelativeLayout) v.findViewById(R.id.rl_bank_cover);
		rlothersaccountCover = (RelativeLayout) v
				.findViewById(R.id.rl_others_account_cover);
		rlsocialcover = (RelativeLayout) v
				.findViewById(R.id.rl_social_media_cover);
		// Bank slot layouts, toggled by the bank count watcher and by fillView.
		rlbankdetails1 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_first_bank_details);
		rlbankdetails2 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_second_bank_details);
		rlbankdetails3 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_third_bank_details);
		rlbankdetails4 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_fourth_bank_details);
		rlbankdetails5 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_fiveth_bank_details);
		rlbankdetails6 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_sixth_bank_details);
		rlbankdetails7 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_seventh_bank_details);
		rlbankdetails8 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_eighth_bank_details);
		rlbankdetails9 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_ninth_bank_details);
		rlbankdetails10 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_tenth_bank_details);
		// Other-account slot layouts, toggled by the other-account count watcher and by fillView.
		rlOtherAccountdetails1 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_first_others_account_details);
		rlOtherAccountdetails2 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_second_others_account_details);
		rlOtherAccountdetails3 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_third_others_account_details);
		rlOtherAccountdetails4 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_fourth_others_account_details);
		rlOtherAccountdetails5 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_fiveth_others_account_details);
		rlOtherAccountdetails6 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_sixth_others_account_details);
		rlOtherAccountdetails7 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_seventh_others_account_details);
		rlOtherAccountdetails8 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_eighth_others_account_details);
		rlOtherAccountdetails9 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_ninth_others_account_details);
		rlOtherAccountdetails10 = (RelativeLayout) v
				.findViewById(R.id.rl_testa_tenth_others_account_details);
		// Social slot layouts, each paired with the add row bound just after it.
		rlsocialdetails1 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_first);
		// The add row under slot 1, hidden while slot 2 is open.
		rlsocialmore1 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_first);
		rlsocialdetails2 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_second);
		rlsocialmore2 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_second);
		rlsocialdetails3 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_third);
		rlsocialmore3 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_third);
		rlsocialdetails4 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_fourth);
		rlsocialmore4 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_fourth);
		rlsocialdetails5 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_fivth);
		rlsocialmore5 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_fivth);
		rlsocialdetails6 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_sixth);
		rlsocialmore6 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_sixth);
		rlsocialdetails7 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_seventh);
		rlsocialmore7 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_seventh);
		rlsocialdetails8 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_eighth);
		rlsocialmore8 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_eighth);
		rlsocialdetails9 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_ninth);
		// The add row under slot 9 is the last one. Slot 10, bound next, has no add row bound.
		rlsocialmore9 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_ninth);
		rlsocialdetails10 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_tenth);
	}

	/**
	 * Handles the header buttons, the next button and the ten social close buttons by view id.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Back hides the keyboard and replaces the container with the user-info step. Nothing on
		// this screen is validated or saved first.
		case R.id.btn_back:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			Fragment mFragment = new FragmentWATestamentUserInfo();
			FragmentManager mFragmentManager = getActivity()
					.getSupportFragmentManager();
			// commitAllowingStateLoss lets the replace run even after the activity has saved its
			// state, and the transaction may then be lost if the activity is restored.
			mFragmentManager
					.beginTransaction()
					.replace(R.id.watestament_input_container, mFragment)
					.commitAllowingStateLoss();
			break;
		case R.id.btn_testa_next_optional_info:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			// validatation fills testamentoptionalBean as it goes and returns false at the first
			// failing section, after showing that section's message.
			boolean validate = validatation();
			if(validate)
			{
				// A row is inserted only when no optional id is known and no record was loaded.
				// Any other case updates the existing row.
				if(SingletonTestament.getInstance().testamentoptionid==0&&testamentoptionalBeans==null)
				{
					DatabaseHelper.getInstance(getActivity()).insertTestamentOptionalDetail(testamentoptionalBean);
					// The id copied back is the one validatation set from
					// SingletonTestament.testamentinputid. Example: with an input id of 7, the
					// next onCreate fetches the optional record with id 7.
					SingletonTestament.getInstance().testamentoptionid=testamentoptionalBean.getTestamentId();
				}
				else
				{
					// The update is keyed by the bean's testament id, which validatation has just
					// set.
					DatabaseHelper.getInstance(getActivity()).updateTestamentOptionalDetailByTestamentId(testamentoptionalBean,testamentoptionalBean.getTestamentId());
				}
			
				
				// After saving, the flow moves on to the request step in the same container.
				Fragment mFragment1 = new FragmentWATestamentRequest();
				FragmentManager mFragmentManager1 = getActivity()
						.getSupportFragmentManager();
				mFragmentManager1.beginTransaction()
						.replace(R.id.watestament_input_container, mFragment1)
						.commitAllowingStateLoss();
			}
			break;
		// Save and exit: it runs the same validation and the same insert-or-update as next, then
		// goes home instead of to the next step.
		case R.id.btn_header_right:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			boolean validate1 = validatation();
			
			if(validate1)
			{
				
				if(SingletonTestament.getInstance().testamentoptionid==0&&testamentoptionalBeans==null)
				{
					DatabaseHelper.getInstance(getActivity()).insertTestamentOptionalDetail(testamentoptionalBean);
					SingletonTestament.getInstance().testamentoptionid=testamentoptionalBean.getTestamentId();
				}
				else
				{
					DatabaseHelper.getInstance(getActivity()).updateTestamentOptionalDetailByTestamentId(testamentoptionalBean,testamentoptionalBean.getTestamentId());
				}
				
				// The extra "selectedTab" carries the string "save/exit" to HomeActivity.
				Intent mIntent = new Intent(getActivity(), HomeActivity.class);
				mIntent.putExtra("selectedTab", "save/exit");
				getActivity().startActivity(mIntent);
			}
			break;
			
		// Closing slot 5 hides it, shows the add row under slot 4 and lowers the count, for
		// example from 5 to 4. It drops element 4 of the loaded list only when that list has more
		// than 4 entries.
		case R.id.img_close_optional_social_media_more_fivth:
			
				rlsocialdetails5.setVisibility(View.GONE);
				rlsocialmore4.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					if(DetaisOfSocialAccount.size()>4)
					{
					
						DetaisOfSocialAccount.remove(4);
					}
				}
			
			break;
		// Closing slot 4 shows the add row under slot 3 and drops element 3 when the loaded list
		// has more than 3 entries.
		case R.id.img_close_optional_social_media_more_fourth:
		
				rlsocialdetails4.setVisibility(View.GONE);
				rlsocialmore3.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					if(DetaisOfSocialAccount.size()>3)
					{
						DetaisOfSocialAccount.remove(3);
					}
				}
			
			break;
			
		// Closing slot 3 shows the add row under slot 2 and drops element 2 when the loaded list
		// has more than 2 entries.
		case R.id.img_close_optional_social_media_more_third:
		
				rlsocialdetails3.setVisibility(View.GONE);
				rlsocialmore2.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					if(DetaisOfSocialAccount.size()>2)
					{
					
						DetaisOfSocialAccount.remove(2);
					}
				}
			
			break;
		// Closing slot 2 shows the add row under slot 1 and drops element 1 when the loaded list
		// has more than 1 entry.
		case R.id.img_close_optional_social_media_more_second:
			
				rlsocialdetails2.setVisibility(View.GONE);
				rlsocialmore1.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					if(DetaisOfSocialAccount.size()>1)
					{
						DetaisOfSocialAccount.remove(1);
					}
				}
			
			break;
		// Closing slot 6 shows the add row under slot 5 and drops element 5 when the loaded list
		// has more than 5 entries.
		case R.id.img_close_optional_social_media_more_sixth:
			
				rlsocialdetails6.setVisibility(View.GONE);
				rlsocialmore5.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					if(DetaisOfSocialAccount.size()>5)
					{
						DetaisOfSocialAccount.remove(5);
					}
				}
			
			break;
		// Closing slot 7 shows the add row under slot 6 and drops element 6 when the loaded list
		// has more than 6 entries.
		case R.id.img_close_optional_social_media_more_seventh:
			
				rlsocialdetails7.setVisibility(View.GONE);
				rlsocialmore6.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					if(DetaisOfSocialAccount.size()>6)
					{
						DetaisOfSocialAccount.remove(6);
					}
				}
			
			break;
		// Closing slot 8 shows the add row under slot 7 and drops element 7 when the loaded list
		// has more than 7 entries.
		case R.id.img_close_optional_social_media_more_eighth:
			
				rlsocialdetails8.setVisibility(View.GONE);
				rlsocialmore7.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					if(DetaisOfSocialAccount.size()>7)
					{
						DetaisOfSocialAccount.remove(7);
					}
				}
			
				break;
		// Closing slot 9 shows the add row under slot 8 and drops element 8 when the loaded list
		// has more than 8 entries.
		case R.id.img_close_optional_social_media_more_ninth:
				
						rlsocialdetails9.setVisibility(View.GONE);
						rlsocialmore8.setVisibility(View.VISIBLE);
						numberofsocialAccount--;
						if(DetaisOfSocialAccount != null)
						{
							if(DetaisOfSocialAccount.size()>8)
							{
								DetaisOfSocialAccount.remove(8);
							}
						}
					
						break;
		// Closing slot 10 shows the add row under slot 9 and drops element 9 when the loaded list
		// has more than 9 entries.
		case R.id.img_close_optional_social_media_more_tenth:
				
						rlsocialdetails10.setVisibility(View.GONE);
						rlsocialmore9.setVisibility(View.VISIBLE);
						numberofsocialAccount--;
					if(DetaisOfSocialAccount != null)
					{
						if(DetaisOfSocialAccount.size()>9)
						{
							DetaisOfSocialAccount.remove(9);
						}
					}
					
						break;
						
		// Closing slot 1 closes the whole social section. It drops the first loaded entry when the
		// loaded list exists and is non-empty.
		case R.id.img_close_optional_social_media_more_first:
			if(DetaisOfSocialAccount!=null)
				if(DetaisOfSocialAccount.size()>0)
				{
					DetaisOfSocialAccount.remove(0);
				}
		
			// Unticking fires the social listener, which hides the cover and clears
			// DetaisOfSocialAccounts. The clear on the next line repeats that.
			chkbxsocialmedia.setChecked(false);
			DetaisOfSocialAccounts.clear();
			// The guard keeps the count from going below 0. Example: with one slot open it drops
			// to 0, and re-ticking later raises it back to 1.
			if(numberofsocialAccount>0)
				numberofsocialAccount--;
			rlsocialdetails1.setVisibility(View.GONE);
			rlsocialcover.setVisibility(View.GONE);
		default:
			break;
		}
	}

	/**
	 * Checks each ticked section in a fixed order. Each passing value is copied into
	 * testamentoptionalBean. The first empty field shows that section's message and makes the
	 * method return false, so sections after it are not checked on that pass. Unticked sections
	 * are skipped and their bean values are left as they are.
	 */
	private boolean validatation()
	{
		
		// A ticked section with a location that is empty after trim fails here. Otherwise the
		// trimmed text is stored, so "  Safe box  " is saved as "Safe box".
		if(chkbxbirthcrt.isChecked())
		{
			if(etmarriagecrtflocaton.getText().toString().trim()==null||etmarriagecrtflocaton.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_birth_blank));
				return false;
			}
			else
			{
				testamentoptionalBean.setBirthandmarriageCrtfPlace(etmarriagecrtflocaton.getText().toString().trim());
			}
		}
		// The life insurance location must be non-empty after trim and is stored trimmed.
		if(chkbxlifeinsurance.isChecked())
		{
			if(etlifeinsurancelocation.getText().toString().trim()==null||etlifeinsurancelocation.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_life_insurance_blank));
				return false;
			}
			else
			{
				testamentoptionalBean.setLifeinsurancePlace(etlifeinsurancelocation.getText().toString().trim());
			}
		}
		// The deposit book location must be non-empty after trim and is stored trimmed.
		if(chkbxdeposite.isChecked())
		{
			if(etdepositacclocation.getText().toString().trim()==null||etdepositacclocation.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_deposit_account_blank));
				return false;
			}
			else
			{
				testamentoptionalBean.setDepositebookPlace(etdepositacclocation.getText().toString().trim());
			}
		}
		// The property agreement location must be non-empty after trim and is stored trimmed.
		if(chkbxpropertyagreement.isChecked())
		{
			if(etpropertyagreementlocation.getText().toString().trim()==null||etpropertyagreementlocation.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_property_blank));
				return false;
			}
			else
			{
				testamentoptionalBean.setPropertyAgreement(etpropertyagreementlocation.getText().toString().trim());
			}
		}
		// The first free document place must be non-empty after trim.
		if(chkbxotherone.isChecked())
		{
			if(etotherone.getText().toString().trim()==null||etotherone.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_another1_blank));
				return false;
			}
			else
			{
				testamentoptionalBean.setOtherDocPlaceFirst(etotherone.getText().toString().trim());
			}
		}
		// The second free document place must be non-empty after trim.
		if(chkbxothertwo.isChecked())
		{
			if(etothertwo.getText().toString().trim()==null||etothertwo.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_another2_blank));
				return false;
			}
			else
			{
				testamentoptionalBean.setOtherDocPlaceSecond(etothertwo.getText().toString().trim());
			}
		}
		if(chkbxbank.isChecked())
		{
			// The bank details are loaded only when the count field is not empty.
			if(!etnumberofBankAccount.getText().toString().isEmpty())
			{
				// loadBankDetails shows its own message whenever it returns false. A true result
				// with an empty list happens when the count is 0, and this method then returns
				// false as well.
				boolean banks=loadBankDetails();
					if(banks)
					{
						if(DetaisOfBanks.isEmpty())
						{
							return false;
						}
						else
						{
							// The list given to the bean is the same field that the next
							// loadBankDetails call clears and refills.
							testamentoptionalBean.setBanksAccountdeatails(DetaisOfBanks);
						}
						
					}
					else
					{
						return false;
					}
				}
		}
		if(chkbxotheraccounts.isChecked())
		{
			// Same rule as the bank count: the other-account details are loaded only when the
			// count field is not empty.
			if(!etnumberOfothersAccount.getText().toString().isEmpty())
			{
				// Same handling as the banks: a false result or an empty list fails validation,
				// and a count of 0 produces the empty list.
				boolean others=loadOtherAccountDetails();
					if(others)
					{
						if(DetaisOfOtherAccounts.isEmpty())
						{
							return false;
						}
						else
						{
							testamentoptionalBean.setOthersAccountdeatails(DetaisOfOtherAccounts);
						}
					}
					else
					{
						return false;
					}
				}
		}
		// The investment details must be non-empty after trim.
		if(chkbxinvestment.isChecked())
		{
			if(etinvestmentdetails.getText().toString().trim()==null||etinvestmentdetails.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_investment_blank));
				return false;
			}
			else
			{
				testamentoptionalBean.setInvestmentsDetails(etinvestmentdetails.getText().toString().trim());
			}
		}
		// The other possessions must be non-empty after trim.
		if(chkbxpossesions.isChecked())
		{
			if(etOtherpossesion.getText().toString().trim()==null||etOtherpossesion.getText().toString().trim().length()<=0)
			{
				mHelper.showToast(getString(R.string.Toast_Testator_Optional_possession_blank));
				
				return false;
			}
			else
			{
				testamentoptionalBean.setOtherPossessions(etOtherpossesion.getText().toString().trim());
			}
		}
		// Unlike the account sections, there is no count field to check here. The number of slots
		// read comes from numberofsocialAccount.
		if(chkbxsocialmedia.isChecked())
		{
			boolean socials=loadSocialAccountDetails();
				if(socials)
				{
					// An empty list fails here. That happens when the loop reads no slot, or when
					// the only slots read were skipped by the seventh-slot rule.
					if(DetaisOfSocialAccounts.isEmpty())
					{
						return false;
					}
					else
					{
						testamentoptionalBean.setSocialAccountdeatails(DetaisOfSocialAccounts);
					}
				}
				else
				{
					return false;
				}
			}
			
		
		// Set only after every ticked section has passed. It links the optional record to the
		// current testament, and onClick uses it as the id for insert and update.
		testamentoptionalBean.setTestamentId(SingletonTestament.getInstance().testamentinputid);
		
		return true;
		
	}

    // Reads the entered social accounts into DetaisOfSocialAccounts; a blank required field
    // clears the list and returns false, except for the seventh account, which is only skipped.
    private boolean loadSocialAccountDetails() {
        // Starts from an empty list, so repeated presses of next or save do not add the same
        // accounts twice.
        DetaisOfSocialAccounts.clear();
        // Reads slots 1 to numberofsocialAccount in order, so a count of 3 reads slots 1, 2 and 3.
        for (int i = 1; i <= numberofsocialAccount; i++) {
            if (i == 1) {

                String[] SocialAccdetails1 = {
                        etsocialsiteName1.getText().toString().trim(),
                        etsocialsiteEmail1.getText().toString().trim(),
                        etsocialsitePassword1.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues1.getText().toString().trim(),
                        actionOnsocialaccount1,
                        etsocialsiteManagedby1.getText().toString().trim(),
                };
                // Indexes 0 to 4 are required, and the managed-by name at index 5 may be empty.
                // Index 4 stays empty until a radio button in slot 1 has been chosen.
                if (SocialAccdetails1[0].isEmpty() || SocialAccdetails1[1].isEmpty() || SocialAccdetails1[2].isEmpty() || SocialAccdetails1[3].isEmpty() || SocialAccdetails1[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                // An accepted slot is added in slot order, which puts slot k at index k - 1 for
                // fillView to read back.
                DetaisOfSocialAccounts.add(SocialAccdetails1);
            }
            if (i == 2) {

                String[] SocialAccdetails2 = {
                        etsocialsiteName2.getText().toString().trim(),
                        etsocialsiteEmail2.getText().toString().trim(),
                        etsocialsitePassword2.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues2.getText().toString().trim(),
                        actionOnsocialaccount2,
                        etsocialsiteManagedby2.getText().toString().trim(),
                };
                // Slot 2 has the same required fields. A blank one clears everything gathered so
                // far.
                if (SocialAccdetails2[0].isEmpty() || SocialAccdetails2[1].isEmpty() || SocialAccdetails2[2].isEmpty() || SocialAccdetails2[3].isEmpty() || SocialAccdetails2[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                DetaisOfSocialAccounts.add(SocialAccdetails2);
            }
            if (i == 3) {

                String[] SocialAccdetails3 = {
                        etsocialsiteName3.getText().toString().trim(),
                        etsocialsiteEmail3.getText().toString().trim(),
                        etsocialsitePassword3.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues3.getText().toString().trim(),
                        actionOnsocialaccount3,
                        etsocialsiteManagedby3.getText().toString().trim(),
                };
                // Slot 3 has the same required fields and the same rule of clearing on failure.
                if (SocialAccdetails3[0].isEmpty() || SocialAccdetails3[1].isEmpty() || SocialAccdetails3[2].isEmpty() || SocialAccdetails3[3].isEmpty() || SocialAccdetails3[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                DetaisOfSocialAccounts.add(SocialAccdetails3);
            }
            if (i == 4) {

                String[] SocialAccdetails4 = {
                        etsocialsiteName4.getText().toString().trim(),
                        etsocialsiteEmail4.getText().toString().trim(),
                        etsocialsitePassword4.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues4.getText().toString().trim(),
                        actionOnsocialaccount4,
                        etsocialsiteManagedby4.getText().toString().trim(),
                };
                // Slot 4 has the same required fields and the same rule of clearing on failure.
                if (SocialAccdetails4[0].isEmpty() || SocialAccdetails4[1].isEmpty() || SocialAccdetails4[2].isEmpty() || SocialAccdetails4[3].isEmpty() || SocialAccdetails4[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                DetaisOfSocialAccounts.add(SocialAccdetails4);
            }
            if (i == 5) {

                String[] SocialAccdetails5 = {
                        etsocialsiteName5.getText().toString().trim(),
                        etsocialsiteEmail5.getText().toString().trim(),
                        etsocialsitePassword5.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues5.getText().toString().trim(),
                        actionOnsocialaccount5,
                        etsocialsiteManagedby5.getText().toString().trim(),
                };
                // Slot 5 has the same required fields and the same rule of clearing on failure.
                if (SocialAccdetails5[0].isEmpty() || SocialAccdetails5[1].isEmpty() || SocialAccdetails5[2].isEmpty() || SocialAccdetails5[3].isEmpty() || SocialAccdetails5[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                DetaisOfSocialAccounts.add(SocialAccdetails5);
            }
            if (i == 6) {

                String[] SocialAccdetails6 = {
                        etsocialsiteName6.getText().toString().trim(),
                        etsocialsiteEmail6.getText().toString().trim(),
                        etsocialsitePassword6.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues6.getText().toString().trim(),
                        actionOnsocialaccount6,
                        etsocialsiteManagedby6.getText().toString().trim(),
                };
                // Slot 6 has the same required fields and the same rule of clearing on failure.
                if (SocialAccdetails6[0].isEmpty() || SocialAccdetails6[1].isEmpty() || SocialAccdetails6[2].isEmpty() || SocialAccdetails6[3].isEmpty() || SocialAccdetails6[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                DetaisOfSocialAccounts.add(SocialAccdetails6);
            }
            if (i == 7) {

                String[] SocialAccdetails7 = {
                        etsocialsiteName7.getText().toString().trim(),
                        etsocialsiteEmail7.getText().toString().trim(),
                        etsocialsitePassword7.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues7.getText().toString().trim(),
                        actionOnsocialaccount7,
                        etsocialsiteManagedby7.getText().toString().trim(),
                };
                if (SocialAccdetails7[0].isEmpty() || SocialAccdetails7[1].isEmpty() || SocialAccdetails7[2].isEmpty() || SocialAccdetails7[3].isEmpty() || SocialAccdetails7[4].isEmpty()) {
                    //All the field must has some value
                    mHelper.showToast(getString(R.string.toast_social_warning));
                }else {
                    DetaisOfSocialAccounts.add(SocialAccdetails7);
                }

            }
            if (i == 8) {

                String[] SocialAccdetails8 = {
                        etsocialsiteName8.getText().toString().trim(),
                        etsocialsiteEmail8.getText().toString().trim(),
                        etsocialsitePassword8.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues8.getText().toString().trim(),
                        actionOnsocialaccount8,
                        etsocialsiteManagedby8.getText().toString().trim(),
                };
                // Slot 8 again fails the whole load on a blank required field.
                if (SocialAccdetails8[0].isEmpty() || SocialAccdetails8[1].isEmpty() || SocialAccdetails8[2].isEmpty() || SocialAccdetails8[3].isEmpty() || SocialAccdetails8[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                DetaisOfSocialAccounts.add(SocialAccdetails8);
            }
            if (i == 9) {

                String[] SocialAccdetails9 = {
                        etsocialsiteName9.getText().toString().trim(),
                        etsocialsiteEmail9.getText().toString().trim(),
                        etsocialsitePassword9.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues9.getText().toString().trim(),
                        actionOnsocialaccount9,
                        etsocialsiteManagedby9.getText().toString().trim(),
                };
                // Slot 9 fails the whole load on a blank required field.
                if (SocialAccdetails9[0].isEmpty() || SocialAccdetails9[1].isEmpty() || SocialAccdetails9[2].isEmpty() || SocialAccdetails9[3].isEmpty() || SocialAccdetails9[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }

                DetaisOfSocialAccounts.add(SocialAccdetails9);
            }
            if (i == 10) {

                String[] SocialAccdetails10 = {
                        etsocialsiteName10.getText().toString().trim(),
                        etsocialsiteEmail10.getText().toString().trim(),
                        etsocialsitePassword10.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues10.getText().toString().trim(),
                        actionOnsocialaccount10,
                        etsocialsiteManagedby10.getText().toString().trim(),
                };
                // Slot 10 is the last slot the loop can read, since no branch handles a higher
                // count.
                if (SocialAccdetails10[0].isEmpty() || SocialAccdetails10[1].isEmpty() || SocialAccdetails10[2].isEmpty() || SocialAccdetails10[3].isEmpty() || SocialAccdetails10[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }


                DetaisOfSocialAccounts.add(SocialAccdetails10);
            }
        }
        // The list holds one array per accepted slot.
        return true;
    }

    /**
     * Builds DetaisOfOtherAccounts from the first N other-account slots, where N is parsed from
     * the count field. Every slot must have a name, an address and an account number after trim.
     * Unlike the banks, account numbers are not checked for duplicates. A failure shows a message,
     * empties the list and returns false.
     */
    private boolean loadOtherAccountDetails() {
        DetaisOfOtherAccounts.clear();
        // validatation calls this only when the count text is non-empty. Non-integer text still
        // throws NumberFormatException here.
        int numbersofothersacc = Integer.valueOf(etnumberOfothersAccount.getText().toString());
        // A count of 0 skips the loop and returns true with an empty list. A count above 10 reads
        // only slots 1 to 10, since no branch handles a higher slot.
        for (int otheraccounts = 1; otheraccounts <= numbersofothersacc; otheraccounts++) {
            if (otheraccounts == 1) {
                String[] OtherAccdetails1 = {etOtherInstituteName1.getText().toString().trim(), etOtherInstituteAddress1.getText().toString().trim(), etOtherInstituteAccountNo1.getText().toString().trim()};
                // Example: in slot 1, a name "Fund", an empty address and the number "55" fail
                // with the other-account message.
                if (OtherAccdetails1[0].isEmpty() || OtherAccdetails1[1].isEmpty() || OtherAccdetails1[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    // An accepted slot is stored as {name, address, account number}, the order
                    // fillView reads back.
                    DetaisOfOtherAccounts.add(OtherAccdetails1);
                }
            }
            if (otheraccounts == 2) {
                String[] OtherAccdetails2 = {etOtherInstituteName2.getText().toString().trim(), etOtherInstituteAddress2.getText().toString().trim(), etOtherInstituteAccountNo2.getText().toString().trim()};
                // Slot 2 follows the same three-field rule. A failure discards slot 1's entry as
                // well.
                if (OtherAccdetails2[0].isEmpty() || OtherAccdetails2[1].isEmpty() || OtherAccdetails2[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails2);
                }
            }
            if (otheraccounts == 3) {
                String[] OtherAccdetails3 = {etOtherInstituteName3.getText().toString().trim(), etOtherInstituteAddress3.getText().toString().trim(), etOtherInstituteAccountNo3.getText().toString().trim()};
                // Slot 3 follows the same three-field rule.
                if (OtherAccdetails3[0].isEmpty() || OtherAccdetails3[1].isEmpty() || OtherAccdetails3[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails3);
                }
            }
            if (otheraccounts == 4) {
                String[] OtherAccdetails4 = {etOtherInstituteName4.getText().toString().trim(), etOtherInstituteAddress4.getText().toString().trim(), etOtherInstituteAccountNo4.getText().toString().trim()};
                // Slot 4 follows the same three-field rule.
                if (OtherAccdetails4[0].isEmpty() || OtherAccdetails4[1].isEmpty() || OtherAccdetails4[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails4);
                }
            }
            if (otheraccounts == 5) {
                String[] OtherAccdetails5 = {etOtherInstituteName5.getText().toString().trim(), etOtherInstituteAddress5.getText().toString().trim(), etOtherInstituteAccountNo5.getText().toString().trim()};
                // Slot 5 follows the same three-field rule.
                if (OtherAccdetails5[0].isEmpty() || OtherAccdetails5[1].isEmpty() || OtherAccdetails5[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails5);
                }
            }
            if (otheraccounts == 6) {
                String[] OtherAccdetails6 = {etOtherInstituteName6.getText().toString().trim(), etOtherInstituteAddress6.getText().toString().trim(), etOtherInstituteAccountNo6.getText().toString().trim()};
                // Slot 6 follows the same three-field rule.
                if (OtherAccdetails6[0].isEmpty() || OtherAccdetails6[1].isEmpty() || OtherAccdetails6[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails6);
                }
            }
            if (otheraccounts == 7) {
                String[] OtherAccdetails7 = {etOtherInstituteName7.getText().toString().trim(), etOtherInstituteAddress7.getText().toString().trim(), etOtherInstituteAccountNo7.getText().toString().trim()};
                // Slot 7 follows the same three-field rule.
                if (OtherAccdetails7[0].isEmpty() || OtherAccdetails7[1].isEmpty() || OtherAccdetails7[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails7);
                }
            }
            if (otheraccounts == 8) {
                String[] OtherAccdetails8 = {etOtherInstituteName8.getText().toString().trim(), etOtherInstituteAddress8.getText().toString().trim(), etOtherInstituteAccountNo8.getText().toString().trim()};
                // Slot 8 follows the same three-field rule.
                if (OtherAccdetails8[0].isEmpty() || OtherAccdetails8[1].isEmpty() || OtherAccdetails8[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails8);
                }
            }
            if (otheraccounts == 9) {
                String[] OtherAccdetails9 = {etOtherInstituteName9.getText().toString().trim(), etOtherInstituteAddress9.getText().toString().trim(), etOtherInstituteAccountNo9.getText().toString().trim()};
                // Slot 9 follows the same three-field rule.
                if (OtherAccdetails9[0].isEmpty() || OtherAccdetails9[1].isEmpty() || OtherAccdetails9[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails9);
                }
            }
            if (otheraccounts == 10) {
                String[] OtherAccdetails10 = {etOtherInstituteName10.getText().toString().trim(), etOtherInstituteAddress10.getText().toString().trim(), etOtherInstituteAccountNo10.getText().toString().trim()};
                // Slot 10 follows the same three-field rule and is the last one read.
                if (OtherAccdetails10[0].isEmpty() || OtherAccdetails10[1].isEmpty() || OtherAccdetails10[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails10);
                }
            }
        }
        // The list now holds one entry per slot read, in slot order.
        return true;
    }

    /**
     * Builds DetaisOfBanks from the first N bank slots, where N is parsed from the count field.
     * Each slot needs a name, an address and an account number after trim, and from slot 2 on the
     * account number must not match an earlier slot's. Any failure shows a message and returns
     * false.
     */
    private boolean loadBankDetails() {
        DetaisOfBanks.clear();
        // The duplicate list is reset together with the result list, so numbers from an earlier
        // validation pass are not counted.
        bankAccountNo.clear();
        // Called only with non-empty count text. Non-integer text throws NumberFormatException.
        int numbersofbank = Integer.valueOf(etnumberofBankAccount.getText().toString());
        for (int bankaccounts = 1; bankaccounts <= numbersofbank; bankaccounts++) {
            if (bankaccounts == 1) {
                String[] Bankdetails1 = {etBankName1.getText().toString().trim(), etBankAddress1.getText().toString().trim(), etBankAccountNo1.getText().toString().trim()};
                // Slot 1 only gets the blank check, since there is no earlier number to compare
                // with.
                if (Bankdetails1[0].isEmpty() || Bankdetails1[1].isEmpty() || Bankdetails1[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    DetaisOfBanks.add(Bankdetails1);
                    // The trimmed account number is recorded for the duplicate checks of later
                    // slots.
                    bankAccountNo.add(Bankdetails1[2]);
                }
            }
            if (bankaccounts == 2) {
                String[] Bankdetails2 = {etBankName2.getText().toString().trim(), etBankAddress2.getText().toString().trim(), etBankAccountNo2.getText().toString().trim()};
                if (Bankdetails2[0].isEmpty() || Bankdetails2[1].isEmpty() || Bankdetails2[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // The comparison is an exact string match after trim. Example: slot 1 "1200"
                    // and slot 2 " 1200 " both trim to "1200" and are rejected, while "01200" is
                    // accepted.
                    if (bankAccountNo.contains(Bankdetails2[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    }
                    // A unique number is kept in both lists, so slot 3 is compared against slots 1
                    // and 2.
                    DetaisOfBanks.add(Bankdetails2);
                    bankAccountNo.add(Bankdetails2[2]);
                }
            }
            if (bankaccounts == 3) {
                String[] Bankdetails3 = {etBankName3.getText().toString().trim(), etBankAddress3.getText().toString().trim(), etBankAccountNo3.getText().toString().trim()};
                if (Bankdetails3[0].isEmpty() || Bankdetails3[1].isEmpty() || Bankdetails3[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // Slot 3's number is compared against slots 1 and 2. A match clears both lists
                    // and fails.
                    if (bankAccountNo.contains(Bankdetails3[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    }
                    DetaisOfBanks.add(Bankdetails3);
                    bankAccountNo.add(Bankdetails3[2]);
                }
            }
            if (bankaccounts == 4) {
                String[] Bankdetails4 = {etBankName4.getText().toString().trim(), etBankAddress4.getText().toString().trim(), etBankAccountNo4.getText().toString().trim()};
                if (Bankdetails4[0].isEmpty() || Bankdetails4[1].isEmpty() || Bankdetails4[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    if (bankAccountNo.contains(Bankdetails4[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.add(Bankdetails4[2]);
                        return false;
                    }
                    DetaisOfBanks.add(Bankdetails4);
                    bankAccountNo.add(Bankdetails4[2]);
                }
            }
            if (bankaccounts == 5) {
                String[] Bankdetails5 = {etBankName5.getText().toString().trim(), etBankAddress5.getText().toString().trim(), etBankAccountNo5.getText().toString().trim()};
                if (Bankdetails5[0].isEmpty() || Bankdetails5[1].isEmpty() || Bankdetails5[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // Slot 5's number is compared against slots 1 to 4.
                    if (bankAccountNo.contains(Bankdetails5[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    } else {
                        DetaisOfBanks.add(Bankdetails5);
                        bankAccountNo.add(Bankdetails5[2]);
                    }
                }
            }
            if (bankaccounts == 6) {
                String[] Bankdetails6 = {etBankName6.getText().toString().trim(), etBankAddress6.getText().toString().trim(), etBankAccountNo6.getText().toString().trim()};
                if (Bankdetails6[0].isEmpty() || Bankdetails6[1].isEmpty() || Bankdetails6[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // Slot 6's number is compared against slots 1 to 5.
                    if (bankAccountNo.contains(Bankdetails6[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    } else {
                        DetaisOfBanks.add(Bankdetails6);
                        bankAccountNo.add(Bankdetails6[2]);
                    }
                }
            }
            if (bankaccounts == 7) {
                String[] Bankdetails7 = {etBankName7.getText().toString().trim(), etBankAddress7.getText().toString().trim(), etBankAccountNo7.getText().toString().trim()};
                if (Bankdetails7[0].isEmpty() || Bankdetails7[1].isEmpty() || Bankdetails7[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // Slot 7's number is compared against slots 1 to 6.
                    if (bankAccountNo.contains(Bankdetails7[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    } else {
                        DetaisOfBanks.add(Bankdetails7);
                        bankAccountNo.add(Bankdetails7[2]);
                    }
                }
            }
            if (bankaccounts == 8) {
                String[] Bankdetails8 = {etBankName8.getText().toString().trim(), etBankAddress8.getText().toString().trim(), etBankAccountNo8.getText().toString().trim()};
                if (Bankdetails8[0].isEmpty() || Bankdetails8[1].isEmpty() || Bankdetails8[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // Slot 8's number is compared against slots 1 to 7.
                    if (bankAccountNo.contains(Bankdetails8[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    } else {
                        DetaisOfBanks.add(Bankdetails8);
                        bankAccountNo.add(Bankdetails8[2]);
                    }
                }
            }
            if (bankaccounts == 9) {
                String[] Bankdetails9 = {etBankName9.getText().toString().trim(), etBankAddress9.getText().toString().trim(), etBankAccountNo9.getText().toString().trim()};
                if (Bankdetails9[0].isEmpty() || Bankdetails9[1].isEmpty() || Bankdetails9[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // Slot 9's number is compared against slots 1 to 8.
                    if (bankAccountNo.contains(Bankdetails9[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    } else {
                        DetaisOfBanks.add(Bankdetails9);
                        bankAccountNo.add(Bankdetails9[2]);
                    }
                }
            }
            if (bankaccounts == 10) {
                String[] Bankdetails10 = {etBankName10.getText().toString().trim(), etBankAddress10.getText().toString().trim(), etBankAccountNo10.getText().toString().trim()};
                if (Bankdetails10[0].isEmpty() || Bankdetails10[1].isEmpty() || Bankdetails10[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    // Slot 10's number is compared against slots 1 to 9. This is the last slot
                    // read, even for a count above 10.
                    if (bankAccountNo.contains(Bankdetails10[2])) {
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    } else {
                        DetaisOfBanks.add(Bankdetails10);
                        bankAccountNo.add(Bankdetails10[2]);
                    }
                }
            }
        }
        // Reached only when every slot read passed both checks. The list then holds one {name,
        // address, account number} array per slot, in slot order.
        return true;
    }
}
