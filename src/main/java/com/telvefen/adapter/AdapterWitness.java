/*
 * Shows one row per WitnessBean with the witness name, request status, ID type and ID number, and
 * lets the status text of an approved witness open ActivityWitnessPdfPreview on that witness's PDF
 * link.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvefen.ActivityWitnessPdfPreview;
import com.telvefen.R;
import com.telvefen.beans.WitnessBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterWitness extends BaseAdapter {
	private List<WitnessBean> list = new ArrayList<WitnessBean>();
	private LayoutInflater mInflater;
	private ViewHolder holder;
	private Context mContext;

	/**
	 * The context must be an Activity, since a tap on an approved status casts it to start the
	 * preview.
	 */
	public AdapterWitness(Context context, List<WitnessBean> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);

		mContext = context;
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
		// New rows inflate the layout and cache their four text views in the tag; recycled rows
		// reuse them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_witness, null);
			holder = new ViewHolder();
			holder.tvWitnessName = (TextView) convertView
					.findViewById(R.id.tv_add_witness_name);
			holder.tvWitnessAddStatus = (TextView) convertView
					.findViewById(R.id.tv_add_witness_request_status);
			holder.tvWitnessIDName = (TextView) convertView
					.findViewById(R.id.tv_add_witness_id_type);
			holder.tvWitnessIDNo = (TextView) convertView
					.findViewById(R.id.tv_add_witness_id_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WitnessBean bean = list.get(position);
		holder.tvWitnessName.setText(bean.getWitnessName());
		holder.tvWitnessAddStatus.setText(bean.getAddWitnessStatus());
		holder.tvWitnessIDName.setText(bean.getWitnessIdtype());
		holder.tvWitnessIDNo.setText(bean.getWitnessIdNo());
		// The check ignores case, so "approved" or "APPROVED" also make the status tappable.
		if (bean.getAddWitnessStatus().equalsIgnoreCase("Approved")) {
			holder.tvWitnessAddStatus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The preview gets the PDF link under "url" and the mode "view" under "key".
					Intent priview = new Intent(mContext,
							ActivityWitnessPdfPreview.class);
					priview.putExtra("url", bean.getWitnessPdfLink());
					priview.putExtra("key", "view");
					((Activity) mContext).startActivity(priview);
				}
			});
		} else {
			// recycled rows must not keep the listener of an approved item
			holder.tvWitnessAddStatus.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Caches the four text views so lookups happen once per inflated row.
	 */
	private static class ViewHolder {
		private TextView tvWitnessName, tvWitnessAddStatus, tvWitnessIDName,
				tvWitnessIDNo;
	}

}
