package com.telvefen.fragments;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvefen.R;

import java.util.ArrayList;

/**
 * Collects the optional testament entries: document locations, up to ten bank accounts, up to ten
 * other accounts, investments, possessions and up to ten social media accounts. Each section is
 * shown only while its checkbox is checked.
 */
public class FragmentWaTestamentOptionalInput extends Fragment implements View.OnClickListener {

	private ImageButton btnBack, btnSave;
	private Button btnNext;

	private CheckBox chkbxbirthcrt, chkbxlifeinsurance, chkbxdeposite,
			chkbxpropertyagreement, chkbxotherone, chkbxothertwo, chkbxbank,
			chkbxotheraccounts, chkbxinvestment, chkbxpossesions,
			chkbxsocialmedia,
			chkbxsocialmediamore1, chkbxsocialmediamore2, chkbxsocialmediamore3,
			chkbxsocialmediamore4, chkbxsocialmediamore5, chkbxsocialmediamore6,
			chkbxsocialmediamore7, chkbxsocialmediamore8, chkbxsocialmediamore9;

	private EditText etmarriagecrtflocaton,
			// social media
			etsocialsiteEmail1,
			etsocialsiteAnsofSecurityQues1, etsocialsiteAnsofSecurityQues2,
			etsocialsiteAnsofSecurityQues3, etsocialsiteAnsofSecurityQues4,
			etsocialsiteAnsofSecurityQues10,
			etlifeinsurancelocation, etdepositacclocation,
			etpropertyagreementlocation, etotherone, etothertwo,
			etnumberofBankAccount, etBankName1, etBankAddress1,
			etBankAccountNo1, etBankName2, etBankAddress2, etBankAccountNo2,
			etBankName3, etBankAddress3, etBankAccountNo3, etBankName4,
			etBankAddress4, etBankAccountNo4, etBankName5, etBankAddress5,
			etBankAccountNo5, etBankName6, etBankAddress6, etBankAccountNo6,
			etBankName7, etBankAddress7, etBankAccountNo7, etBankName8,
			etBankAddress8, etBankAccountNo8, etBankName9, etBankAddress9,
			etBankAccountNo9, etBankName10, etBankAddress10, etBankAccountNo10,
			etnumberOfothersAccount, etOtherInstituteName1,
			etOtherInstituteAddress1, etOtherInstituteAccountNo1,
			etOtherInstituteName2, etOtherInstituteAddress2,
			etOtherInstituteAccountNo2, etOtherInstituteName3,
			etOtherInstituteAddress3, etOtherInstituteAccountNo3,
			etOtherInstituteName4, etOtherInstituteAddress4,
			etOtherInstituteAccountNo4, etOtherInstituteName5,
			etOtherInstituteAddress5, etOtherInstituteAccountNo5,
			etOtherInstituteName6, etOtherInstituteAddress6,
			etOtherInstituteAccountNo6, etOtherInstituteName7,
			etOtherInstituteAddress7, etOtherInstituteAccountNo7,
			etOtherInstituteName8, etOtherInstituteAddress8,
			etOtherInstituteAccountNo8, etOtherInstituteName9,
			etOtherInstituteAddress9, etOtherInstituteAccountNo9,
			etOtherInstituteName10, etOtherInstituteAddress10,
			etOtherInstituteAccountNo10, etinvestmentdetails, etOtherpossesion;

	/**
	 * Bank rows collected for saving. Unchecking the bank checkbox empties this list.
	 */
	private ArrayList<String[]> DetaisOfBanks;
	/**
	 * Other-account rows collected for saving. Unchecking the other-accounts checkbox empties this
	 * list.
	 */
	private ArrayList<String[]> DetaisOfOtherAccounts;
	/**
	 * Social account rows collected for saving. Unchecking the social media checkbox empties this
	 * list.
	 */
	private ArrayList<String[]> DetaisOfSocialAccounts;

	/**
	 * Chosen action per social account: "1" for the deleted option, "2" for memorialized, "3" for
	 * managed by. The value stays "" until a radio button is picked. These fields are static, so a
	 * value outlives this fragment instance and is shared by every instance.
	 */
	private static String actionOnsocialaccount1 = "";
	private static String actionOnsocialaccount2 = "";
	private static String actionOnsocialaccount3 = "";
	private static String actionOnsocialaccount4 = "";
	private static String actionOnsocialaccount5 = "";
	private static String actionOnsocialaccount6 = "";
	private static String actionOnsocialaccount7 = "";
	private static String actionOnsocialaccount8 = "";
	private static String actionOnsocialaccount9 = "";
	private static String actionOnsocialaccount10 = "";

