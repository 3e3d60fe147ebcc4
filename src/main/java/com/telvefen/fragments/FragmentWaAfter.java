/*
 * Shows WaGoBean rows in a paged pull-to-refresh grid loaded by GetWaAfterAsyncTask, opens a row's
 * detail screen on tap and lets its owner activate or deactivate it on long press.
 * moveToFragmenWaAfter starts the task, and its callbacks onGetWaAfterRequestResult or onError
 * update the rows and clear the busy state; the first result after a page-0 request replaces the
 * rows, later ones append. Callers must set flag to true before each moveToFragmenWaAfter call,
 * since it clears flag once a task starts. mSelectedItem carries the long-pressed position through
 * the dialog, the ActivateDeactivateEventAfterAsyncTask request and its result.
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
import com.telvefen.async_tasks.GetWaAfterAsyncTask;
import com.telvefen.beans.WaGoBean;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentWaAfter extends BaseFragment implements GetWaAfterAsyncTask.OnGetWaAfterRequestsListener,
        AdapterWaGo.lastWaGoItemVisibleListener, MyCustomAlertDialogFragment.OnActivateDeactivateMyWa,
        ActivateDeactivateEventAfterAsyncTask.OnResponseActiVateDeactivateListener {
    private PullToRefreshGridView mWaGridView;
    private AdapterWaGo mAdapter;
    /**
     * Rows shown by the grid; the adapter holds this same list object, so edits here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<WaGoBean> mList;
    /**
     * Gets the same rows as mList on each result and is cleared with it on the first page, but the
     * row removal in onActivityResult touches only mList.
     */
    private ArrayList<WaGoBean> mListAllWaAfter;
    private NetworkStatus mNetworkStatus;
    private Helper mHelper;
    /**
     * Gate for moveToFragmenWaAfter: true lets one request start, and the method sets it back to
     * false once the task is launched.
     */
    private boolean flag = true;
    private ProgressBar mProgtressFooterView;
    /**
     * Number of page results received since the last page-0 request, which is also the page index
     * asked for next.
     */
    private int mPagecount = 0;
    /**
     * True from a task's start until its result or error arrives; end-of-list loads are skipped
     * while it is set.
     */
    private boolean isServiceHit = false;

    /**
     * Empty for every type, or one of text, audio, video or image as chosen in filterListCalled.
     */
    private String mSearchType = "";

    /**
     * 1 when the filter's all box is checked, 0 otherwise; sent to the task as a string.
     */
    private int mGetIncomingMsg = 1;

    private boolean isPulltoRefresh = false;

    /**
     * Set by any scroll state change and cleared by each page result, so reaching the last item
     * loads more only after fresh scrolling.
     */
    private boolean isScrollChanged = false;

    /**
     * Position of the long-pressed row, or -1 when no row awaits an activate or deactivate answer.
     */
    private int mSelectedItem = -1;


    /**
     * Returns a new FragmentWaAfter.
     */
    public static FragmentWaAfter newInstance() {
        return new FragmentWaAfter();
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
        // Each new view starts with empty lists, so page 0 is loaded with the spinner every time.
        flag = true;
        if (flag) {
            moveToFragmenWaAfter(true, 0, mGetIncomingMsg, mSearchType);
        }
        return view;
    }

    private void initUI(View view) {
        setHasOptionsMenu(true);
        mProgtressFooterView = (ProgressBar) view.findViewById(R.id.pb_footer_wago);

        mWaGridView = (PullToRefreshGridView) view.findViewById(R.id.gv_wa);
        mWaGridView.setEmptyView(view.findViewById(android.R.id.empty));
        mList = new ArrayList<>();
        mListAllWaAfter = new ArrayList<>();
        mAdapter = new AdapterWaGo(getActivity(), mList, this);
        mWaGridView.setAdapter(mAdapter);
    }

    private void initListeners() {
        mWaGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Any scroll state change, such as a drag starting or stopping, marks that the
                // user scrolled.
                isScrollChanged = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        mWaGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                flag = true;
                isPulltoRefresh = true;
                // Always asks with incoming value 1, and the filter follows, but keeps the
                // current search type.
                mGetIncomingMsg = 1;
                moveToFragmenWaAfter(false, 0, 1, mSearchType);
            }
        });

        mWaGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
                                           long arg3) {
                // Stored before the checks below, so it stays set even when only the owner toast
                // is shown.
                mSelectedItem = position;
                // Only rows not marked as incoming can be toggled; the prompt asks to deactivate
                // an active row and to activate an inactive one, and the dialog answers through
                // onActivateDeactivate.
                if (!mList.get(position).isIncomingRequest()) {
                    if (mList.get(position).isActivated()) {
                        MyCustomAlertDialogFragment newFragment =
                                MyCustomAlertDialogFragment.newInstance(getActivity(), R.string.alert_title,
                                        R.string.do_you_want_to_deactivate_this_after, FragmentWaAfter.this);
                        newFragment.show(getActivity().getFragmentManager(), "dialog");
                    } else {
                        MyCustomAlertDialogFragment newFragment =
                                MyCustomAlertDialogFragment.newInstance(getActivity(), R.string.alert_title,
                                        R.string.do_you_want_to_activate_this_after, FragmentWaAfter.this);
                        newFragment.show(getActivity().getFragmentManager(), "dialog");
                    }
                } else {
                    mHelper.showToast(getActivity().getResources().getString(R.string.you_are_not_the_owner_of_this_message_so_you_can_not_activate_deactivate));
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the detail screen.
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
                // The position goes as a String and comes back in onActivityResult, where it is
                // parsed with Integer.parseInt to remove that row.
                intent.putExtra("position", String.valueOf(position));
                getActivity().startActivityForResult(intent, 119);
            }
        });
    }

    public void moveToFragmenWaAfter(boolean isProgressBar, int pageCnt, int getIncomingWa, String searchType) {
        // Offline, no task starts: the refresh indicator is stopped and a toast shown, and flag
        // keeps whatever the caller set.
        if (mNetworkStatus.isNetworkAvailable()) {
            if (flag) {
                // A page-0 request resets the counter so that its result, raising it to 1,
                // replaces the rows instead of appending.
                if (pageCnt == 0)
                    mPagecount = 0;
                isServiceHit = true;
                new GetWaAfterAsyncTask(getActivity(), this, isProgressBar, pageCnt,
                        String.valueOf(getIncomingWa), searchType).execute();
                flag = false;
            }
        } else {
            mWaGridView.onRefreshComplete();
            mHelper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onError(String Message) {
        // A failed load leaves mPagecount and isScrollChanged as they were, so the next
        // end-of-list event asks for the same page again; mSelectedItem is dropped so a later
        // activate answer changes no row.
        mSelectedItem = -1;
        mWaGridView.onRefreshComplete();
        mProgtressFooterView.setVisibility(View.GONE);
        isServiceHit = false;
        mHelper.showToast(Message);

        isPulltoRefresh = false;
    }

    @Override
    public void onGetWaAfterRequestResult(boolean success, String Message, List<WaGoBean> list) {
        isScrollChanged = false;
        mProgtressFooterView.setVisibility(View.GONE);
        mWaGridView.onRefreshComplete();
        // The counter goes up before the check: a page-0 request set it to 0, so its result makes
        // it 1 and replaces both lists, while the result for page 1 makes it 2 and appends.
        mPagecount++;
        if (mPagecount == 1) {
            mListAllWaAfter.clear();
            mList.clear();
            mList.addAll(list);
            mListAllWaAfter.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mList.addAll(list);
            mListAllWaAfter.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        // Only a result that followed a pull-to-refresh asks HomeActivity to reset its selection
        // popup.
        if (getActivity() instanceof HomeActivity && isPulltoRefresh) {
            ((HomeActivity) getActivity()).setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.WA_EVENT);
        }
        isPulltoRefresh = false;
        isServiceHit = false;
    }

    public void filterListCalled(boolean isAllChecked, int optionSelected) {
        Log.e("", "filter called");
        // isAllChecked picks incoming value 1 or 0, and options 1 to 5 map to no search type,
        // text, audio, video and image; for example (false, 3) sets 0 and audio and reloads page 0
        // without the spinner.
        if (isAllChecked) {
            mGetIncomingMsg = 1;
            if (optionSelected == 1) {
                mSearchType = "";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 2) {
                mSearchType = "text";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 3) {
                mSearchType = "audio";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 4) {
                mSearchType = "video";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 5) {
                mSearchType = "image";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            }
        } else {
            // An option outside 1 to 5 in either branch changes only mGetIncomingMsg and starts no
            // request.
            mGetIncomingMsg = 0;
            if (optionSelected == 1) {
                mSearchType = "";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 2) {
                mSearchType = "text";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 3) {
                mSearchType = "audio";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 4) {
                mSearchType = "video";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            } else if (optionSelected == 5) {
                mSearchType = "image";
                flag = true;
                moveToFragmenWaAfter(false, 0, mGetIncomingMsg, mSearchType);
            }
        }
    }

    @Override
    public void onLastWaGoItemVisibleListener() {
        // Load the next page only after a user scroll and when no request is running
        if (!isServiceHit && isScrollChanged) {
            flag = true;
            // Uses the current incoming value and search type, so further pages follow the active
            // filter.
            moveToFragmenWaAfter(false, mPagecount, mGetIncomingMsg, mSearchType);
            // The footer spinner is hidden again by the result or error callback.
            mProgtressFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 119, the code used to open the detail screen, is
        // handled; other results are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 119:

                        // With a position extra only that row is removed from mList; without one,
                        // page 0 is reloaded with incoming value 1 and no search type, passed
                        // directly rather than read from mGetIncomingMsg and mSearchType.
                        if (data != null && data.getStringExtra("position") != null) {
                            mList.remove(Integer.parseInt(data.getStringExtra("position")));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            flag = true;
                            mPagecount = 0;
                            moveToFragmenWaAfter(false, 0, 1, "");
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
        // -1 means no row is selected, so a confirmed dialog does nothing; offline, only a toast
        // is shown.
        if (mSelectedItem >= 0) {
            if (mNetworkStatus.isNetworkAvailable()) {
                new ActivateDeactivateEventAfterAsyncTask(getActivity(), this, true,
                        mList.get(mSelectedItem)).execute();
            } else {
                mHelper.showToast(getString(R.string.Toast_internet_not_available));
            }
        }

    }

    @Override
    public void onGetResponseActiVateDeactivateResult(boolean success, String Message, boolean isActivated) {
        // Uses the mSelectedItem set by the long press; if it was reset to -1 in the meantime
        // there is no row to update.
        if (mSelectedItem < 0) return;
        // The row takes the activation state given by the response.
        if (isActivated) {
            mList.get(mSelectedItem).setActivated(true);
        } else {
            mList.get(mSelectedItem).setActivated(false);
        }
        mAdapter.notifyDataSetChanged();
        // Cleared so a later response without a new long press changes no row.
        mSelectedItem = -1;
    }
}
