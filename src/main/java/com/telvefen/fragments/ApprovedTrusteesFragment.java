/*
 * Shows the user's approved trustees in a list and lets each row be renamed, have its image-hide
 * flag toggled, or be deleted. GetTrusteesAsyncTask fills the shared list, which is sorted and
 * given to the adapter. Edit and delete clicks store the row index in selPos. The dialog or async
 * callbacks then read that index and reset it to -1. Each change is made to the list in place,
 * followed by notifyDataSetChanged. A new fetch starts whenever the view is created and whenever
 * an "accept_trustee_request" push arrives.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvefen.R;
import com.telvefen.adapter.ApprovedTrusteesAdapter;
import com.telvefen.async_tasks.DeleteTrusteeAsyncTask;
import com.telvefen.async_tasks.EditTrusteeAsyncTask;
import com.telvefen.async_tasks.GetTrusteesAsyncTask;
import com.telvefen.base_fragment.BaseFragment;
import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApprovedTrusteesFragment extends BaseFragment implements GetTrusteesAsyncTask.OnGetTrusteesListener,
		ApprovedTrusteesAdapter.ApprovedTrusteeButtonsClicked, DeleteTrusteeAsyncTask.OnDeleteTrusteeListener,
		EditTrusteeAsyncTask.OnEditTrusteeListener, Helper.OnAlertDialogStringButtonClickListener {

	/**
	 * The adapter is built over this same instance, so the list is only cleared, filled or
	 * trimmed, never reassigned.
	 */
	private List<TrusteeInfoBean> list = new ArrayList<TrusteeInfoBean>();
	private ApprovedTrusteesAdapter adapter;

	private NetworkStatus networkStatus;
	private Helper helper;

	private View view;
	private ListView listView;
	private TextView emptyView;

	/**
	 * Index into list of the row that the open dialog or pending request acts on. -1 means none is
	 * selected.
	 */
	private int selPos = -1;
	/**
	 * Passed to GetTrusteesAsyncTask. It is true only for the first request sent, and is cleared
	 * right after that request starts.
	 */
	private boolean flag = true;
	private boolean isEditLayVisible = false;
	/**
	 * editedName and hideImage are written when Yes is pressed and read back in
	 * onEditTrusteeResult.
	 */
	private String editedName;
	private DatabaseHelper dbHelper;
	private int hideImage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkStatus = NetworkStatus.getInstance(getActivity());
		helper = Helper.getInstance(getActivity());
		dbHelper = DatabaseHelper.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_chat_friends, null);

		listView = (ListView) view.findViewById(R.id.currentFriendsList);
		emptyView = (TextView) view.findViewById(R.id.no_record_found);
		listView.setEmptyView(emptyView);

		adapter = new ApprovedTrusteesAdapter(getActivity(), list, this);
		listView.setAdapter(adapter);
		// Reloads the trustees each time the view is rebuilt, not only on first creation.
		moveToApprovedTrusteesFragment();
		return view;
	}

	@Override
	public void refreshData(Object... params) {
		// Assumes the first param is a PushNotificationBadgeCountBean. Every other push type is
		// ignored.
		PushNotificationBadgeCountBean bean = (PushNotificationBadgeCountBean) params[0];
		if (bean.getPushType().equalsIgnoreCase("accept_trustee_request")) {
			moveToApprovedTrusteesFragment();
		}
	}

	@Override
	public void onError(String Message) {
		// UI work is skipped once the parent fragment is no longer attached.
		if (getParentFragment().isAdded()) {
			helper.showToast(Message);
		}
	}

	@Override
	public void onGetTrusteesResult(boolean success, String Message, List<TrusteeInfoBean> list) {
		if (getParentFragment().isAdded()) {
			this.list.clear();
			this.list.addAll(list);
			// Sorts by TrusteeInfoBean's own natural ordering.
			Collections.sort(this.list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onEditClicked(int pos) {
		selPos = pos;
		openEditDialog();
	}

	@Override
	public void onDeleteClicked(int pos) {
		selPos = pos;
		// The answer comes back through onPositiveStringButtonClick, because this fragment is the
		// listener.
		helper.showCustomAlertDialog(getActivity(), this, R.string.alert_title,
				list.get(selPos).getTrusteeName() + " " + getString(R.string.want_delete_approved_trustee_dialog));
	}

	@Override
	public boolean isEditLayoutVisible() {
		return isEditLayVisible;
	}

	@Override
	public void setIsEditLayoutVisible(boolean isVisible) {
		isEditLayVisible = isVisible;

		if (!isEditLayVisible) {
			// Hiding the edit layout also clears every row's editLayShown flag, so no row stays
			// expanded.
			setVisibilityValues();
		}
	}

	@Override
	public void setVisibilityValues() {
		for (TrusteeInfoBean bean : list) {
			bean.setEditLayShown(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDeleteTrusteeResult(boolean success, String Message) {
		if (getParentFragment().isAdded()) {
			if (success) {
				// Removes by the index stored at click time, so the list must not have been
				// reordered since the click.
				list.remove(selPos);
				adapter.notifyDataSetChanged();
			}
			selPos = -1;
		}
	}

	private void openEditDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edit_trustee);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the Yes and No buttons can close the dialog.
		dialog.setCancelable(false);
		dialog.show();

		final EditText etTrusteeName = (EditText) dialog.findViewById(R.id.dialogEditTrusteeEt);
		final ToggleButton tbHideImage = (ToggleButton) dialog.findViewById(R.id.tb_hide_image);
		etTrusteeName.setText(list.get(selPos).getTrusteeName());
		// Captured before the dialog is used, so that Yes can tell whether the toggle was changed.
		final int imageHideStatus = list.get(selPos).getIsProfileHide();
		if (imageHideStatus == 1) {

			tbHideImage.setChecked(true);
		} else {
			tbHideImage.setChecked(false);
		}
		etTrusteeName.setSelection(etTrusteeName.getText().length());
		etTrusteeName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					// When the name field loses focus, the keyboard is forced to stay visible.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
		Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
		WaPreferences pref = WaPreferences.getInstance(getActivity());
		btnNo.setBackgroundColor(pref.getColorCode());
		btnNo.setTextColor(pref.getTextColorCode());

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editedName = etTrusteeName.getText().toString();
				helper.hideKeyBoard(getActivity(), v);

				if (tbHideImage.isChecked()) {
					hideImage = 1;
				} else {
					hideImage = 0;
				}

				// A name that is empty or only whitespace sends nothing, but the dialog still
				// closes.
				if (!(editedName.trim().length() == 0)) {

					// The name is compared ignoring case. For example, renaming "Ann" to "ann"
					// with the toggle unchanged sends no request.
					if (list.get(selPos).getTrusteeName().equalsIgnoreCase(editedName)
							&& imageHideStatus == hideImage) {
						// nothing changed, no update needed
					} else {
						if (networkStatus.isNetworkAvailable()) {
							new EditTrusteeAsyncTask(getActivity(), ApprovedTrusteesFragment.this)
									.execute("" + list.get(selPos).getTrusteeId(), editedName, "" + hideImage);
						} else {
							helper.showToast(getString(R.string.Toast_internet_not_available));
						}
					}

				}

				dialog.dismiss();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.hideKeyBoard(getActivity(), v);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onEditTrusteeResult(boolean success, String Message) {
		// Applies the edit locally only on success, using the editedName and hideImage
		// saved when Yes was pressed.
		if (success) {
			list.get(selPos).setTrusteeName(editedName);
			list.get(selPos).setIsProfileHide(hideImage);
			adapter.notifyDataSetChanged();
		}
		// Cleared whether or not the edit succeeded.
		selPos = -1;
	}

	@Override
	public void onPositiveStringButtonClick(boolean isClicked) {
		if (networkStatus.isNetworkAvailable()) {

			// Delete uses getTrusteeRowId, while edit uses getTrusteeId.
			new DeleteTrusteeAsyncTask(getActivity(), this).execute(list.get(selPos).getTrusteeRowId());
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	@Override
	public void onNegativeStringButtonClick(boolean isYes) {

	}

	public void setSelPos(int selPos) {
		this.selPos = selPos;
	}

	public void moveToApprovedTrusteesFragment() {
		// Drops the stored "accept_trustee_request" notifications, cancels the shown notification,
		// then recomputes the badge from what remains.
		dbHelper.deleteNotificationBean("accept_trustee_request");
		helper.cancelNotification(201601);
		helper.setBadgeCount(dbHelper.fetchAllNotificationBean());

		// With no network nothing is fetched, and the list keeps its current rows.
		if (networkStatus.isNetworkAvailable()) {
			if (networkStatus.isNetworkAvailable()) {
				new GetTrusteesAsyncTask(getActivity(), this, flag).execute();
				if (flag) {
					flag = false;
				}
			} else {
				helper.showToast(getString(R.string.Toast_internet_not_available));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 116:
				if (data != null && data.getStringExtra("position") != null) {
					// Request 116 returns the row position as a string extra. That position is
					// parsed and removed from the list.
					list.remove(Integer.parseInt(data.getStringExtra("position")));
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

}
