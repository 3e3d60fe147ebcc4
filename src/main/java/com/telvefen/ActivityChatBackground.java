/*
 * Shows one page of chat background choices, either colors or images, picked by the integer
 * "option_value" extra: 0 loads the color fragment and any other value loads the images fragment.
 * The header, title, back button and tab divider lines take their colors from the saved theme
 * preferences. MyAdapter builds each page by creating a fragment from the class name stored in the
 * shared list. It relies on the static context that initVariables sets before the adapter is
 * attached. Tapping the back button finishes the activity.
 */
package com.telvefen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.fragments.FragmentChatBackgroundColor;
import com.telvefen.fragments.FragmentChatBackgroundImages;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the activity having to option to set background to chatting, either color or image.
 */
public class ActivityChatBackground extends FragmentActivity implements View.OnClickListener{

	// list to store fragments
    private List<String> fragments = new ArrayList<String>();

	/**
	 * Static so the static nested MyAdapter can reach it; it is assigned in initVariables before
	 * the adapter is attached to the pager.
	 */
	private static Context mContext;

	/// viewpager for transition between fragments
	private ViewPager viewPager;

	private MyAdapter mAdapter;

	private Button btnColor;
	private Button btnImages;

	private ImageView ivT1;
	private ImageView ivT2;
	private ImageView ivB1;
	private ImageView ivB2;
	private ImageView ivV1;

	private ImageView ivV2;

	private WaPreferences pref;

	private Helper helper;

	private ImageButton btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_background);
		initVariables();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
	}
	
	private void initVariables(){
		helper = Helper.getInstance(this);
		pref = WaPreferences.getInstance(this);
		btnColor = (Button) findViewById(R.id.btnColorChatBg);
		btnImages = (Button) findViewById(R.id.btnImageChatBg);
		viewPager = (ViewPager) findViewById(R.id.vpChatBg);
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.chatSetting));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		btnBack=(ImageButton)findViewById(R.id.btn_back);
		btnBack.setImageResource(pref.getBackButton());
		ivT1 = (ImageView) findViewById(R.id.ivLineTop1);
		ivT2 = (ImageView) findViewById(R.id.ivLineTop2);
		ivB1 = (ImageView) findViewById(R.id.ivLineBottom1);
		ivB2 = (ImageView) findViewById(R.id.ivLineBottom2);
		ivV1 = (ImageView) findViewById(R.id.ivVertical1);
		ivV2 = (ImageView) findViewById(R.id.ivVertical2);
		ivV1.setVisibility(View.GONE);
		// The first top line and the second bottom line use the theme color, while the other lines
		// get neutral grey or white, which marks the color tab as active at start.
		ivT1.setBackgroundColor(pref.getColorCode());
		ivV2.setBackgroundColor(pref.getColorCode());
		ivT2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
		ivB2.setBackgroundColor(pref.getColorCode());
		ivB1.setBackgroundColor(getResources().getColor(R.color.white_color));

		btnColor.setSelected(true);
		btnImages.setSelected(false);

		btnColor.setOnClickListener(this);
		btnImages.setOnClickListener(this);

		btnBack.setOnClickListener(this);

		// This must be set before viewPager.setAdapter runs, because MyAdapter.getItem passes
		// mContext to Fragment.instantiate.
		mContext=this;

		// Clearing first means the list holds exactly one class name, so the pager has a single
		// page.
		fragments.clear();

		// A missing extra defaults to 0, which loads the color fragment; for example a value of 1
		// loads FragmentChatBackgroundImages.
		int positionselected = getIntent().getIntExtra("option_value", 0);

		if(positionselected==0){
			fragments.add(FragmentChatBackgroundColor.class.getName());
		}
		else{
			fragments.add(FragmentChatBackgroundImages.class.getName());
		}

		mAdapter = new MyAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mAdapter);
		viewPager.setOffscreenPageLimit(1);

		viewPager.setCurrentItem(0);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds the tag that FragmentPagerAdapter gives each page it adds, where the item id
	 * defaults to the position; position 0 gives "android:switcher:<pager id>:0". The lookup
	 * yields null if that page has not been added yet.
	 */
	private Fragment findFragmentByPosition(int position) {
		return getSupportFragmentManager().findFragmentByTag( "android:switcher:" + viewPager.getId() + ":" + mAdapter.getItemId(position));
	}

	@Override
	public void onBackPressed() {
		if(viewPager.getCurrentItem()==0){
		}	
		super.onBackPressed();
	}

	public static class MyAdapter extends FragmentPagerAdapter {

		/** fragmnets list to store all fragments */
		private List<String> fragmentsA;

        /**
         * A single Bundle instance, empty here, is handed to every fragment this adapter creates.
         */
        Bundle bundl = new Bundle();

		public MyAdapter(FragmentManager fragmentManager, List<String> fragments) {
			super(fragmentManager);
			// The list is kept by reference, so getCount and getItem see whatever the activity put
			// in it.
			fragmentsA = fragments;
		}

		/**
		 * return the number of fragments in list
		 */
		@Override
		public int getCount() {
			return fragmentsA.size();
		}


		/**
		 * Return the Fragment associated with a specified position.
		 */
		@Override
		public Fragment getItem(int position) {
			// The class is created by name through reflection, so each listed fragment needs a
			// public no-argument constructor.
			Fragment fragment = Fragment.instantiate(mContext, fragmentsA.get(position));
			fragment.setArguments(bundl);
			return fragment;
		}

	}

}
