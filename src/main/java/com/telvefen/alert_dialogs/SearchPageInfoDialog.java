/*
 * Shows a themed info dialog whose heading and bundled HTML page depend on whether the caller
 * passes "fromTrustees", colouring it from WaPreferences. getInstance keeps one shared object and
 * replaces only the static context, so preferences come from the first context passed while the
 * dialog is built in the latest one. The close button and the back key both dismiss it.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.shared_preferences.WaPreferences;

public class SearchPageInfoDialog {
	private WaPreferences preferences;

	public SearchPageInfoDialog(Context context) {
		mContext = context;
		// Fixed at construction; later getInstance calls with other contexts reuse this instance.
		preferences = WaPreferences.getInstance(context);
	}

	private static SearchPageInfoDialog dialog;

	private static Context mContext;

	public static SearchPageInfoDialog getInstance(Context context) {

		if (dialog == null) {
			dialog = new SearchPageInfoDialog(context);
		}
		mContext = context;
		return dialog;

	}

	public void showInfoDialog(String fromwhere) {
		// A new window per call, so repeated calls can stack several dialogs.
		final Dialog dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_search_page_info);
		dialog.setCancelable(true);
		dialog.findViewById(R.id.rl).setBackgroundColor(
				preferences.getColorCode());

		((TextView) dialog.findViewById(R.id.tv_heading)).setTextColor(preferences
				.getTextColorCode());

		// Case-insensitive; any other value shows the friends heading and page, and a null
		// argument throws NullPointerException here.
		if (fromwhere.equalsIgnoreCase("fromTrustees")) {
			((TextView) dialog.findViewById(R.id.tv_heading)).setText(mContext
					.getString(R.string.addTrustees));
			((WebView) dialog.findViewById(R.id.webview))
					.loadUrl("file:///android_asset/HTML_files/add_trustee_search_info.html");
		} else {
			((TextView) dialog.findViewById(R.id.tv_heading)).setText(mContext
					.getString(R.string.addWaFriends));

			((WebView) dialog.findViewById(R.id.webview))
					.loadUrl("file:///android_asset/HTML_files/add_wa_friend_search_info.html");
		}

		((Button) dialog.findViewById(R.id.btn_close))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				});

		dialog.show();
		// Added after show; returning true consumes the back key so the default cancel handling
		// does not run.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});

	}
}
