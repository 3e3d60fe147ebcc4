/*
 * Lets the user pick a plain chat background colour with a seek bar and previews it next to an
 * incoming-message bubble. onCreateView reuses the image background layout, hides its gallery and
 * image link, sizes the preview text from the stored text-size setting and paints the preview from
 * the stored seek bar position. Drags and the remove link write only to ChatSettingsPreferences,
 * while WaPreferences is only read, and each change both updates the preview and clears any chosen
 * wallpaper or image.
 */
package com.telvefen.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.chatting.ui.views.smiles.ChatTextView;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;

public class FragmentChatBackgroundColor extends Fragment {
	private View view;
	private WaPreferences pref;
	private ChatTextView incomingMessageTextView;
	private ChatSettingsPreferences prefChatSettings;
	private SeekBar colorSeekBar;
	private RelativeLayout mBackgroundRelative;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_chatbg_image, null);
		view.findViewById(R.id.gallery1).setVisibility(View.GONE);
		pref = WaPreferences.getInstance(getActivity());
		prefChatSettings = ChatSettingsPreferences.getInstance(getActivity());

		incomingMessageTextView = (ChatTextView) view.findViewById(R.id.tvPreviewIncomingChatSetting);
		// Setting 0 picks the small size, 2 the large one and any other value the medium one; unit
		// 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
		if (prefChatSettings.getChatTextSize() == 0) {
			((ChatTextView) view.findViewById(R.id.tvPreviewOutgoingChatSetting)).setTextSize(0, getActivity().getResources().getDimension(R.dimen.chat_text_size_small));
			incomingMessageTextView.setTextSize(0, getActivity().getResources().getDimension(R.dimen.chat_text_size_small));
		} else if (prefChatSettings.getChatTextSize() == 2) {
			((ChatTextView) view.findViewById(R.id.tvPreviewOutgoingChatSetting)).setTextSize(0, getActivity().getResources().getDimension(R.dimen.chat_text_size_large));
			incomingMessageTextView.setTextSize(0, getActivity().getResources().getDimension(R.dimen.chat_text_size_large));

		} else {
			((ChatTextView) view.findViewById(R.id.tvPreviewOutgoingChatSetting)).setTextSize(0, getActivity().getResources().getDimension(R.dimen.chat_text_size_medium));
			incomingMessageTextView.setTextSize(0, getActivity().getResources().getDimension(R.dimen.chat_text_size_medium));
		}
		incomingMessageTextView.setBackgroundDrawable(pref.getChatItemBG(false));
		incomingMessageTextView.setTextColor(pref.getTextColorCode());

		colorSeekBar = (SeekBar) view.findViewById(R.id.sbChatBackgroundColor);
		colorSeekBar.setVisibility(View.VISIBLE);
		colorSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

		mBackgroundRelative = (RelativeLayout) view.findViewById(R.id.rlPreview);
		TextView removeChatBg = (TextView) view.findViewById(R.id.tv_remove_chatBg);
		removeChatBg.setTypeface(null, Typeface.BOLD);
		// A negative stored position, such as the -1 written by the remove link, paints the
		// preview color1; otherwise the bar is restored, and a position equal to
		// pref.getSeekbarvalue() shows white instead of the stored colour.
		if (prefChatSettings.getSeekbarvalueChatBg() >= 0) {
			// Setting the progress in code reaches the listener with fromUser false, so it does
			// not rewrite the stored settings.
			colorSeekBar.setProgress(prefChatSettings.getSeekbarvalueChatBg());
			if (prefChatSettings.getSeekbarvalueChatBg() == pref.getSeekbarvalue()) {
				mBackgroundRelative.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			} else {
				mBackgroundRelative.setBackgroundColor(prefChatSettings.getColorCodeChatBg());
			}
		} else {
			mBackgroundRelative.setBackgroundColor(getResources().getColor(R.color.color1));
		}
		view.findViewById(R.id.tvChangebackgroundImagesChatBg).setVisibility(View.GONE);

		removeChatBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears wallpaper, image and colour position together; the -1 sends the next
				// onCreateView into the color1 branch, while the preview turns white at once.
				prefChatSettings.setChatBgWallpaper(0);
				prefChatSettings.setChatBgImage("");
				prefChatSettings.setSeekbarValueChatBg(-1);
				((RelativeLayout) view.findViewById(R.id.rlPreview)).setBackgroundColor(getActivity().getResources().getColor(R.color.white));

			}
		});
		return view;
	}

	/**
	 * Created with the fragment but uses prefChatSettings and mBackgroundRelative, which
	 * onCreateView sets before the bar can be dragged.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				// Each drag stores the new position and clears wallpaper and image, so the colour
				// is the only background left set.
				prefChatSettings.setSeekbarValueChatBg(progress);
				prefChatSettings.setChatBgWallpaper(0);
				prefChatSettings.setChatBgImage("");
				if (progress == pref.getSeekbarvalue()) {
					mBackgroundRelative.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				} else {
					// The colour is read back from the settings after the position is stored, not
					// worked out here from progress.
					mBackgroundRelative.setBackgroundColor(prefChatSettings.getColorCodeChatBg());
				}
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};
}
