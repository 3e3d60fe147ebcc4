/*
 * Lists witness requests in a pull-to-refresh list. initUI binds an AdapterWitnessRequest to
 * mList, and later results change that same list in place before notifying the adapter.
 * moveToFragmentWitnessRequest, called by the pull gesture and public for callers elsewhere,
 * starts GetWitnessRequestAsynctask when the network is up. onGetWitnessRequestResult then
 * replaces the list contents with the sorted result.
 */
package com.telvefen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvefen.R;
import com.telvefen.adapter.AdapterWitnessRequest;
import com.telvefen.async_tasks.GetWitnessRequestAsynctask;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentWitnessRequest extends BaseFragment implements
GetWitnessRequestAsynctask.OnGetWitnessRequestsListener
{

private PullToRefreshListView mListView;
private NetworkStatus networkStatus;
private ArrayList<WitnessRequestBean> mList;
private ArrayList<WitnessRequestBean> mListAllWitnessRequest;
private Helper helper;
private AdapterWitnessRequest mAdapter;
private ProgressBar mProgressBarFooterView;
private boolean flag = true;
private int mPagecount = 0;
private boolean isServiceHit = false;
private String mSearchType = "";
private int mGetIncomingMsg = 1;
private boolean isPulltoRefresh = false;
private boolean isScrollChanged = false;

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
networkStatus = NetworkStatus.getInstance(getActivity());
helper = Helper.getInstance(getActivity());
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) 
{
View view = inflater.inflate(R.layout.fragment_witness_request, container, false);
initUI(view);
initListeners();
return view;
}

private void initListeners() 
{
mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() 
{
@Override
public void onRefresh(PullToRefreshBase<ListView> refreshView) 
{
	// A pull restarts loading from scratch: page count 0 and flag true, so the next task is
	// created with flag set.
	isPulltoRefresh = true;
	flag = true;
	mPagecount = 0;
	moveToFragmentWitnessRequest();
}
});
}

private void initUI(View view) 
{
this.setHasOptionsMenu(true);

mProgressBarFooterView = (ProgressBar) view
		.findViewById(R.id.pb_footer_witness_request);

mListView = (PullToRefreshListView) view.findViewById(R.id.lv_witness_request);
mListView.setEmptyView(view.findViewById(android.R.id.empty));
mList = new ArrayList<WitnessRequestBean>();
mListAllWitnessRequest = new ArrayList<WitnessRequestBean>();
// The adapter keeps a reference to mList, so that list must be edited in place rather than
// replaced.
mAdapter = new AdapterWitnessRequest(getActivity(), mList,this);
mListView.setAdapter(mAdapter);
}

public void moveToFragmentWitnessRequest() 
{
helper.cancelNotification(201309);

if (networkStatus.isNetworkAvailable())
{
new GetWitnessRequestAsynctask(getActivity(), this,flag)
.execute("FragmentWitnessRequest");
// Only the first request after a (re)load passes flag = true
if (flag) {
	flag = false;
}
} else 
{
// With no task started no result callback will arrive, so the pull indicator is stopped here.
mListView.onRefreshComplete();
helper.showToast(getString(R.string.Toast_internet_not_available));
}
}




@Override
public void onError(String Message) {
helper.showToast(Message);
}

@Override
public void onGetWitnessRequestResult(boolean success, String Message,List<WitnessRequestBean> list) 
{
	// Requires this fragment to be nested inside a parent fragment; results that arrive after the
	// parent is detached are dropped.
	if (getParentFragment().isAdded()) 
	{
	mListView.onRefreshComplete();
	// Refilling the adapter's own list replaces the old entries entirely, and any duplicates in
	// the result are kept as they are.
	mList.clear();
	mList.addAll(list);
	// Sorting uses WitnessRequestBean's natural ordering, so the bean has to implement Comparable.
	Collections.sort(mList);
	mAdapter.notifyDataSetChanged();
	}
}
}
