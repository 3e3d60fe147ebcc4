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

/**
 * Input screen for the optional part of a testament: bank accounts, other institutions, social
 * media accounts and document locations, each in up to ten fixed slots. Views are bound in initUI,
 * and saved values are restored only when a stored record exists.
 */
public class FragmentWaTestamentOptionalInput extends Fragment implements View.OnClickListener {
	private Context mContext;
	private Helper mHelper;
	private WaPreferences preferences;
	private Button btnNext;
	private ImageButton btnBack, btnSave;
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
	private ArrayList<String[]> DetaisOfBanks, DetaisOfOtherAccounts, DetaisOfSocialAccounts;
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
	 * These are static, so their values belong to the class, not to one fragment. A value chosen
	 * on one screen stays in place for the next instance unless it is reset.
	 */
	private static String actionOnsocialaccount1 = "", actionOnsocialaccount2 = "", actionOnsocialaccount3 = "",
			actionOnsocialaccount4 = "", actionOnsocialaccount5 = "", actionOnsocialaccount6 = "",
			actionOnsocialaccount7 = "", actionOnsocialaccount8 = "", actionOnsocialaccount9 = "",
			actionOnsocialaccount10 = "";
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
	private CheckBox chkbxbank, chkbxotheraccounts, chkbxpropertyagreement, chkbxotherone, chkbxothertwo,
			chkbxpossesions, chkbxlifeinsurance, chkbxsocialmedia,chkbxbirthcrt, chkbxinvestment, chkbxdeposite, chkbxsocialmediamore1, chkbxsocialmediamore2, chkbxsocialmediamore3, chkbxsocialmediamore4, chkbxsocialmediamore5,chkbxsocialmediamore6, chkbxsocialmediamore7, chkbxsocialmediamore8, chkbxsocialmediamore9;
	private RadioGroup radiogrpSocialAction1, radiogrpSocialAction2, radiogrpSocialAction3,
			radiogrpSocialAction4, radiogrpSocialAction5, radiogrpSocialAction6, radiogrpSocialAction7,
			radiogrpSocialAction8,radiogrpSocialAction9, radiogrpSocialAction10;	
	private ImageButton imgsocialmediacross1, imgsocialmediacross2, imgsocialmediacross3,
			imgsocialmediacross4, imgsocialmediacross5, imgsocialmediacross6, imgsocialmediacross7,
			imgsocialmediacross8, imgsocialmediacross9, imgsocialmediacross10;
	/**
	 * Account numbers are collected here per category. The lists are created once per instance, so
	 * nothing clears them when the view is rebuilt.
	 */
	private ArrayList<String> bankAccountNo = new ArrayList<String>();
	private ArrayList<String> othersAccountNo = new ArrayList<String>();
	private ArrayList<String> socialAccountNo = new ArrayList<String>();
	private ArrayList<String[]> DetaisOfSocialAccount;
	private TestamentOptionalBean testamentoptionalBean,testamentoptionalBeans ;
	/**
	 * Count of social accounts entered so far. It starts at zero for each new fragment instance.
	 */
	private int numberofsocialAccount=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		preferences = WaPreferences.getInstance(mContext);
		mHelper = Helper.getInstance(getActivity());		
		testamentoptionalBean=new TestamentOptionalBean();
		// An id of zero means no optional record has been saved for the current testament. In that
		// case testamentoptionalBeans stays null, and onCreateView skips restoring the form.
		if (SingletonTestament.getInstance().testamentoptionid != 0) {
        	// The stored record is read once, in onCreate. If the view is rebuilt later, for
        	// example after returning from the back stack, the form is filled from this same
        	// snapshot rather than from a fresh read.
        	testamentoptionalBeans=DatabaseHelper.getInstance(getActivity()).FetchTestamentOptionalDetail(SingletonTestament.getInstance().testamentoptionid);
        }
		// The detail lists are created before any view exists, so code that runs later from initUI
		// or fillView can add to them without a null check.
		DetaisOfBanks = new ArrayList<String[]>();
		DetaisOfOtherAccounts=new ArrayList<String[]>();
		DetaisOfSocialAccounts=new ArrayList<String[]>();
		// Needed so the host activity calls this fragment's options-menu callbacks. Without it,
		// items contributed here would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_watestament_optional_field_input, container, false);
		// Views must be bound before fillView runs, because fillView writes saved values into the
		// bound fields.
		initUI(view);
		// On a fresh testament the form is left empty, with no defaults applied here.
		if(testamentoptionalBeans!=null){
			fillView(view);
		}
		return view;
	}

}
