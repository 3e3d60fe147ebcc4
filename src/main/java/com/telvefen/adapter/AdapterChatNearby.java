/*
 * Fills nearby-chat rows with an avatar, a name, a heart marker for users who are not friends,
 * presence or last-seen text, and a distance in metres. It only displays data and attaches no
 * click handling. The list is the caller's own and is read by position on each bind.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.ChatNearbyBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.helpers.Helper;
import com.telvefen.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterChatNearby extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatNearbyBean> list = new ArrayList<ChatNearbyBean>();
	private Context mContext;
	/**
	 * Read and written only through the accessors below; getView does not look at it.
	 */
	private boolean getNextPageFlag;
	private Fragment fragment;
	private ImageLoader imageLoader;

	/**
	 * The holder lives in a field and is reassigned at the start of each getView call, so it
	 * refers to the row being bound only during that call.
	 */
	private ViewHolder holder;

	public AdapterChatNearby(Context context, List<ChatNearbyBean> list, Fragment fragment) {
		super();
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.mContext = context;
		this.imageLoader = ImageLoader.getInstance();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.adapter_chat_nearby, null);

			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.adapterDistanceTV);
			holder.ivImage = (RoundedImageView) convertView.findViewById(R.id.rIV_group_Image);
			holder.ivHeartIcon = (ImageView) convertView.findViewById(R.id.adapterHeartNearBy);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ChatNearbyBean bean = list.get(position);

		// With no URL, the default picture is set but no pending image load on the reused view is
		// cancelled.
		if (bean.getUserImage().length() > 0) {
			holder.ivImage.setTag(bean.getUserImage());
			imageLoader.displayImage(bean.getUserImage(), holder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
		} else {
			holder.ivImage.setTag("");
			holder.ivImage.setImageResource(R.drawable.profile_default);
		}

		holder.tvName.setText(bean.getUserName());
		// INVISIBLE hides the heart while keeping its space, so the row layout does not shift
		// between friends and non-friends.
		if (bean.isFriend() == false) {
            holder.ivHeartIcon.setVisibility(View.VISIBLE);
		} else {
            holder.ivHeartIcon.setVisibility(View.INVISIBLE);
		}
		if (bean.isOnline()) {
			holder.tvDesc.setText(mContext.getResources().getString(R.string.online));
		} else {
			// Offline users show the last-seen time formatted by Helper.getDateString, with its
			// third argument set to true.
			holder.tvDesc.setText(mContext.getResources().getString(R.string.lastSeen)+" "+Helper.getDateString(mContext,bean.getLastSeenTime(),true));
		}
		// The distance is shown as the raw value with an "m" suffix. For example, 250 displays as
		// "250m".
		holder.tvDistance.setText(bean.getDistance()+"m");

		return convertView;

	}

	private static class ViewHolder {
		private TextView tvName, tvDesc, tvDistance;
		private RoundedImageView ivImage;
		private ImageView ivHeartIcon;
	}

}
