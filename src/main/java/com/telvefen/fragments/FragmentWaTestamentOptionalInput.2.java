package com.telvefen.fragments;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import com.telvefen.R;

import java.util.ArrayList;

    public class FragmentWaTestamentOptionalInput extends Fragment implements
            View.OnClickListener {

        /**
         * Each checkbox is checked in fillView when its section has saved data.
         */
        private CheckBox chkbxsocialmedia,
                chkbxbirthcrt, chkbxlifeinsurance, chkbxdeposite,
                chkbxpropertyagreement, chkbxothertwo, chkbxotherone,
                chkbxbank, chkbxotheraccounts, chkbxinvestment, chkbxpossesions;

        /**
         * Location or detail text for the single-value sections. Each is filled only when the
         * matching saved value is not blank.
         */
        private EditText etmarriagecrtflocaton,
                etlifeinsurancelocation,
                etdepositacclocation,
                etpropertyagreementlocation,
                etothertwo, etotherone,
                etinvestmentdetails;

        private EditText etOtherpossesion;

        // BANK DETAILS
        private EditText etnumberofBankAccount, etBankName1, etBankAddress1,
                etBankAccountNo1;

        // SOCIAL MEDIA ACCOUNT DETAILS
        private EditText etsocialsiteEmail1, etsocialsiteAnsofSecurityQues1,
                etsocialsiteManagedby1;

        private EditText etsocialsiteEmail2, etsocialsiteAnsofSecurityQues2,
                etsocialsiteManagedby2;

        private EditText etsocialsiteEmail3, etsocialsiteAnsofSecurityQues3,
                etsocialsiteManagedby3;

        private EditText etsocialsiteEmail4, etsocialsiteAnsofSecurityQues4,
                etsocialsiteManagedby4;

        private EditText etsocialsiteEmail5, etsocialsiteAnsofSecurityQues5,
                etsocialsiteManagedby5;

        private EditText etsocialsiteEmail6, etsocialsiteAnsofSecurityQues6,
                etsocialsiteManagedby6;

        private EditText etsocialsiteEmail7, etsocialsiteAnsofSecurityQues7,
                etsocialsiteManagedby7;

        private EditText etsocialsiteEmail8, etsocialsiteAnsofSecurityQues8,
                etsocialsiteManagedby8;

        private EditText etsocialsiteEmail9, etsocialsiteAnsofSecurityQues9,
                etsocialsiteManagedby9;

        private EditText etsocialsiteEmail10, etsocialsiteAnsofSecurityQues10,
                etsocialsiteManagedby10;

        // OTHER INSTITUTIONAL BANK ACCOUNT

        private EditText etnumberOfothersAccount, etOtherInstituteName1,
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
                etOtherInstituteAccountNo10;

        private EditText etBankName2, etBankAddress2, etBankAccountNo2;

        private EditText etBankName3, etBankAddress3, etBankAccountNo3;

        private EditText etBankName4, etBankAddress4, etBankAccountNo4;

        private EditText etBankName5, etBankAddress5, etBankAccountNo5;

        private EditText etBankName6, etBankAddress6, etBankAccountNo6;

        private EditText etBankName7, etBankAddress7, etBankAccountNo7;

        private EditText etBankName8, etBankAddress8, etBankAccountNo8;

        private EditText etBankName9, etBankAddress9, etBankAccountNo9;

        private EditText etBankName10, etBankAddress10, etBankAccountNo10;

        /**
         * Social media entries loaded in fillView. Each String[] follows the element order
         * described at the first social row.
         */
        private ArrayList<String[]> DetaisOfSocialAccount;

        /**
         * Copies the saved optional testament data into the already inflated views. It only checks
         * boxes, shows layouts and sets text; it never unchecks or hides anything, so a section
         * whose value is absent keeps whatever state the layout started with. The view argument is
         * used only to look up the social media radio buttons.
         */
        private void fillView(View view) {

            // A value that is null, empty or only whitespace counts as not entered. The checkbox
            // stays unchecked and its location layout is left alone. Every text section below uses
            // the same rule, while the text set into the field is the untrimmed value.
            if (testamentoptionalBeans.getBirthandmarriageCrtfPlace() != null
                    && testamentoptionalBeans.getBirthandmarriageCrtfPlace().trim()
                    .length() > 0) {
                chkbxbirthcrt.setChecked(true);
                rlbirthcrtf.setVisibility(View.VISIBLE);
                etmarriagecrtflocaton.setText(testamentoptionalBeans
                        .getBirthandmarriageCrtfPlace());
            }

            if (testamentoptionalBeans.getLifeinsurancePlace() != null
                    && testamentoptionalBeans.getLifeinsurancePlace().trim().length() > 0) {
                chkbxlifeinsurance.setChecked(true);
                rllifinsurance.setVisibility(View.VISIBLE);
                etlifeinsurancelocation.setText(testamentoptionalBeans
                        .getLifeinsurancePlace());
            }

            if (testamentoptionalBeans.getDepositebookPlace() != null
                    && testamentoptionalBeans.getDepositebookPlace().trim().length() > 0) {
                chkbxdeposite.setChecked(true);
                rldeposite.setVisibility(View.VISIBLE);
                etdepositacclocation.setText(testamentoptionalBeans
                        .getDepositebookPlace());
            }
            if (testamentoptionalBeans.getPropertyAgreement() != null
                    && testamentoptionalBeans.getPropertyAgreement().trim().length() > 0) {
                chkbxpropertyagreement.setChecked(true);
                rlproperty.setVisibility(View.VISIBLE);
                etpropertyagreementlocation.setText(testamentoptionalBeans
                        .getPropertyAgreement());
            }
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

            // An empty list is treated like no bank data at all. The count field shows the full
            // list size, even when the list holds more than the ten rows that can be filled.
            if (testamentoptionalBeans.getBanksAccountdeatails() != null
                    && testamentoptionalBeans.getBanksAccountdeatails().size() > 0) {
                ArrayList<String[]> bean = testamentoptionalBeans
                        .getBanksAccountdeatails();
                chkbxbank.setChecked(true);
                // The count is written as plain decimal text, e.g. a list of 4 entries shows "4".
                etnumberofBankAccount.setText(String
                        .valueOf(testamentoptionalBeans
                                .getBanksAccountdeatails().size()));
                rlbankcover.setVisibility(View.VISIBLE);

                // Same counting as the social loop: step i fills bank row i from element i - 1,
                // step 0 does nothing, and only the first ten accounts get a row. Each element
                // must hold at least three strings, used as name, address and account number.
                for (int i = 0; i <= bean.size(); i++) {

                    if (i == 1) {
                        rlbankdetails1.setVisibility(View.VISIBLE);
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
                    if (i == 10) {
                        rlbankdetails10.setVisibility(View.VISIBLE);
                        String[] tenth = bean.get(9);
                        etBankName10.setText(tenth[0]);
                        etBankAddress10.setText(tenth[1]);
                        etBankAccountNo10.setText(tenth[2]);
                    }

                }
            }

            // Handled like the bank section: an empty or null list leaves the checkbox unchecked,
            // and the count shows the full list size.
            if (testamentoptionalBeans.getOthersAccountdeatails() != null
                    && testamentoptionalBeans.getOthersAccountdeatails().size() > 0) {
                ArrayList<String[]> bean = testamentoptionalBeans
                        .getOthersAccountdeatails();

                chkbxotheraccounts.setChecked(true);

                etnumberOfothersAccount.setText(String
                        .valueOf(testamentoptionalBeans.getOthersAccountdeatails()
                                .size()));

                rlothersaccountCover.setVisibility(View.VISIBLE);

                // Step i fills institution row i from element i - 1. Only the first ten entries
                // are shown, and each needs at least three strings: name, address and account
                // number.
                for (int i = 0; i <= bean.size(); i++) {

                    if (i == 1) {
                        rlOtherAccountdetails1.setVisibility(View.VISIBLE);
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

            if (testamentoptionalBeans.getInvestmentsDetails() != null
                    && testamentoptionalBeans.getInvestmentsDetails().trim().length() > 0) {
                chkbxinvestment.setChecked(true);
                rlinvestment.setVisibility(View.VISIBLE);
                etinvestmentdetails.setText(testamentoptionalBeans
                        .getInvestmentsDetails());
            }

            if (testamentoptionalBeans.getOtherPossessions() != null
                    && testamentoptionalBeans.getOtherPossessions().trim().length() > 0) {
                chkbxpossesions.setChecked(true);
                rlotherpossesion.setVisibility(View.VISIBLE);
                etOtherpossesion.setText(testamentoptionalBeans
                        .getOtherPossessions());
            }

            // The list is kept in a field as well as shown, and numberofsocialAccount is set to
            // its size. Rows and controls for later social accounts are counted from this number.
            if (testamentoptionalBeans.getSocialAccountdeatails() != null
                    && testamentoptionalBeans.getSocialAccountdeatails().size() > 0) {
                DetaisOfSocialAccount = testamentoptionalBeans
                        .getSocialAccountdeatails();
                chkbxsocialmedia.setChecked(true);
                rlsocialcover.setVisibility(View.VISIBLE);
                numberofsocialAccount = DetaisOfSocialAccount.size();

                // The loop runs from 0 through size, but index 0 matches no branch, so step i
                // fills row i from list element i - 1. Example: with 3 accounts, i takes 0..3 and
                // rows 1..3 get elements 0..2. Only steps 1 to 10 have a branch, so elements after
                // the tenth are never shown.
                for (int i = 0; i <= DetaisOfSocialAccount.size(); i++) {
                    if (i == 1) {
                        rlsocialdetails1.setVisibility(View.VISIBLE);
                        // Element layout for a social entry: 0 site name, 1 email, 2 password, 3
                        // answer to the security question, 4 action code, 5 "managed by" text when
                        // the action is 3.
                        String[] first = DetaisOfSocialAccount.get(0);
                        etsocialsiteName1.setText(first[0]);
                        etsocialsiteEmail1.setText(first[1]);
                        etsocialsitePassword1.setText(first[2]);
                        etsocialsiteAnsofSecurityQues1.setText(first[3]);
                        // Element 4 holds the chosen action as a decimal string. Integer.valueOf
                        // throws NumberFormatException on null or non-numeric text, and any number
                        // other than 1, 2 or 3 leaves no radio button checked.
                        switch (Integer.valueOf(first[4])) {
                            case 1:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_deleted_first))
                                        .setChecked(true);
                                break;

                            case 2:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_memorialized_first))
                                        .setChecked(true);
                                break;
                            // Only this action reads element 5, so an entry marked 3 must have at
                            // least six elements, while entries marked 1 or 2 need only five. The
                            // "managed by" field is made visible only here and is never hidden for
                            // the other actions.
                            case 3:
                                ((RadioButton) view
                                        .findViewById(R.id.radiobtn_optional_social_media_action_managedby_first))
                                        .setChecked(true);
                                etsocialsiteManagedby1.setVisibility(View.VISIBLE);
                                etsocialsiteManagedby1.setText(first[5]);
                                break;
                        }
                    }

                    if (i == 2) {
                        rlsocialdetails2.setVisibility(View.VISIBLE);
                        // Once a second row is filled, the "more" layout of the row before it is
                        // hidden. Each later step hides the "more" layout numbered one below its
                        // own row in the same way.
                        rlsocialmore1.setVisibility(View.GONE);
                        String[] second = DetaisOfSocialAccount.get(1);
                        etsocialsiteName2.setText(second[0]);
                        etsocialsiteEmail2.setText(second[1]);
                        etsocialsitePassword2.setText(second[2]);
                        etsocialsiteAnsofSecurityQues2.setText(second[3]);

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
                        rlsocialmore9.setVisibility(View.GONE);

                        String[] tenth = DetaisOfSocialAccount.get(9);
                        etsocialsiteName10.setText(tenth[0]);
                        etsocialsiteEmail10.setText(tenth[1]);
                        etsocialsitePassword10.setText(tenth[2]);
                        etsocialsiteAnsofSecurityQues10.setText(tenth[3]);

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

    }
