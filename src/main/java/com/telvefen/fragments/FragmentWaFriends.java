/*
 * Shows a two-page ViewPager, with current friends on page 0 and friend requests on page 1, and
 * keeps two tab buttons in step with the selected page. onCreateView calls initVariables, which
 * wires the buttons and pager and registers a one-shot layout listener. That listener picks the
 * starting page from the "Value" argument. Page changes write the visible page's class name into
 * the static MyConstants.CURRENT_VISIBLE_FRAGMENT and ask that child page to reload. Child pages
 * are found by the tag that FragmentPagerAdapter gives them, and onDestroy empties the shared
 * value.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ResourceType")
public class FragmentWaFriends extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Static so the static MyAdapter can instantiate pages with it; it is assigned in
	 * initVariables before the adapter is built.
	 */
	private static Context mContext;
	private ViewPager viewPager;
	private ImageButton btnCurrentContacts, btnContactRequests;
	private RelativeLayout rlSos; 
	/**
	 * Page class names in position order; index 0 is FragmentCurrentFriends and index 1 is
	 * FragmentFriendRequests.
	 */
	private List<String> fragments = new ArrayList<String>();
	private MyAdapter mAdapter;
	private WaPreferences pref;
	private Helper helper;
	private View view;

	private void initVariables() {
		helper = Helper.getInstance(getActivity());
		pref = WaPreferences.getInstance(getActivity());
		
		btnCurrentContacts	= (ImageButton) view.findViewById(R.id.waContacts);
		btnContactRequests	= (ImageButton) view.findViewById(R.id.waContactRequest);
		rlSos				= (RelativeLayout) view.findViewById(R.id.friendsSosBtnRL);
		viewPager = (ViewPager) view.findViewById(R.id.friendsViewPager);
		
		// Starts with the first tab highlighted; the real starting page is chosen later in
		// onGlobalLayout.
		btnCurrentContacts.setSelected(true);
		btnContactRequests.setSelected(false);
		
		btnCurrentContacts.setOnClickListener(this);
		btnContactRequests.setOnClickListener(this);
		rlSos.setOnClickListener(this); 
		
		mContext = getActivity();
		// Cleared first so that building a new view on the same fragment instance does not append
		// the two pages again and grow the count to four.
		fragments.clear();
		fragments.add(FragmentCurrentFriends.class.getName());
		fragments.add(FragmentFriendRequests.class.getName());
		mAdapter = new MyAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(mAdapter);
		// With only two pages, a limit of 1 keeps both pages attached, so findFragmentByPosition
		// can reach the page that is not shown.
		viewPager.setOffscreenPageLimit(1);
		
		ViewTreeObserver vto = viewPager.getViewTreeObserver();
		// Removed again on its first call in onGlobalLayout, so the start page is chosen only once
		// per created view.
		vto.addOnGlobalLayoutListener(this);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position == 0) {
					btnCurrentContacts.setSelected(true);
					btnContactRequests.setSelected(false);
					MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentCurrentFriends.class.getName();
					
					// Null while the pager has not created that page yet; the reload is then
					// skipped.
					Fragment frag = findFragmentByPosition(0);
					 if(frag != null) 
						 ((FragmentCurrentFriends)frag).moveToFragmentCurrentFriends();
				}
				else if(position == 1) {
					btnCurrentContacts.setSelected(false);
					btnContactRequests.setSelected(true);
					MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentFriendRequests.class.getName();
					
					Fragment frag = findFragmentByPosition(1);
					 if(frag != null)
						 ((FragmentFriendRequests)frag).moveToFragmentFriendRequests();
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

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.waContacts:
			// Tab clicks do nothing while the preference reports the menu as open.
			if(!pref.isMenuOpen()) {
				// The animated switch fires onPageSelected, which updates the tab highlight and
				// the shared visible-fragment value.
				if (viewPager.getCurrentItem() != 0)
					viewPager.setCurrentItem(0, true);
			}
			break;
		case R.id.waContactRequest:
			if(!pref.isMenuOpen()) {
				if (viewPager.getCurrentItem() != 1)
					viewPager.setCurrentItem(1, true);
			}
			break;
		case R.id.friendsSosBtnRL:
			if(!pref.isMenuOpen()) 
				helper.showToast("Comig soon...");
			break;
		}
	}
	
	/**
	 * Rebuilds FragmentPagerAdapter's tag "android:switcher:<pagerId>:<itemId>". MyAdapter does
	 * not override getItemId, so the item id equals the position, giving
	 * "android:switcher:<pagerId>:1" for the requests page.
	 */
	private Fragment findFragmentByPosition(int position) {
	    return getChildFragmentManager().findFragmentByTag(
	            "android:switcher:" + viewPager.getId() + ":"
	            + mAdapter.getItemId(position));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK with request code 116 is passed on, and only to the page currently
		// shown.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 116:
				if(viewPager.getCurrentItem() == 0) {
					Fragment frag = findFragmentByPosition(0);
					 if(frag != null)
						((FragmentCurrentFriends)frag).onActivityResult(requestCode, resultCode, data);
				}
				else if(viewPager.getCurrentItem() == 1) {
					Fragment frag = findFragmentByPosition(1);
					 if(frag != null)
						 ((FragmentFriendRequests)frag).onActivityResult(requestCode, resultCode, data);
				}
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wa_friends, null);
		initVariables();
		return view;
	}
	
	 @Override
	 public void onViewCreated(View view, Bundle savedInstanceState) {
		 super.onViewCreated(view, savedInstanceState);
	 }
	 
	 @Override
	public void onDestroy() {
		 MyConstants.CURRENT_VISIBLE_FRAGMENT = "";
		super.onDestroy();
	}
	 
	 @Override
	public void onGlobalLayout() {
		// Unregistered first so that later layout passes do not reset the page the user chose.
		viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Expects arguments holding a non-null "Value" string; "four", in any letter case, opens
		// current friends and any other value opens requests.
		if(getArguments().getString("Value").equalsIgnoreCase("four")) {
			viewPager.setCurrentItem(0);
			MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentCurrentFriends.class.getName();	
		} else {
			viewPager.setCurrentItem(1);
			MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentFriendRequests.class.getName();
		}
	}
	 
	 /**
	  * Reloads only when the current-friends page is shown; on the requests page this does
	  * nothing.
	  */
	 public void refreshFriends() {
		 // If selected tab is current friend, refresh its list
		 if(viewPager.getCurrentItem() == 0) {
			 Fragment frag = findFragmentByPosition(0);
			 if(frag != null) {
				 ((FragmentCurrentFriends)frag).moveToFragmentCurrentFriends();
			 }
		 }
	 }
	 
	public static class MyAdapter extends FragmentPagerAdapter {
		private List<String>	fragmentsA;
		/**
		 * Every page this adapter creates is given this same Bundle instance as its arguments.
		 */
		Bundle bundl =new Bundle();

		public MyAdapter(FragmentManager fragmentManager, List<String> fragments) {
			super(fragmentManager);
			this.fragmentsA = fragments;
		}

		@Override
		public int getCount() {
			return fragmentsA.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Creates the page from its class name through Fragment.instantiate, using the static
			// mContext.
			Fragment fragment =Fragment.instantiate(mContext, fragmentsA.get(position));
			fragment.setArguments(bundl);
			return fragment;
		}
	}
}
