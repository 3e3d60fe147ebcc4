/*
 * Asks for a confirmation and calls back only when OK is pressed. A listener given to newInstance
 * is used first. If none was given, onCreateDialog looks on the target fragment and then on the
 * host activity, so a dialog rebuilt after losing the field can still reach a listener that one of
 * them implements. The title, as a resource id, and the message, as text, sit in the arguments
 * bundle.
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
 * Confirmation with OK and Cancel. OK dismisses the dialog and calls the listener's
 * onOptionOkListener; Cancel only dismisses it.
 */
public class OkCancelAlertDialog extends DialogFragment {

	public interface SelectOptionOkListener {
		void onOptionOkListener();
	}

	private SelectOptionOkListener mListener;

	/** title is a string resource id; message is text built by the caller. */
	public static OkCancelAlertDialog newInstance(Context context, SelectOptionOkListener listener, int title, String message) {
		OkCancelAlertDialog frag = new OkCancelAlertDialog();
		frag.mListener = listener;
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The lookup runs only when the field is empty. The target fragment is checked before the
		// activity, so a fragment that set itself as target gets the answer even if its activity
		// also implements the interface.
		if (mListener == null) {
			if (getTargetFragment() instanceof SelectOptionOkListener)
				mListener = (SelectOptionOkListener) getTargetFragment();
			else if (getActivity() instanceof SelectOptionOkListener)
				mListener = (SelectOptionOkListener) getActivity();
		}
		return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getArguments().getInt("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// If no listener was found, OK behaves like Cancel.
						if (mListener != null)
							mListener.onOptionOkListener();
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
