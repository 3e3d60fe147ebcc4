package com.telvefen.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.beans.TestamentOptionalBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.singleton.SingletonTestament;

import java.util.ArrayList;

/**
 * Optional-details step of the testament input flow: validates checked sections into
 * testamentoptionalBean, saves it, then moves to the request step or back home.
 */
public class FragmentWaTestamentOptionalInput extends Fragment implements View.OnClickListener {
	private Helper mHelper;
	private Context mContext;
	private int numberofsocialAccount =0;
	private RelativeLayout rlsocialdetails1,rlsocialdetails2,rlsocialdetails3,rlsocialdetails4,rlsocialdetails5,rlsocialdetails6,rlsocialdetails7,rlsocialdetails8,rlsocialdetails9,rlsocialdetails10,rlsocialcover;
	private RelativeLayout rlsocialmore1,rlsocialmore2,rlsocialmore3,rlsocialmore4,rlsocialmore5,rlsocialmore6,rlsocialmore7,rlsocialmore8,rlsocialmore9;
	private CheckBox chkbxbirthcrt, chkbxlifeinsurance, chkbxdeposite, chkbxpropertyagreement, chkbxotherone, chkbxothertwo,
	chkbxbank, chkbxotheraccounts, chkbxinvestment, chkbxpossesions, chkbxsocialmedia;
	
	
	private EditText etmarriagecrtflocaton,etlifeinsurancelocation,etdepositacclocation,etpropertyagreementlocation,etotherone,etothertwo,etnumberofBankAccount,etnumberOfothersAccount,etinvestmentdetails,etOtherpossesion;
	private TestamentOptionalBean testamentoptionalBean,testamentoptionalBeans;
	private ArrayList<String[]> DetaisOfSocialAccount,DetaisOfSocialAccounts,DetaisOfBanks,DetaisOfOtherAccounts;
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Back returns to the user-info step without validating or saving this screen.
		case R.id.btn_back:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			Fragment mFragment = new FragmentWATestamentUserInfo();
			FragmentManager mFragmentManager = getActivity()
					.getSupportFragmentManager();
			mFragmentManager
					.beginTransaction()
					.replace(R.id.watestament_input_container, mFragment)
					.commitAllowingStateLoss();
			break;
		case R.id.btn_testa_next_optional_info:
			// The keyboard is hidden before validation so any toast from a failed check is not
			// hidden behind it.
			ActivityWaTestamentInput.hideKeyboard(mContext);
			boolean validate = validatation();
			if(validate)
			{
				// Insert only when no optional record exists yet, both in the singleton and in
				// this fragment's loaded bean; otherwise the record is updated by testament id so
				// a second save does not insert a duplicate.
				if(SingletonTestament.getInstance().testamentoptionid==0&&testamentoptionalBeans==null)
				{
					DatabaseHelper.getInstance(getActivity()).insertTestamentOptionalDetail(testamentoptionalBean);
					// The testament id is copied into the singleton so later visits to this screen
					// take the update branch.
					SingletonTestament.getInstance().testamentoptionid=testamentoptionalBean.getTestamentId();
				}
				else
				{
					DatabaseHelper.getInstance(getActivity()).updateTestamentOptionalDetailByTestamentId(testamentoptionalBean,testamentoptionalBean.getTestamentId());
				}
			
				
				Fragment mFragment1 = new FragmentWATestamentRequest();
				FragmentManager mFragmentManager1 = getActivity()
						.getSupportFragmentManager();
				mFragmentManager1.beginTransaction()
						.replace(R.id.watestament_input_container, mFragment1)
						.commitAllowingStateLoss();
			}
			break;
		case R.id.btn_header_right:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			boolean validate1 = validatation();
			
			if(validate1)
			{
				
				// Same insert-or-update rule as the Next button, followed by a return to the home
				// screen with the "save/exit" tab extra instead of the next step.
				if(SingletonTestament.getInstance().testamentoptionid==0&&testamentoptionalBeans==null)
				{
					DatabaseHelper.getInstance(getActivity()).insertTestamentOptionalDetail(testamentoptionalBean);
					SingletonTestament.getInstance().testamentoptionid=testamentoptionalBean.getTestamentId();
				}
				else
				{
					DatabaseHelper.getInstance(getActivity()).updateTestamentOptionalDetailByTestamentId(testamentoptionalBean,testamentoptionalBean.getTestamentId());
				}
				
				Intent mIntent = new Intent(getActivity(), HomeActivity.class);
				mIntent.putExtra("selectedTab", "save/exit");
				getActivity().startActivity(mIntent);
			}
			break;
			
		// Each close button hides its social row, re-shows the "more" control of the row before it
		// and decrements the visible-row counter.
		case R.id.img_close_optional_social_media_more_fivth:
			
				rlsocialdetails5.setVisibility(View.GONE);
				rlsocialmore4.setVisibility(View.VISIBLE);
				numberofsocialAccount--;
				if(DetaisOfSocialAccount != null)
				{
					// The size check guards the removal, since the list may hold fewer entries
					// than visible rows when a row was never filled in.
					if(DetaisOfSocialAccount.size()>4)
					{
					
						DetaisOfSocialAccount.remove(4);
					}
				}
			
			break;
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
						
		// The first social row cannot be hidden like the others: closing it unchecks the whole
		// section, empties the collected list and hides the cover, and the counter is only
		// decremented while above zero.
		case R.id.img_close_optional_social_media_more_first:
			if(DetaisOfSocialAccount!=null)
				if(DetaisOfSocialAccount.size()>0)
				{
					DetaisOfSocialAccount.remove(0);
				}
		
			chkbxsocialmedia.setChecked(false);
			DetaisOfSocialAccounts.clear();
			if(numberofsocialAccount>0)
				numberofsocialAccount--;
			rlsocialdetails1.setVisibility(View.GONE);
			rlsocialcover.setVisibility(View.GONE);
		// The first-row case has no break, so it falls through into default, which only breaks.
		default:
			break;
		}
	}
	
	/**
	 * Returns false at the first checked section that fails, leaving fields from earlier sections
	 * already copied into the bean; unchecked sections are skipped and keep whatever the bean
	 * already holds.
	 */
	private boolean validatation()
	{
		
		if(chkbxbirthcrt.isChecked())
		{
			// An empty or whitespace-only location fails, because trim() leaves length 0; the null
			// comparison never matches since trim() returns a string.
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
			// This is a reference comparison, not a content comparison, so the bank details are
			// loaded whenever the box is checked.
			if(etnumberofBankAccount.getText().toString()!="")
			{
				// A load failure and an empty result both reject the form; only a non-empty list
				// is stored in the bean.
				boolean banks=loadBankDetails();
					if(banks)
					{
						// Here an empty list rejects the form without a toast from this method.
						if(DetaisOfBanks.isEmpty())
						{
							return false;
						}
						else
						{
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
			// Same reference comparison as the bank count, so the other-account details are loaded
			// whenever the box is checked.
			if(etnumberOfothersAccount.getText().toString()!="")
			{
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
		if(chkbxsocialmedia.isChecked())
		{
			// Social details are loaded from the visible rows into DetaisOfSocialAccounts; the
			// bean gets that list only when it is non-empty.
			boolean socials=loadSocialAccountDetails();
				if(socials)
				{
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
			
		
		// The bean is tied to the current testament input id only after every checked section
		// passed, so a failed validation returns before this assignment.
		testamentoptionalBean.setTestamentId(SingletonTestament.getInstance().testamentinputid);
		
		return true;
		
	}

}
