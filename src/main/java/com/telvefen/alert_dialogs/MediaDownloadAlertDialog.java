/*
 * Keeps a single helper, bound to whichever activity asked last, that opens a multi-choice list of
 * media types. The check states live in a local copy for the life of one dialog. The click
 * listener updates that copy in place, and OK sends it to the activity. The two arrays given to
 * showMediaToSelect are matched by index, label i with flag i.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvefen.R;

/**
 * Media auto-download choice: a list of media types with check boxes. OK hands the checked state
 * of every type, in list order, to the activity, which must implement OnSelectMediaDownload.
 */
public class MediaDownloadAlertDialog {

	public interface OnSelectMediaDownload {
		void onSelectMediaDownloadListener(boolean[] selected);
	}

	/**
	 * Static, so it outlives any one activity; getInstance rebinds mActivity on each call.
	 */
	private static MediaDownloadAlertDialog dialog;
	private Activity mActivity;

	private MediaDownloadAlertDialog(Activity activity) {
		mActivity = activity;
	}

	/** One shared instance; the activity is replaced on every call so results go to the latest caller. */
	public static MediaDownloadAlertDialog getInstance(Activity activity) {
		if (dialog == null)
			dialog = new MediaDownloadAlertDialog(activity);
		dialog.mActivity = activity;
		return dialog;
	}

	/**
	 * Shows the types with their current states. The ticks are made on a copy, so Cancel leaves
	 * the caller's array as it was.
	 */
	public void showMediaToSelect(String[] mediaTypes, boolean[] selected) {
		final boolean[] checked = selected.clone();
		new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.helpers_media_auto_download)
				.setMultiChoiceItems(mediaTypes, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
						// which is the position in mediaTypes. The copy is updated as each box is
						// ticked, so it already holds the final states when OK is pressed.
						checked[which] = isChecked;
					}
				})
				.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int whichButton) {
						dialogInterface.dismiss();
						// An activity that does not implement the interface gets nothing; the
						// dialog just closes.
						if (mActivity instanceof OnSelectMediaDownload)
							((OnSelectMediaDownload) mActivity).onSelectMediaDownloadListener(checked);
					}
				})
				.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int whichButton) {
						dialogInterface.dismiss();
					}
				})
				.show();
	}
}
