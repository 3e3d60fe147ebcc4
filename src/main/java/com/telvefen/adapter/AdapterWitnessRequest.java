/*
 * Shows one row per WitnessRequestBean as a single sentence naming the requester and the request
 * status. Tapping a row reads the status at that moment. A confirmed request opens
 * ActivityWitnessPdfPreview on the confirmation PDF, and any other status opens
 * ActivityWitnessQuesAnswer with the whole bean passed along.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvefen.ActivityWitnessPdfPreview;
import com.telvefen.ActivityWitnessQuesAnswer;
import com.telvefen.R;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.fragments.FragmentWitnessRequest;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterWitnessRequest extends BaseAdapter {
	private List<WitnessRequestBean> list = new ArrayList<WitnessRequestBean>();
	private LayoutInflater mInflater;
	private ViewHolder holder;
	private boolean getNextPageFlag;
	private Context mContext;
	private Fragment fragment;
	private FragmentWitnessRequest WRequestClickListener;
	private WaPreferences pref;

	/**
	 * The fragment argument is kept as WRequestClickListener; the context must be an Activity
	 * because row taps cast it to start other screens.
	 */
	public AdapterWitnessRequest(Context context,
			List<WitnessRequestBean> mList,
			FragmentWitnessRequest fragmentWitnessRequest) {
		this.list = mList;
		mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		mContext = context;
		WRequestClickListener = fragmentWitnessRequest;
		pref = WaPreferences.getInstance(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the one text view is looked up, once per inflated row; recycled rows get it back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_witness_request,
					null);
			holder = new ViewHolder();
			holder.TvTestatorName = (TextView) convertView
					.findViewById(R.id.tv_testament_creater_name);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WitnessRequestBean bean = list.get(position);
		// A gender field equal to "TESTATOR" in any case picks "his", and any other value picks
		// "her". For requester N with status Pending, the row reads "N request to be his witness
		// is Pending".
		if (bean.getRequestTestatorGender().equalsIgnoreCase("TESTATOR")) {
			holder.TvTestatorName.setText(bean.getRequestTestatorName()
					+ " request to be his witness is " + bean.getIsStatus());
		
		} else {
			holder.TvTestatorName.setText(bean.getRequestTestatorName()
					+ " request to be her witness is " + bean.getIsStatus());
		}

		// The status is compared when the row is tapped, not when it is bound, and the comparison
		// ignores case.
		holder.TvTestatorName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.getIsStatus().equalsIgnoreCase("CONFIRMED")) {
					Intent priview = new Intent(mContext,
							ActivityWitnessPdfPreview.class);
					priview.putExtra("url", bean.getConfirmPdfLink());
					priview.putExtra("key", "view");
					((Activity) mContext).startActivity(priview);
				} else {
					Intent intent = new Intent(mContext,
							ActivityWitnessQuesAnswer.class);
					// The whole bean is put under "wa_obj" for the question screen to read.
					intent.putExtra("wa_obj", bean);
					((Activity) mContext).startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's only text view so it is looked up once per inflated row.
	 */
	private static class ViewHolder {
		private TextView TvTestatorName;
	}
}
