/*
 * Shows, in a pull-to-refresh list, the testament creators returned for the user as trustee, under
 * the "who deceased" title. onCreate builds the views, requests the list, then attaches the
 * refresh listener. Each result arrives through onGetAllTestamentCreatorOnTrusteeRequestResult,
 * which refills mList, the same list the adapter was built on. Network availability is checked
 * before every request.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvefen.adapter.AdapterTestamentCreatorWhomITrustee;
import com.telvefen.async_tasks.DeceasedTestamentCreatorAsynctask;
import com.telvefen.async_tasks.GetAllTestamentCreatorOnTrusteeRequestAsynctask;
import com.telvefen.beans.AllTestamentCreatorWhomITrusteeBean;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 *  This class is use show who deceased list
 *  @ access public
 *  @see Activity
 */
 public class ActivityTestamentUserWhoDeceased extends Activity implements View.OnClickListener,
		GetAllTestamentCreatorOnTrusteeRequestAsynctask.OnGetAllTestamentCreatorOnTrusteeRequestListener,
		DeceasedTestamentCreatorAsynctask.OnDeceasedTestamentCreatorListener {
	private ProgressBar progressSmall;
	private Context mContext;
	private WaPreferences preferences;
	private NetworkStatus networkStatus;
	private Helper helper;
	private ImageButton btnBack;
	private PullToRefreshListView listView;
	private AdapterTestamentCreatorWhomITrustee mAdapter;
	private int mPagecount = 0;
	/**
	 * The adapter holds this instance, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private ArrayList<AllTestamentCreatorWhomITrusteeBean> mList;
	private ArrayList<AllTestamentCreatorWhomITrusteeBean> mListAllTestamentCreatorWhomITrusteeRequest;
	private boolean isPulltoRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_testament_user_who_deceased);
		mContext = this;
		helper = Helper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		preferences = WaPreferences.getInstance(this);
		// initUI must run first: the offline branch of hitwebservice calls listView, and the
		// result callback uses mList and mAdapter.
		initUI();
		hitwebservice();
		initListeners();

	}

	/**
	 * use to set the interface
	 * 
	 */
	private void initListeners() {
		// A pull resets the page counter and reissues the full request. The spinner stops when the
		// result arrives or when the offline branch runs.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isPulltoRefresh = true;
				mPagecount = 0;
				hitwebservice();
			}
		});
	}

	/**
	 * Call this function to hit the webservice and get all testament who you
	 * are trustee
	 */
	private void hitwebservice() {
		// Offline, no task starts. The refresh indicator is stopped and a toast is shown instead.
		if (networkStatus.isNetworkAvailable()) {
			// executeOnExecutor only exists from API 11, so older devices fall back to execute.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				new GetAllTestamentCreatorOnTrusteeRequestAsynctask(mContext, ActivityTestamentUserWhoDeceased.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new GetAllTestamentCreatorOnTrusteeRequestAsynctask(mContext,
						this).execute();
			}
		} else {
			listView.onRefreshComplete();
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	/***
	 * Initialising all user interface elements
	 */
	private void initUI() {
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.title_who_deceased));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);
		progressSmall = (ProgressBar) findViewById(R.id.pb_footer_witness_request);
		listView = (PullToRefreshListView) findViewById(R.id.lv_testa_who_deceased);
		// The empty view appears whenever the adapter has no rows, including before the first
		// result.
		listView.setEmptyView(findViewById(android.R.id.empty));
		mList = new ArrayList<AllTestamentCreatorWhomITrusteeBean>();
		mListAllTestamentCreatorWhomITrusteeRequest = new ArrayList<AllTestamentCreatorWhomITrusteeBean>();
		// The adapter receives mList itself plus this activity, which it receives in place of a
		// listener.
		mAdapter = new AdapterTestamentCreatorWhomITrustee(mContext, mList,
                this);

		listView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:

			// Back goes to HomeActivity on its receivedTestament tab and finishes this screen
			// instead of returning to the previous one.
			Intent intent=new Intent(this,HomeActivity.class);
			intent.putExtra("selectedTab", "receivedTestament");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(String Message) {
		// Task errors are shown as a toast only; the list keeps its current rows.
		helper.showToast(Message);
	}

	@Override
	public void onGetAllTestamentCreatorOnTrusteeRequestResult(boolean success,
			String Message, List<AllTestamentCreatorWhomITrusteeBean> list) {
		// success and Message are not checked. The returned list replaces every row, so 3 rows
		// followed by a 2-item result leave 2.
		listView.onRefreshComplete();
		mList.clear();
		mList.addAll(list);
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Required by the DeceasedTestamentCreatorAsynctask listener interface; it does nothing here.
	 */
	@Override
	public void onDeceasedTestamentCreatorResult(boolean success,
			String message) {

	}

}
