/*
 * Renders friend requests as rows with a name, status text and two buttons, and forwards button
 * presses to the hosting fragment, which must implement FriendRequestClickListener. Each bean's
 * status decides the row: a sent request hides Accept and relabels Reject as Cancel, while a
 * received one shows both. Clicks report the row position back, and the reject button routes to
 * onRejectClicked or onCancelClicked by that same status. The next-page flag is only stored here
 * for callers to read.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.fragments.FragmentFriendRequests;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PendingFriendRequestsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Reassigned by each getView call to point at the current row's views; it carries nothing from
	 * one call to the next.
	 */
	private ViewHolder holder;
	private List<WaUserBean> list = new ArrayList<>();
	private Fragment fragment;
	private Context mContext;
	private FriendRequestClickListener friendRequestClickListener;
	/**
	 * Not read inside this class; callers set and query it.
	 */
	private boolean getNextPageFlag;

	public PendingFriendRequestsAdapter(Context context,
			List<WaUserBean> friendRequestList, Fragment fragment) {
		this.list = friendRequestList;
		this.mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		mContext = context;
		// The cast throws ClassCastException at construction if the fragment does not implement
		// the listener.
		friendRequestClickListener = (FriendRequestClickListener) fragment;
	}

	public boolean isGetNextPageFlag() {
		return getNextPageFlag;
	}

	public void setGetNextPageFlag(boolean getNextPageFlag) {
		this.getNextPageFlag = getNextPageFlag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows cache their child views in a ViewHolder tag, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_friend_requests,
					null);
			holder = new ViewHolder();
			holder.btnAccept = (Button) convertView
					.findViewById(R.id.adapterBtnAccept);
			holder.btnReject = (Button) convertView
					.findViewById(R.id.adapterBtnReject);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView
					.findViewById(R.id.adapterDetailTv);
			holder.ivImage = (RoundedImageView) convertView
					.findViewById(R.id.rIV_group_Image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WaUserBean bean = list.get(position);
		// A status other than sent or received changes neither button, so a recycled row keeps the
		// previous row's button state.
		if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
			holder.btnAccept.setEnabled(false);
			holder.btnAccept.setVisibility(View.INVISIBLE);
			holder.btnReject.setText(mContext.getString(R.string.cancel));
		} else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
			holder.btnAccept.setEnabled(true);
			holder.btnAccept.setVisibility(View.VISIBLE);
			holder.btnReject.setText(mContext.getString(R.string.reject));
		}
		if (bean.getUserImage().length() > 0) {
		}
		holder.tvName.setText(bean.getUserFullName());
		// The description is set only when the host is a FragmentFriendRequests; under any other
		// host the row keeps the text from its last bind.
		if (fragment instanceof FragmentFriendRequests) {
			if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
				holder.tvDesc.setText(mContext.getString(R.string.incomingRequest));
			} else {
				holder.tvDesc.setText(mContext.getString(R.string.requestPending));
			}
		}
		holder.tvDesc.setTextColor(WaPreferences.getInstance(mContext)
				.getColorCodeForText());

		// Listeners are replaced on every bind so they capture this row's bean and position, not
		// those of the row the view showed before.
		holder.btnAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checked again even though Accept is hidden for sent requests, so only a received
				// request can be accepted.
				if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
					friendRequestClickListener.onAcceptClicked(position);
				}
			}
		});

		holder.btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Received requests are rejected and report their status; any other status is
				// treated as an outgoing request and cancelled.
				if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED)
					friendRequestClickListener.onRejectClicked(
							bean.getFriendStatus(), position);
				else
					friendRequestClickListener.onCancelClicked(position);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private Button btnAccept;
		private Button btnReject;
		private RoundedImageView ivImage;
		private TextView tvName;
		private TextView tvDesc;
	}

	public interface FriendRequestClickListener {
		public void onAcceptClicked(int position);

		public void onRejectClicked(MyConstants.WA_FRIEND_STATUS type,
				int position);

		public void onCancelClicked(int position);
	}

}
