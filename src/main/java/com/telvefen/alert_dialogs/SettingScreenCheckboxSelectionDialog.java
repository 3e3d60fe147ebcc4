/*
 * Shows a modal dialog of five checkboxes (name, nickname, email, phone number, none), pre-checks
 * them from a list of option codes 1 to 5, and on Done reports the chosen codes and a comma-joined
 * label to a listener. getInstance keeps one shared object, but every call replaces the static
 * context and listener. So getInstance must run before showCheckBoxInfoDialog, and only the most
 * recent caller's listener gets the result. The "none" box and the other four exclude each other
 * through check-change listeners, which are attached before the starting state is applied.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;

/**
 * Dialog for choosing any of name, nickname, email and phone number,
 * or none of them.
 */
public class SettingScreenCheckboxSelectionDialog {

	/**
	 * Single shared object, created on the first getInstance call and reused on later calls.
	 */
	private static SettingScreenCheckboxSelectionDialog dialog;
	private static Context mContext;
	/**
	 * Receives the Done result and is overwritten by every getInstance call.
	 */
	private static OnCheckBoxSelectedItemChangedRequestListener changedRequestListener;
	/**
	 * Supplies the Cancel button's background and text colours.
	 */
	private WaPreferences preferences;

	public SettingScreenCheckboxSelectionDialog(Context mContext) {
		this.mContext = mContext;
		preferences = WaPreferences.getInstance(mContext);
	}

	/**
	 * The context passed here replaces the one captured when the object was first built, so the
	 * dialog opens on the latest caller's context.
	 */
	public static SettingScreenCheckboxSelectionDialog getInstance(Context context, OnCheckBoxSelectedItemChangedRequestListener mActivity) {
		if (dialog == null) {
			dialog = new SettingScreenCheckboxSelectionDialog(context);
		}
		mContext = context;
		changedRequestListener = mActivity;
		return dialog;
	}

	/**
	 * Shows the dialog with the given options checked and reports the
	 * choice to the listener.
	 * 
	 * @param fromwhere
	 *            passed back unchanged to the listener
	 */
	public void showCheckBoxInfoDialog(final String fromwhere, ArrayList<Integer> selectedOptions) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_setting_checkbox_selection);
		dialog.setCancelable(true);
		((TextView) dialog.findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);

		final CheckBox cbName, cbNickName, cbEmail, cbPhoneNumber, cbNone;
		cbName = (CheckBox) dialog.findViewById(R.id.cb_by_name);
		cbNickName = (CheckBox) dialog.findViewById(R.id.cb_by_nickname);
		cbEmail = (CheckBox) dialog.findViewById(R.id.cb_by_email);
		cbPhoneNumber = (CheckBox) dialog.findViewById(R.id.cb_by_phone_number);
		cbNone = (CheckBox) dialog.findViewById(R.id.cb_by_none);

		// "None" excludes every other option
		cbName.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked)
					cbNone.setChecked(false);
			}
		});
		cbNickName.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked)
					cbNone.setChecked(false);
			}
		});
		cbEmail.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked)
					cbNone.setChecked(false);
			}
		});
		cbPhoneNumber.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked)
					cbNone.setChecked(false);
			}
		});
		cbNone.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					cbName.setChecked(false);
					cbNickName.setChecked(false);
					cbEmail.setChecked(false);
					cbPhoneNumber.setChecked(false);
				}
			}
		});

		// A null list leaves every box unchecked, and an empty list checks name. Because the
		// exclusion listeners are already attached, order matters: [5, 1] ends with only name
		// checked, while [1, 5] ends with only none checked. Codes outside 1 to 5 are ignored.
		if (selectedOptions != null) {
			if (selectedOptions.size() == 0)
				cbName.setChecked(true);
			else {
				for (int option : selectedOptions) {
					if (option == 1)
						cbName.setChecked(true);
					if (option == 2)
						cbNickName.setChecked(true);
					if (option == 3)
						cbEmail.setChecked(true);
					if (option == 4)
						cbPhoneNumber.setChecked(true);
					if (option == 5)
						cbNone.setChecked(true);
				}
			}
		}

		((Button) dialog.findViewById(R.id.btn_done)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Codes are added in the fixed order 1 to 4, whatever order the boxes were clicked
				// in. Labels are joined with a comma and no space. For example, name and email
				// checked gives [1, 3] and the by_name and by_email strings joined by a comma.
				String selectedText = null;
				ArrayList<Integer> selectedItems = new ArrayList<Integer>();

				if (cbName.isChecked()) {
					selectedItems.add(1);
					selectedText = mContext.getString(R.string.by_name);
				}
				if (cbNickName.isChecked()) {
					selectedItems.add(2);
					if (selectedText == null)
						selectedText = mContext.getString(R.string.by_nickname);
					else
						selectedText += "," + mContext.getString(R.string.by_nickname);
				}
				if (cbEmail.isChecked()) {
					selectedItems.add(3);
					if (selectedText == null)
						selectedText = mContext.getString(R.string.by_email);
					else
						selectedText += "," + mContext.getString(R.string.by_email);
				}
				if (cbPhoneNumber.isChecked()) {
					selectedItems.add(4);
					if (selectedText == null)
						selectedText = mContext.getString(R.string.by_phone_number);
					else
						selectedText += "," + mContext.getString(R.string.by_phone_number);
				}
				// If none is checked, or nothing is checked at all, the result collapses to the
				// single code 5 with the none label. The listener therefore never receives an
				// empty list or a null label.
				if (cbNone.isChecked() || selectedItems.size() == 0) {
					selectedItems.clear();
					selectedItems.add(5);
					selectedText = mContext.getString(R.string.by_none_of_them);
				}
				changedRequestListener.OnCheckBoxSelectedItemChanged(fromwhere, selectedText, selectedItems);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btn_cancel)).setBackgroundColor(preferences.getColorCode());
		((Button) dialog.findViewById(R.id.btn_cancel)).setTextColor(preferences.getTextColorCode());
		((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Back closes the dialog without calling the listener and returns true to consume the key;
		// other keys return false.
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Implemented by the caller. fromwhere is echoed back, and selectedIndex holds codes from 1 to
	 * 4 in ascending order, or only 5.
	 */
	public interface OnCheckBoxSelectedItemChangedRequestListener {
		public void OnCheckBoxSelectedItemChanged(String fromwhere, String selectedText, ArrayList<Integer> selectedIndex);
	}
}
