/*
 * Fills secret-group rows with a group image, a name, an optional description and an unread count,
 * and styles them with colours from WaPreferences. Border, count and description colours are
 * applied on every bind, so a changed colour preference shows as soon as rows are redrawn. The
 * list is the caller's own, read by position, and rows are display-only with no click handling.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterChatSecretGroups extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatSecretGroupBean> list = new ArrayList<ChatSecretGroupBean>();
	private Context mContext;
	private boolean getNextPageFlag;
	private Fragment fragment;
	private WaPreferences pref;
	private ImageLoader imageLoader;

	public AdapterChatSecretGroups(Context context, List<ChatSecretGroupBean> list,
                                   Fragment fragment) {
		super();
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		pref = WaPreferences.getInstance(mContext);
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

	/**
	 * Holder kept as a field and reassigned at the start of each getView call before any use.
	 */
	private ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_secret_group, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv);
			holder.tvCount = (TextView) convertView.findViewById(R.id.chatCountTV);
			holder.ivImage = (RoundedImageView) convertView.findViewById(R.id.rIV_group_Image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChatSecretGroupBean bean = list.get(position);
		// Applied on every bind rather than once at inflation, so a reused row picks up the
		// current colour.
		holder.ivImage.setBorderColor(pref.getColorCode());
		// getGroupImage must not return null. An empty value shows the create-group placeholder
		// picture.
		if (bean.getGroupImage().length() > 0) {
			holder.ivImage.setTag(bean.getGroupImage());
			imageLoader.displayImage(bean.getGroupImage(), holder.ivImage, Consts.UIL_GROUP_DISPLAY_OPTIONS);
		} else {
			holder.ivImage.setTag("");
			holder.ivImage.setImageResource(R.drawable.creategroup_profile);
		}
		holder.tvName.setText(bean.getGroupName());
		// A description must be longer than one character to be shown: "ab" is displayed, while
		// "a" or "" is hidden. INVISIBLE keeps the line's space in the layout.
		if (bean.getDescription().length() > 1) {
			holder.tvDesc.setText(bean.getDescription());
			holder.tvDesc.setVisibility(View.VISIBLE);
		} else
			holder.tvDesc.setVisibility(View.INVISIBLE);

		// The count is always shown as a decimal number, including "0".
		holder.tvCount.setText(String.valueOf(bean.getUnreadChatCount()));
		holder.tvCount.setTextColor(pref.getTextColorCode());
		holder.tvCount.setBackgroundColor(pref.getColorCode());
		holder.tvDesc.setTextColor(WaPreferences.getInstance(mContext).getColorCode());
		return convertView;
	}

	private static class ViewHolder {
		private TextView tvName, tvDesc, tvCount;
		private RoundedImageView ivImage;
	}

}
