/*
 * Shows a panel of chat options, tints every option with the user's chat colour from preferences,
 * and passes each tap on to the hosting activity. onCreateView inflates the layout, then
 * initVariables binds and colours the views, then setListeners wires them. Every option row shares
 * one click handler. onClick picks the matching BaseDialogActivity method by view id and calls it
 * only when the host is a BaseDialogActivity; otherwise the tap does nothing. The snap toggle has
 * its own listener, which reports its checked state to the host as 1 or 0.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.telvefen.R;
import com.telvefen.chatting.ui.chats.BaseDialogActivity;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

/******************************************************************************************
 1) this Fragment class is used to show the possible options during chatting
 *******************************************************************************************/

public class FragmentChatOptions extends Fragment implements View.OnClickListener
{

	/**
	 * Root of the inflated layout; initVariables looks up every child view from it, so it must be
	 * assigned before that call.
	 */
	private View	view;
	private Helper helper;

	/**
	 * Option rows; each one is tinted in initVariables and routed through onClick by its id.
	 */
	private LinearLayout ll_take_pic, ll_video, ll_gallery, ll_locations, ll_sound_recording;
	private LinearLayout ll_documents, ll_contact_detail, ll_email_history, ll_wa, ll_invite_trusee;
	private LinearLayout ll_wa_snap;
	/**
	 * Its checked state goes to the host through waSnapChecked, separately from a tap on the
	 * ll_wa_snap row.
	 */
	protected ToggleButton toggleWASnap;

	/**
	 * Holds the activity that hosts this instance of the fragment.
	 */
	private Context mActivity;
	/**
	 * Preferences singleton, fetched with the application context in initVariables.
	 */
	private WaPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		// Inflated with no parent, so the view is not attached here; the returned view becomes the
		// fragment's content.
		view = inflater.inflate(R.layout.chat_options_layout, null);

		// initVariables must run first, because setListeners uses the row fields that it assigns
		// and would hit null references otherwise.
		initVariables();
		setListeners();

		return view;
	}

    // To initialise the variables
	private void initVariables() {

		// The host is cached here, and onClick and the toggle listener later cast it, so they act
		// on the activity that existed when the view was created.
		mActivity = getActivity();
	    // The outer container gets the chat-colour drawable, while the rows below get the plain
	    // colour code.
	    view.findViewById(R.id.chat_options_linearlayout).setBackgroundDrawable(WaPreferences.getInstance(getActivity()).getMyChatColorDrawable());

		// The singletons are fetched with the application context rather than the activity.
		pref = WaPreferences.getInstance(mActivity.getApplicationContext());
		helper = Helper.getInstance(mActivity.getApplicationContext());

		// Each lookup is cast to LinearLayout, so a layout that lacks one of these ids or uses
		// another view type for it fails here or when the row is first used.
		ll_take_pic = (LinearLayout) view.findViewById(R.id.ll_take_picture);
		ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
		ll_gallery = (LinearLayout) view.findViewById(R.id.ll_gallery);
		ll_documents = (LinearLayout) view.findViewById(R.id.ll_documents);
		ll_locations = (LinearLayout) view.findViewById(R.id.ll_location);
		ll_sound_recording = (LinearLayout) view.findViewById(R.id.ll_sound_recording);
		ll_contact_detail = (LinearLayout) view.findViewById(R.id.ll_contact_detail);
		ll_email_history = (LinearLayout) view.findViewById(R.id.ll_email_history);
		ll_wa = (LinearLayout) view.findViewById(R.id.ll_wa);
		ll_invite_trusee = (LinearLayout) view.findViewById(R.id.ll_invite_trustee);
		ll_wa_snap = (LinearLayout) view.findViewById(R.id.ll_wa_snap);
		toggleWASnap = (ToggleButton) view.findViewById(R.id.tb_wa_snap);

		// set the chat colour code from preferences to background
		int colourCode = WaPreferences.getInstance(getActivity()).getMyChatColorCode();

		ll_take_pic.setBackgroundColor(colourCode);
		ll_video.setBackgroundColor(colourCode);
		ll_gallery.setBackgroundColor(colourCode);
		ll_documents.setBackgroundColor(colourCode);
		ll_locations.setBackgroundColor(colourCode);
		ll_sound_recording.setBackgroundColor(colourCode);
		ll_contact_detail.setBackgroundColor(colourCode);
		ll_email_history.setBackgroundColor(colourCode);
		ll_wa.setBackgroundColor(colourCode);
		ll_invite_trusee.setBackgroundColor(colourCode);
		ll_wa_snap.setBackgroundColor(colourCode);
		toggleWASnap.setBackgroundColor(colourCode);
	}

    // To set the listeners for the elements
	private void setListeners()
	{
		// All rows share this fragment as their listener, so onClick must tell them apart by view
		// id.
		ll_take_pic.setOnClickListener(this);
		ll_video.setOnClickListener(this);
		ll_gallery.setOnClickListener(this);
		ll_documents.setOnClickListener(this);
		ll_locations.setOnClickListener(this);
		ll_sound_recording.setOnClickListener(this);
		ll_contact_detail.setOnClickListener(this);
		ll_email_history.setOnClickListener(this);
		ll_wa.setOnClickListener(this);
		ll_invite_trusee.setOnClickListener(this);
		ll_wa_snap.setOnClickListener(this);
		toggleWASnap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checked sends 1 and unchecked sends 0 to the host; when the host is not a
				// BaseDialogActivity the change is dropped in both cases.
				if (isChecked)
				{
					if(((Activity)mActivity) instanceof BaseDialogActivity)
					{
						((BaseDialogActivity) mActivity).waSnapChecked(1);
					}
				} else if(((Activity)mActivity) instanceof BaseDialogActivity)
					((BaseDialogActivity) mActivity).waSnapChecked(0);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Ids that are not listed, such as the toggle's own id, match no case and are ignored.
		switch (v.getId())
		{
			// to check whether take picture is clicked
			case R.id.ll_take_picture:
				// Every case repeats this host check, so the fragment can sit in another activity
				// without crashing on taps.
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).takePictureClicked();
				}
				break;

			// to check whether video is clicked
			case R.id.ll_video:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).videoClicked();
				}
				break;

			// method to check whether gallery is clicked
			case R.id.ll_gallery:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).gallaryClicked();
				}
				break;

			// to check whether Documents is clicked
			case R.id.ll_documents:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).documentClicked();
				}
				break;

			// to check whether location is clicked
			case R.id.ll_location:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).locationClicked();
				}
				break;

			// to check whether sound_recording is clicked
			case R.id.ll_sound_recording:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).soundRecordingClicked();
				}
				break;

			// to check whether ContactDetail is clicked
			case R.id.ll_contact_detail:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).contactDetailClicked();
				}
				break;

			// to check whether email history is clicked
			case R.id.ll_email_history:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).emailHistoryClicked();
				}
				break;

			// to check whether wa is clicked
			case R.id.ll_wa:
				// The ll_wa row triggers the host's delayed-message action.
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).waDelayedMessageClicked();
				}
				break;

			// to check whether invite trustee is clicked
			case R.id.ll_invite_trustee:
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).inviteTrusteeClicked();
				}
				break;

			// to check whether wa snap is clicked
			case R.id.ll_wa_snap:
				// A tap on the snap row calls waSnapClicked, which is separate from the toggle's
				// waSnapChecked report.
				if(((Activity)mActivity) instanceof BaseDialogActivity)
				{
					((BaseDialogActivity) mActivity).waSnapClicked();
				}
				break;
		}
	}
}
