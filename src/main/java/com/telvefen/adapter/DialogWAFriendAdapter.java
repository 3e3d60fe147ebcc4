/*
 * Shows pending friend requests in a dialog list, each row with a message, a timestamp and two
 * buttons. It reuses the adapter_dialog_notification layout, keeps the views in a ViewHolder tag,
 * and chooses the message and the second button's label from whether the request was sent or
 * received. Taps go to the fragment passed in. That fragment is cast to FriendRequestClickListener
 * in the constructor, so it must implement that interface or construction throws a
 * ClassCastException.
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
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Formater;
import com.telvefen.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class DialogWAFriendAdapter extends BaseAdapter
{
	private Context mContext;
	private ViewHolder holder;
	private FriendRequestClickListener friendRequestClickListener;
	private LayoutInflater mInflater;
	private boolean getNextPageFlag;
	private List<WaUserBean> list = new ArrayList<WaUserBean>();
	private Fragment fragment;
	private WaPreferences preferences;


	public DialogWAFriendAdapter(Context context, List<WaUserBean> list, Fragment fragment)
	{
		super();
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		mContext = context;
		friendRequestClickListener = (FriendRequestClickListener) fragment;
		preferences = WaPreferences.getInstance(context);
}

	public boolean isGetNextPageFlag()
	{
		return getNextPageFlag;
	}

	public void setGetNextPageFlag(boolean getNextPageFlag)
	{
		this.getNextPageFlag = getNextPageFlag;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent)
	{
		if(v == null)
		{
			v = mInflater.inflate(R.layout.adapter_dialog_notification, null);
			holder = new ViewHolder();
			// The layout's resend and cancel buttons serve here as accept and reject. The accept
			// button's label is never set in this class, so it keeps the layout's text.
			holder.btnAccept = (Button)v.findViewById(R.id.adapterBtnResend);
			holder.btnReject = (Button)v.findViewById(R.id.adapterBtncancel);
			holder.tvName = (TextView)v.findViewById(R.id.tv_invitation_text);
			holder.tvTimeStamp = (TextView)v.findViewById(R.id.tv_timestamp);
			holder.btnReject.setBackgroundColor(preferences.getColorCode());
			holder.btnReject.setTextColor(preferences.getTextColorCode());
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)v.getTag();
		}
		
		final WaUserBean bean = list.get(position);

		// Statuses other than sent or received leave the message and label untouched, so a
		// recycled row keeps the previous row's text.
		if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
			holder.tvName.setText(mContext.getString(R.string.notification_friend_request_sent_dialog_text, bean.getUserFullName()));
			holder.btnReject.setText(mContext.getString(R.string.cancel));
		} else if (bean.getFriendStatus()==MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
			holder.tvName.setText(mContext.getString(R.string.notification_friend_request_received_dialog_text, bean.getUserFullName()));
			holder.btnReject.setText(mContext.getString(R.string.reject));
		}
		// The request-sent time goes through the same conversion from UTC to local time and the
		// same formatting. Its colour is read again from preferences on each bind.
		holder.tvTimeStamp.setText(Formater.converdatetime(Formater.convertUTCtoLocalTime(bean.getRequestsentTime() + "").longValue()));
		holder.tvTimeStamp.setTextColor(WaPreferences.getInstance(mContext).getColorCodeForText());
		holder.btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The status is checked when the button is tapped, so accept does nothing unless
				// the bean's status is FRIEND_REQUEST_RECEIVED at that moment, even though the
				// button is always shown.
				if (bean.getFriendStatus()!=MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
					return;
				}

				friendRequestClickListener.onAcceptClicked(position);
			}
		});
		holder.btnReject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A received request is rejected, with its status passed along. Every other
				// status, including a sent request, goes to onCancelClicked instead.
				if (bean.getFriendStatus()==MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED)
					friendRequestClickListener.onRejectClicked(bean.getFriendStatus(), position);
				else {
					friendRequestClickListener.onCancelClicked(position);
				}
			}
		});
		
		return v;
	}

	
	
	private static class ViewHolder
	{
		private TextView tvName;
		private TextView tvTimeStamp;
		private RoundedImageView ivImage;
		private Button btnAccept;
		private Button btnReject;
	}
	
	public interface FriendRequestClickListener {
		public void onAcceptClicked(int position);
		public void onRejectClicked(MyConstants.WA_FRIEND_STATUS friendStatus, int position);
		public void onCancelClicked(int position);
	}


}
