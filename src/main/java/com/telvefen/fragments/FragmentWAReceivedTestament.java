/*
 * Displays three lists (received testaments, pending vital checks, and testaments where the user
 * is trustee) and offers a two-step confirmation to deliver now, plus a jump to the deceased-user
 * screen. moveToFragmentWAReceivedTestament starts two background tasks whose callbacks refill the
 * backing lists in place and then resize each ListView. The vital-check response and reset
 * callbacks do not update the lists; they restart HomeActivity on the received-testament tab and
 * finish the current activity. onCreate must run before initUI and the load method, since both
 * rely on the helper, network status and preferences it fetches.
 */
package com.telvefen.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telvefen.ActivityTestamentUserWhoDeceased;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.adapter.AdapterReceivedTestament;
import com.telvefen.adapter.AdapterVitalCheckTesatment;
import com.telvefen.adapter.AdapterWhomItrusteeTestament;
import com.telvefen.async_tasks.AllVitalCheckTestamentAsyncTask;
import com.telvefen.async_tasks.DeliverNowAsyntask;
import com.telvefen.async_tasks.ReceivedWATestamentAsyncTask;
import com.telvefen.async_tasks.TestaCreatorResetPrevsVitalAsynctask;
import com.telvefen.async_tasks.TestamentTrusteeVitalCheckResponseAsynctask;
import com.telvefen.async_tasks.TestamentVitalCheckResponseAsynctask;
import com.telvefen.beans.ReceivedTestamentBean;
import com.telvefen.beans.TestamentTrusteeBean;
import com.telvefen.beans.TestamentVitalCheckBean;
import com.telvefen.chatting.utils.Utility;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the testaments the user has received, the pending vital checks
 * and the testaments the user is trustee of.
 */
