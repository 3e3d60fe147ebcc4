/*
 * Lists CountryInformationBean entries, each row showing the English country name and, in the
 * tvCountryCode view, the nationality value. One selected row is drawn grey with white text and
 * the rest white with black text. The selected index is set through setselectedPosition and read
 * in getView.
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

public class NationalityAdapter extends BaseAdapter {

	private Context mContext;
	private List<CountryInformationBean> listCountryInformations;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first country is highlighted until another index is set.
	 */
	private int selectedItem;

	public NationalityAdapter(Context context, List<CountryInformationBean> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listCountryInformations = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return listCountryInformations != null ? listCountryInformations.size()
				: 0;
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
		TextView countryName, countryCode;
		// Recycled rows keep their previous colors, so each bind sets the background and both text
		// colors in either branch.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_countrylist,
					null);
		}
		countryName = (TextView) convertView
				.findViewById(R.id.countries_add_text);
		countryCode = (TextView) convertView.findViewById(R.id.tvCountryCode);
		countryName.setText(listCountryInformations.get(position)
				.getCountryEnglishName());
		// The nationality value, not a dialing code, is what fills the tvCountryCode view.
		countryCode.setText(listCountryInformations.get(position)
				.getNationality());
		if (selectedItem == position) {
			convertView.setBackgroundResource(R.color.light_grey_color);
			countryName.setTextColor(mContext.getResources().getColor(
					R.color.white_color));
			countryCode.setTextColor(mContext.getResources().getColor(
					R.color.white_color));
		} else {
			convertView.setBackgroundResource(R.color.white_color);
			countryName.setTextColor(mContext.getResources().getColor(
					R.color.black_color));
			countryCode.setTextColor(mContext.getResources().getColor(
					R.color.black_color));
		}
		return convertView;
	}

	/**
	 * Takes effect when getView next draws the affected rows; nothing is redrawn here.
	 */
	public void setselectedPosition(int position) {
		selectedItem = position;
	}
}