	/**
	 * Finds every view in the inflated layout and wires the listeners. Many listeners refer to
	 * layouts and fields that are assigned further down. That works only because listeners run
	 * after initUI returns, so they must not be triggered from inside this method.
	 */
	private void initUI(final View v) {

		btnBack = (ImageButton) v.findViewById(R.id.btn_back);
		btnSave = (ImageButton) v.findViewById(R.id.btn_header_right);

		View headerLay = v.findViewById(R.id.header_lay);
		// Header, title and Next button take their colours from preferences, so this screen
		// matches the user's chosen theme.
		headerLay.setBackgroundColor(preferences.getColorCode());

		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.testa_optional_fields_title));
		tvTitle.setTextColor(preferences.getTextColorCode());

		btnSave.setVisibility(View.VISIBLE);
		btnSave.setBackgroundResource(android.R.drawable.ic_menu_save);
		btnSave.setOnClickListener(this);

		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);
		tvTitle.setTypeface(null, Typeface.BOLD);

		btnNext = (Button) v.findViewById(R.id.btn_testa_next_optional_info);
		btnNext.setBackgroundColor(preferences.getColorCode());
		btnNext.setTextColor(preferences.getTextColorCode());
		btnNext.setOnClickListener(this);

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

		// Each section checkbox below follows the same pattern. Checking it shows the section's
		// layout. Unchecking it hides the layout and clears its text, so no hidden value is left
		// to be saved.
		chkbxbirthcrt = (CheckBox) v
				.findViewById(R.id.checkbox_optional_marriage_crtf);
		chkbxbirthcrt
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener reads the checkbox state instead of isChecked; both agree
						// when it fires.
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
		// Unchecking also makes the count field non-focusable. Clearing the count fires its
		// watcher with empty text, which changes no detail blocks. The stored bank rows are
		// dropped as well.
		chkbxbank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (chkbxbank.isChecked()) {

					// Focus is restored so the user can type a count again.
					etnumberofBankAccount.setFocusableInTouchMode(true);
					etnumberofBankAccount.setFocusable(true);

					rlbankcover.setVisibility(View.VISIBLE);
				} else {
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
		chkbxotheraccounts
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same pattern as the bank checkbox: the count field is usable only while
						// the section is checked.
						if (chkbxotheraccounts.isChecked()) {
							etnumberOfothersAccount
									.setFocusableInTouchMode(true);
							etnumberOfothersAccount.setFocusable(true);
							rlothersaccountCover.setVisibility(View.VISIBLE);
						} else {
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
		chkbxsocialmedia
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking the social section counts its first account.
						if (chkbxsocialmedia.isChecked()) {
							rlsocialcover.setVisibility(View.VISIBLE);

							numberofsocialAccount++;
						} else {
							// Unchecking hides the section and empties the collected social rows.
							// numberofsocialAccount is left unchanged here.
							rlsocialcover.setVisibility(View.GONE);

							DetaisOfSocialAccounts.clear();
						}
					}
				});

		// more
		chkbxsocialmediamore1 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_first);
		// Each "more" checkbox reveals the next social account block, hides its own row and adds
		// one to numberofsocialAccount. For example, checking more1 shows block 2. These
		// checkboxes act as one-shot buttons.
		chkbxsocialmediamore1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxsocialmediamore1.isChecked()) {
							rlsocialdetails2.setVisibility(View.VISIBLE);
							rlsocialmore1.setVisibility(View.GONE);
							// Unchecking here calls this listener again with the box unchecked.
							// The isChecked test above makes that second call do nothing, so the
							// count rises only once.
							chkbxsocialmediamore1.setChecked(false);

							numberofsocialAccount++;
						}
					}
				});
		chkbxsocialmediamore2 = (CheckBox) v
				.findViewById(R.id.checkbox_optional_social_media_more_second);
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
		chkbxsocialmediamore9
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The ninth "more" opens the tenth and last block. Block ten has no "more"
						// checkbox.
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

		// The same pattern repeats for each of the ten radio groups. Deleted or memorialized hides
		// and clears the managed-by name. Managed by shows it and keeps any text already typed
		// there.
		radiogrpSocialAction1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Ids not matched by any case leave the action value unchanged.
						switch (checkedId) {
						case R.id.radiobtn_optional_social_media_action_deleted_first:
							etsocialsiteManagedby1.setVisibility(View.GONE);
							etsocialsiteManagedby1.getText().clear();
							actionOnsocialaccount1 = "1";
							break;
						case R.id.radiobtn_optional_social_media_action_memorialized_first:
							etsocialsiteManagedby1.setVisibility(View.GONE);
							etsocialsiteManagedby1.getText().clear();
							actionOnsocialaccount1 = "2";
							break;
						case R.id.radiobtn_optional_social_media_action_managedby_first:
							etsocialsiteManagedby1.setVisibility(View.VISIBLE);
							actionOnsocialaccount1 = "3";
							break;

						}
					}
				});

		radiogrpSocialAction2 = (RadioGroup) v
				.findViewById(R.id.rg_optional_social_media_action_second);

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
		// Views from here on are looked up after the listeners above were attached. They are
		// non-null by the time any listener fires.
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
		etnumberofBankAccount = (EditText) v
				.findViewById(R.id.et_testa_number_of_bank_account);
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
		etnumberOfothersAccount = (EditText) v
				.findViewById(R.id.et_testa_number_of_others_account);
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
		// The same watcher sits on all ten password fields and strips every space as it is typed.
		// For example, "ab c" becomes "abc". setText fires this watcher again, but the new text
		// has no space, so the second call stops. The cursor is moved to the end because setText
		// would otherwise reset it.
		etsocialsitePassword1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(" ")) {
					String newText = s.toString().replaceAll(" ", "");
					etsocialsitePassword1.setText(newText);
					// Sets the cursor to the length of the text just set.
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
		// The same watcher sits on all ten username fields. A leading space wipes the whole field.
		// A space elsewhere is removed the same way as in the password fields. The setText calls
		// re-enter this watcher once with text that has no space.
		etsocialsiteEmail1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checked before contains(" "), so a value such as " a b" is cleared rather than
				// compacted.
				if (s.toString().startsWith(" ")) {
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

			// Shows the first n bank detail blocks for a count n from 1 to 10 and hides the rest.
			// For example, 3 shows blocks 1 to 3 and hides 4 to 10. Lowering the count hides
			// blocks but keeps their text.
			@Override
			public void afterTextChanged(Editable s) {
				String temp = etnumberofBankAccount.getText().toString();
				// This is the text length, not the count. Zero means the field is empty.
				int enterdvalue = temp.length();
				if (enterdvalue != 0) {
					int checkinput = Integer.valueOf(temp);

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
					// Reached when the field is emptied, including when the bank checkbox is
					// unchecked. The blocks keep their current visibility.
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

			// Same rule as the bank count: a count n from 1 to 10 shows the first n other-account
			// blocks. A value outside that range only shows a toast.
			@Override
			public void afterTextChanged(Editable s) {

				String temp = etnumberOfothersAccount.getText().toString();
				int enterdvalue = temp.length();
				if (enterdvalue != 0) {
					int checkinput = Integer.valueOf(temp);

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
					// Reached when the count field is emptied. The blocks keep their current
					// visibility.
					etnumberOfothersAccount.removeTextChangedListener(null);
				}
			}
		});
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
		rlbankcover = (RelativeLayout) v.findViewById(R.id.rl_bank_cover);
		rlothersaccountCover = (RelativeLayout) v
				.findViewById(R.id.rl_others_account_cover);
		rlsocialcover = (RelativeLayout) v
				.findViewById(R.id.rl_social_media_cover);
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
		// Social blocks and their "more" rows are paired by number. "more" row n opens details
		// block n + 1. Block ten has no "more" row.
		rlsocialdetails1 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_first);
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
		rlsocialmore9 = (RelativeLayout) v
				.findViewById(R.id.rl_more_checkbox_ninth);
		rlsocialdetails10 = (RelativeLayout) v
				.findViewById(R.id.rl_optional_social_media_account_tenth);
	}
}
