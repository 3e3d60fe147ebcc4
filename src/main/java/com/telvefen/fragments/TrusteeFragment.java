/*
 * Hosts a two-page ViewPager of approved and pending trustees, with two header buttons whose
 * selected state follows the current page. onCreateView inflates the layout and runs
 * initVariables, which builds the adapter from fragment class names and wires the buttons and page
 * listener. Each page change records the visible page in MyConstants.CURRENT_VISIBLE_FRAGMENT and
 * notifies that page's fragment. After the first layout pass, the "Value" argument picks the
 * starting page and can open NotificationDialogActivity. Activity results with request code 116
 * are forwarded to the page on screen, and onDestroy resets CURRENT_VISIBLE_FRAGMENT.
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
import android.widget.TextView;

import com.telvefen.NotificationDialogActivity;
import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class TrusteeFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener{
	
	private ViewPager viewPager;
	private ImageButton btnFriendRequests, btnCurrentFriends;
	private RelativeLayout rlSos;
	private MyAdapter mAdapter;
	private Thread mThread;
		
	private View view;
	/**
	 * Static so the inner adapter can instantiate pages with it; it is reassigned on every
	 * initVariables call.
	 */
	private static Context mContext;
	
	private WaPreferences pref;
	private Helper helper;	
	
	/**
	 * List order defines page indexes: 0 is approved, 1 is pending; the button ids, onPageSelected
	 * and onActivityResult all rely on that order.
	 */
	private  List<String> fragments = new ArrayList<String>();
	
	private void initVariables() {
		
		helper = Helper.getInstance(getActivity());
		pref = WaPreferences.getInstance(getActivity());
		
		btnCurrentFriends = (ImageButton) view.findViewById(R.id.waContacts);
        btnFriendRequests = (ImageButton) view.findViewById(R.id.waContactRequest);
        ((TextView) view.findViewById(R.id.waContacts_word)).setText(R.string.word_trustees);
        rlSos = (RelativeLayout) view.findViewById(R.id.friendsSosBtnRL);
        
        viewPager = (ViewPager) view.findViewById(R.id.friendsViewPager);
        
        btnCurrentFriends.setSelected(true);
        btnFriendRequests.setSelected(false);
        btnCurrentFriends.setOnClickListener(this);
        btnFriendRequests.setOnClickListener(this);
        rlSos.setOnClickListener(this);
    	
        mContext = getActivity();
        
        // Cleared first so a repeated onCreateView does not append a second pair and grow the page
        // count.
        fragments.clear();
		fragments.add(ApprovedTrusteesFragment.class.getName());
		fragments.add(PendingTrusteesFragment.class.getName());
					
		mAdapter = new MyAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(mAdapter);
		
		// With only two pages, a limit of 1 keeps both page fragments alive, so
		// findFragmentByPosition usually finds the other page.
		viewPager.setOffscreenPageLimit(1);
		// onGlobalLayout removes itself on its first call, so the start-page choice runs once per
		// view creation.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                switch (page) {
                case 0:
                    btnCurrentFriends.setSelected(true);
                    btnFriendRequests.setSelected(false);
                    
                    MyConstants.CURRENT_VISIBLE_FRAGMENT = ApprovedTrusteesFragment.class.getName();
                    
                    // May be null if the page has not been created yet, hence the check before the
                    // cast.
                    Fragment frag1 = findFragmentByPosition(0);
        			if(frag1 != null)
        				 ((ApprovedTrusteesFragment) frag1).moveToApprovedTrusteesFragment();
                    
                    break;
                case 1:
                    btnCurrentFriends.setSelected(false);
                    btnFriendRequests.setSelected(true);
                    
                    MyConstants.CURRENT_VISIBLE_FRAGMENT = PendingTrusteesFragment.class.getName();
                    
                    Fragment frag2 = findFragmentByPosition(1);
        			if(frag2 != null)
        				 ((PendingTrusteesFragment) frag2).moveToPendingTrusteesFragment();
                    
                    break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
	}
	
	@Override
	public void onClick(final View v) {
		
		switch (v.getId()) {
		
		case R.id.waContacts:
			// setCurrentItem with smooth scrolling fires onPageSelected, which updates the
			// buttons; taps are ignored while the menu is open.
			if(!pref.isMenuOpen()){
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0, true);
				}
			}
			break;
		case R.id.waContactRequest:
			if(!pref.isMenuOpen()){
				if (viewPager.getCurrentItem() != 1) {
					viewPager.setCurrentItem(1, true);
				}
			}
			break;
		case R.id.friendsSosBtnRL:
			if(!pref.isMenuOpen()){
			helper.showToast("sos clicked");
			}
			break;
		default:
			break;
		}
	}
	
	
	// FragmentPagerAdapter tags its fragments as "android:switcher:<pagerId>:<itemId>"
	private Fragment findFragmentByPosition(int position) {
	    
		// FragmentPagerAdapter's default getItemId returns the position, so page 1 is looked up as
		// "android:switcher:<pagerId>:1".
		return getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + mAdapter.getItemId(position));
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results for request 116 are forwarded, and only to the page currently on
		// screen.
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 116:
					
				if(viewPager.getCurrentItem() == 0) {
					Fragment frag1 = findFragmentByPosition(0);
					if(frag1 != null) {
						((ApprovedTrusteesFragment) frag1).onActivityResult(requestCode, resultCode, data);
					}
				} else if (viewPager.getCurrentItem() == 1) {
					Fragment frag2 = findFragmentByPosition(1);
					if(frag2 != null) {
						((PendingTrusteesFragment) frag2).onActivityResult(requestCode, resultCode, data);
					}
				}
			break;
			}

		}
	}
	
	private class MyAdapter extends FragmentPagerAdapter {
		
		private  List<String> fragmentNames;
		
		/**
		 * One Bundle instance is set as the arguments of every page this adapter creates, so all
		 * pages share it.
		 */
		Bundle bundl = new Bundle();

		public MyAdapter(FragmentManager fragmentManager,List<String> fragments) {
			super(fragmentManager);
			
			fragmentNames = fragments;
			
		}

		
		@Override
		public int getCount() {
			return fragmentNames.size();
		}

		
		@Override
		public Fragment getItem(int position) {
			
			// Builds the page by class name through its public no-argument constructor.
			Fragment fragment = Fragment.instantiate(mContext, fragmentNames.get(position));
			fragment.setArguments(bundl);
		  
		    return fragment;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// view must be assigned before initVariables, which finds all its widgets in it.
		view = inflater.inflate(R.layout.fragment_wa_friends, null);
		initVariables();
		// Shows page 0 first; onGlobalLayout may then switch pages once layout completes.
		viewPager.setCurrentItem(0);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		
		// Cleared so no other code reads a trustee page as visible after this fragment is gone.
		MyConstants.CURRENT_VISIBLE_FRAGMENT ="";
		
		super.onDestroy();
		
	}

	@Override
	public void onGlobalLayout() {
		
		viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		String strReceivedValue = this.getArguments().getString("Value");
		
		// "five" opens page 0; "generalNotification" opens page 0 and also launches
		// NotificationDialogActivity; any other value opens the pending page 1.
		if(strReceivedValue.equalsIgnoreCase("five")){

			
			viewPager.setCurrentItem(0);
			MyConstants.CURRENT_VISIBLE_FRAGMENT = ApprovedTrusteesFragment.class.getName();
			
		} else if(strReceivedValue.equalsIgnoreCase("generalNotification")){
			
            viewPager.setCurrentItem(0);
			
			MyConstants.CURRENT_VISIBLE_FRAGMENT = ApprovedTrusteesFragment.class.getName();
			
			Intent intent =  new Intent(getActivity(), NotificationDialogActivity.class);
			startActivity(intent);
			
		} else {
			
            viewPager.setCurrentItem(1);
			
			MyConstants.CURRENT_VISIBLE_FRAGMENT = PendingTrusteesFragment.class.getName();
		}
		
    }
}
