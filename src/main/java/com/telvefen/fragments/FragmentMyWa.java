/*
 * Shows three pages in a ViewPager, each a child fragment created from a class name, with three
 * buttons and eight line images acting as a tab strip. A button click only moves the pager, and
 * the page-change listener then recolors the lines and toggles which button is selected. Filters,
 * activity results for one request code and local "wa_message_uploaded" broadcasts are passed to
 * the matching child, which is found by the tag the pager adapter gives it. After the first
 * layout, a "Value" argument can choose the starting page.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @category FragmentMyWa
 * @package com.telvefen.fragments
 * @desc Fragment class to show my WA Go, WA Events, WA After.
 */
public class FragmentMyWa extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private ViewPager mViewPager;
    private MyAdapter mAdapter;
    private Button btnWaGo, btnWaEvent, btnWaAfter;
    private View mView;
    /**
     * Class names of the child pages in page order. Each index here must match the casts in
     * onFilterCalled, onActivityResult and the broadcast receiver.
     */
    private List<String> mListfragments = new ArrayList<>();
    private WaMessageSentBroadcastReciever mWaMessageSentReciever;
    /**
     * The page listener treats ivTopN and ivBottomN as the pair of lines for tab N, and ivCenter1
     * and ivCenter2 as the separators between tabs 1–2 and 2–3.
     */
    private ImageView ivTop1, ivBottom1, ivCenter1, ivCenter2, ivTop2, ivBottom2, ivTop3, ivBottom3;
    private WaPreferences pref;

    /**
     * Must run after mView is inflated, since every view lookup goes through it. It gives the
     * views the page-0 look, then builds the pager.
     */
    private void initVariables(){
        pref = WaPreferences.getInstance(getActivity());
        btnWaGo = (Button)mView.findViewById(R.id.btn_wa_go);
        btnWaEvent = (Button)mView.findViewById(R.id.btn_wa_event);
        btnWaAfter = (Button)mView.findViewById(R.id.btn_wa_after);
        mViewPager = (ViewPager) mView.findViewById(R.id.dialogViewPager);

        ivTop1 = (ImageView) mView.findViewById(R.id.ivLinehori1);
        ivBottom1 = (ImageView) mView.findViewById(R.id.ivLinehori2);
        ivCenter1 = (ImageView) mView.findViewById(R.id.ivLineverti1);
        ivCenter2 = (ImageView) mView.findViewById(R.id.ivLineverti2);
        ivTop2 = (ImageView) mView.findViewById(R.id.ivLinehori3);
        ivBottom2 = (ImageView) mView.findViewById(R.id.ivLinehori4);
        ivTop3 = (ImageView) mView.findViewById(R.id.ivLinehori5);
        ivBottom3 = (ImageView) mView.findViewById(R.id.ivLinehori6);

        //Set top back ground color as colorCode.
        ivTop1.setBackgroundColor(pref.getColorCode());
        ivBottom2.setBackgroundColor(pref.getColorCode());
        ivBottom3.setBackgroundColor(pref.getColorCode());

        //Set bottom back ground color as white.
        ivBottom1.setBackgroundColor(getResources().getColor(R.color.white_color));

        //Set top back ground color as gray.
        ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
        ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));

        //Set selected color as colorCode as background.
        ivCenter1.setBackgroundColor(pref.getColorCode());

        //Set default back ground color as dotted.
        ivCenter2.setBackgroundResource(R.drawable.vertical_separater);

        // Page 0's state is set by hand here because the page listener is attached only after
        // setCurrentItem(0), so it does not fire for the first page.
        btnWaGo.setSelected(true);
        btnWaEvent.setSelected(false);
        btnWaAfter.setSelected(false);

        btnWaGo.setOnClickListener(this);
        btnWaEvent.setOnClickListener(this);
        btnWaAfter.setOnClickListener(this);

        // Cleared first because onCreateView, and so this method, can run again for the same
        // fragment instance when its view is recreated. Without it, the list and the page count
        // would grow by three each time.
        mListfragments.clear();
        mListfragments.add(FragmentWaGo.class.getName());
        mListfragments.add(FragmentWaEvent.class.getName());
        mListfragments.add(FragmentWaAfter.class.getName());

        mAdapter = new MyAdapter(getChildFragmentManager(), mListfragments);
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every page's fragment alive, so
        // findFragmentByPosition can reach pages other than the one showing.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // onGlobalLayout removes this listener again, so the start page from the arguments is
        // applied once, after the pager has been laid out.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Line rule: the selected tab gets a colorCode top and a white bottom, and the
                // others get a grey top and a colorCode bottom. A separator next to the selected
                // tab gets colorCode, and any other gets the dotted drawable. For position 1 both
                // separators touch the selection, so both are colored.
                if(position == 0){
                    ivTop1.setBackgroundColor(pref.getColorCode());
                    ivCenter1.setBackgroundColor(pref.getColorCode());
                    ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
                    ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
                    ivBottom1.setBackgroundColor(getResources().getColor(R.color.white_color));
                    ivBottom2.setBackgroundColor(pref.getColorCode());
                    ivBottom3.setBackgroundColor(pref.getColorCode());
                    ivCenter2.setBackgroundResource(R.drawable.vertical_separater);

                    btnWaGo.setSelected(true);
                    btnWaEvent.setSelected(false);
                    btnWaAfter.setSelected(false);
                    Helper.getInstance(getActivity()).showToast(getString(R.string.coming_soon));
                }else if(position == 1){
                    ivBottom1.setBackgroundColor(pref.getColorCode());
                    ivCenter1.setBackgroundColor(pref.getColorCode());
                    ivTop2.setBackgroundColor(pref.getColorCode());
                    ivCenter2.setBackgroundColor(pref.getColorCode());
                    ivTop1.setBackgroundColor(getResources().getColor(R.color.headerGrey));
                    ivTop3.setBackgroundColor(getResources().getColor(R.color.headerGrey));
                    ivBottom3.setBackgroundColor(pref.getColorCode());
                    ivBottom2.setBackgroundColor(getResources().getColor(R.color.white_color));

                    btnWaGo.setSelected(false);
                    btnWaEvent.setSelected(true);
                    btnWaAfter.setSelected(false);
                    Helper.getInstance(getActivity()).showToast(getString(R.string.coming_soon));
                }else if(position == 2){
                    ivBottom1.setBackgroundColor(pref.getColorCode());
                    ivCenter1.setBackgroundResource(R.drawable.vertical_separater);
                    ivTop2.setBackgroundColor(getResources().getColor(R.color.headerGrey));
                    ivCenter2.setBackgroundColor(pref.getColorCode());
                    ivTop1.setBackgroundColor(getResources().getColor(R.color.headerGrey));
                    ivTop3.setBackgroundColor(pref.getColorCode());
                    ivBottom1.setBackgroundColor(pref.getColorCode());
                    ivBottom2.setBackgroundColor(pref.getColorCode());
                    ivBottom3.setBackgroundColor(getResources().getColor(R.color.white_color));

                    btnWaGo.setSelected(false);
                    btnWaEvent.setSelected(false);
                    btnWaAfter.setSelected(true);
                    Helper.getInstance(getActivity()).showToast(getString(R.string.coming_soon));
                    findFragmentByPosition(2);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
    }

    @Override
    public void onClick(View v) {
        // Buttons only move the pager. Line colors and button states change in onPageSelected,
        // which the move triggers, and a click on the tab already shown does nothing.
        switch (v.getId()){
            case R.id.btn_wa_go:
                if(mViewPager.getCurrentItem() != 0){
                    mViewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.btn_wa_event:
                if(mViewPager.getCurrentItem() != 1){
                    mViewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.btn_wa_after:
                if(mViewPager.getCurrentItem() != 2){
                    mViewPager.setCurrentItem(2, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" + item id,
     * and getItemId returns the position because MyAdapter does not override it. So this finds
     * page N's fragment, or returns null if that page has not been created yet.
     */
    private Fragment findFragmentByPosition(int position){
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + mAdapter.getItemId(position));
    }

    /**
     * Called to refresh data on the fragment.
     */
    public void onFilterCalled(boolean isAllChecked, int optionSelected){
        // Passes the call only to the page now showing. Each cast picks the class by index, so it
        // relies on the page order set in initVariables.
        if(mViewPager.getCurrentItem() == 0) {
            Fragment fragment = findFragmentByPosition(0);
            ((FragmentWaGo) fragment).filterListCalled(isAllChecked, optionSelected);
        } else if(mViewPager.getCurrentItem() == 1){
            Fragment fragment = findFragmentByPosition(1);
            ((FragmentWaEvent) fragment).filterListCalled(isAllChecked, optionSelected);
        }else if(mViewPager.getCurrentItem() == 2){
            Fragment fragment = findFragmentByPosition(2);
            ((FragmentWaAfter) fragment).filterListCalled(isAllChecked, optionSelected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 119 is passed on, and only to the page now showing. A
        // page whose fragment is not found is skipped.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 119:
                    if (mViewPager.getCurrentItem() == 0) {
                        Fragment mFragment = findFragmentByPosition(0);
                        if (mFragment != null) {
                            ((FragmentWaGo) mFragment).onActivityResult(requestCode, resultCode, data);
                        }
                    }else if (mViewPager.getCurrentItem() == 1) {
                        Fragment mFragment = findFragmentByPosition(1);
                        if (mFragment != null) {
                            ((FragmentWaEvent) mFragment).onActivityResult(requestCode, resultCode, data);
                        }
                    }else if (mViewPager.getCurrentItem() == 2) {
                        Fragment mFragment = findFragmentByPosition(2);
                        if (mFragment != null) {
                            ((FragmentWaAfter) mFragment).onActivityResult(requestCode, resultCode, data);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is tied to the fragment's lifetime rather than its view: it is registered
        // here and removed in onDestroy.
        mWaMessageSentReciever = new WaMessageSentBroadcastReciever();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWaMessageSentReciever);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wa_message_uploaded");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mWaMessageSentReciever, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before initVariables runs, since all of that method's lookups use it.
        mView = inflater.inflate(R.layout.fragment_my_wa, null);
        initVariables();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWaMessageSentReciever);
        super.onDestroy();
    }

    /**
     * @desc Used to get current selected tab.
     */
    public int currentSelectedTab(){
        // Returns 0 before onCreateView has created the pager.
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    /**
     * Handles "wa_message_uploaded" broadcasts. The serializable "wa_type" extra chooses the page,
     * the host's popup default is set to the same type, and that page's fragment, if it exists,
     * gets filterListCalled(true, 1). The host activity must be a HomeActivity for the cast to
     * hold, and the page indices follow the list built in initVariables.
     */
    private class WaMessageSentBroadcastReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase("wa_message_uploaded")) {
                if (intent != null) {
                    if (intent.getSerializableExtra("wa_type") != null) {
                        MyConstants.WA_TYPE waType = (MyConstants.WA_TYPE) intent.getSerializableExtra("wa_type");
                        if (waType == MyConstants.WA_TYPE.WA_GO) {
                            ((HomeActivity)getActivity()).setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.WA_GO);
                            Fragment fragmentGo = findFragmentByPosition(0);
                            if (fragmentGo != null) {
                                ((FragmentWaGo)fragmentGo).filterListCalled(true, 1);
                            }
                        } else if (waType == MyConstants.WA_TYPE.WA_EVENT) {
                            ((HomeActivity)getActivity()).setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.WA_EVENT);
                            Fragment fragmentEvent = findFragmentByPosition(1);
                            if (fragmentEvent != null) {
                                ((FragmentWaEvent)fragmentEvent).filterListCalled(true, 1);
                            }
                        } else if (waType == MyConstants.WA_TYPE.WA_AFTER) {
                            ((HomeActivity)getActivity()).setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.WA_AFTER);
                            Fragment fragmentAfter = findFragmentByPosition(2);
                            if (fragmentAfter != null) {
                                ((FragmentWaAfter)fragmentAfter).filterListCalled(true, 1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates each page from its class name with Fragment.instantiate. FragmentPagerAdapter calls
     * getItem only when no fragment with that page's tag exists yet in the child fragment manager.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> fragmentNames;
        /**
         * One Bundle is shared by all pages as their arguments, so every page receives the same
         * instance.
         */
        Bundle bundl = new Bundle();

        public MyAdapter(FragmentManager fragmentManager, List<String> fragmentNames) {

            super(fragmentManager);
            this.fragmentNames = fragmentNames;
        }

        @Override
        public int getCount() {
            return fragmentNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = Fragment.instantiate(getActivity(), fragmentNames.get(position));
            fragment.setArguments(bundl);
            return fragment;
        }

    }

    @Override
    public void onGlobalLayout() {
        mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        String value =getArguments().getString("Value");
        if (value != null) {
            if (value.equalsIgnoreCase("wago")) {
                mViewPager.setCurrentItem(0);
            }else if (value.equalsIgnoreCase("waevent")) {
                mViewPager.setCurrentItem(1);
            }else if (value.equalsIgnoreCase("waafter")) {
                mViewPager.setCurrentItem(2);
            }
        }
    }
}
