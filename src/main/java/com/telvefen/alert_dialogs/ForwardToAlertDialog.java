/*
 * Shows a yes/no question about forwarding and reports only a confirmed answer to the listener
 * passed to newInstance. The message text travels in the arguments bundle, so a rebuilt dialog
 * keeps it. The listener is held only in a field.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telvefen.R;

/**
 * Asks whether to forward the chosen messages to the chat the user tapped (the message reads
 * "Forward to <name>"). OK calls onOptionOkForward; Cancel only closes the dialog.
 */
public class ForwardToAlertDialog extends DialogFragment {

	public interface SelectOptionOkForward {
		void onOptionOkForward();
	}

	/**
	 * Set only by newInstance; when it is null, OK just closes the dialog.
	 */
	private SelectOptionOkForward mListener;

	public static ForwardToAlertDialog newInstance(Activity activity, SelectOptionOkForward listener, String message) {
		ForwardToAlertDialog frag = new ForwardToAlertDialog();
		frag.mListener = listener;
		Bundle args = new Bundle();
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dialog is dismissed before the listener runs, so it is closed
						// whatever the listener then does.
						dialog.dismiss();
						if (mListener != null)
							mListener.onOptionOkForward();
					}
				})
				.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create();
	}
}
