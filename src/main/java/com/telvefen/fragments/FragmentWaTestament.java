/*
 * Runs a four-page tabbed screen. A ViewPager builds one child fragment per page from a list of
 * class names. Four buttons act as tabs, and thin ImageView line segments are recoloured to mark
 * the active tab. onCreateView inflates the layout and calls initVariables, which wires the pager,
 * buttons and lines and registers a one-shot layout listener; on the first layout pass that
 * listener reads the "Value" argument to pick a starting page and records its class name in
 * MyConstants.CURRENT_VISIBLE_FRAGMENT. Swipes and button taps both end in onPageSelected, which
 * restyles the tabs, while onActivityResult relays results to the visible child, located by the
 * tag FragmentPagerAdapter assigns.
 */
package com.telvefen.fragments;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;

import com.telvefen.R;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class FragmentWaTestament extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	private View mView;
	private ViewPager mViewPager;
	private MyAdapter mAdapter;
	/**
	 * Page classes in page order; the index is the page position, so this order must match the
	 * numbers used in onClick, onPageSelected, onActivityResult and onGlobalLayout.
	 */
	private List<String> mListfragments = new ArrayList<String>();
	private Button btnCreateTestament, btnMyTestament, btnWitnessRequest,
			btnReceivedTestament;
	private WaPreferences pref;
	private ImageView ivTop1, ivBottom1, ivCenter1, ivCenter2, ivCenter3, ivTop2,
			ivBottom2, ivTop3, ivBottom3, ivTop4, ivBottom4;

	private void initVariables() {
		// The accent colour comes from getColorCode() and is read again on every page change, so a
		// changed preference appears on the next switch.
		pref = WaPreferences.getInstance(getActivity());

		btnCreateTestament = (Button) mView
				.findViewById(R.id.btn_create_testament);
		btnMyTestament = (Button) mView.findViewById(R.id.btn_my_testament);
		btnWitnessRequest = (Button) mView
				.findViewById(R.id.btn_witness_request);
		btnReceivedTestament = (Button) mView
				.findViewById(R.id.btn_received_testament);

		mViewPager = (ViewPager) mView
				.findViewById(R.id.dialogViewPager);
		/*-----------------------Lines-----------------*/
		ivTop1		 = (ImageView) mView.findViewById(R.id.ivLinehori1);
		ivBottom1	 = (ImageView) mView.findViewById(R.id.ivLinehori2);
		ivCenter1	 = (ImageView) mView.findViewById(R.id.ivLineverti1);
		ivCenter2	 = (ImageView) mView.findViewById(R.id.ivLineverti2);
		ivCenter3	 = (ImageView) mView.findViewById(R.id.ivLineverti3);
		ivTop2		 = (ImageView) mView.findViewById(R.id.ivLinehori3);
		ivBottom2	 = (ImageView) mView.findViewById(R.id.ivLinehori4);
		ivTop3		 = (ImageView) mView.findViewById(R.id.ivLinehori5);
		ivBottom3	 = (ImageView) mView.findViewById(R.id.ivLinehori6);
		ivTop4		 = (ImageView) mView.findViewById(R.id.ivLinehori7);
		ivBottom4	 = (ImageView) mView.findViewById(R.id.ivLinehori8);

		// The page listener is attached only after setCurrentItem(0) below, so the page-0 look of
		// lines and buttons has to be set here by hand; it matches the page == 0 branch of
		// onPageSelected.
		ivTop1.setBackgroundColor(pref.getColorCode());
		ivBottom2.setBackgroundColor(pref.getColorCode());
		ivBottom3.setBackgroundColor(pref.getColorCode());
		ivBottom4.setBackgroundColor(pref.getColorCode());
		ivBottom1.setBackgroundColor(getResources().getColor(R.color.white_color));
		ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
		ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
		ivTop4.setBackgroundColor(getResources().getColor(R.color.headerGrey));
		ivCenter1.setBackgroundColor(pref.getColorCode());
		ivCenter2.setBackgroundResource(R.drawable.vertical_separater);
		ivCenter3.setBackgroundResource(R.drawable.vertical_separater);
		/*-----------------------End lines-----------------*/
		
		btnCreateTestament.setSelected(true);
		btnMyTestament.setSelected(false);
		btnWitnessRequest.setSelected(false);
		btnReceivedTestament.setSelected(false);

		btnCreateTestament.setOnClickListener(this);
		btnMyTestament.setOnClickListener(this);
		btnWitnessRequest.setOnClickListener(this);
		btnReceivedTestament.setOnClickListener(this);

		// Cleared because onCreateView can run again on the same fragment instance; without it a
		// second set of four names would be appended and getCount would return 8.
		mListfragments.clear();
		mListfragments.add(FragmentCreateTestament.class.getName());
		mListfragments.add(FragmentMyTestament.class.getName());
		mListfragments.add(FragmentWitnessRequest.class.getName());
		mListfragments.add(FragmentWAReceivedTestament.class.getName());
		// The child fragment manager nests the pages inside this fragment, and
		// findFragmentByPosition searches that same manager.
		mAdapter = new MyAdapter(getChildFragmentManager(), mListfragments);
		mViewPager.setAdapter(mAdapter);
		// With four pages, a limit of 3 keeps every created page within range of any current page,
		// so pages are not torn down while swiping between tabs.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);
		// Jumping to the page named in the arguments is deferred until the pager has been laid
		// out; onGlobalLayout does it and then unregisters itself.
		mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(this);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrollStateChanged(int arg0) {}
					public void onPageScrolled(int arg0, float arg1, int arg2) {}
					public void onPageSelected(int page) {
						// Each branch follows one rule: for page n, ivTop(n+1) gets the accent and
						// ivBottom(n+1) white, other tops headerGrey and other bottoms accent;
						// ivCenter k is accent when the page is k-1 or k and the separator
						// drawable otherwise. For page 2 that gives ivTop3 accent, ivBottom3
						// white, ivCenter2 and ivCenter3 accent, and ivCenter1 separator.
						if(page == 0){
							ivTop1.	setBackgroundColor(pref.getColorCode());
							ivCenter1.setBackgroundColor(pref.getColorCode());
							ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivTop4.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivBottom1.setBackgroundColor(getResources().getColor(R.color.white_color));
							ivBottom2.setBackgroundColor(pref.getColorCode());
							ivBottom3.setBackgroundColor(pref.getColorCode());
							ivBottom4.setBackgroundColor(pref.getColorCode());
							ivCenter2.setBackgroundResource(R.drawable.vertical_separater);
							ivCenter3.setBackgroundResource(R.drawable.vertical_separater);
							
							btnCreateTestament.setSelected(true);
							btnMyTestament.setSelected(false);
							btnWitnessRequest.setSelected(false);
							btnReceivedTestament.setSelected(false);
						}else if (page == 1) {
							ivBottom1.	setBackgroundColor(pref.getColorCode());
							ivCenter1.setBackgroundColor(pref.getColorCode());
							ivTop2.setBackgroundColor(pref.getColorCode());
							ivCenter2.setBackgroundColor(pref.getColorCode());
							ivCenter3.setBackgroundResource(R.drawable.vertical_separater);
							ivTop1.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivTop4.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivBottom3.setBackgroundColor(pref.getColorCode());
							ivBottom4.setBackgroundColor(pref.getColorCode());
							ivBottom2.setBackgroundColor(getResources().getColor(R.color.white_color));
							btnCreateTestament.setSelected(false);
							btnMyTestament.setSelected(true);
							btnWitnessRequest.setSelected(false);
							btnReceivedTestament.setSelected(false);
						} else if (page == 2) {
							ivCenter1.setBackgroundResource(R.drawable.vertical_separater);
							ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivCenter2.setBackgroundColor(pref.getColorCode());
							ivCenter3.setBackgroundColor(pref.getColorCode());
							ivTop1.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivTop3.setBackgroundColor(pref.getColorCode());
							ivTop4.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							
							ivBottom1.	setBackgroundColor(pref.getColorCode());
							ivBottom2.setBackgroundColor(pref.getColorCode());
							ivBottom4.setBackgroundColor(pref.getColorCode());
							ivBottom3.setBackgroundColor(getResources().getColor(R.color.white_color));
							
							
							btnCreateTestament.setSelected(false);
							btnMyTestament.setSelected(false);
							btnWitnessRequest.setSelected(true);
							btnReceivedTestament.setSelected(false);
							// The cast relies on position 2 holding FragmentWitnessRequest, per
							// mListfragments; null means that page has not been created yet, so
							// the call is skipped.
							Fragment frag = findFragmentByPosition(2);
							if (frag != null) {
								((FragmentWitnessRequest) frag).moveToFragmentWitnessRequest();
							}
						} else if (page == 3) {
							ivCenter1.setBackgroundResource(R.drawable.vertical_separater);
							ivCenter2.setBackgroundResource(R.drawable.vertical_separater);
							ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivCenter3.setBackgroundColor(pref.getColorCode());
							
							ivTop1.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
							ivTop4.setBackgroundColor(pref.getColorCode());
							
							ivBottom1.	setBackgroundColor(pref.getColorCode());
							ivBottom2.setBackgroundColor(pref.getColorCode());
							ivBottom3.setBackgroundColor(pref.getColorCode());
							ivBottom4.setBackgroundColor(getResources().getColor(R.color.white_color));
							
							
							btnCreateTestament.setSelected(false);
							btnMyTestament.setSelected(false);
							btnWitnessRequest.setSelected(false);
							btnReceivedTestament.setSelected(true);
							// As with page 2, the cast relies on position 3 in mListfragments
							// being FragmentWAReceivedTestament.
							Fragment frag = findFragmentByPosition(3);
							if (frag != null) {
								((FragmentWAReceivedTestament) frag).moveToFragmentWAReceivedTestament();
							}
						}
					}
				});
	}

	private class MyAdapter extends FragmentPagerAdapter {

		private List<String> fragmentsA;
		/**
		 * One Bundle instance is handed to every page this adapter creates; the code shown puts
		 * nothing into it.
		 */
		Bundle bundl = new Bundle();

		public MyAdapter(FragmentManager fragmentManager, List<String> fragments) {
			super(fragmentManager);
			fragmentsA = fragments;
		}

		@Override
		public int getCount() {
			return fragmentsA.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the manager has no fragment under the
			// page's tag; Fragment.instantiate creates the class by name through its no-argument
			// constructor.
			Fragment fragment = Fragment.instantiate(getActivity(),
					fragmentsA.get(position));
			fragment.setArguments(bundl);
			return fragment;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_testament:
			// Each case skips the call when that page is already showing; otherwise it
			// smooth-scrolls there, and onPageSelected then restyles the tabs.
			if (mViewPager.getCurrentItem() != 0) {
				mViewPager.setCurrentItem(0, true);
			}
			break;
		case R.id.btn_my_testament:
			if (mViewPager.getCurrentItem() != 1) {
				mViewPager.setCurrentItem(1, true);
			}
			break;
		case R.id.btn_witness_request:
			if (mViewPager.getCurrentItem() != 2) {
				mViewPager.setCurrentItem(2, true);
			}
			break;
		case R.id.btn_received_testament:
			if (mViewPager.getCurrentItem() != 3) {
				mViewPager.setCurrentItem(3, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives its pages, "android:switcher:" + pager id + ":"
	 * + item id; the default getItemId returns the position, so page 2 of a pager with id X is
	 * "android:switcher:X:2". Returns null if that page was never created.
	 */
	private Fragment findFragmentByPosition(int position) {
		return getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":"
						+ mAdapter.getItemId(position));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only request code 119 (the code HomeActivity forwards) with RESULT_OK is passed on,
			// and only to the page showing right now. Other codes and cancelled results are dropped.
			case 119:
				// Each branch casts to the class at that index in mListfragments; reordering that
				// list without changing these casts would throw ClassCastException.
				if (mViewPager.getCurrentItem() == 0) {
					Fragment frag = findFragmentByPosition(0);
					if (frag != null) {
						((FragmentCreateTestament) frag).onActivityResult(requestCode, resultCode,
								data);
					}
				}else if(mViewPager.getCurrentItem() == 1){
					Fragment frag = findFragmentByPosition(1);
					if (frag != null) {
						((FragmentMyTestament) frag).onActivityResult(requestCode, resultCode,
								data);
					}
				}else if(mViewPager.getCurrentItem() == 2){
					Fragment frag = findFragmentByPosition(2);
					if (frag != null) {
						((FragmentWitnessRequest) frag).onActivityResult(requestCode, resultCode,
								data);
					}
				}else if(mViewPager.getCurrentItem() == 3){
					Fragment frag = findFragmentByPosition(3);
					if (frag != null) {
						((FragmentWAReceivedTestament) frag).onActivityResult(requestCode, resultCode,
								data);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initVariables finds every view through mView, so mView must be assigned first.
		mView = inflater.inflate(R.layout.fragment_wa_testament, null);
		initVariables();
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public int currentSelectedTab() {
		// Returns 0 before the view has been created, when mViewPager is still null.
		return mViewPager != null ? mViewPager.getCurrentItem() : 0;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so the jump runs once; later layout passes would otherwise keep forcing
		// the pager back to the argument's page.
		mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Requires the fragment to have been given an arguments Bundle; getArguments() returns
		// null otherwise and this call would throw.
		String type = getArguments().getString("Value");

		// Values are compared ignoring case, and "eleven" selects page 0. A missing or unknown
		// value leaves the pager on its current page and leaves CURRENT_VISIBLE_FRAGMENT
		// unchanged.
		if (type != null) {
			if (type.equalsIgnoreCase("witnessRequest")) {
				mViewPager.setCurrentItem(2);
				MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentWitnessRequest.class.getName();
			} else if (type.equalsIgnoreCase("save/exit")) {
				mViewPager.setCurrentItem(1);
				MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentMyTestament.class.getName();
			} else if (type.equalsIgnoreCase("receivedTestament")) {
				mViewPager.setCurrentItem(3);
				MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentWAReceivedTestament.class.getName();
			} else if (type.equalsIgnoreCase("eleven")) {
				mViewPager.setCurrentItem(0);
				MyConstants.CURRENT_VISIBLE_FRAGMENT = FragmentCreateTestament.class.getName();
			}
		}
	}
}
