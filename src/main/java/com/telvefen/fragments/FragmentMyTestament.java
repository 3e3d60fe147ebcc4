/*
 * Shows the signed-in user's testaments from the local database, sorted by the bean's natural
 * order, in a list with an empty view. The adapter gets this fragment as its listener. When
 * cancelling all witnesses for a testament succeeds, the testament's server id is cleared, the
 * change is saved, its id is written to four SingletonTestament fields and the testament input
 * screen opens in edit mode.
 */
package com.telvefen.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.R;
import com.telvefen.adapter.AdapterMyTestament;
import com.telvefen.async_tasks.CancelAllWitnessForthisTestamentAsyncTask;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentMyTestament extends Fragment implements
		CancelAllWitnessForthisTestamentAsyncTask.OnCancelAllWitnessForthisTestamentListener {

	private ListView mListView;
	private AdapterMyTestament mAdapter;
	private Helper mHelper;
	private Context mContext;
	private TestamentInputBean bean;
	private WaPreferences preferences;
	private List<TestamentInputBean> mList = new ArrayList<TestamentInputBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		preferences = WaPreferences.getInstance(mContext);
		mHelper = Helper.getInstance(mContext);

		// An empty stored user id is replaced by "0", so the query runs with id 0 rather than
		// failing to parse. The list is loaded once per fragment instance.
		mList = DatabaseHelper.getInstance(getActivity()).fetchAllMyTestament(
				Long.parseLong(preferences.getUserId().equalsIgnoreCase("") ? "0"
						: preferences.getUserId()));
		Collections.sort(mList);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my_testament, container,
				false);

		initUI(view);
		initListeners();
		mAdapter.notifyDataSetChanged();
		return view;

	}

	private void initUI(View view) {
		setHasOptionsMenu(true);

		mListView = (ListView) view.findViewById(android.R.id.list);
		mListView.setEmptyView(view.findViewById(android.R.id.empty));
		// The adapter gets this fragment as its listener, so cancel results for a row come back to
		// OnCancelAllWitnessForthisTestamentResult.
		mAdapter = new AdapterMyTestament(getActivity(), mList, this);
	

		mListView.setAdapter(mAdapter);
	}

	private void initListeners() {

	}

	public void moveToFragmentMyTestament() {
	}

	@Override
	public void onError(String message) {
		mHelper.showToast(message);

	}

	@Override
	public void OnCancelAllWitnessForthisTestamentResult(boolean success,
			String Message, String responsemsg, TestamentInputBean bean) {
		// The response message is shown whether or not the cancel succeeded; nothing else happens
		// on failure.
		mHelper.showToast(responsemsg);
		if (!success) {
			return;
		}

		// The server testament id is set to 0 before the row is saved under its local testament
		// id.
		bean.setServertestamentID(0);
		DatabaseHelper.getInstance(getActivity())
				.updateTestamentInputDetailByTestamentId(bean,
						bean.getTestamentId());
		Intent intent = new Intent(getActivity(), ActivityWaTestamentInput.class);
		intent.putExtra("edit", 1);
		// All four singleton ids get the same local testament id before the input activity starts
		// with "edit" set to 1.
		SingletonTestament.getInstance().testamentinputid = bean
				.getTestamentId();
		SingletonTestament.getInstance().testamentoptionid = bean
				.getTestamentId();
		SingletonTestament.getInstance().testamentrequestid = bean
				.getTestamentId();
		SingletonTestament.getInstance().testamentspecialrequestid = bean
				.getTestamentId();
		getActivity().startActivity(intent);
	}
}
