/*
 * Shows a paged, pull-to-refresh grid of WaGoBean items loaded by GetWaGoAsyncTask and filtered by
 * direction and message type. moveToFragmenWaGo starts a request only while flag is true and then
 * clears it, so every caller sets flag first. Results arrive in onGetWaGoRequestResult or onError.
 * Page 0 replaces the list, and later pages are appended when the adapter reports its last item
 * visible after a scroll. When a page-0 request replaces one still running, mStaleResults counts
 * the older callback so that it is ignored.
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
import com.telvefen.async_tasks.GetWaGoAsyncTask;
import com.telvefen.beans.WaGoBean;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentWaGo extends BaseFragment implements GetWaGoAsyncTask.OnGetWaGoRequestsListener, AdapterWaGo.lastWaGoItemVisibleListener {

	private Helper mHelper;
	private PullToRefreshGridView mWaGridView;

	private AdapterWaGo mAdapter;
	private ArrayList<WaGoBean> mList;
	/**
	 * Gate for moveToFragmenWaGo; true at start so the first view loads, false after each request
	 * is started.
	 */
	private boolean flag = true;
	/**
	 * Count of result pages received since the last reset; it also serves as the next page index
	 * for load-more.
	 */
	private int mPagecount = 0;
	/**
	 * Holds every item received since the last reset; entries removed from mList after the detail
	 * screen stay here.
	 */
	private ArrayList<WaGoBean> mListAllWaGo;
	private NetworkStatus networkStatus;
	private ProgressBar mProgressBarFooterView;
	/**
	 * True while a request is running; it blocks load-more and marks a new page-0 request as
	 * replacing an older one.
	 */
	private boolean isServiceHit = false;
	private String mSearchType = "";
	/**
	 * Sent to the task as a string: 1 when the filter covers all, 0 otherwise.
	 */
	private int mGetIncomingMsg = 1;
	private boolean isPulltoRefresh = false;
	/**
	 * Set by a scroll state change and cleared by each result. Load-more needs it, so a short
	 * first page whose last item is already visible does not chain requests.
	 */
	private boolean isScrollChanged = false;
	/**
	 * Results still to come from requests that a page-0 request replaced; they are dropped.
	 */
	private int mStaleResults = 0;

	/**
	 * Returns a new FragmentWaGo.
	 */
	public static FragmentWaGo newInstance() {
		return new FragmentWaGo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkStatus = NetworkStatus.getInstance(getActivity());
		mHelper = Helper.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wa_go, container, false);
		initUI(view);
		initListeners();
		// After the first load flag stays false, so a view rebuilt for the same instance reuses
		// mList without fetching again.
		if (flag)
			moveToFragmenWaGo(true, 0, mGetIncomingMsg, mSearchType);
		return view;
	}

	private void initUI(View view) {
		setHasOptionsMenu(true);
		mProgressBarFooterView = (ProgressBar) view
				.findViewById(R.id.pb_footer_wago);
		mWaGridView = (PullToRefreshGridView) view.findViewById(R.id.gv_wa);
		mWaGridView.setEmptyView(view.findViewById(android.R.id.empty));
		// Created only once per instance so loaded items survive view recreation; the adapter is
		// rebuilt around the same list.
		if (mList == null)
			mList = new ArrayList<WaGoBean>();
		if (mListAllWaGo == null)
			mListAllWaGo = new ArrayList<WaGoBean>();
		mAdapter = new AdapterWaGo(getActivity(), mList,
				FragmentWaGo.this);
		mWaGridView.setAdapter(mAdapter);
	}

	private void initListeners() {
		mWaGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				isScrollChanged = true;
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		mWaGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						isPulltoRefresh = true;
						flag = true;
						mPagecount = 0;
						// Pull to refresh always asks for incoming messages (1), and the filter
						// follows, as HomeActivity resets its popup to "all" after a refresh.
						mGetIncomingMsg = 1;
						moveToFragmenWaGo(false, 0, 1, mSearchType);
					}
				});
		mWaGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Marks the item read locally before the detail screen opens.
						mList.get(position).setRead(true);
						mAdapter.notifyDataSetChanged();

						Intent intent = new Intent(getActivity(),
								ActivityWaMessageDetail.class);
						intent.putExtra("wa_go_bean", (Serializable) mList.get(position));
						// Position travels as a string and comes back under request code 119,
						// where it is parsed to remove the item.
						intent.putExtra("position", String.valueOf(position));
						getActivity().startActivityForResult(intent, 119);
					}
				});
	}

	public void moveToFragmenWaGo(boolean isProgressBar, int pageCnt,
			int getIncomingWa, String searchType) {
		// When offline, no request starts and flag keeps its value; only the refresh spinner is
		// stopped and a toast is shown.
		if (networkStatus.isNetworkAvailable()) {
			if (flag) {
				if (pageCnt == 0) {
					mPagecount = 0;
					// Example: page 2 is still loading when the filter changes. isServiceHit is
					// true, so mStaleResults becomes 1 and the next callback is dropped.
					if (isServiceHit)
						mStaleResults++;
				}
				isServiceHit = true;
				new GetWaGoAsyncTask(getActivity(), FragmentWaGo.this,
						isProgressBar, pageCnt, String.valueOf(getIncomingWa),
						searchType).execute();
				flag = false;
			}
		} else {
			mWaGridView.onRefreshComplete();
			mHelper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	@Override
	public void onError(String Message) {
		// Dropped callbacks leave every view and flag alone; isServiceHit stays true because a
		// newer request is still running.
		if (mStaleResults > 0) {
			mStaleResults--;
			return;
		}
		mWaGridView.onRefreshComplete();
		mProgressBarFooterView.setVisibility(View.GONE);
		isServiceHit = false;
		mHelper.showToast(Message);
		isPulltoRefresh = false;
	}

	@Override
	public void onGetWaGoRequestResult(boolean success, String Message,
			List<WaGoBean> list) {
		if (mStaleResults > 0) {
			mStaleResults--;
			return;
		}
		isScrollChanged = false;
		mProgressBarFooterView.setVisibility(View.GONE);
		mWaGridView.onRefreshComplete();

		// Incremented before the test: the first result after a reset makes it 1 and replaces both
		// lists, and results 2, 3 and onward append.
		++mPagecount;
		if (mPagecount == 1) {
			mListAllWaGo.clear();
			mList.clear();
			mList.addAll(list);
			mListAllWaGo.addAll(list);
			mAdapter.notifyDataSetChanged();
		} else {
			mList.addAll(list);
			mListAllWaGo.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		// Only a result that follows a pull-to-refresh resets HomeActivity's filter popup to its
		// default.
		if ((getActivity() instanceof HomeActivity) && isPulltoRefresh)
			((HomeActivity) getActivity())
					.setDeafultSelectionPopupWindow(MyConstants.WA_TYPE.WA_GO);
		isPulltoRefresh = false;
		isServiceHit = false;
	}

	public void filterListCalled(boolean isAllChecked, int optionSelected) {
		Log.e("", "filter called");

		// Checked selects direction 1 and unchecked selects 0. Options 1 to 5 map to "", text,
		// audio, video and image. Any other option changes only mGetIncomingMsg and sends no
		// request.
		if (isAllChecked) {
			mGetIncomingMsg = 1;
		
			if (optionSelected == 1) {
				mSearchType = "";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);
				
			} else if (optionSelected == 2) {
				mSearchType = "text";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);
				
			} else if (optionSelected == 3) {
				mSearchType = "audio";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);
				
			} else if (optionSelected == 4) {
				mSearchType = "video";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);
				
			} else if (optionSelected == 5) {
				mSearchType = "image";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);
			}

		} else {
			mGetIncomingMsg = 0;

			if (optionSelected == 1) {
				mSearchType = "";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);
			} else if (optionSelected == 2) {
				mSearchType = "text";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);

			} else if (optionSelected == 3) {
				mSearchType = "audio";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);

			} else if (optionSelected == 4) {
				mSearchType = "video";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);

			} else if (optionSelected == 5) {
				mSearchType = "image";
				flag = true;
				moveToFragmenWaGo(false, 0, mGetIncomingMsg, mSearchType);
			}
		}

	}

	@Override
	public void onLastWaGoItemVisibleListener() {
		// Ignored while a request runs or before any scroll since the last result. The footer
		// spinner stays visible until a result or an error hides it.
		if (!isServiceHit && isScrollChanged) {
			flag = true;
			moveToFragmenWaGo(false, mPagecount, mGetIncomingMsg, mSearchType);
			mProgressBarFooterView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 119:
				// With a position, only that index is removed from mList. Without one, page 0 is
				// reloaded with direction 1 and no type, whatever filter is set.
				if (data != null && data.getStringExtra("position") != null) {
					mList.remove(Integer.parseInt(data.getStringExtra("position")));
					mAdapter.notifyDataSetChanged();
				}
				else {
					flag = true;
					mPagecount = 0;
					moveToFragmenWaGo(false, 0, 1, "");
				}
				break;
			}
		}
	}
}
