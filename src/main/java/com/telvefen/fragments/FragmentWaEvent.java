/*
 * Shows WaGoBean rows in a paged pull-to-refresh grid loaded by GetWaEventAsyncTask, opens a row's
 * detail screen on tap and lets its owner activate or deactivate it on long press, refusing
 * activation of rows already sent. moveToFragmenWaEvent starts the task, whose callbacks
 * onGetWaEventRequestResult or onError update the rows and clear the busy state; the first result
 * after a page-0 request replaces the rows and later results append. Every caller sets flag to
 * true first, because the method clears it once a task starts. mSelectedItem links a long press to
 * the dialog, the activation request and its answer.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telvefen.ActivityWaMessageDetail;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.adapter.AdapterWaGo;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.ActivateDeactivateEventAfterAsyncTask;
import com.telvefen.async_tasks.GetWaEventAsyncTask;
import com.telvefen.beans.WaGoBean;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentWaEvent extends BaseFragment implements GetWaEventAsyncTask.OnGetWaEventsListener,
        AdapterWaGo.lastWaGoItemVisibleListener, MyCustomAlertDialogFragment.OnActivateDeactivateMyWa,
        ActivateDeactivateEventAfterAsyncTask.OnResponseActiVateDeactivateListener {
    private PullToRefreshGridView mWaGridView;
    private AdapterWaGo mAdapter;
    /**
     * Backing list of the adapter; it is the same object, so changes here show after
     * notifyDataSetChanged.
     */
    private ArrayList<WaGoBean> mList;
    /**
     * Filled alongside mList on every result and cleared with it on the first page;
     * onActivityResult removes rows only from mList.
     */
    private ArrayList<WaGoBean> mListAllWaEvent;
    private NetworkStatus mNetworkStatus;
    private Helper mHelper;
    /**
     * Lets moveToFragmenWaEvent start one task; the method resets it to false after launching.
     */
    private boolean flag = true;
    private ProgressBar mProgressfooterView;
    /**
     * Counts page results since the last page-0 request and doubles as the next page index; after
     * two results, the next end-of-list load asks for page 2.
     */
    private int mPagecount = 0;
    /**
     * Set while a page request is running and cleared by its result or error, so end-of-list loads
     * do not overlap.
     */
    private boolean isServiceHit = false;

    /**
     * Empty for all types, or text, audio, video or image from filterListCalled.
     */
    private String mSearchType = "";
    /**
     * 1 for the all filter, 0 otherwise, passed to the task as a string.
     */
    private int mGetIncomingMsg = 1;

    /**
     * Marks that the pending request came from a pull-to-refresh, so its result resets
     * HomeActivity's selection popup.
     */
    private boolean isPulltoRefresh = false;

    /**
     * Set by scrolling and cleared by each page result, so a new page needs fresh scrolling first.
     */
    private boolean isScrollChanged = false;

    /**
     * Long-pressed row position, or -1 when no activation answer is expected.
     */
    private int mSelectedItem = -1;

    /**
     * Returns a new FragmentWaEvent.
     */
    public static FragmentWaEvent newInstance() {
        return new FragmentWaEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkStatus = NetworkStatus.getInstance(getActivity());
        mHelper = Helper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wa_go, container, false);
        initUI(view);
        initListeners();
        // Loads page 0 with the spinner each time the view is created, since initUI starts empty lists.
        flag = true;
        if (flag) {
            moveToFragmenWaEvent(true, 0, mGetIncomingMsg, mSearchType);
        }
        return view;
    }

    private void initUI(View view) {
        setHasOptionsMenu(true);
        mProgressfooterView = (ProgressBar) view.findViewById(R.id.pb_footer_wago);
        mWaGridView = (PullToRefreshGridView) view.findViewById(R.id.gv_wa);
        mWaGridView.setEmptyView(view.findViewById(android.R.id.empty));
        mList = new ArrayList<WaGoBean>();
        mListAllWaEvent = new ArrayList<WaGoBean>();
        mAdapter = new AdapterWaGo(getActivity(), mList, this);
        mWaGridView.setAdapter(mAdapter);
    }

    private void initListeners() {
        mWaGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Any scroll state change, such as a drag starting or stopping, counts as user
                // scrolling.
                isScrollChanged = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mWaGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                flag = true;
                isPulltoRefresh = true;
                // A refresh shows "all" again, as HomeActivity resets the filter popup to "all"
                // after it; later pages then ask with the same value.
                mGetIncomingMsg = 1;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);

            }
        });

        mWaGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
                                           long arg3) {
                // Saved before the checks, so it stays set even when a toast is shown instead of a
                // dialog.
                mSelectedItem = position;

                // Rows marked as incoming only get a toast; for the rest, an active row gets a
                // deactivate prompt whose answer arrives in onActivateDeactivate.
                if (!mList.get(position).isIncomingRequest()) {
                    if (mList.get(position).isActivated()) {
                        MyCustomAlertDialogFragment newFragment =
                                MyCustomAlertDialogFragment.newInstance(getActivity(), R.string.alert_title,
                                        R.string.do_you_want_to_deactivate_this_event, FragmentWaEvent.this);
                        newFragment.show(getActivity().getFragmentManager(), "dialog");
                    } else  if (mList.get(position).isSent()){
                        mHelper.showToast(getActivity().getResources().getString(R.string.message_has_been_sent_so_you_can_not_activate));
                    }
                    else{
                        MyCustomAlertDialogFragment newFragment =
                                MyCustomAlertDialogFragment.newInstance(getActivity(), R.string.alert_title,
                                        R.string.do_you_want_to_activate_this_event, FragmentWaEvent.this);
                        newFragment.show(getActivity().getFragmentManager(), "dialog");
                    }
                } else {
                    mHelper.showToast(getActivity().getResources().getString(R.string.you_are_not_the_owner_of_this_message_so_you_can_not_activate_deactivate));
                }

                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }

        });

        mWaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                mList.get(position).setRead(true);
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), ActivityWaMessageDetail.class);
                intent.putExtra("wa_go_bean", (Serializable) mList.get(position));
                // The position travels as a String and is parsed back with Integer.parseInt in
                // onActivityResult to remove that row.
                intent.putExtra("position", String.valueOf(position));
                getActivity().startActivityForResult(intent, 119);

            }
        });

    }

    public void moveToFragmenWaEvent(boolean isProgressBar, int pageCnt, int getIncomingWa, String searchType) {
        // Without a network no task starts; the refresh indicator is stopped, a toast is shown and
        // flag is left as the caller set it.
        if (mNetworkStatus.isNetworkAvailable()) {
            if (flag) {
                // Resetting the counter for page 0 makes its result replace the rows rather than
                // append to them.
                if (pageCnt == 0)
                    mPagecount = 0;
                isServiceHit = true;
                new GetWaEventAsyncTask(getActivity(), this, isProgressBar, pageCnt, String.valueOf(getIncomingWa), searchType).execute();
                flag = false;
            }
        } else {
            mWaGridView.onRefreshComplete();
            mHelper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onError(String Message) {
        // mPagecount and isScrollChanged are kept, so the next end-of-list event retries the same
        // page; mSelectedItem is cleared so a late activation answer changes no row.
        mSelectedItem = -1;
        mProgressfooterView.setVisibility(View.GONE);
        isServiceHit = false;
        mHelper.showToast(Message);
        isPulltoRefresh = false;
        mWaGridView.onRefreshComplete();
    }

    @Override
    public void onGetWaEventRequestResult(boolean success, String Message, List<WaGoBean> list) {

        isScrollChanged = false;
        mProgressfooterView.setVisibility(View.GONE);
        mWaGridView.onRefreshComplete();
        // Incremented before the check: after a page-0 request the result makes it 1 and both
        // lists are replaced; the result for page 1 makes it 2 and is appended.
        mPagecount++;
        if (mPagecount == 1) {
            mListAllWaEvent.clear();
            mList.clear();
            mList.addAll(list);
            mListAllWaEvent.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mList.addAll(list);
            mListAllWaEvent.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        // HomeActivity's selection popup is reset only when this result followed a
        // pull-to-refresh.
        if (getActivity() instanceof HomeActivity && isPulltoRefresh) {
            ((HomeActivity) getActivity()).setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.WA_EVENT);
        }
        isPulltoRefresh = false;
        isServiceHit = false;
    }

    public void filterListCalled(boolean isAllChecked, int optionSelected) {
        Log.e("", "filter called");
        // isAllChecked picks incoming value 1 or 0, and options 1 to 5 map to no search type,
        // text, audio, video and image; for example (true, 5) sets 1 and image and reloads page 0
        // without the spinner.
        if (isAllChecked) {
            mGetIncomingMsg = 1;
            if (optionSelected == 1) {
                mSearchType = "";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 2) {
                mSearchType = "text";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 3) {
                mSearchType = "audio";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 4) {
                mSearchType = "video";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 5) {
                mSearchType = "image";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            }
        } else {
            // In either branch an option outside 1 to 5 only updates mGetIncomingMsg and loads
            // nothing.
            mGetIncomingMsg = 0;
            if (optionSelected == 1) {
                mSearchType = "";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 2) {
                mSearchType = "text";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 3) {
                mSearchType = "audio";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 4) {
                mSearchType = "video";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 5) {
                mSearchType = "image";
                flag = true;
                moveToFragmenWaEvent(false, 0, mGetIncomingMsg, mSearchType);
            }
        }
    }

    @Override
    public void onLastWaGoItemVisibleListener() {
        // Load the next page only after a user scroll and when no request is running
        if (!isServiceHit && isScrollChanged) {
            flag = true;
            // Asks for page mPagecount with the current filter values, so appended pages match the
            // rows already shown.
            moveToFragmenWaEvent(false, mPagecount, mGetIncomingMsg, mSearchType);
            // Hidden again by onGetWaEventRequestResult or onError.
            mProgressfooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only RESULT_OK with request code 119, the code used when opening the detail
        // screen.
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {
                    case 119:

                        // A returned position removes just that row from mList; otherwise page 0
                        // is reloaded with incoming value 1 and no search type, given as literals
                        // instead of the current filter fields.
                        if (data != null && data.getStringExtra("position") != null) {
                            mList.remove(Integer.parseInt(data.getStringExtra("position")));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            flag = true;
                            mPagecount = 0;
                            moveToFragmenWaEvent(false, 0, 1, "");
                        }

                        break;
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivateDeactivate() {
        // Nothing happens when no row is selected; offline, only a toast is shown.
        if (mSelectedItem >= 0) {
            if (mNetworkStatus.isNetworkAvailable()) {
                // The answer arrives in onGetResponseActiVateDeactivateResult, which updates the
                // row at mSelectedItem.
                new ActivateDeactivateEventAfterAsyncTask(getActivity(), this, true,
                        mList.get(mSelectedItem)).execute();
            } else {
                mHelper.showToast(getString(R.string.Toast_internet_not_available));
            }
        }

    }

    @Override
    public void onGetResponseActiVateDeactivateResult(boolean success, String Message, boolean isActivated) {
        // Relies on mSelectedItem still pointing at the long-pressed row; a page-load error may
        // have reset it to -1, and then there is no row to update.
        if (mSelectedItem < 0) return;
        // The row's activation state is set from the response value.
        if (isActivated) {
            mList.get(mSelectedItem).setActivated(true);
        } else {
            mList.get(mSelectedItem).setActivated(false);
        }
        mAdapter.notifyDataSetChanged();
        // Reset so a later answer without a new long press updates no row.
        mSelectedItem = -1;
    }

}
