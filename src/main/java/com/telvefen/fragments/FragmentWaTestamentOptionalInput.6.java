package com.telvefen.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import com.telvefen.R;
import com.telvefen.helpers.Helper;

import java.util.ArrayList;

// Optional testament input screen. Reads the other-institution account entries and the bank account entries
// from the text fields, validates them, and stores the valid ones in the lists.
public class FragmentWaTestamentOptionalInput extends Fragment implements View.OnClickListener {
    /**
     * Used only to show the validation toasts.
     */
    private Helper mHelper;
    private EditText etnumberOfothersAccount, etnumberofBankAccount;
    /**
     * Holds one {name, address, account number} array per valid other-institution entry, in field
     * order 1 to 10.
     */
    private ArrayList<String[]> DetaisOfOtherAccounts;
    private EditText etOtherInstituteName1, etOtherInstituteAddress1, etOtherInstituteAccountNo1,
            etOtherInstituteName2, etOtherInstituteAddress2, etOtherInstituteAccountNo2,
            etOtherInstituteName3, etOtherInstituteAddress3, etOtherInstituteAccountNo3,
            etOtherInstituteName4, etOtherInstituteAddress4, etOtherInstituteAccountNo4,
            etOtherInstituteName5, etOtherInstituteAddress5, etOtherInstituteAccountNo5,
            etOtherInstituteName6, etOtherInstituteAddress6, etOtherInstituteAccountNo6,
            etOtherInstituteName7, etOtherInstituteAddress7, etOtherInstituteAccountNo7,
            etOtherInstituteName8, etOtherInstituteAddress8, etOtherInstituteAccountNo8,
            etOtherInstituteName9, etOtherInstituteAddress9, etOtherInstituteAccountNo9,
            etOtherInstituteName10, etOtherInstituteAddress10, etOtherInstituteAccountNo10;
    /**
     * Holds one {name, address, account number} array per valid bank entry, in field order 1 to
     * 10.
     */
    private ArrayList<String[]> DetaisOfBanks;
    /**
     * Account numbers already accepted in the current bank pass, kept in step with DetaisOfBanks
     * so each new entry can be checked for a repeat.
     */
    private ArrayList<String> bankAccountNo = new ArrayList<>();
    private EditText etBankName1, etBankAddress1, etBankAccountNo1, etBankName2, etBankAddress2, etBankAccountNo2,
            etBankName3, etBankAddress3, etBankAccountNo3, etBankName4, etBankAddress4, etBankAccountNo4,
            etBankName5, etBankAddress5, etBankAccountNo5, etBankName6, etBankAddress6, etBankAccountNo6,
            etBankName7, etBankAddress7, etBankAccountNo7, etBankName8, etBankAddress8, etBankAccountNo8,
            etBankName9, etBankAddress9, etBankAccountNo9, etBankName10, etBankAddress10, etBankAccountNo10;

    /**
     * Validates the first N other-institution rows, where N is read from etnumberOfothersAccount,
     * and copies them into DetaisOfOtherAccounts. It returns true when every requested row has all
     * three fields filled, and false at the first row with a blank field. On false, the list is
     * left empty.
     */
    private boolean loadOtherAccountDetails() {
        // Cleared first so that repeated calls rebuild the list instead of appending to the last
        // result.
        DetaisOfOtherAccounts.clear();
        // The count field must hold a decimal integer, or Integer.valueOf throws
        // NumberFormatException. A count of zero or less skips the loop and returns true with an
        // empty list.
        int numbersofothersacc = Integer.valueOf(etnumberOfothersAccount.getText().toString());
        // Only rows 1 to 10 have fields. If the count is above 10, the extra passes match no
        // branch and add nothing, so a count of 12 still yields at most 10 entries.
        for (int otheraccounts = 1; otheraccounts <= numbersofothersacc; otheraccounts++) {
            if (otheraccounts == 1) {
                // Each value is trimmed, so a field holding only spaces counts as blank.
                String[] OtherAccdetails1 = {etOtherInstituteName1.getText().toString().trim(), etOtherInstituteAddress1.getText().toString().trim(), etOtherInstituteAccountNo1.getText().toString().trim()};
                if (OtherAccdetails1[0].isEmpty() || OtherAccdetails1[1].isEmpty() || OtherAccdetails1[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    // Clearing here drops the rows already accepted, so a false result never
                    // leaves a partial list behind.
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails1);
                }
            }
            if (otheraccounts == 2) {
                String[] OtherAccdetails2 = {etOtherInstituteName2.getText().toString().trim(), etOtherInstituteAddress2.getText().toString().trim(), etOtherInstituteAccountNo2.getText().toString().trim()};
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
                if (OtherAccdetails10[0].isEmpty() || OtherAccdetails10[1].isEmpty() || OtherAccdetails10[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_others_account_blank));
                    DetaisOfOtherAccounts.clear();
                    return false;
                } else {
                    DetaisOfOtherAccounts.add(OtherAccdetails10);
                }
            }
        }
        return true;
    }

    /**
     * Validates the first N bank rows, where N is read from etnumberofBankAccount. Each row needs
     * all three fields filled, and its account number must differ from every earlier accepted row.
     * Rows that pass are stored in DetaisOfBanks and their numbers in bankAccountNo. The method
     * returns false at the first failing row and shows a toast that names the reason.
     */
    private boolean loadBankDetails() {
        // Both lists are cleared together so the repeat check in this pass only sees numbers from
        // this pass.
        DetaisOfBanks.clear();
        bankAccountNo.clear();
        // The count field must hold a decimal integer, or Integer.valueOf throws
        // NumberFormatException. A count of zero or less returns true with both lists empty.
        // Counts above 10 add nothing past row 10.
        int numbersofbank = Integer.valueOf(etnumberofBankAccount.getText().toString());
        for (int bankaccounts = 1; bankaccounts <= numbersofbank; bankaccounts++) {
            if (bankaccounts == 1) {
                // Row 1 has no repeat check because bankAccountNo is always empty at this point.
                String[] Bankdetails1 = {etBankName1.getText().toString().trim(), etBankAddress1.getText().toString().trim(), etBankAccountNo1.getText().toString().trim()};
                // Trimmed values are tested, so a field holding only whitespace is rejected as
                // blank.
                if (Bankdetails1[0].isEmpty() || Bankdetails1[1].isEmpty() || Bankdetails1[2].isEmpty()) {
                    mHelper.showToast(getString(R.string.Toast_Testator_Optional_bank_account_blank));
                    DetaisOfBanks.clear();
                    return false;
                } else {
                    DetaisOfBanks.add(Bankdetails1);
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
                    // The repeat test uses String.equals on the trimmed numbers. The match is
                    // exact and case-sensitive, so "12 34" and "1234" count as different accounts.
                    if (bankAccountNo.contains(Bankdetails2[2])) {
                        // The repeat case shows its own message, separate from the blank-field
                        // toast.
                        mHelper.showToast(getResources().getString(R.string.Toast_Testator_optional_bank_account_same));
                        DetaisOfBanks.clear();
                        bankAccountNo.clear();
                        return false;
                    }
                    // Storing the details and the number together keeps index i of DetaisOfBanks
                    // matched with index i of bankAccountNo.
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
                    // The same check and store step as the earlier rows. The else only makes
                    // explicit that adding happens when no repeat was found.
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
        // Reached only when every requested row up to 10 was filled and had a distinct account
        // number.
        return true;
    }
}
