/*
 * Builds, but does not show, a two-choice picker dialog whose title and entries depend on the
 * message type: image, video, or any other value treated as audio. Tapping an entry launches an
 * external activity through activity.startActivityForResult. Results therefore come back to that
 * activity, and each source is told apart by the request code passed in its branch.
 */
package com.telvefen.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import com.telvefen.R;
import com.telvefen.my_constants.MyConstants;

public class MediaHelper {

	
	public static AlertDialog openMediaDialog(final Activity activity,
			MyConstants.WA_MESSAGE_TYPE waMessageType) {

		AlertDialog.Builder openMediaDialog = new AlertDialog.Builder(activity);

		// IMAGE and VIDEO each have their own branch. Every other value, including null, falls
		// through to the audio branch.
		if (waMessageType == MyConstants.WA_MESSAGE_TYPE.IMAGE) {

			// The position in this array is the item index the click listener receives: 0 is the
			// gallery and 1 is the camera.
			CharSequence[] items = {activity.getString(R.string.gallery),activity.getString(R.string.camera)};
			openMediaDialog.setTitle(activity.getString(R.string.select_image));

			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity,
					android.R.layout.select_dialog_item, items);

			openMediaDialog.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
				
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// Camera capture uses request code 1. If no app handles the capture
							// intent, ActivityNotFoundException is caught and nothing is launched.
							if (item == 1) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);

								try {

									intent.putExtra("return-data", true);
									activity.startActivityForResult(intent,
											1);

								} catch (ActivityNotFoundException e) {
								}

							} else if (item == 0) {

								// Picking from external image storage uses request code 2, which
								// keeps it apart from the camera's 1.
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								activity.startActivityForResult(intent,
										2);

							}

						}

					});

		} else if (waMessageType == MyConstants.WA_MESSAGE_TYPE.VIDEO) {

			CharSequence[] items = {activity.getString(R.string.gallery),activity.getString(R.string.camera)};
			openMediaDialog.setTitle(activity.getString(R.string.select_video_from));

			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity,
					android.R.layout.select_dialog_item, items);

			openMediaDialog.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// Video follows the image branch with its own codes, 3 for capture and
							// 4 for picking. A missing capture app is only logged through
							// printStackTrace.
							if (item == 1) {
								Intent intent = new Intent(
										MediaStore.ACTION_VIDEO_CAPTURE);
								try {

									intent.putExtra("return-data", true);
									activity.startActivityForResult(intent,
											3);

								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}

							} else if (item == 0) {

								Intent intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
								activity.startActivityForResult(intent,
										4);

							}

						}

					});

		} else {

			// For audio, index 0 is the files entry and index 1 is the record-now entry.
			CharSequence[] audioItems = {activity.getString(R.string.files),activity.getString(R.string.recordNow)};
			openMediaDialog.setTitle(activity.getString(R.string.selectAudioFrom));

			ArrayAdapter<CharSequence> audioAdapter = new ArrayAdapter<CharSequence>(activity,
					android.R.layout.select_dialog_item, audioItems);

			openMediaDialog.setAdapter(audioAdapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							if (item == 1) {

							} else if (item == 0) {

								// Only the files entry starts an activity, picking from external
								// audio storage with request code 5.
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
								activity.startActivityForResult(intent,
										5);

							}

						}

					});

		}

		// The caller must call show() on the returned dialog.
		return openMediaDialog.create();
	}
	
}
