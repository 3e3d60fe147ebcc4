/*
 * Shows notifications in a three-page ViewPager with General, friend-request and trustee-request
 * pages, each a fragment built by class name. A "badgeCountBean" intent extra picks the starting
 * page from its push type. A page change repaints eight separator views and the three tab buttons
 * to mark the active tab. Selecting page 1 or 2 also calls that fragment's refresh method, found
 * by the pager's fragment tag. Tab buttons only move the pager, so onPageSelected is the single
 * place where the tab look changes.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.fragments.DialogGeneralFragment;
import com.telvefen.fragments.DialogTrusteeFragment;
import com.telvefen.fragments.DialogWaFriendFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * This will show the notifications in tabs:
 * <p>
 * General,
 * <p>
 * Received Friend Request and
 * <p>
 * Received Trustee Request
 *
 *
 */
public class NotificationPushActivity extends FragmentActivity implements OnClickListener {

	private WaPreferences pref;
	private Helper helper;
	/**
	 * Static so the static adapter can reach a Context in getItem; it points to the most recently
	 * created instance of this activity.
	 */
	private static Context mContext;
	/**
	 * The order of class names fixes the page index: 0 General, 1 friend, 2 trustee.
	 */
	private List<String> fragments = new ArrayList<String>();

	private ImageView ivTop1, ivBottom1, ivTop2, ivTop3, ivBottom3, ivBottom2,
			ivCenter1, ivCenter2;
	private Button btnGeneral, btnWaFriends, btnTrustee;
	private ViewPager viewPager;
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_push_activity);
		mContext = this;

		initVariables();

		// Push types "incoming_friend_request" and "incoming_trustee_request" open pages 1 and 2,
		// and any other type or no extra opens page 0. initVariables already paints the page-0
		// look.
		if (getIntent() != null && getIntent().getSerializableExtra("badgeCountBean")!=null) {

			PushNotificationBadgeCountBean badgeCountBean= (PushNotificationBadgeCountBean) getIntent().getSerializableExtra("badgeCountBean");
			if(badgeCountBean.getPushType().equalsIgnoreCase("incoming_friend_request")){
				viewPager.setCurrentItem(1);
			}else if(badgeCountBean.getPushType().equalsIgnoreCase("incoming_trustee_request")){
				viewPager.setCurrentItem(2);
			}else {
				viewPager.setCurrentItem(0);

			}
		}else {
			viewPager.setCurrentItem(0);
		}


	}

	/**
	 * Styles the header, sets each tab's initial page-0 look, builds the adapter and installs the
	 * page listener; onCreate relies on all of this before it picks a page.
	 */
	private void initVariables() {

		helper = Helper.getInstance(mContext);
		pref = WaPreferences.getInstance(mContext);
		btnGeneral = (Button) findViewById(R.id.btn_genral);
		btnWaFriends = (Button) findViewById(R.id.btn_wa_friend);
		btnTrustee = (Button) findViewById(R.id.btn_trutee);
		viewPager = (ViewPager) findViewById(R.id.dialogViewPager);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.notification));
		((TextView) findViewById(R.id.tv_title)).setTypeface(null, Typeface.BOLD);
		((TextView) findViewById(R.id.tv_title)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

		((ImageButton)findViewById(R.id.btn_back)).setImageResource(pref.getBackButton());
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());

		ivTop1 = (ImageView) findViewById(R.id.ivLinehori1);
		ivBottom1 = (ImageView) findViewById(R.id.ivLinehori2);
		ivCenter1 = (ImageView) findViewById(R.id.ivLineverti1);
		ivCenter2 = (ImageView) findViewById(R.id.ivLineverti2);
		ivTop2 = (ImageView) findViewById(R.id.ivLinehori3);
		ivBottom2 = (ImageView) findViewById(R.id.ivLinehori4);
		ivTop3 = (ImageView) findViewById(R.id.ivLinehori5);
		ivBottom3 = (ImageView) findViewById(R.id.ivLinehori6);


		ivTop1.setBackgroundColor(pref.getColorCode());
		ivBottom2.setBackgroundColor(pref.getColorCode());
		ivBottom3.setBackgroundColor(pref.getColorCode());
		ivBottom1.setBackgroundColor(getResources().getColor(R.color.white_color));
		ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
		ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
		ivCenter1.setBackgroundColor(pref.getColorCode());
		ivCenter2.setBackgroundResource(R.drawable.vertical_separater);
		btnGeneral.setSelected(true);
		btnWaFriends.setSelected(false);
		btnTrustee.setSelected(false);


		btnGeneral.setOnClickListener(this);
		btnWaFriends.setOnClickListener(this);
		btnTrustee.setOnClickListener(this);


		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
		// Clearing first keeps exactly three entries if this method runs again on the same
		// instance.
		fragments.clear();

		fragments.add(DialogGeneralFragment.class.getName());
		fragments.add(DialogWaFriendFragment.class.getName());
		fragments.add(DialogTrusteeFragment.class.getName());

		mAdapter = new MyAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(mAdapter);


		// With three pages, a limit of 2 keeps every page's fragment alive, so the tag lookups
		// below can find pages that are off screen.
		viewPager.setOffscreenPageLimit(2);


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override
			public void onPageSelected(int page) {
				// Each branch sets all eight separators and all three buttons, so the look never
				// depends on which page was shown before.
				if (page == 0) {

					ivTop1.setBackgroundColor(pref.getColorCode());
					ivCenter1.setBackgroundColor(pref.getColorCode());
					ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
					ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
					ivBottom1.setBackgroundColor(getResources().getColor(R.color.white_color));
					ivBottom2.setBackgroundColor(pref.getColorCode());
					ivBottom3.setBackgroundColor(pref.getColorCode());
					ivCenter2.setBackgroundResource(R.drawable.vertical_separater);
					btnGeneral.setSelected(true);
					btnWaFriends.setSelected(false);
					btnTrustee.setSelected(false);

				} else if (page == 1) {

					// For page 1 the first tab's top line greys out while the second tab's top
					// turns to the theme color and its bottom turns white, marking it as open.
					ivBottom1.setBackgroundColor(pref.getColorCode());
					ivCenter1.setBackgroundColor(pref.getColorCode());
					ivTop2.setBackgroundColor(pref.getColorCode());
					ivCenter2.setBackgroundColor(pref.getColorCode());
					ivTop1.setBackgroundColor(getResources().getColor(R.color.headerGrey));
					ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
					ivBottom3.setBackgroundColor(pref.getColorCode());
					ivBottom2.setBackgroundColor(getResources().getColor(R.color.white_color));
					btnGeneral.setSelected(false);
					btnWaFriends.setSelected(true);
					btnTrustee.setSelected(false);
					// Relies on the fragment already being attached under its pager tag; if the
					// lookup gives null, the call waits until the pager has added its pages.
					Fragment frag = findFragmentByPosition(1);
					if (frag != null) {
						((DialogWaFriendFragment)frag).moveToDialogWaFriendFragment();
					} else {
						// Selected from onCreate before the pager added its pages: load once they exist.
						viewPager.post(new Runnable() {
							@Override
							public void run() {
								Fragment f = findFragmentByPosition(1);
								if (f != null) {
									((DialogWaFriendFragment) f).moveToDialogWaFriendFragment();
								}
							}
						});
					}
				} else if (page == 2) {


					// For page 2, ivCenter1 switches back to the separator drawable while
					// ivCenter2 takes the theme color.
					ivBottom1.setBackgroundColor(pref.getColorCode());
					ivCenter1.setBackgroundResource(R.drawable.vertical_separater);
					ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
					ivCenter2.setBackgroundColor(pref.getColorCode());
					ivTop1.setBackgroundColor(getResources().getColor(R.color.headerGrey));
					ivTop3.setBackgroundColor(pref.getColorCode());
					ivBottom1.setBackgroundColor(pref.getColorCode());
					ivBottom2.setBackgroundColor(pref.getColorCode());
					ivBottom3.setBackgroundColor(getResources().getColor(R.color.white_color));
					btnGeneral.setSelected(false);
					btnWaFriends.setSelected(false);
					btnTrustee.setSelected(true);

					// Uses the same lookup-then-post retry as page 1, but with the trustee
					// fragment at position 2.
					Fragment frag = findFragmentByPosition(2);
					if (frag != null) {
						((DialogTrusteeFragment)frag).moveToDialogTrusteeFragment();
					} else {
						viewPager.post(new Runnable() {
							@Override
							public void run() {
								Fragment f = findFragmentByPosition(2);
								if (f != null) {
									((DialogTrusteeFragment) f).moveToDialogTrusteeFragment();
								}
							}
						});
					}


				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_genral:
			// The guard skips calls for the tab already shown; otherwise the animated move fires
			// onPageSelected, which repaints the tabs.
			if (viewPager.getCurrentItem() != 0) {
				viewPager.setCurrentItem(0, true);
			}

			break;

		case R.id.btn_wa_friend:

			if (viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1, true);
			}
			break;

		case R.id.btn_trutee:
			if (viewPager.getCurrentItem() != 2) {
				viewPager.setCurrentItem(2, true);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Looks up a pager fragment by the tag FragmentPagerAdapter assigns to it.
	 */
	private Fragment findFragmentByPosition(int position) {
		// Builds the same tag FragmentPagerAdapter uses, "android:switcher:<pager id>:<item id>".
		// The default item id is the position, so page 1 gives "android:switcher:<id>:1". It
		// returns null while that page is not yet attached.
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":"
						+ mAdapter.getItemId(position));
	}

	/**
	 * This class is used to maintain fragments using view pager
	 *
	 */
	public static class MyAdapter extends FragmentPagerAdapter{
		/**
		 * The activity's list is held by reference, not copied, so getCount follows its size.
		 */
		private List<String> fragments;
		public MyAdapter(FragmentManager fm, List<String> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Every page receives this same Bundle instance as its arguments.
		 */
		Bundle bundle = new Bundle();
		@Override
		public Fragment getItem(int position) {

			// Creates the fragment by reflection from its class name, using the static activity
			// context.
			Fragment fragment = Fragment.instantiate(mContext, fragments.get(position));
			fragment.setArguments(bundle);
			
			return fragment;
		}
	}

}
