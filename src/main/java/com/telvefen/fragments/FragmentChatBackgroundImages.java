/*
 * Shows a chat-background picker: a horizontal gallery that lists either device photos or three
 * bundled wallpapers, above a preview of a chat bubble pair. The photo paths are loaded once in
 * onCreate, and onCreateView wires three click handlers that share the isWallpaper flag and the
 * preview layout. The flag records which adapter the gallery currently holds, so the item-click
 * handler knows whether a position indexes photoList or mImageIds. Every choice writes the
 * chat-settings preferences and repaints the preview at once.
 */
package com.telvefen.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.chatting.ui.views.smiles.ChatTextView;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentChatBackgroundImages extends Fragment {

	private WaPreferences pref;
	private ArrayList<String> photoList;
	private Gallery gallery;
	private ChatTextView incomingMessageTextView;
	/**
	 * True while the gallery shows the bundled wallpapers, false while it shows device photos;
	 * starts false to match the photo adapter set in onCreateView.
	 */
	private boolean isWallpaper;
	private TextView changeBgImagesTv;
	@SuppressWarnings("deprecation")
	private View view;
	private ChatSettingsPreferences prefChatSettings;

	// Reference to the image ids
	private Integer[] mImageIds = {

	R.drawable.image1,

	R.drawable.image2,

	R.drawable.image3, };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoList = new ArrayList<String>();
		// Read here rather than in onCreateView so the MediaStore query runs once per fragment
		// instance, not on every view recreation.
		photoList = getGalleryPhotos();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_chatbg_image, null);
		pref = WaPreferences.getInstance(getActivity());
		prefChatSettings = ChatSettingsPreferences.getInstance(getActivity());
		TextView removeBg = (TextView) view.findViewById(R.id.tv_remove_chatBg);
		removeBg.setTypeface(null, Typeface.BOLD);
		changeBgImagesTv = (TextView) view
				.findViewById(R.id.tvChangebackgroundImagesChatBg);
		changeBgImagesTv.setTypeface(null, Typeface.BOLD);
		incomingMessageTextView = (ChatTextView) view
				.findViewById(R.id.tvPreviewIncomingChatSetting);
		incomingMessageTextView
				.setBackgroundDrawable(pref.getChatItemBG(false));
		incomingMessageTextView.setTextColor(pref.getTextColorCode());
		// Stored size 0 selects the small dimension, 2 the large one, and any other value,
		// including 1, falls to medium; both preview bubbles get the same size in pixels.
		if (prefChatSettings.getChatTextSize() == 0) {
			ChatTextView tv = (ChatTextView) view
					.findViewById(R.id.tvPreviewOutgoingChatSetting);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(
					R.dimen.chat_text_size_small));
			incomingMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
					.getDimension(R.dimen.chat_text_size_small));
		}

		else if (prefChatSettings.getChatTextSize() == 2) {
			ChatTextView tv = (ChatTextView) view
					.findViewById(R.id.tvPreviewOutgoingChatSetting);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(
					R.dimen.chat_text_size_large));
			incomingMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
					.getDimension(R.dimen.chat_text_size_large));

		} else {
			ChatTextView tv = (ChatTextView) view
					.findViewById(R.id.tvPreviewOutgoingChatSetting);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(
					R.dimen.chat_text_size_medium));
			incomingMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
					.getDimension(R.dimen.chat_text_size_medium));
		}
		gallery = (Gallery) view.findViewById(R.id.gallery1);
		gallery.setSpacing(10);
		gallery.setAdapter(new GalleryImageAdapter(getActivity(), photoList));

		// Index 0 holds the photo with the highest MediaStore id after the reverse in
		// getGalleryPhotos, so the preview opens on that image; with no photos the layout keeps
		// its own background.
		if (photoList.size() > 0)
			((RelativeLayout) view.findViewById(R.id.rlPreview))
					.setBackgroundDrawable(Drawable.createFromPath(photoList
							.get(0)));

		removeBg.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Clears all three background settings together, the same reset the selection
				// paths do for the source they don't use, so no earlier image or wallpaper
				// survives.
				prefChatSettings.setChatBgWallpaper(0);
				prefChatSettings.setChatBgImage("");
				prefChatSettings.setSeekbarValueChatBg(-1);
				((RelativeLayout) view.findViewById(R.id.rlPreview))
						.setBackgroundColor(getActivity().getResources()
								.getColor(R.color.white));
			}
		});

		changeBgImagesTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click swaps the adapter and flips isWallpaper in the same step, keeping the
				// flag and the gallery contents in agreement for the item-click handler; the label
				// names the source the next click will switch to.
				if (!isWallpaper) {
					isWallpaper = true;
					changeBgImagesTv.setText(getActivity().getResources()
							.getString(R.string.choose_from_gallery));
					gallery.setAdapter(new WallpeperAdapter(getActivity(),
							mImageIds));

				} else {
					isWallpaper = false;
					changeBgImagesTv.setText(getActivity().getResources()
							.getString(R.string.wallpaper));
					gallery.setAdapter(new GalleryImageAdapter(getActivity(),
							photoList));
				}
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// position is valid only for the adapter currently set, so isWallpaper picks the
				// list it indexes: a photo path or a drawable id.
				if (!isWallpaper) {
					prefChatSettings.setChatBgImage(photoList.get(position));
					prefChatSettings.setSeekbarValueChatBg(-1);
					prefChatSettings.setChatBgWallpaper(0);
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
							photoList.get(position));
					// Only the preview depends on the decode; the path is already saved even when
					// loadImageSync returns null.
					if (bitmap != null) {
						((RelativeLayout) view.findViewById(R.id.rlPreview))
								.setBackgroundDrawable(new BitmapDrawable(
										bitmap));
					}
				} else {
					// The drawable resource id itself is stored as the wallpaper setting, while
					// the image path is emptied so the two sources never both stay set.
					prefChatSettings.setChatBgWallpaper(mImageIds[position]);
					prefChatSettings.setChatBgImage("");
					prefChatSettings.setSeekbarValueChatBg(-1);
					((RelativeLayout) view.findViewById(R.id.rlPreview))
							.setBackgroundResource(mImageIds[position]);
				}
			}
		});
		return view;
	}

	@SuppressWarnings("deprecation")
	private ArrayList<String> getGalleryPhotos() {
		ArrayList<String> galleryList = new ArrayList<String>();

		try {
			final String[] columns = { MediaStore.Images.Media.DATA,

			MediaStore.Images.Media._ID };
			final String orderBy = MediaStore.Images.Media._ID;
			// Sorting by _ID ascending and reversing afterwards yields newest-inserted first; for
			// ids 5, 9, 12 the returned list order is 12, 9, 5.
			Cursor imagecursor = getActivity().managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, orderBy);

			// A null or empty cursor leaves the list empty, and any exception is logged and still
			// returns what was collected so far.
			if (imagecursor != null && imagecursor.getCount() > 0) {

				while (imagecursor.moveToNext()) {

					int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA);

					galleryList.add(imagecursor.getString(dataColumnIndex));

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Collections.reverse(galleryList);
		return galleryList;
	}
}
