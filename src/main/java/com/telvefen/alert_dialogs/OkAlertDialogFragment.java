/*
 * Shows a plain notice with one OK button that only closes it and reports nothing back. Title and
 * message are kept as resource ids in the arguments bundle, so a rebuilt dialog shows the same
 * text. The context passed to newInstance is not kept.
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
 * Notice with a single OK button; title and message are string resource ids.
 */
public class OkAlertDialogFragment extends DialogFragment {

	public static OkAlertDialogFragment newInstance(Context context, int title, int message) {
		OkAlertDialogFragment frag = new OkAlertDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog stays cancellable, so Back or an outside tap closes it as well.
		return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getArguments().getInt("title"))
				.setMessage(getArguments().getInt("message"))
				.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create();
	}
}
