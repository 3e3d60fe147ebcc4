/*
 * Lists the testaments the user is trustee of. onCreate sets up views, preferences and header
 * colors, wires the back button, and if the network is available runs TrusteeOfAsyncTask with this
 * activity as its listener. Results come back through onTrusteeOfResult or onError. A non-empty
 * result binds a new AdapterTrusteeOf to the list view, otherwise the empty view stays visible.
 */
package com.telvefen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.adapter.AdapterTrusteeOf;
import com.telvefen.async_tasks.TrusteeOfAsyncTask;
import com.telvefen.beans.TrusteeOfBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Show the list of all the testament who are you are the trustee
 * 
 * @access public
 * @see Activity
 */
public class ActivityTrusteeOf extends Activity implements View.OnClickListener,TrusteeOfAsyncTask.OnTrusteeOfListener {
	private NetworkStatus networkStatus;
	private WaPreferences pref;
	private Helper helper;
	private DatabaseHelper dbhelper;
	private AdapterTrusteeOf adapter;
	private ImageButton btnBack;
	private ListView trusteeOfLV;
	private ArrayList<TrusteeOfBean> trusteeOfList=new ArrayList<TrusteeOfBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trustee_of);
		// initVariables must run before the check below because it assigns networkStatus and
		// helper.
		initVariables();
		setListeners();
		if (networkStatus.isNetworkAvailable()) {
			new TrusteeOfAsyncTask(this, this, true).execute();
		} else {
			// Offline, no request is made, so the list keeps showing its empty view.
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}
	@Override
	public void onBackPressed() {
		// Back simply finishes this screen.
		finish();
	}

	/**initialize this class with its object
	 * 
	 */
	private void initVariables() {
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		dbhelper = DatabaseHelper.getInstance(this);
		networkStatus = NetworkStatus.getInstance(this);
		trusteeOfLV=(ListView) findViewById(R.id.lv_trustee_of);
		// The empty view shows while no adapter is set or the adapter has no rows.
		trusteeOfLV.setEmptyView(findViewById(android.R.id.empty));
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());
		((RelativeLayout) findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());
	}

	/**set all listener
	 * 
	 */
	private void setListeners() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	@Override
	public void onTrusteeOfResult(boolean success, String Message, List<TrusteeOfBean> list) {
		// An empty result leaves the list as it was. Each non-empty result builds a new adapter
		// rather than updating one, and the success flag is not consulted.
		if (list.size() > 0) {
			adapter=new AdapterTrusteeOf(this, list);
			trusteeOfLV.setAdapter(adapter);
		}
	}
}
