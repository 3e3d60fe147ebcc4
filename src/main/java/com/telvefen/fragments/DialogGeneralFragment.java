/*
 * Shows general notifications. GetgeneralNotificationsAsyncTask is started from onCreate when a
 * network is available. The adapter is built once, from the first result. A delete click stores
 * the row in selPos and sends the notification id to DeleteGeneralNotificationById, and the result
 * callback then removes that row locally.
 */
package com.telvefen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.adapter.AdapterGeneralNotifications;
import com.telvefen.async_tasks.DeleteGeneralNotificationById;
import com.telvefen.async_tasks.GetgeneralNotificationsAsyncTask;
import com.telvefen.beans.GeneralNotificationBean;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

public class DialogGeneralFragment extends Fragment implements GetgeneralNotificationsAsyncTask.OnGetGeneralNotificationsRequestsListener,
		AdapterGeneralNotifications.GeneralNotificationsButtonsClicked,
DeleteGeneralNotificationById.OnDeleteGeneralNotificationListener{


	private List<GeneralNotificationBean> list=new ArrayList<GeneralNotificationBean>();
	private AdapterGeneralNotifications adapter;
	private Helper helper;
	private NetworkStatus networkStatus;
	private View view;
	private ListView listView;
	private TextView emptyView;
	private boolean isFirstTime=true;
	private int selPos=-1;
	private boolean isEditLayVisible=false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkStatus=NetworkStatus.getInstance(getActivity());
		helper=Helper.getInstance(getActivity());
		if(networkStatus.isNetworkAvailable()) {
			// Starts in onCreate, before the view exists, so the result may be the first thing
			// that touches listView.
			new GetgeneralNotificationsAsyncTask(getActivity(), this,true).execute();
		}else{
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dialog_notification_fragment,null);
		listView=(ListView)view.findViewById(R.id.lv_dialog_notification);
		emptyView = (TextView)view.findViewById(R.id.no_record_found);
		listView.setEmptyView(emptyView);
		return view;
	}

	public void moveToDialogGeneralFragment(){

	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	@Override
	public void onGetGetgeneralNotificationsRequestResult(boolean success, String message, List<GeneralNotificationBean> list) {
		// Only the first result is used. Later results are ignored once the adapter exists.
		if(adapter==null) {
			this.list.addAll(list);
			adapter = new AdapterGeneralNotifications(getActivity(), this.list, this);
			listView.setAdapter(adapter);
		}
	}


	@Override
	public void onDeleteClicked(int pos) {
		selPos=pos;
		if(networkStatus.isNetworkAvailable()) {
			// The id is sent as a string. selPos has already been set, so the result callback
			// knows which row to drop.
			new DeleteGeneralNotificationById(getActivity(),this).execute(String.valueOf(list.get(pos).getId()));
		}
		else {
			helper. showToast(getString(R.string.Toast_internet_not_available));
		}
	}


	@Override
	public boolean isEditLayoutVisible() {
		return isEditLayVisible;
	}

	@Override
	public void setIsEditLayoutVisible(boolean isVisible) {
		isEditLayVisible=isVisible;

		if(!isEditLayVisible){
			setVisibilityValues();
		}
	}

	@Override
	public void setVisibilityValues() {
		for(GeneralNotificationBean bean: list){
			bean.setEditLayShown(false);
		}
		// Needs the adapter, which exists only after the first fetch result.
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onDeleteGeneralNotificationResult(boolean success, String Message) {
		// Removes the stored row without checking the success flag, then clears selPos.
		list.remove(selPos);
		adapter.notifyDataSetChanged();
		selPos=-1;
	}
}
