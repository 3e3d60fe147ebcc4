/*
 * Hosts a ViewPager of three child chat lists: one-to-one dialogs, group dialogs and secret
 * dialogs. Their class names are kept in fragments, and the pager adapter instantiates them by
 * name. Two image buttons mirror and drive the current page. The plus button and returning
 * activity results are sent to the matching child, which is found by the FragmentPagerAdapter tag
 * and cast by page index. Between onResume and onPause a local broadcast receiver refreshes the
 * stored unread count on each "new_message_received" action. Forwarding arguments read from this
 * fragment's arguments are passed to every child through one shared Bundle.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;

import com.google.android.gms.ads.InterstitialAd;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.alert_dialogs.OkCancelAlertDialog;
import com.telvefen.async_tasks.GetWaCurrentFriendsAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.ui.chats.DialogsFragment;
import com.telvefen.chatting.ui.chats.GroupDialogsFragment;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FragmentMyChats extends Fragment implements View.OnClickListener,
		GetWaCurrentFriendsAsyncTask.OnGetCurrentWaFriendsListener, OkCancelAlertDialog.SelectOptionOkListener {

	/**
	 * From KitKat on, it reads LOCATION_MODE; if that setting is missing, locationMode stays 0,
	 * which is LOCATION_MODE_OFF, so the result is false. Older releases count location as on when
	 * the allowed-providers string is neither null nor empty.
	 */
	public static boolean isLocationEnabled(Context context) {
		boolean enabled = true;
		int locationMode = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(
						context.getContentResolver(),
						Settings.Secure.LOCATION_MODE);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			enabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;

		} else {
			String locationProviders = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			enabled = !TextUtils.isEmpty(locationProviders);
		}
		return enabled;
	}

	private ViewPager mSubChatFragmentsViewPager;
	private MySubFragmentsPagerAdapter mSubFragmentsPagerAdapter;
	private ImageButton btnChat, btnGroup;
	private Helper helper;
	private InterstitialAd interstitial;

	private View mView;

	private NewMessageReceivedBroadcastReceiver messageReceivedBroadcastReceiver;

	/**
	 * Static so the static pager adapter and the refresh methods can reach a context. It is set in
	 * initVariables and holds the latest activity across all instances.
	 */
	private static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageReceivedBroadcastReceiver = new NewMessageReceivedBroadcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept for the life of the fragment instance. On a later call it is
		// detached by clearing its old parent, and initialization is skipped.
		if (mView != null) {
			ViewParent parent = mView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeAllViews();
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_chats_main, container,
					false);

			Bundle bundle = this.getArguments();
			// Both keys must be present. They are read before initVariables because the adapter
			// constructor copies them into the Bundle given to each child.
			if (bundle != null && bundle.containsKey("from_forward")
					&& bundle.containsKey("forwarded_msg")) {
				isForward = bundle.getBoolean("from_forward");
				selectedFrdMsgList = new ArrayList<String>();
				selectedFrdMsgList.addAll(bundle
						.getStringArrayList("forwarded_msg"));
			}

			initVariables();
			setListeners();
		}

		return mView;
	}

	private void initVariables() {
		mContext = getActivity();
		helper = Helper.getInstance(getActivity());

		btnChat = (ImageButton) mView.findViewById(R.id.myChatChatsBtn);
		btnGroup = (ImageButton) mView.findViewById(R.id.myChatGroupBtn);

		mSubChatFragmentsViewPager = (ViewPager) mView
				.findViewById(R.id.myChatsViewPager);

		btnChat.setSelected(true);
		btnGroup.setSelected(false);

		// Cleared first so the list can't grow on a repeated call. The order fixes the page
		// indexes, 0 dialogs, 1 group and 2 secret, which onPlusButtonClicked and onActivityResult
		// cast against.
		fragments.clear();

		fragments.add(DialogsFragment.class.getName());
		fragments.add(GroupDialogsFragment.class.getName());
		fragments.add(SecretDialogsFragment.class.getName());

		mSubFragmentsPagerAdapter = new MySubFragmentsPagerAdapter(
				getChildFragmentManager(), fragments, isForward,
				selectedFrdMsgList);
		mSubChatFragmentsViewPager.setAdapter(mSubFragmentsPagerAdapter);
		// Keeps up to three pages on each side alive, which keeps all three child fragments in
		// memory.
		mSubChatFragmentsViewPager.setOffscreenPageLimit(3);
	}

	private void setListeners() {
		btnChat.setOnClickListener(this);
		btnGroup.setOnClickListener(this);

		mSubChatFragmentsViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int page) {
						// The keyboard is hidden on every page change, including swipes.
						helper.hideKeyBoard(getActivity(),
								mSubChatFragmentsViewPager);
						// Pages 2 and 3 deselect both buttons; the adapter holds three entries, so
						// page 3 can't be reached.
						if (page == 0) {
							// The button selection follows the page here, so both swipes and
							// button clicks end up in the same state. HomeActivity is told the
							// page index for its top-right button.
							btnChat.setSelected(true);
							btnGroup.setSelected(false);
							((HomeActivity) getActivity())
									.setTopRightButtonAtLeft(0);
						} else if (page == 1) {
							btnChat.setSelected(false);
							btnGroup.setSelected(true);
							((HomeActivity) getActivity())
									.setTopRightButtonAtLeft(1);
						} else if (page == 2) {
							btnChat.setSelected(false);
							btnGroup.setSelected(false);
						} else if (page == 3) {
							btnChat.setSelected(false);
							btnGroup.setSelected(false);
							helper.showToast(getString(R.string.coming_soon));
						}

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
	}

	/**
	 * FragmentPagerAdapter tags each child "android:switcher:<pager id>:<item id>", and the item
	 * id defaults to the position. The lookup returns null if that page's fragment has not been
	 * created yet.
	 */
	private Fragment findFragmentByPosition(int position) {
		FragmentPagerAdapter fragmentPagerAdapter = mSubFragmentsPagerAdapter;
		return getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mSubChatFragmentsViewPager.getId() + ":"
						+ fragmentPagerAdapter.getItemId(position));
	}

	@Override
	public void onClick(View v) {
		// Clicks only change the page; the selected state of the buttons is set afterwards by the
		// page-change listener.
		switch (v.getId()) {

		case R.id.myChatChatsBtn:
			if (mSubChatFragmentsViewPager.getCurrentItem() != 0) {
				mSubChatFragmentsViewPager.setCurrentItem(0, true);
			}
			break;

		case R.id.myChatGroupBtn:
			if (mSubChatFragmentsViewPager.getCurrentItem() != 1) {
				mSubChatFragmentsViewPager.setCurrentItem(1, true);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(String Message) {
	}

	@Override
	public void onGetCurrentWaResult(boolean success, String Message,
			List<WaUserBean> list) {

		/* Adding the data to local DB */
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
		// Friends are written to the database only while the fragment is attached. Nothing on this
		// screen is refreshed afterwards.
		if (isAdded()) {
			if (list.size() > 0) {
				for (WaUserBean mBean : list) {
					Log.e("", "GetWaUsersList : Call from FragmentMyChats");
					dbHelper.addWaFriend(mBean);
				}
			}
		}
	}

	public void onPlusButtonClicked() {

		Fragment frg = findFragmentByPosition(mSubChatFragmentsViewPager
				.getCurrentItem());

		// The current page picks both the child found above and the cast, so this depends on the
		// fixed order set in initVariables.
		switch (mSubChatFragmentsViewPager.getCurrentItem()) {

		case 0:
			((DialogsFragment) frg).onPlusButtonClickedToGetFriendsList();
			break;

		case 1:
			((GroupDialogsFragment) frg).onCreateGroupClicked();
			break;

		case 2:
			((SecretDialogsFragment) frg).onCreateSecretGroupClicked();
			break;

		case 3:
			helper.showToast(getString(R.string.Toast_under_development));
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handle the request when actually completed
		switch (requestCode) {

		// Checking which request was completed by the activity & result was
		// with RESULT_OK
		case 104:
			// A request with code 104 that ends with RESULT_OK is passed to the group page.
			if (resultCode == Activity.RESULT_OK) {
				Fragment frg = findFragmentByPosition(1);
				((GroupDialogsFragment) frg).onActivityResult(requestCode,
						resultCode, data);
			}
			break;

		case 107:
			// Code 107 reaches the group page only when the group button is selected and the
			// result is OK.
			if (btnGroup.isSelected()) {
				if (resultCode == Activity.RESULT_OK) {
					Fragment frg = findFragmentByPosition(1);
					((GroupDialogsFragment) frg).onActivityResult(requestCode,
							resultCode, data);
				}
			}
			break;

		case 106:
		case 110:
		case 111:
		case 112:
			// The listed codes go to the secret page when the result is OK. Every code, handled or
			// not, also reaches the superclass afterwards.
			if (resultCode == Activity.RESULT_OK) {
				Fragment frg = findFragmentByPosition(2);
				((SecretDialogsFragment) frg).onActivityResult(requestCode,
						resultCode, data);
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("new_message_received");
		// This registration is balanced by the unregister in onPause, so the receiver only fires
		// while the fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				messageReceivedBroadcastReceiver, intentFilter);
		
		// Posting through the button's view runs the count refresh on the UI thread 200 ms after
		// resume, as well as on each broadcast.
		btnChat.postDelayed(new Runnable() {
			public void run() {
				refreshNewMessageStatus();
			}
		}, 200);
	}

	private class NewMessageReceivedBroadcastReceiver extends
			BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equalsIgnoreCase(
					"new_message_received")) {

				refreshNewMessageStatus();
			}

		}

	}

	@Override
	public void onPause() {

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				messageReceivedBroadcastReceiver);

		super.onPause();
	}

	@Override
	public void onOptionOkListener() {
		// Opens the system location settings with request code 0, which no case in
		// onActivityResult handles.
		startActivityForResult(new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	}

	private List<String> fragments = new ArrayList<String>();
	private ArrayList<String> selectedFrdMsgList;
	private boolean isForward = false;

	/**
	 * Static, so it can't reach the outer fragment and takes the context from the static mContext.
	 */
	private static class MySubFragmentsPagerAdapter extends
			FragmentPagerAdapter {
		private List<String> subfragmentsList;

		/**
		 * One Bundle instance becomes the arguments of every child. It stays empty unless
		 * forwarding was requested.
		 */
		Bundle bundl = new Bundle();

		public MySubFragmentsPagerAdapter(FragmentManager fm,
				List<String> fragments, boolean isForward,
				ArrayList<String> selectedFrdMsgList) {
			super(fm);
			this.subfragmentsList = fragments;
			if (isForward) {
				bundl.putBoolean("from_forward", isForward);
				bundl.putStringArrayList("forwarded_msg", selectedFrdMsgList);
			}
		}

		@Override
		public int getCount() {
			return subfragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {

			// Each page is created by class name, so position n builds the class stored at index n
			// of fragments.
			Fragment frg = Fragment.instantiate(mContext,
					subfragmentsList.get(position));
			frg.setArguments(bundl);
			return frg;
		}

	}

	private void rssNews() {
		ArrayList<String> headlines = new ArrayList(); // Used to store
														// headline values
		ArrayList<String> links = new ArrayList(); // Used to store hyperlinks
		// to the full story.
		try {
			URL url = new URL("http://news.google.com/news?ned=us&topic=h&output=rss");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(getInputStream(url), "UTF_8");
			// Tracks whether parsing is inside an <item>, so channel-level title and link elements
			// are not collected.
			boolean insideItem = false;

			// Returns the type of current event: START_TAG, END_TAG, etc..
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equalsIgnoreCase("item")) {
						insideItem = true;
					} else if (xpp.getName().equalsIgnoreCase("title")) {
						if (insideItem) {
							// nextText reads the element's text and moves the parser to its end
							// tag; the collected lists are only logged and stay local to this
							// method.
							String headline = xpp.nextText(); // extract the
															// headline
							headlines.add(headline);
							Log.e("Headline","Headline : " + headline);
						}
					} else if (xpp.getName().equalsIgnoreCase("link")) {
						if (insideItem) {
							String link = xpp.nextText(); // extract the link of
														// article
							links.add(link);
							Log.e("title","Title : " + link);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG
						&& xpp.getName().equalsIgnoreCase("item")) {
					insideItem = false;
				}
				eventType = xpp.next(); // move to next element
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public InputStream getInputStream(URL url) {
		try {
			// Returns null instead of throwing when the connection can't be opened.
			return url.openConnection().getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	private void refreshNewMessageStatus() {
		DatabaseManager.updateCountInPrefs(mContext);
	}

	private void refreshNewMessageStatus(String dialogId) {
		new Thread(new Runnable() {
			public void run() {
				DatabaseManager.updateCountInPrefs(mContext);
			}
		});
	}

	public void refreshFriendsOnDialogsFragment() {
		// Acts only when the dialogs page is current. It calls that child's onResume directly to
		// make it reload.
		if (mSubChatFragmentsViewPager != null
				&& mSubChatFragmentsViewPager.getCurrentItem() == 0) {
			Fragment frg = findFragmentByPosition(mSubChatFragmentsViewPager
					.getCurrentItem());
			if (frg instanceof DialogsFragment) {
				((DialogsFragment) frg).onResume();
			}
		}
	}
}
