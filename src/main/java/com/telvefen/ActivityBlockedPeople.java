/*
 * Lists the user's blocked contacts and lets them unblock one at a time. On creation it starts
 * GetBlockedUserListAsyncTask when the network is up, and the callback fills an adapter. An
 * unblock click stores the row position and starts BlockUserAsyncTask for that user, and a
 * successful unblock result removes the row at the stored position. The position field is shared
 * between the click and the result callback, so only the most recently clicked row is removed.
 */
package com.telvefen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.adapter.BlockedUsersAdapter;
import com.telvefen.adapter.BlockedUsersAdapter.OnUnBlockClickListener;
import com.telvefen.async_tasks.BlockUserAsyncTask;
import com.telvefen.async_tasks.BlockUserAsyncTask.OnBlockListener;
import com.telvefen.async_tasks.GetBlockedUserListAsyncTask;
import com.telvefen.async_tasks.GetBlockedUserListAsyncTask.OnGetBlockedUsersListener;
import com.telvefen.beans.WaUserBean;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class ActivityBlockedPeople extends Activity implements OnClickListener,OnGetBlockedUsersListener,OnUnBlockClickListener, OnBlockListener{
	private ArrayList<WaUserBean> list = new ArrayList<WaUserBean>();
	private BlockedUsersAdapter bolockedUsersAdapter;
	private Helper helper;
	private NetworkStatus networkStatus;
	private ListView blockedLV;
	private WaPreferences pref;
	private ImageButton btnBack;
	/**
	 * Written by UnbloockClicked and read by onBlockResult to decide which row to remove.
	 */
	private int slectedPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blocked_people);
		initVariables();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		helper = Helper.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.blockedusers));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		btnBack.setOnClickListener(this);
		blockedLV = (ListView) findViewById(R.id.lv_blocked_users);
		// The empty view shows until an adapter with rows is set, which also covers a failed or
		// empty fetch.
		blockedLV.setEmptyView(findViewById(android.R.id.empty));
		if (networkStatus.isNetworkAvailable()) {
			new GetBlockedUserListAsyncTask(ActivityBlockedPeople.this, ActivityBlockedPeople.this, true)
					.execute("PendingTrusteesFragment");
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}
	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}
	@Override
	public void onGetBlockedUsersResult(boolean success, String Message, List<WaUserBean> list) {
		// Success is not checked; any returned rows are appended to this.list and a new adapter is
		// built, while an empty result leaves the empty view.
		if (list.size() > 0) {
			this.list.addAll(list);
			bolockedUsersAdapter = new BlockedUsersAdapter(this, ActivityBlockedPeople.this, this.list);
			blockedLV.setAdapter(bolockedUsersAdapter);
		}
	}
	@Override
	public void UnbloockClicked(int pos, WaUserBean bean) {
		this.slectedPosition=pos;
		bolockedUsersAdapter.notifyDataSetChanged();
		if (networkStatus.isNetworkAvailable()) {
			// Called with the user id and "0"; the result counts as an unblock only when
			// onBlockResult sees isBlock false.
			new BlockUserAsyncTask(ActivityBlockedPeople.this, ActivityBlockedPeople.this, true).execute(
					String.valueOf(bean.getUserId()), "0");
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}

	}
	@Override
	public void onBlockResult(boolean success, String Message, boolean isBlock) {
		if(success && !isBlock)
		{
			// Removes by the stored index, so a second click before the first result returns would
			// change which row goes.
			list.remove(slectedPosition);
			bolockedUsersAdapter.notifyDataSetChanged();
		}
	}
}
