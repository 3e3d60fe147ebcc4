/*
 * Lists countries with their English name and code, highlighting one selected row. getView
 * inflates list_item_countrylist or reuses a recycled row, then fills both texts from the country
 * at that position. A row whose position matches the stored index gets a grey background and white
 * text; every other row is white with black text. setselectedPosition only stores the index, and
 * the highlight follows on the next bind.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.beans.CountryInformationBean;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CountryInformationBean> listCountryInformations;
	/**
	 * This starts at 0, so the first row is highlighted until setselectedPosition is called. A
	 * negative or out-of-range value highlights no row.
	 */
	private int selectedItem;

	public CountryAdapter(Context context,
			List<CountryInformationBean> countryInformations) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		listCountryInformations = countryInformations;
	}

	@Override
	public int getCount() {
		return listCountryInformations != null ? listCountryInformations
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_countrylist,
					null);
		}

		TextView countryEnglishName = (TextView) convertView
				.findViewById(R.id.countries_add_text);
		TextView countryCode = (TextView) convertView
				.findViewById(R.id.tvCountryCode);

		countryEnglishName.setText(listCountryInformations.get(position)
				.getCountryEnglishName());
		countryCode.setText(listCountryInformations.get(position)
				.getCountryCode());
		// Both branches set every colour, so a recycled row never keeps the previous row's
		// highlight.
		if (selectedItem == position) {
			convertView.setBackgroundResource(R.color.light_grey_color);
			countryEnglishName.setTextColor(mContext.getResources().getColor(
					R.color.white_color));
			countryCode.setTextColor(mContext.getResources().getColor(
					R.color.white_color));
		} else {
			convertView.setBackgroundResource(R.color.white_color);
			countryEnglishName.setTextColor(mContext.getResources().getColor(
					R.color.black_color));
			countryCode.setTextColor(mContext.getResources().getColor(
					R.color.black_color));
		}
		return convertView;
	}

	public void setselectedPosition(int position) {
		selectedItem = position;
	}
}
