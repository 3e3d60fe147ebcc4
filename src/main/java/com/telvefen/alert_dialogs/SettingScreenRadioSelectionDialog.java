/*
 * Shows a single-choice dialog (everyone, friends, trustee, nobody, customized friends),
 * preselects an option from a position number, and on Done reports the chosen option's code and
 * label to a listener. getInstance keeps one shared object but replaces the static context and
 * listener on each call. So it must run before showInfoDialog, and only the latest caller receives
 * the result. The fromwhere string chooses the heading and whether the customized-friends option
 * is visible.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * Dialog for choosing one of everyone, friends, trustee, nobody or
 * customized friends for a setting.
 */
public class SettingScreenRadioSelectionDialog {

	private static SettingScreenRadioSelectionDialog dialog;
	private static Context mContext;
	/**
	 * Receives the Done result and is replaced on every getInstance call.
	 */
	private static OnSelectedItemChangedRequestListener changedRequestListener;
	private WaPreferences preferences;

	public SettingScreenRadioSelectionDialog(Context mContext) {
		this.mContext = mContext;
		preferences = WaPreferences.getInstance(mContext);
	}

	/**
	 * The context passed here replaces the one used at construction, so later dialogs open on this
	 * caller's context.
	 */
	public static SettingScreenRadioSelectionDialog getInstance(Context context, OnSelectedItemChangedRequestListener mActivity) {
		if (dialog == null) {
			dialog = new SettingScreenRadioSelectionDialog(context);
		}
		mContext = context;
		changedRequestListener = mActivity;
		return dialog;
	}

	/**
	 * showInfoDialog(Show the dialog box) as per fromwhere value
	 * 
	 * @param fromwhere
	 *            selects the heading and is passed back to the listener
	 */
	public void showInfoDialog(final String fromwhere, int selectedPosition) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_setting_radio_selection);
		dialog.setCancelable(true);
		((TextView) dialog.findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);

		// For "1", "2" and "3", the heading is set and the customized-friends button and its
		// companion view are shown. For "4", only the heading changes, so that option stays as the
		// layout defines it. Any other value keeps the layout's heading. A null fromwhere throws
		// here.
		if (fromwhere.equalsIgnoreCase("1")) {
			((TextView) dialog.findViewById(R.id.tv_heading)).setText(mContext.getString(R.string.who_can_see_me));
			dialog.findViewById(R.id.rb_customize_friends).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.v_customize_friends).setVisibility(View.VISIBLE);
		} else if (fromwhere.equalsIgnoreCase("2")) {
			((TextView) dialog.findViewById(R.id.tv_heading)).setText(mContext.getString(R.string.last_seen));
			dialog.findViewById(R.id.rb_customize_friends).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.v_customize_friends).setVisibility(View.VISIBLE);
		}

		if (fromwhere.equalsIgnoreCase("3")) {
			((TextView) dialog.findViewById(R.id.tv_heading)).setText(mContext.getString(R.string.profile_pic));
			dialog.findViewById(R.id.rb_customize_friends).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.v_customize_friends).setVisibility(View.VISIBLE);
		}
		if (fromwhere.equalsIgnoreCase("4")) {
			((TextView) dialog.findViewById(R.id.tv_heading)).setText(mContext.getString(R.string.status));
		}
		// Zero and negative positions fall into the first branch and check everyone. Positions
		// above 5 check nothing here, so the layout's default state applies. For example, 3 checks
		// trustee.
		if (selectedPosition <= 1) {
			((RadioButton) dialog.findViewById(R.id.rb_everyone)).setChecked(true);
		} else if (selectedPosition <= 2) {
			((RadioButton) dialog.findViewById(R.id.rb_friends)).setChecked(true);
		} else if (selectedPosition <= 3) {
			((RadioButton) dialog.findViewById(R.id.rb_trustee)).setChecked(true);
		} else if (selectedPosition <= 4) {
			((RadioButton) dialog.findViewById(R.id.rb_nobody)).setChecked(true);
		} else if (selectedPosition <= 5) {
			((RadioButton) dialog.findViewById(R.id.rb_customize_friends)).setChecked(true);
		}
		((Button) dialog.findViewById(R.id.btn_done)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Defaults used when the group reports no checked button: code 0 with the everyone
				// label.
				int selectedItem = 0;
				String selectedText = mContext.getString(R.string.everyone);
				// Each button maps to the same code the preselection above uses. Passing the
				// reported code back as selectedPosition reopens the dialog on the same choice.
				switch (((RadioGroup) dialog.findViewById(R.id.rg_options)).getCheckedRadioButtonId()) {
				case R.id.rb_everyone:
					selectedText = mContext.getString(R.string.everyone);
					selectedItem = 1;
					break;
				case R.id.rb_friends:
					selectedText = mContext.getString(R.string.wa_friends);
					selectedItem = 2;
					break;
				case R.id.rb_trustee:
					selectedText = mContext.getString(R.string.trustee);
					selectedItem = 3;
					break;
				case R.id.rb_nobody:
					selectedText = mContext.getString(R.string.nobody);
					selectedItem = 4;
					break;
				case R.id.rb_customize_friends:
					selectedText = mContext.getString(R.string.customized_friends);
					selectedItem = 5;
					break;
				default:
					break;
				}
				changedRequestListener.OnSelectedItemChanged(fromwhere, selectedText, selectedItem);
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
		// Back dismisses without notifying the listener and is consumed; other keys return false.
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
	 * fromwhere is returned unchanged. selectedIndex is from 1 to 5, or 0 when nothing was
	 * checked.
	 */
	public interface OnSelectedItemChangedRequestListener {
		public void OnSelectedItemChanged(String fromwhere, String selectedText, int selectedIndex);
	}
}
