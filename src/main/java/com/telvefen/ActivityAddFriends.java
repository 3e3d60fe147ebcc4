/*
 * Runs a two-page pager for picking friends or trustees, with WA users on page 0 and phone users
 * on page 1. Intent extras seed the search text, a preloaded user list and paging values, and the
 * fragments read these back through the public getters. The search field, search button, done
 * button and page changes all forward to whichever fragment is showing, found by the tag
 * FragmentPagerAdapter gives it. A contacts observer raises a flag, and onResume syncs contacts
 * into the database when the flag is set. iniVariables must run before setListeners, because the
 * second listener delegates to searchOnPageChange, which the first creates.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.telvefen.alert_dialogs.AddNewTrusteeFriendDialog;
import com.telvefen.beans.WaUserBean;
import com.telvefen.fragments.FragmentPhoneUsers;
import com.telvefen.fragments.FragmentWaUsers;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddFriends extends FragmentActivity implements
		OnClickListener {
	private ImageButton btnBack;
	private ViewPager viewPager;
	private List<String> fragments = new ArrayList<String>();
	/**
	 * Set in iniVariables and used by MyAdapter.getItem as the context for Fragment.instantiate.
	 */
	private static Context mContext;
	private MyAdapter mAdapter;
	private ImageButton ibSearch, btnRightMost,btn_header_add_new;
	private WaPreferences pref;
	/**
	 * Holds "fromFriends" or "fromTrustees", or stays empty when fromWhere matches neither; it is
	 * copied into the fragments' arguments and passed to the add-new dialog.
	 */
	private String fromString = "";
	/**
	 * Seeded from the "list" extra and exposed through getList, together with moreFlag and offset,
	 * which default to false and 10 when their extras are absent.
	 */
	private ArrayList<WaUserBean> list = new ArrayList<WaUserBean>();
	private boolean moreFlag = true;
	private int offset = 0;
	private String searchText = "";
	/**
	 * Set by MyContentObserver and cleared by updateContactsList, so one sync covers any number of
	 * contact changes between resumes.
	 */
	private boolean isContactlistChanged = false;
	private MyContentObserver contentObserver;
	/**
	 * Kept in a field because setListeners replaces this listener on the pager and still calls it
	 * from the replacement.
	 */
	private OnPageChangeListener searchOnPageChange;

	private void iniVariables() {
		pref = WaPreferences.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnRightMost = (ImageButton) findViewById(R.id.btn_header_right);
		btnRightMost.setVisibility(View.VISIBLE);
		btn_header_add_new = (ImageButton) this.findViewById(R.id.btn_header_add_new);
		btn_header_add_new.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.addFriendViewPager);

		mContext = this;

		ibSearch = (ImageButton) findViewById(R.id.addFriendSearchIB);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.addWaFriends));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_header_add_new_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_header_right_word)).setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.addFriendSearchIB_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());
		btnRightMost.setImageResource(pref.getInfoButton());
		btn_header_add_new.setImageResource(pref.getAddButton());
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		ibSearch.setImageResource(pref.getSearchButton());
		ibSearch.setBackgroundColor(pref.getColorCode());
		if (getIntent() != null) {
			Intent data = getIntent();
			moreFlag = data.getBooleanExtra("moreFlag", false);
			offset = data.getIntExtra("offset", 10);
			list.addAll((ArrayList<WaUserBean>) data.getSerializableExtra("list"));
			searchText = getIntent().getStringExtra("searchText");
			((EditText) findViewById(R.id.addFriendSearchEt)).setText("" + searchText);
			((EditText) findViewById(R.id.addFriendSearchEt)).setSelection(("" + searchText).length());
			
			// The launching intent is expected to carry fromWhere; only these two values change
			// the title and fromString.
			if (data.getStringExtra("fromWhere").equalsIgnoreCase("fromFriends")) {
				fromString = "fromFriends";
				tvTitle.setText(getString(R.string.addWaFriends));
			} else if (data.getStringExtra("fromWhere").equalsIgnoreCase("fromTrustees")) {
				fromString = "fromTrustees";
				tvTitle.setText(getString(R.string.addTrustees));
			} 

		}
		 /**
		 * Search button listener
		 * */
		 
		 OnEditorActionListener searchListener = new TextView.OnEditorActionListener(){
		    @Override
		    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
		    	// The keyboard's search action reuses the search button's path through
		    	// performClick; returning true consumes every editor action, not only search.
		    	if(actionId==EditorInfo.IME_ACTION_SEARCH)
		    	{
		    		ibSearch.performClick();
		    	}
		    	
		        return true;
		    }};
		    
		((EditText) findViewById(R.id.addFriendSearchEt)).setOnEditorActionListener(searchListener);
		
		// Order fixes the page index: 0 is FragmentWaUsers and 1 is FragmentPhoneUsers, and the
		// casts in onClick and the page listeners rely on it.
		fragments.clear();
		fragments.add(FragmentWaUsers.class.getName());
		fragments.add(FragmentPhoneUsers.class.getName());

		// Created only after fromString is set, because the adapter constructor copies fromString
		// into the shared arguments Bundle.
		mAdapter = new MyAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(mAdapter);

		// With two pages, a limit of 1 keeps both fragments alive, so findFragmentByPosition can
		// find either one.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(searchOnPageChange = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// After a selection getCurrentItem equals page, so frag is the page just shown and
				// the search is rerun there with the field's current text.
				Fragment frag = findFragmentByPosition(viewPager.getCurrentItem());
				if (page == 0) {
					searchText = ((EditText)findViewById(R.id.addFriendSearchEt)).getText().toString();
					((FragmentWaUsers) frag).onSearchClicked(searchText);
				} else if (page == 1) {
					searchText = ((EditText)findViewById(R.id.addFriendSearchEt)).getText().toString();
					((FragmentPhoneUsers) frag).onSearchClicked(searchText);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setListeners() {
		findViewById(R.id.addFriendDoneBtn).setOnClickListener(this);
		ibSearch.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRightMost.setOnClickListener(this);
		btn_header_add_new.setOnClickListener(this);
		// Replaces the listener set in iniVariables: it hides the keyboard, lets the phone
		// fragment move on page 1, then runs the search listener.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				Helper.getInstance(ActivityAddFriends.this).hideKeyBoard(ActivityAddFriends.this, viewPager);
				if (page == 1) {
					Fragment frag = findFragmentByPosition(1);
					((FragmentPhoneUsers) frag).moveToUserPhoneFragment();
				}
				searchOnPageChange.onPageSelected(page);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		Fragment frag;
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_header_add_new:
			AddNewTrusteeFriendDialog addNewTrusteeFriendDialog = AddNewTrusteeFriendDialog.getInstance(this);
			addNewTrusteeFriendDialog.addNewTrusteeDialog(this, fromString);
			break;
		case R.id.btn_header_right:
			Intent intent = new Intent(ActivityAddFriends.this, NotificationDialogActivity.class);
			startActivity(intent);
			break;
		// Hides the keyboard, saves the field text into searchText and hands it to the current
		// page's fragment.
		case R.id.addFriendSearchIB:
			Helper.getInstance(this).keyboardHide(this);
			frag = findFragmentByPosition(viewPager.getCurrentItem());
			if (viewPager.getCurrentItem() == 0) {
				searchText = ((EditText)findViewById(R.id.addFriendSearchEt)).getText().toString();
				((FragmentWaUsers) frag).onSearchClicked(searchText);

			} else if (viewPager.getCurrentItem() == 1) {
				searchText = ((EditText)findViewById(R.id.addFriendSearchEt)).getText().toString();
				((FragmentPhoneUsers) frag).onSearchClicked(searchText);
			}
			break;
		// Done is forwarded only to the fragment on the page currently shown.
		case R.id.addFriendDoneBtn:
			Helper.getInstance(this).keyboardHide(this);
			frag = findFragmentByPosition(viewPager.getCurrentItem());
			if (viewPager.getCurrentItem() == 0) {
				((FragmentWaUsers) frag).onDoneClicked();

			} else if (viewPager.getCurrentItem() == 1) {
				((FragmentPhoneUsers) frag).onDoneClicked();

			}
			break;
		}
	}

	/**
	 * FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>", and
	 * getItemId defaults to the position, so page 1 yields "android:switcher:<pager id>:1"; the
	 * result is null if that fragment has not been created yet.
	 */
	private Fragment findFragmentByPosition(int position) {
		FragmentPagerAdapter fragmentPagerAdapter = mAdapter;
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":" + fragmentPagerAdapter.getItemId(position));
	}

	/**
	 * Builds each page by class name from the given list, and all pages share one arguments
	 * Bundle.
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		private List<String> fragmentsA;
		Bundle bundl = new Bundle();

		

		public MyAdapter(FragmentManager fragmentManager, List<String> fragments) {
			super(fragmentManager);
			this.fragmentsA = fragments;
			bundl.putString("fromWhere", fromString);

		}

		@Override
		public int getCount() {
			return fragmentsA.size();
		}

		@Override
		public Fragment getItem(int pos) {
			// Fragment.instantiate creates the class by name through its no-argument constructor.
			Fragment fragment = Fragment.instantiate(mContext, fragmentsA.get(pos));

			fragment.setArguments(bundl);
			return fragment;
		}
	}
	public String getSearchText() {
		return searchText;
	}

	public List<WaUserBean> getList() {
		return list;
	}

	public boolean isMoreFlag() {
		return moreFlag;
	}

	public int getOffset() {
		return offset;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the phone fragment only while page 1 is showing, and only when
		// MyConstants.fbLogin is set or the request code is 100.
		if (viewPager.getCurrentItem() == 1) {
			Fragment frag = findFragmentByPosition(1);
			if (MyConstants.fbLogin || requestCode == 100) {
				frag.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Leaving by back always reports RESULT_CANCELED to the caller.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_friends);
		contentObserver = new MyContentObserver ();
		// Registered on the application context with descendants included, so any contact row
		// change triggers the observer until onDestroy unregisters it.
		getApplicationContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver); 
		iniVariables();
		setListeners();
		viewPager.setCurrentItem(0);
	}
	@Override
	protected void onDestroy() {
		getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver); 
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Syncs contacts on each return to the foreground, but only if the observer flagged a
		// change.
		updateContactsList();
	}
	private class MyContentObserver extends ContentObserver {
		public MyContentObserver() {
			// With no Handler, onChange runs directly instead of being posted to one, and it only
			// sets the flag.
			super(null);
		}
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any change to the contacts, this app's or another's, marks the contact list as changed.
			isContactlistChanged=true; 
			
		}
	}
	private void updateContactsList()
	{
		if(isContactlistChanged)
		{
			// Cleared before the sync, so a change that arrives during the sync sets it again for
			// the next resume.
			isContactlistChanged=false; 
			Helper.getInstance(ActivityAddFriends.this).addContactToDatabase();
		}
	}
}
