/*
 * Backs a list of trustee slots, where each row shows either the entry buttons or the entered
 * details, depending on the row's isDataAdded flag. The New button opens a dialog that fills the
 * row's TrusteeInfoBean in place. Before it accepts anything, the dialog checks the input against
 * every other slot and against the signed-in user's own details, which are loaded once in the
 * constructor. The From Contact button records the row in selectedPosition and starts a contact
 * picker for result. The host activity can then read that row back through getSelectedPosition.
 * Each change redraws the list and, when the host is AddTrusteesActivity, asks it to recheck its
 * add-more control.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.AddContactTrusteesActivity;
import com.telvefen.AddTrusteesActivity;
import com.telvefen.R;
import com.telvefen.alert_dialogs.CountryCodeChooserDialog;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;

public class AddTrusteesAdapter extends BaseAdapter {

    private List<TrusteeInfoBean> trusteeInfoBeans;
    private Context mContext;
    private LayoutInflater mInflater;
    private Holder holder;
    private Helper helper;
    private CountryCodeChooserDialog countryCodeChooserDialog;
    private UserDetailBean detailBean;

    /**
     * Stays -1 until a row's New or From Contact button is pressed. After that it holds the last
     * row tapped, and the host reads it when the picker returns.
     */
    private int selectedPosition = -1;
    /**
     * Overwritten by each isValidData call, so it only reflects the most recent validation.
     */
    private boolean isAllValuesFilled = false;

    public AddTrusteesAdapter(Context mContext, List<TrusteeInfoBean> trusteeInfoBeans) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.trusteeInfoBeans = trusteeInfoBeans;
        holder = null;
        helper = Helper.getInstance(mContext);
        countryCodeChooserDialog = CountryCodeChooserDialog.getInstance(mContext);
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
        WaPreferences waPreferences = WaPreferences.getInstance(mContext);
        // The stored user id is parsed as a long, so a non-numeric id makes the constructor throw
        // NumberFormatException. detailBean is used later only to reject trustee details that
        // match the user's own.
        detailBean = databaseHelper.FetchUserDetail(Long.parseLong(waPreferences.getUserId()));
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return (trusteeInfoBeans != null) ? trusteeInfoBeans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null, and getItemId returns 0; rows are bound straight from trusteeInfoBeans by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View v = view;
        final TrusteeInfoBean trInfoBean = trusteeInfoBeans.get(position);
        // holder is a field shared across calls and reset on every bind, either to a new Holder or
        // to the one stored in the recycled view's tag.
        if (v == null) {
            holder = new Holder();

            v =mInflater.inflate(R.layout.add_trustees_adapter, null);
            holder.tvTrustee = (TextView) v.findViewById(R.id.tv_trustee_name);
            holder.tvTrusteePosition = (TextView) v.findViewById(R.id.tv_trustee_number);
            holder.tvTrusteeNo = (TextView) v.findViewById(R.id.tv_trustee_number1);
            holder.btnNew = (Button) v.findViewById(R.id.btn_new_trustee);
            holder.btnFromContact = (Button) v.findViewById(R.id.btn_from_contact_trustee);
            holder.btnDelete = (Button) v.findViewById(R.id.btn_delete);
            holder.rlButtonView = (RelativeLayout) v.findViewById(R.id.rl_trustees_detail);
            holder.rlDataView = (RelativeLayout) v.findViewById(R.id.rl_selected_trustee_value);

            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        if (view == null) {
            view =mInflater.inflate(R.layout.add_trustees_adapter, null);
        }

        holder.tvTrustee.setText(trInfoBean.getTrusteeName());
        // Shows a 1-based number: position 0 evaluates 0 + 1 first and then appends the empty
        // string, giving "1" rather than "01".
        holder.tvTrusteePosition.setText(position + 1 + "");
        holder.tvTrusteeNo.setText(position + 1 + "");

        // Exactly one of the two panels is visible, so an empty slot shows buttons and a filled
        // slot shows its data.
        if (trInfoBean.isDataAdded()) {
            holder.rlButtonView.setVisibility(View.GONE);
            holder.rlDataView.setVisibility(View.VISIBLE);

        } else {
            holder.rlButtonView.setVisibility(View.VISIBLE);
            holder.rlDataView.setVisibility(View.GONE);

        }

        // Listeners are reattached on every bind so that a recycled view's buttons capture the
        // current row's position and bean, not those of the row it last showed.
        holder.btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                addNewTrusteeDialog(mContext, trInfoBean);
            }
        });

        holder.btnFromContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // Request code 101 comes back to the hosting activity's onActivityResult. The cast
                // means the adapter's context must be an Activity, or the click throws
                // ClassCastException.
                Intent intent = new Intent(mContext, AddContactTrusteesActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 101);
            }
        });


        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Up to five entries the slot is only cleared; beyond that it is removed
                if (trusteeInfoBeans.size() <= 5) {
                    // The list is the caller's own reference, so both branches change it directly.
                    // With 5 entries, deleting row 2 still leaves 5 rows; with 6 entries the list
                    // shrinks to 5.
                    trusteeInfoBeans.get(position).setTrusteeEmail("");
                    trusteeInfoBeans.get(position).setTrusteeName("");
                    trusteeInfoBeans.get(position).setTrusteePhoneNumber("");
                    trusteeInfoBeans.get(position).setDataAdded(false);
                } else {
                    trusteeInfoBeans.remove(position);
                }
                // Redraws the rows so the cleared slot shows its buttons again or the removed row
                // disappears. The host callback is made only when the context is an
                // AddTrusteesActivity.
                notifyDataSetChanged();
                if(mContext instanceof AddTrusteesActivity)
                    ((AddTrusteesActivity) mContext).checkAddMoreActiveInActive();
            }
        });

        return v;
    }

    /**
     * Returns the row of the last New or From Contact tap, or -1 if neither has been tapped yet.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Caches the row's child views in the view tag so that recycled rows skip the findViewById
     * lookups.
     */
    private static class Holder {
        private TextView tvTrustee;
        private TextView tvTrusteePosition;
        private TextView tvTrusteeNo;
        private Button btnNew;
        private Button btnFromContact;
        private Button btnDelete;
        private RelativeLayout rlButtonView;
        private RelativeLayout rlDataView;

    }

    /**
     * Builds and shows a fresh dialog on each call. Only Done writes to the bean, and only after
     * isValidData passes; Cancel and the back key discard the input.
     */
    private void addNewTrusteeDialog(final Context mContext, final TrusteeInfoBean trusteeInfoBean) {
        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trustee_new);
        dialog.setCancelable(true);
        TextView tvHeading = (TextView) dialog.findViewById(R.id.tv_heading);
        tvHeading.setTypeface(null, Typeface.BOLD);
        Button btnDone = (Button) dialog.findViewById(R.id.btn_done);
        btnDone.setText(mContext.getString(R.string.done_text));
        // The chooser's current country, if any, prefills the code field. It also caps that
        // field's length at the country's Max_NSN, or at 15 when Max_NSN is null.
        CountryInformationBean informationBean = countryCodeChooserDialog.getCountryInformationBean();
        if (informationBean != null) {
            ((EditText) dialog.findViewById(R.id.et_country_code)).setText(informationBean.getCountryCode());
            ((EditText) dialog.findViewById(R.id.et_country_code)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(informationBean.getMax_NSN() != null ? Integer.parseInt(informationBean.getMax_NSN()) : 15) });
        }
        ((EditText) dialog.findViewById(R.id.et_country_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the code field opens the country list, which writes the chosen code back
                // into this same EditText.
                countryCodeChooserDialog.showCountryListDialog(((EditText) dialog.findViewById(R.id.et_country_code)));
            }
        });
        ((Button) dialog.findViewById(R.id.btn_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText) dialog.findViewById(R.id.et_name)).getText().toString().trim();
                String email = ((EditText) dialog.findViewById(R.id.et_email_address)).getText().toString().trim();
                String phone = ((EditText) dialog.findViewById(R.id.et_phone_number)).getText().toString().trim();
                // All four inputs are trimmed, so whitespace-only entries count as empty in the
                // validation below.
                String countryCode = ((EditText) dialog.findViewById(R.id.et_country_code)).getText().toString().trim();

                if (isValidData(name, email, countryCode, phone)) {
                    trusteeInfoBean.setTrusteeName(name);
                    // Country code and number are stored joined with no separator; for example,
                    // code "91" and number "12345" are stored as "9112345".
                    trusteeInfoBean.setTrusteePhoneNumber(countryCode + phone);
                    trusteeInfoBean.setTrusteeEmail(email);
                    trusteeInfoBean.setDataAdded(true);

                    // Redraws first so the row switches to its data panel. Then the keyboard is
                    // hidden, using the Done button as the anchor view, before the dialog closes.
                    notifyDataSetChanged();
                    if(mContext instanceof AddTrusteesActivity)
                        ((AddTrusteesActivity) mContext).checkAddMoreActiveInActive();
                    helper.hideKeyBoard(mContext, v);
                    dialog.dismiss();
                }
            }
        });

        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.hideKeyBoard(mContext, v);
                dialog.dismiss();
            }
        });

        dialog.show();
        // Registered after show. Back dismisses the dialog and returns true so the key event goes
        // no further.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, which usually shows a toast. The
     * invalid-phone branch shows no toast from this method. If every check passes, the loop then
     * rejects input that duplicates a slot or matches the user's own details.
     */
    private boolean isValidData(String name, String email, String countryCode, String phone) {
        if (name.length() == 0) {
            helper.showToast(mContext.getString(R.string.Toast_name_blank));
            isAllValuesFilled = false;
        } else if (email.length() == 0 && phone.length() == 0) {
            helper.showToast(mContext.getString(R.string.Toast_email_phone_number_blank));
            isAllValuesFilled = false;
        } else if (email.length() > 0 && (!helper.validMail(email))) {
            helper.showToast(mContext.getString(R.string.Toast_invalid_email));
            isAllValuesFilled = false;
        }  else if( phone.length() >0 && !helper.isPhoneNumberValid(phone)){
            isAllValuesFilled = false;
        }
        else if ((phone.length() > 0) && countryCode.length() == 0) {
            helper.showToast(mContext.getString(R.string.Toast_country_code_blank));
            isAllValuesFilled = false;
        } else {
            isAllValuesFilled = true;
            // Walks every slot, including the one being filled, and stops at the first match. The
            // name, email and phone checks require a non-empty input, so cleared slots never match
            // on those.
            for (TrusteeInfoBean trBean : trusteeInfoBeans) {
                if (name.length() > 0 && name.equalsIgnoreCase(trBean.getTrusteeName())) {
                    helper.showToast(mContext.getString(R.string.trustee_added_with_this_name));
                    isAllValuesFilled = false;
                    break;
                } else if (email.length() > 0 && email.equalsIgnoreCase(trBean.getTrusteeEmail())) {
                    helper.showToast(mContext.getString(R.string.trustee_added_with_this_email));
                    isAllValuesFilled = false;
                    break;
                } else if (phone.length() > 0 && phone.equalsIgnoreCase(trBean.getTrusteePhoneNumber())) {
                    helper.showToast(mContext.getString(R.string.trustee_added_with_this_phone));
                    isAllValuesFilled = false;
                    break;
                } else if ((detailBean.getCountryCode() + detailBean.getPhoneNumber()).equalsIgnoreCase(helper.addCountryCode(detailBean.getCountryCode(), phone))) {
                    helper.showToast(mContext.getString(R.string.trustee_phone_user_phone_are_same));
                    isAllValuesFilled = false;
                    break;
                } else if (detailBean.getEmailAddress().equalsIgnoreCase(email)) {
                    helper.showToast(mContext.getString(R.string.trustee_email_user_email_are_same));
                    isAllValuesFilled = false;
                    break;
                }
            }
        }


        // Returns the field just set, so callers get the result of this call only.
        return isAllValuesFilled;
    }
}
