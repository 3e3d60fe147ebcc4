/*
 * Lists the broadcast chats stored in the local database through a cursor-backed adapter. Tapping
 * a row turns the broadcast's occupant ids into a map of private chat dialog ids. Stored private
 * dialogs are reused, and missing ones are created through the QuickBlox private chat manager. The
 * filled bean is then handed to BroadcastDialogActivity. Forward arguments are read when the view
 * is created. Friends from GetWaCurrentFriendsAsyncTask are written to DatabaseHelper. A plus
 * action opens ActivityCreateMyBroadcasts with request code 123.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallbackImpl;
import com.telvefen.ActivityCreateMyBroadcasts;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.alert_dialogs.OkCancelAlertDialog;
import com.telvefen.async_tasks.GetWaCurrentFriendsAsyncTask;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.chatting.ui.chats.BroadcastDialogActivity;
import com.telvefen.chatting.ui.chats.MyBroadcastDialogsAdapter;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *This class is used to presnt broadcast chat List.
 */
public class BroadcastDialogFragment extends BaseFragment
		implements View.OnClickListener, GetWaCurrentFriendsAsyncTask.OnGetCurrentWaFriendsListener,OkCancelAlertDialog.SelectOptionOkListener  {

	private View mView;
	private Helper mHelper;
	private WaPreferences mPref;
	private boolean isForward = false;
	private RelativeLayout mRLSos;
	private ListView mBroadcastDialogsLV;
	/**
	 * Static, so it holds the activity of whichever instance last ran initVariables.
	 */
	private static Context mContext;

	/**
	 * Filled only when the arguments contain both "from_forward" and "forwarded_msg". Otherwise it
	 * stays null.
	 */
	private ArrayList<String> selectedFrdMsgList;
	private MyBroadcastDialogsAdapter mBroadcastDialogsAdapter;

	/**
	 * THis method is used to check location settings are enable or not.
	 */
	public static boolean isLocationEnabled(Context context) {
		// From KitKat on, a missing setting leaves locationMode at 0, which equals
		// LOCATION_MODE_OFF, so the method returns false. Older versions count location as enabled
		// when the allowed-providers string is non-empty.
		int locationMode = 0;
		String locationProviders;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}else{
			locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return  !TextUtils.isEmpty(locationProviders);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_my_broadcasts, null);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("from_forward") && bundle.containsKey("forwarded_msg")) {
			isForward = bundle.getBoolean("from_forward");
			selectedFrdMsgList = new ArrayList<String>();
			selectedFrdMsgList.addAll(bundle.getStringArrayList("forwarded_msg"));
		}
		// The order matters: initVariables finds the views that initListeners and
		// initBroadcastDialogs use.
		initVariables();
		initListeners();
		initBroadcastDialogs();
		return mView;
	}

	/**
	 * Used to initilize instances
	 */
	private void initVariables() {
		mContext = getActivity();
		mPref = WaPreferences.getInstance(getActivity());
		mHelper = Helper.getInstance(getActivity());
		mRLSos = (RelativeLayout) mView.findViewById(R.id.myChatsSosBtnRL);
		mBroadcastDialogsLV = (ListView) mView.findViewById(R.id.myBroadcastsLV);
	}


	/**
	 * Used to initilize listener
	 */
	private void initListeners() {
		mRLSos.setOnClickListener(this);
		mBroadcastDialogsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item is a Cursor positioned at the tapped row, and DatabaseManager
				// turns it into a BroadcastBean.
				Cursor selectedChatCursor = (Cursor) mBroadcastDialogsAdapter.getItem(position);
				BroadcastBean broadcastBean = DatabaseManager.getBroadcastFromCursor(selectedChatCursor);
				((HomeActivity) getActivity()).showProgress();
				initializeDialogsForBroadcastBean(broadcastBean);
				((HomeActivity) getActivity()).hideProgress();
				BroadcastDialogActivity.start(getActivity(), broadcastBean);
			}
		});
	}


	/**
	 * Used to initilize broadcast chats
	 */
	private void initBroadcastDialogs() {
		mBroadcastDialogsAdapter = new MyBroadcastDialogsAdapter(mBaseActivity, getAllBroadcasts());
		mBroadcastDialogsAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				// The list visibility is rechecked whenever the adapter reports a data change.
				checkVisibilityEmptyLabel();
			}
		});

		mBroadcastDialogsLV.setAdapter(mBroadcastDialogsAdapter);
	}


	/**
	 * Used to get all broadcast chat dialogs.
	 */
	private Cursor getAllBroadcasts() {
		return DatabaseManager.getAllBroadcastsDialogs(mBaseActivity);
	}

	@Override
	public void onClick (View v){
		switch (v.getId()) {
			case R.id.myChatsSosBtnRL:
				mHelper.showToast(getString(R.string.Toast_under_development));
				break;
			default:
				break;
		}
	}

	@Override
	public void onError (String Message){
	}

	@Override
	public void onGetCurrentWaResult ( final boolean success, final String Message,
			final List<WaUserBean > list){

		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
		if (isAdded()) {
			// Each returned friend is stored only while the fragment is attached. The list is
			// assumed non-null.
			if (list.size() > 0) {
				for (WaUserBean bean : list) {
					dbHelper.addWaFriend(bean);
				}
			}
		}
	}

	public void onPlusButtonClicked () {

		Intent myIntent = new Intent(getActivity(), ActivityCreateMyBroadcasts.class);
		getActivity().startActivityForResult(myIntent, 123);
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			case 123:
				// For code 123 the returned member ids are only logged.
				if (resultCode == Activity.RESULT_OK && data != null) {
					Log.e("","i am back");
					Log.e("","Member id's are "+data.getStringExtra("broadcastMembers"));
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public  void onResume(){
		super.onResume();
		checkVisibilityEmptyLabel();
	}

	@Override
	public  void onPause() {
		super.onPause();
	}

	@Override
	public void onOptionOkListener() {
		Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Opens the system location settings, using request code 0.
		startActivityForResult(gpsOptionsIntent,0);
	}

	/** Used to check empty visibility*/
	private void checkVisibilityEmptyLabel() {
		ListView dialogsListView = mBroadcastDialogsLV;
		// The result of isEmpty is not used, so the list is made visible whatever the adapter
		// holds.
		mBroadcastDialogsAdapter.isEmpty();
		dialogsListView.setVisibility(View.VISIBLE);
	}



	/**
	 * Initialize recipient list of broadcastBean
	 */
	private void initializeDialogsForBroadcastBean(BroadcastBean broadcastBean) {
		// Keyed by occupant id, with the private dialog id as the value. Occupants not found in
		// the friend table get no entry.
		final Map<Integer, String> mapQbIdDialogsId = new HashMap<>();
		for (int i=0; i< broadcastBean.getOccupantQbIdList().size();i++){
			Friend friend = DatabaseManager.getFriendById(mBaseActivity, broadcastBean.getOccupantQbIdList().get(i));

			if(friend!=null) {
				QBDialog existingDialog = getExistPrivateDialog(friend.getId());
				if (existingDialog != null) {
					mapQbIdDialogsId.put(broadcastBean.getOccupantQbIdList().get(i), existingDialog.getDialogId());
				} else {
					QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();
					privateChatManager.createDialog(friend.getId(), new QBEntityCallbackImpl<QBDialog>() {
						@Override
						public void onSuccess(QBDialog dialog, Bundle args) {
							// Created dialogs are keyed by the dialog's recipient id rather than
							// by the loop index.
							mapQbIdDialogsId.put(dialog.getRecipientId(), dialog.getDialogId());
						}

						@Override
						public void onError(List<String> errors) {

						}
					});
				}
			}else{
				Log.e("","There is an empty friend with id :"+String.valueOf(broadcastBean.getOccupantQbIdList().get(i)));
			}
		}
		// Attaches the map to the bean before BroadcastDialogActivity.start receives it.
		broadcastBean.setmMapQuickBloxIdAndDialogId(mapQbIdDialogsId);
	}


	/**
	 * Check previous dialog with user id.
	 */
	private QBDialog getExistPrivateDialog( int opponentId) {
		// Returns the first stored private dialog with that opponent, or null if none is stored.
		QBDialog existingPrivateDialog = null;
		List<QBDialog> allPrivateDialogsWithUser = DatabaseManager.getDialogsByOpponent(mBaseActivity, opponentId, QBDialogType.PRIVATE);
		if (!allPrivateDialogsWithUser.isEmpty()) {
			existingPrivateDialog = allPrivateDialogsWithUser.get(0);
		}
		return existingPrivateDialog;
	}

}