public class FragmentWAReceivedTestament extends Fragment implements
		ReceivedWATestamentAsyncTask.OnReceivedWATestamentListener,
		AllVitalCheckTestamentAsyncTask.OnVitalCheckTestamentListener,
		TestamentVitalCheckResponseAsynctask.OnVitalCheckResponseTestamentListener,
		TestamentTrusteeVitalCheckResponseAsynctask.OnTrusteeVitalCheckResponseTestamentListener,
		TestaCreatorResetPrevsVitalAsynctask.OnTestaCreatorResetPrevsVitalListener,
		DeliverNowAsyntask.OnDeliverNowListener,
		View.OnClickListener {
	private ListView listReceivedTestament;
	private ListView listVitalCheck;
	private ListView listwhomitrustee;
	private Helper helper;
	private NetworkStatus networkStatus;
	private AdapterReceivedTestament mAdapterReceivedTestament;
	private ArrayList<ReceivedTestamentBean> mListTestament;
	private ProgressBar mProgressBarFooterView;
	private ArrayList<TestamentVitalCheckBean> mListVitalCheck;
	private ArrayList<TestamentTrusteeBean> mListWhomTrustee;
	private AdapterVitalCheckTesatment mAdapterVitalCheckTesatment;
	private AdapterWhomItrusteeTestament mAdapterWhomItrustee;
	private Context mContext;
	/**
	 * Starts true and is cleared once the two load tasks are started, so later calls to
	 * moveToFragmentWAReceivedTestament start nothing for this fragment instance.
	 */
	private boolean flag = true;

	private int mPagecount = 0;
	private boolean isServiceHit = false;
	private WaPreferences preferences;
	private Button btnDelivernow;
	private Button btnDeceased;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Collaborators are fetched here because onCreate runs before onCreateView, where initUI
		// already needs preferences for the button colours.
		networkStatus = NetworkStatus.getInstance(getActivity());
		helper = Helper.getInstance(getActivity());
		mContext = getActivity();
		preferences = WaPreferences.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_wa_received_testament,
				container, false);

		initUI(view);
		return view;

	}

	private void initUI(View view) {
		// Registers this fragment as contributing to the options menu; no menu callbacks are
		// overridden here.
		setHasOptionsMenu(true);
		mProgressBarFooterView = (ProgressBar) view
				.findViewById(R.id.pb_footer_witness_request);
		listReceivedTestament = (ListView) view
				.findViewById(R.id.list_received_testament);

		// The three lists share the single empty view found in the layout.
		listReceivedTestament.setEmptyView(view
				.findViewById(android.R.id.empty));
		// This list instance is kept for the fragment's life; the result callbacks clear and
		// refill it instead of replacing it, so the adapter keeps reading the same object.
		mListTestament = new ArrayList<ReceivedTestamentBean>();
		mAdapterReceivedTestament = new AdapterReceivedTestament(getActivity(),
				mListTestament, this);
		listReceivedTestament.setAdapter(mAdapterReceivedTestament);
		
		listVitalCheck = (ListView) view.findViewById(R.id.list_vital_check_notification);
		
		listVitalCheck.setEmptyView(view
				.findViewById(android.R.id.empty));
		mListVitalCheck = new ArrayList<TestamentVitalCheckBean>();
		mAdapterVitalCheckTesatment = new AdapterVitalCheckTesatment(getActivity(), mListVitalCheck, this);
		listVitalCheck.setAdapter(mAdapterVitalCheckTesatment);
		
		listwhomitrustee = (ListView) view.findViewById(R.id.list_whom_i_trustee);
		
		listwhomitrustee.setEmptyView(view
				.findViewById(android.R.id.empty));
		mListWhomTrustee = new ArrayList<TestamentTrusteeBean>();
		mAdapterWhomItrustee = new AdapterWhomItrusteeTestament(getActivity(), mListWhomTrustee, this);
		listwhomitrustee.setAdapter(mAdapterWhomItrustee);
		
		btnDelivernow = (Button) view.findViewById(R.id.btn_testa_deliver_now);
		btnDelivernow.setOnClickListener(this);
		
		btnDeceased = (Button)view.findViewById(R.id.btn_testa_deceased);
		// Button colours come from user preferences, applied each time the view is created.
		btnDeceased.setBackgroundColor(preferences.getColorCode());
		btnDeceased.setTextColor(preferences.getTextColorCode());
		btnDeceased.setOnClickListener(this);
	}

	public void moveToFragmentWAReceivedTestament() {
		// Network is checked before the flag, so when offline the toast appears and flag stays
		// true, and a later call can still load.
		if (networkStatus.isNetworkAvailable()) {
			if (flag) {
				// Both loads use the thread pool so they run in parallel instead of queueing on
				// the serial default executor; their results may arrive in either order, which is
				// harmless because each fills its own lists.
				ReceivedWATestamentAsyncTask mAsyncTask = new ReceivedWATestamentAsyncTask(
						getActivity(), this, flag);
				mAsyncTask
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"FragmentWAReceivedTestament");
				
				AllVitalCheckTestamentAsyncTask mAsyncTaskVitalCheck = new AllVitalCheckTestamentAsyncTask(
						getActivity(), this, flag);
				mAsyncTaskVitalCheck
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"FragmentWAReceivedTestament");
				
				// Cleared only after both tasks are started, never on the offline path.
				flag = false;
			}
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	@Override
	public void onReceivedWATestamentResult(boolean success, String Message,
			List<ReceivedTestamentBean> testamentList) {
		// The success flag is not consulted: whatever list arrives replaces the rows, and addAll
		// throws if it is null.
		mListTestament.clear();
		mListTestament.addAll(testamentList);
		mAdapterReceivedTestament.notifyDataSetChanged();
		// Height is recomputed after the adapter is notified, so it uses the refreshed rows.
		Utility.setListViewHeightBasedOnChildren(listReceivedTestament);
	}

	@Override
	public void onVitalCheckTestamentResult(boolean success, String Message,
			List<TestamentVitalCheckBean> vitalCheckList, List<TestamentTrusteeBean> trusteeList) {
		// One callback carries both the vital-check and trustee lists, and both are replaced
		// together.
		mListVitalCheck.clear();
		mListVitalCheck.addAll(vitalCheckList);
		mAdapterVitalCheckTesatment.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(listVitalCheck);
		
		mListWhomTrustee.clear();
		mListWhomTrustee.addAll(trusteeList);
		mAdapterWhomItrustee.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(listwhomitrustee);
		
	}

	@Override
	public void onVitalCheckResponseTestamentResult(boolean success,
			String Message, String eventID) {
		// The server message is shown first; the toast is not tied to this activity, so finishing
		// it below does not cut the message short.
		helper.showToast(Message);
		
		// Restarting HomeActivity with selectedTab set to receivedTestament and finishing this
		// activity returns the user to this tab with freshly loaded lists.
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		intent.putExtra("selectedTab", "receivedTestament");
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onTrusteeVitalCheckResponseTestamentResult(boolean success,
			String Message) {
		// Same restart as the vital-check response, but no message is shown.
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		intent.putExtra("selectedTab", "receivedTestament");
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onTestaCreatorResetPrevsVitalResult(boolean success,
			String Message, String eventID, String eventResponse) {
		helper.showToast(Message);
		
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		intent.putExtra("selectedTab", "receivedTestament");
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Delivering now takes two confirmations before any request is sent.
		case R.id.btn_testa_deliver_now:
			showPop();
			break;
			
		case R.id.btn_testa_deceased:
			// The current activity is finished, so back navigation does not return here.
			Intent i = new Intent(getActivity(), ActivityTestamentUserWhoDeceased.class);
			getActivity().startActivity(i);
			getActivity().finish();
			break;
		}
		
	}
	private void showPop() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle("Alert");

		// Setting Dialog Message
		alertDialog.setMessage(mContext.getResources().getString(R.string.are_you_sure_this_wa_user_has_passed_away));

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,mContext.getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The second dialog is created and shown before this one is dismissed.
						showPopupAgain();
						alertDialog.dismiss();
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,mContext.getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
	}
	
	protected void showPopupAgain() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

		// Setting Dialog Title
		alertDialog.setTitle("Alert");

		// Setting Dialog Message
		alertDialog.setMessage(mContext.getResources().getString(R.string.deliver_now_alarm_message));

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,mContext.getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Network is checked at the moment of the second confirmation, not when
						// the first dialog opened.
						if (networkStatus.isNetworkAvailable()) {
							// API 11 and above run the task on the thread pool; older versions use
							// execute(). Both pass the single argument "1".
							if (Build.VERSION.SDK_INT >= 11) {
								DeliverNowAsyntask mAsyncTask = new DeliverNowAsyntask(getActivity(),FragmentWAReceivedTestament.this);
								mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1");
							} else {
								DeliverNowAsyntask mAsyncTask = new DeliverNowAsyntask(getActivity(),
										FragmentWAReceivedTestament.this);
								mAsyncTask.execute("1");
							}
						} else {
							helper.showToast(mContext.getResources().getString(R.string.Toast_internet_not_available));
						}
						alertDialog.dismiss();
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,mContext.getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
		
	}

	@Override
	public void onDeliverNowResult(boolean success, String Message) {
		// The result only produces a message; the lists are not reloaded.
		helper.showToast(Message);
	}

}
