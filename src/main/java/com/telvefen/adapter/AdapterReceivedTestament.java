/*
 * Lists testaments received from others, showing the creator's name followed by the word Testament
 * on each row. Tapping the name opens the PDF preview screen with the testament's PDF link and a
 * key marking it as a received testament.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvefen.ActivityWitnessPdfPreview;
import com.telvefen.R;
import com.telvefen.beans.ReceivedTestamentBean;
import com.telvefen.fragments.FragmentWAReceivedTestament;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterReceivedTestament extends BaseAdapter {
	private List<ReceivedTestamentBean> list = new ArrayList<ReceivedTestamentBean>();
	private LayoutInflater mInflater;
	private boolean getNextPageFlag;
	/**
	 * Shared across calls and reassigned on each bind; the click listener uses the captured bean,
	 * not this field.
	 */
	private ViewHolder holder;
	private Fragment fragment;
	private Context mContext;
	private WaPreferences pref;

	public AdapterReceivedTestament(Context mContext,
			List<ReceivedTestamentBean> mList,
			FragmentWAReceivedTestament fragmentWAReceivedTestament) {
		this.list = mList;
		this.mInflater = LayoutInflater.from(mContext);
		this.fragment = fragmentWAReceivedTestament;
		this.mContext = mContext;
		pref=WaPreferences.getInstance(mContext);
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
		// The position is the ID, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_received_testament, null);
			holder = new ViewHolder();
			holder.TvTestatorName = (TextView) convertView.findViewById(R.id.tv_testament_name);
			holder.TvTestamentTime = (TextView) convertView.findViewById(R.id.tv_testament_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ReceivedTestamentBean bean = list.get(position);
		holder.TvTestatorName.setText(bean.getTestamentCreatorName() + "Testament");

		// Only the name text is clickable; a new listener replaces the old one on each bind, so a
		// recycled row opens the PDF of its current item.
		holder.TvTestatorName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The context is cast to Activity when starting the preview, so the adapter must
				// be built with an Activity.
				Intent intent = new Intent(mContext,ActivityWitnessPdfPreview.class);

				intent.putExtra("key","receivedtestament");
				intent.putExtra("url",bean.getTestamentPdfLink());
				((Activity) mContext).startActivity(intent);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private TextView TvTestatorName;
		private TextView TvTestamentTime;
	}
}
