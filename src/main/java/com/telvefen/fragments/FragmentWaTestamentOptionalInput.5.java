package com.telvefen.fragments;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import com.telvefen.R;
import com.telvefen.helpers.Helper;

import java.util.ArrayList;

public class FragmentWaTestamentOptionalInput extends Fragment implements View.OnClickListener {
    /**
     * Number of account slots currently in use. It bounds the loop in loadSocialAccountDetails, so
     * it must stay in step with the slots that have their fields assigned.
     */
    private int numberofsocialAccount=0;


    /**
     * Filled only by loadSocialAccountDetails and holds one array per accepted account, in slot
     * order.
     */
    private ArrayList<String[]> DetaisOfSocialAccounts;


    private Helper mHelper;

    // Reads the entered social accounts into DetaisOfSocialAccounts; a blank required field
    // clears the list and returns false, except for the seventh account, which is only skipped.
    private boolean loadSocialAccountDetails() {
        // The list is rebuilt on every call, so calling this twice never duplicates accounts; it
        // must be created before the first call or this line throws.
        DetaisOfSocialAccounts.clear();
        // Slots are read in order from 1 up to the visible count, and only slots 1 to 10 have
        // fields. A count of zero or less adds nothing and returns true with an empty list; a
        // count above ten reads nothing past slot 10.
        for (int i = 1; i <= numberofsocialAccount; i++) {
            if (i == 1) {

                // Each account is stored as a six-entry array in a fixed order: name, email,
                // password, security answer, action, managed-by. Code that reads the list depends
                // on this order.
                String[] SocialAccdetails1 = {
                        etsocialsiteName1.getText().toString().trim(),
                        etsocialsiteEmail1.getText().toString().trim(),
                        etsocialsitePassword1.getText().toString().trim(),
                        etsocialsiteAnsofSecurityQues1.getText().toString().trim(),
                        actionOnsocialaccount1,
                        etsocialsiteManagedby1.getText().toString().trim(),
                };
                // Only the first five entries are checked: name, email, password, security answer
                // and the chosen action. The managed-by value at index 5 may be empty and the
                // account is still accepted.
                if (SocialAccdetails1[0].isEmpty() || SocialAccdetails1[1].isEmpty() || SocialAccdetails1[2].isEmpty() || SocialAccdetails1[3].isEmpty() || SocialAccdetails1[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    // The list is emptied before returning false so a caller never sees a partial
                    // set of accounts from a rejected form.
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }
                // Added only after every required entry is non-empty, so the list never holds a
                // blank required value for this slot.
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
                // Same required-field rule as slot 1; a failure here also discards slot 1 that was
                // already added.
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
                // Trimmed text is checked, so a field holding only spaces counts as blank and
                // rejects the whole form.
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
                // Unlike the other slots, a blank field here shows a different toast and leaves
                // the accounts already read in the list, so the method can still return true.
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
                // Slots after 7 still reject the whole form on a blank field, even if slot 7 was
                // skipped.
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
                if (SocialAccdetails9[0].isEmpty() || SocialAccdetails9[1].isEmpty() || SocialAccdetails9[2].isEmpty() || SocialAccdetails9[3].isEmpty() || SocialAccdetails9[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }

                // Accepted accounts are appended, so list position follows slot number only while
                // no slot is skipped.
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
                if (SocialAccdetails10[0].isEmpty() || SocialAccdetails10[1].isEmpty() || SocialAccdetails10[2].isEmpty() || SocialAccdetails10[3].isEmpty() || SocialAccdetails10[4].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_social_media_blank));
                    DetaisOfSocialAccounts.clear();
                    //All the field must has some value
                    return false;
                }


                // Last slot with fields; nothing is read for higher counts.
                DetaisOfSocialAccounts.add(SocialAccdetails10);
            }
        }
        // Reached only when every slot up to the count passed its check, or when slot 7 was
        // skipped.
        return true;
    }
    /**
     * These action values are static, so every instance of this fragment shares them and they
     * outlive a recreated fragment; an action picked for one slot stays in place until something
     * assigns it again.
     */
    private static String actionOnsocialaccount1="";
    private static String actionOnsocialaccount2="";
    private static String actionOnsocialaccount3="";
    private static String actionOnsocialaccount4="";
    private static String actionOnsocialaccount5="";
    private static String actionOnsocialaccount6="";
    private static String actionOnsocialaccount7="";
    private static String actionOnsocialaccount8="";
    private static String actionOnsocialaccount9="";
    private static String actionOnsocialaccount10="";
    /**
     * Each row of fields holds one field per slot, numbered 1 to 10. Slot n uses the nth field of
     * every row together with actionOnsocialaccountn.
     */
    private EditText etsocialsiteName1, etsocialsiteName2, etsocialsiteName3, etsocialsiteName4, etsocialsiteName5, etsocialsiteName6, etsocialsiteName7, etsocialsiteName8, etsocialsiteName9, etsocialsiteName10;
    private EditText etsocialsiteEmail1, etsocialsiteEmail2, etsocialsiteEmail3, etsocialsiteEmail4, etsocialsiteEmail5, etsocialsiteEmail6, etsocialsiteEmail7, etsocialsiteEmail8, etsocialsiteEmail9, etsocialsiteEmail10;
    private EditText etsocialsitePassword1, etsocialsitePassword2, etsocialsitePassword3, etsocialsitePassword4, etsocialsitePassword5, etsocialsitePassword6, etsocialsitePassword7, etsocialsitePassword8, etsocialsitePassword9, etsocialsitePassword10;
    private EditText etsocialsiteAnsofSecurityQues1, etsocialsiteAnsofSecurityQues2, etsocialsiteAnsofSecurityQues3, etsocialsiteAnsofSecurityQues4, etsocialsiteAnsofSecurityQues5, etsocialsiteAnsofSecurityQues6, etsocialsiteAnsofSecurityQues7, etsocialsiteAnsofSecurityQues8, etsocialsiteAnsofSecurityQues9, etsocialsiteAnsofSecurityQues10;
    private EditText etsocialsiteManagedby1, etsocialsiteManagedby2, etsocialsiteManagedby3, etsocialsiteManagedby4, etsocialsiteManagedby5, etsocialsiteManagedby6, etsocialsiteManagedby7, etsocialsiteManagedby8, etsocialsiteManagedby9, etsocialsiteManagedby10;
}
