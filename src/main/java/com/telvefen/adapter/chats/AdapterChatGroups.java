/*
 * Binds a list of ChatGroupBean into recycled list rows showing the group's image, name, member
 * names and an overflow count. getView reuses rows through a ViewHolder stored in each row's tag.
 * It loads a remote group image through the shared ImageLoader, or falls back to a bundled
 * drawable, and colors the description from preferences.
 */
package com.telvefen.adapter.chats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AdapterChatGroups extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list by reference, so the
	 * caller's later changes show after notifyDataSetChanged.
	 */
	private List<ChatGroupBean> list =new ArrayList<ChatGroupBean>();
	private LayoutInflater mInflater;
	private Fragment fragment;
	/**
	 * Stored for callers through the accessors below; nothing in this adapter reads it.
	 */
	private boolean getNextPageFlag;
	/**
	 * Reassigned on every getView call, so it only holds the row currently being bound.
	 */
	private ViewHolder holder;
	private Context mContext;
	private ImageLoader imageLoader;

	public boolean isGetNextPageFlag() {
		return getNextPageFlag;
	}

	public void setGetNextPageFlag(boolean getNextPageFlag) {
		this.getNextPageFlag = getNextPageFlag;
	}

	public AdapterChatGroups(Context context,List<ChatGroupBean> list,Fragment fragment) {
		this.list =list;
		this.mInflater = LayoutInflater.from(context); 
		this.fragment =fragment;
		mContext=context;
		imageLoader= ImageLoader.getInstance();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_chat_group, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv);
			holder.tvCount = (TextView) convertView.findViewById(R.id.adapterCountTv);
			holder.ivImage = (RoundedImageView) convertView.findViewById(R.id.rIV_group_Image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatGroupBean bean = list.get(position);

		if(bean.getGroupImage().length()>0) {
			holder.ivImage.setTag(bean.getGroupImage());
			imageLoader.displayImage(bean.getGroupImage(), holder.ivImage, Consts.UIL_GROUP_DISPLAY_OPTIONS);
		}else{
			holder.ivImage.setTag("");
			// A recycled row may still have a load in flight for a previous group; cancelling it
			// before setting the placeholder keeps that load from replacing the default image.
			imageLoader.cancelDisplayTask(holder.ivImage);
			holder.ivImage.setImageResource(R.drawable.creategroup_profile);
		}

		holder.tvName.setText(bean.getGroupName());

		// A row for one or no member hides both texts, and a row for two members shows the names
		// only. A row for five members shows the names and "+3more", which is the count minus two.
		if (bean.getMembersCount() > 1) {
			holder.tvDesc.setText(bean.getMemebersNames());
			holder.tvDesc.setVisibility(View.VISIBLE);
			if (bean.getMembersCount() > 2) {
				// The count is set and made visible on every row, and hidden for exactly two members.
				holder.tvCount.setText("+" + (bean.getMembersCount() - 2) + "more");
				holder.tvCount.setVisibility(View.VISIBLE);
			} else {
				holder.tvCount.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.tvCount.setVisibility(View.INVISIBLE);
			holder.tvDesc.setVisibility(View.INVISIBLE);
		}

		holder.tvDesc.setTextColor(WaPreferences.getInstance(mContext).getColorCodeForText());
		return convertView;
	}

	private static class ViewHolder {
		private TextView tvName, tvDesc, tvCount;
		private RoundedImageView ivImage;
	}
}
