/*
 * Shows a modal notice whose only button tells the host activity to go on. Because of
 * setCancelable(false), Back and outside taps do nothing, and the follow-up step cannot be skipped
 * by dismissing the notice another way. At click time the host is found through getActivity, not
 * through the context given to newInstance.
 */
package com.telvefen.alert_dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telvefen.ForgetPasswordActivity;
import com.telvefen.R;
import com.telvefen.WelcomeActivity;

/**
 * One-button notice (e.g. "account not activated") whose OK continues the flow of the screen
 * that showed it: the sign-in fragment (through WelcomeActivity) or ForgetPasswordActivity.
 */
public class MyAlertDialogFragment extends DialogFragment {

	private static Context mcontext;

	/** title and message are string resource ids. */
	public static MyAlertDialogFragment newInstance(Context context, int title, int message) {
		MyAlertDialogFragment frag = new MyAlertDialogFragment();
		mcontext = context;
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without this, Back would close the notice and the screen's next step would never run.
		setCancelable(false);
		return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getArguments().getInt("title"))
				.setMessage(getArguments().getInt("message"))
				.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Any other host activity gets no follow-up call, and OK then only closes
						// the dialog.
						Context context = getActivity();
						if (context instanceof WelcomeActivity)
							((WelcomeActivity) context).callSigInFragment(true);
						else if (context instanceof ForgetPasswordActivity)
							((ForgetPasswordActivity) context).calledFromAlertDialog(true);
					}
				})
				.create();
	}
}
