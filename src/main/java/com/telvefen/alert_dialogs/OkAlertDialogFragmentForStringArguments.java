/*
 * Shows a plain notice, with a ready-made title and message and one OK button that only closes it.
 * Both strings ride in the arguments bundle, so they come back when the dialog is rebuilt, and
 * nothing is reported to the caller.
 */
package com.telvefen.alert_dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telvefen.R;

/**
 * Notice with a single OK button, for a title and message that are built at run time.
 */
public class OkAlertDialogFragmentForStringArguments extends DialogFragment {

	public static OkAlertDialogFragmentForStringArguments newInstance(Context context, String title, String message) {
		OkAlertDialogFragmentForStringArguments frag = new OkAlertDialogFragmentForStringArguments();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Read with getString, unlike OkAlertDialogFragment, so the caller supplies the exact
		// text, such as a name or a message from the server.
		return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create();
	}
}
