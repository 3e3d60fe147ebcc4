/*
 * Shows a modal info dialog with a bold heading, a message and a close button, through a lazily
 * created shared instance. getInstance stores the latest context statically, and showInfoDialog
 * builds a fresh Dialog on that context each time.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.helpers.Helper;

public class CommonInfoDialog {

	private Helper helper;
	private static Context mContext;

	private static CommonInfoDialog dialog;

	/**
	 * Helper is bound to the context of the first getInstance call only, since later calls reuse
	 * this instance.
	 */
	public CommonInfoDialog(Context context) {
		helper = Helper.getInstance(context);
	}

	public static CommonInfoDialog getInstance(Context context) {

		if (dialog == null) {
			dialog = new CommonInfoDialog(context);
		}

		// Replaced on every call, so each dialog attaches to the most recently supplied context.
		mContext = context;
		return dialog;
	}

	/**
	 * method to show an info dialog with the given heading and message
	 * */
	public void showInfoDialog(String heading, String message) {

		// A new Dialog is built on each call, so repeated calls stack separate dialogs.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_trustee_info);
		dialog.setCancelable(true);

		((TextView) dialog.findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);
		((TextView) dialog.findViewById(R.id.tv_heading)).setText(heading);
		TextView tvString = (TextView) dialog.findViewById(R.id.tv_info_text);
		tvString.setText(message);

		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
		// Set after show. Back dismisses the dialog and is consumed, and other keys return false
		// so they keep their default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogInterface.dismiss();
					return true;
				}
				return false;
			}
		});
	}
}
