/*
 * Fills a list with one row per TestamentTrusteeBean, showing the creator's name, the alert time
 * and a status word taken from the event response code. Tapping the time opens a dialog asking
 * whether the creator has passed away. Its No button sends code "0" at once, while its Yes button
 * opens a second dialog that sends "1" on Yes and "0" on No. Every send checks the network first,
 * or else shows a toast. Each send runs TestamentTrusteeVitalCheckResponseAsynctask with the
 * fragment as the result listener.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.async_tasks.TestamentTrusteeVitalCheckResponseAsynctask;
import com.telvefen.async_tasks.TestamentTrusteeVitalCheckResponseAsynctask.OnTrusteeVitalCheckResponseTestamentListener;
import com.telvefen.beans.TestamentTrusteeBean;
import com.telvefen.fragments.FragmentWAReceivedTestament;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterWhomItrusteeTestament extends BaseAdapter {
	private List<TestamentTrusteeBean> list = new ArrayList<TestamentTrusteeBean>();
	private LayoutInflater mInflater;
	private boolean getNextPageFlag;
	private ViewHolder holder;
	private Fragment fragment;
	private NetworkStatus networkStatus;
	private Helper mHelper;
	private Context mContext;
	private WaPreferences pref;

	/**
	 * The context is cast to Activity for the network and helper singletons, so it must be an
	 * Activity. The fragment is cast to OnTrusteeVitalCheckResponseTestamentListener whenever a
	 * dialog button sends a response, so it must implement that interface. The list is kept by
	 * reference, so later changes to it show once the adapter is told the data changed.
	 */
	public AdapterWhomItrusteeTestament(Context context,
			List<TestamentTrusteeBean> mList,
			FragmentWAReceivedTestament fragmentWAReceivedTestament) {
		this.list = mList;
		mInflater = LayoutInflater.from(context);
		this.fragment = fragmentWAReceivedTestament;
		this.mContext = context;
		networkStatus = NetworkStatus.getInstance((Activity) mContext);
		mHelper = Helper.getInstance((Activity) mContext);
		pref = WaPreferences.getInstance(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	/**
	 * Ids are just row positions, so an item's id changes when items before it are added or
	 * removed.
	 */
	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row inflates the layout and looks up its three text views; a recycled row
		// gets them back from the ViewHolder stored in its tag. The shared holder field only
		// points at whichever row was bound last.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_vital_check, null);
			holder = new ViewHolder();
			holder.TvTestatorName = (TextView) convertView
					.findViewById(R.id.tv_vital_check_adp);
			holder.TvTestamentTime = (TextView) convertView
					.findViewById(R.id.tv_vital_check_time_adp);
			holder.TvTestamentResponse = (TextView) convertView
					.findViewById(R.id.tv_vital_check_response_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TestamentTrusteeBean bean = list.get(position);
		holder.TvTestatorName.setText(bean.getTestamentCreatorName());
		holder.TvTestamentTime.setText(bean.getTestamentTrusteeAlertTime());
		// The status is cleared first, so an empty response leaves it blank. Otherwise the response
		// must parse as an integer: 0 shows Alive, 1 shows Pass away and 2 shows Pending, and any
		// other number sets no text.
		holder.TvTestamentResponse.setText("");
		if (!(bean.getEventResponse()).equals("")) {
			int eventResponseFlag = Integer.valueOf(bean.getEventResponse());

			switch (eventResponseFlag) {
			case 0: {
				holder.TvTestamentResponse.setText("Alive");
				break;
			}
			case 1: {
				holder.TvTestamentResponse.setText("Pass away");
				break;
			}
			case 2: {
				holder.TvTestamentResponse.setText("Pending");
				break;
			}
			}
		}
		// The listener is set again on every bind, so a recycled row always captures the bean of
		// its current position, not the one it showed before.
		holder.TvTestamentTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			
				// A fresh dialog is built on each tap; its message joins two string resources with
				// the creator's name between them, separated by single spaces.
				final Dialog dialog = new Dialog(mContext,
						R.style.Theme_Dialog_Translucent);
				// setting custom layout to dialog
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_vital_check_layout);
				dialog.setCancelable(true);
				TextView tvAletTitle = (TextView) dialog
						.findViewById(R.id.tv_title_dialog);
				tvAletTitle.setText(mContext.getResources().getString(
						R.string.wa_testament_trustee_vital_chack));
				TextView tvAlertMsg = (TextView) dialog
						.findViewById(R.id.tv_alert_message);
				tvAlertMsg.setText(mContext.getResources().getString(
						R.string.did_your_friend)
						+ " "
						+ bean.getTestamentCreatorName()
						+ " "
						+ mContext.getResources().getString(
								R.string.pass_away));
				Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
				// Only the Yes button takes the background and text colours saved in preferences;
				// No is just made bold.
				btnYes.setTypeface(null, Typeface.BOLD);
				btnYes.setBackgroundColor(pref.getColorCode());
				btnYes.setTextColor(pref.getTextColorCode());
				btnYes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						// The confirmation is a separate Dialog, so dismissing the first one right
						// after showing it leaves the second on screen.
						showPopup();
						dialog.dismiss();
					
					}
					
					private void showPopup() {
						final Dialog dialogs = new Dialog(mContext,
								R.style.Theme_Dialog_Translucent);
						// setting custom layout to dialog
						dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
						
						dialogs.setContentView(R.layout.dialog_vital_check_layout);
						dialogs.setCancelable(true);
						TextView tvAletTitle = (TextView) dialogs
								.findViewById(R.id.tv_title_dialog);
						tvAletTitle.setText(mContext.getResources().getString(
								R.string.wa_testament_trustee_vital_chack));
						TextView tvAlertMsg = (TextView) dialogs
								.findViewById(R.id.tv_alert_message);
						tvAlertMsg.setText(mContext.getResources().getString(
								R.string.alert_dialog_testament_trustee)
								+ " "
								+ bean.getTestamentCreatorName()
								+ " "
								+ mContext.getResources().getString(
										R.string.pass_away));
						Button btnYes = (Button) dialogs
								.findViewById(R.id.dialogYesBtn);
						btnYes.setTypeface(null, Typeface.BOLD);
						btnYes.setBackgroundColor(pref.getColorCode());
						btnYes.setTextColor(pref.getTextColorCode());
						// Confirming sends code "1", the same value the status column shows as
						// Pass away.
						btnYes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Without a network no task starts and only a toast appears; the
								// dialog is dismissed in both cases.
								if (networkStatus.isNetworkAvailable()) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										// From Honeycomb on, execute runs tasks one at a time on a
										// serial executor, so the thread pool is named to let this
										// request run alongside other tasks; older versions have
										// only execute.
										new TestamentTrusteeVitalCheckResponseAsynctask(
												mContext,
												(OnTrusteeVitalCheckResponseTestamentListener) fragment,
												bean)
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														"1");
									} else {
										new TestamentTrusteeVitalCheckResponseAsynctask(
												mContext,
												(OnTrusteeVitalCheckResponseTestamentListener) fragment,
												bean).execute("1");
									}

								} else {
									mHelper.showToast(mContext.getResources().getString(
											R.string.Toast_internet_not_available));
								}

								dialogs.dismiss();
							}
						});

						Button btnNo = (Button) dialogs
								.findViewById(R.id.dialogNoBtn);
						btnNo.setTypeface(null, Typeface.BOLD);
						btnNo.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Declining at the confirmation step sends "0", the same code as
								// the first dialog's No.
								if (networkStatus.isNetworkAvailable()) {

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										new TestamentTrusteeVitalCheckResponseAsynctask(
												mContext,
												(OnTrusteeVitalCheckResponseTestamentListener) fragment,
												bean)
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														"0");
									} else {
										new TestamentTrusteeVitalCheckResponseAsynctask(
												mContext,
												(OnTrusteeVitalCheckResponseTestamentListener) fragment,
												bean).execute("0");
									}

								} else {
									mHelper.showToast(mContext.getResources().getString(
											R.string.Toast_internet_not_available));
								}
								dialogs.dismiss();
							}
						});
						dialogs.show();
					
					}
				});

				// No on the first dialog sends "0" straight away, with no confirmation dialog.
				Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
				btnNo.setTypeface(null, Typeface.BOLD);
				btnNo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (networkStatus.isNetworkAvailable()) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new TestamentTrusteeVitalCheckResponseAsynctask(
										mContext,
										(OnTrusteeVitalCheckResponseTestamentListener) fragment,
										bean)
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												"0");
							} else {
								new TestamentTrusteeVitalCheckResponseAsynctask(
										mContext,
										(OnTrusteeVitalCheckResponseTestamentListener) fragment,
										bean).execute("0");
							}
						} else {
							mHelper.showToast(
									mContext.getResources().getString(
											R.string.Toast_internet_not_available));
						}

						// Dismissed whether or not the task was started.
						dialog.dismiss();
					}
				});

				dialog.show();
			}

		});
		return convertView;
	}

	/**
	 * Holds a row's three text views so findViewById runs once per inflated row, not on every
	 * bind.
	 */
	private static class ViewHolder {
		private TextView TvTestamentResponse;
		private TextView TvTestamentTime, TvTestatorName;

	}
}
