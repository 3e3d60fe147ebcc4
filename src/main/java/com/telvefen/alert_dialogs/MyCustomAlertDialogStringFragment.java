/*
 * Asks a yes/no question and passes the answer, with an empty string, to Helper along with the
 * fragment that asked. The message and a flag saying whether a fragment was given go into the
 * arguments bundle, which survives a rebuild. The context and the fragment live in fields, which
 * do not. onCreateDialog compares the two to decide whether the answer still has somewhere to go.
 */
package com.telvefen.alert_dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telvefen.R;
import com.telvefen.helpers.Helper;

/**
 * Yes/no question with a title resource and a message built at run time. The answer goes to
 * Helper.calledFromCustomAlertStringDialog, which hands it to the fragment, or to the activity
 * when the fragment is null (both implement Helper.OnAlertDialogStringButtonClickListener).
 */
public class MyCustomAlertDialogStringFragment extends DialogFragment {

	private Context mcontext;
	/**
	 * Null either because the question came from an activity or because the dialog was rebuilt
	 * without it; the "forFragment" argument tells the two cases apart.
	 */
	private Fragment mFragment;

	public static MyCustomAlertDialogStringFragment newInstance(Context context, int title, String message, Fragment fragment) {
		MyCustomAlertDialogStringFragment frag = new MyCustomAlertDialogStringFragment();
		frag.mcontext = context;
		frag.mFragment = fragment;
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putString("message", message);
		// Recorded so that a later onCreateDialog can tell a fragment was expected.
		args.putBoolean("forFragment", fragment != null);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Replaced with the current host activity, so Helper.getInstance gets a live context even
		// after a rebuild has lost the field set by newInstance.
		mcontext = getActivity();
		// A rebuilt dialog no longer has the fragment it was asked for; its answer is dropped.
		final boolean targetGone = mFragment == null && getArguments().getBoolean("forFragment");
		// Back and outside taps cannot dismiss it, so the only way out is Yes or No, and each of
		// them reports the answer.
		setCancelable(false);
		return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getArguments().getInt("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(R.string.yes_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						if (!targetGone)
							Helper.getInstance(mcontext).calledFromCustomAlertStringDialog(true, "", mFragment);
					}
				})
				.setNegativeButton(R.string.no_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						if (!targetGone)
							Helper.getInstance(mcontext).calledFromCustomAlertStringDialog(false, "", mFragment);
					}
				})
				.create();
	}
}
