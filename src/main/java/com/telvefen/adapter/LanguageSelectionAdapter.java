/*
 * Shows a list of strings as rows of the country-list layout and highlights one row.
 * setselectedPosition stores an index, and getView paints that row grey with white text and every
 * other row white with black text.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvefen.R;

import java.util.List;

public class LanguageSelectionAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> items;
	private LayoutInflater mInflater;
	/**
	 * Highlighted row index; it starts at 0, so the first row is highlighted before any call to
	 * setselectedPosition.
	 */
	private int selectedItem;

	public LanguageSelectionAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return items != null ? items.size()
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
		TextView label;
		// Rows may be recycled, so both branches below reset background and text color on every
		// bind; otherwise a reused row would keep the old highlight.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_countrylist,
					null);
		}
		label = (TextView) convertView
				.findViewById(R.id.countries_add_text);
		label.setText(items.get(position));
		if (selectedItem == position) {
			convertView.setBackgroundResource(R.color.light_grey_color);
			label.setTextColor(mContext.getResources().getColor(
					R.color.white_color));

		} else {
			convertView.setBackgroundResource(R.color.white_color);
			label.setTextColor(mContext.getResources().getColor(
					R.color.black_color));
		}
		return convertView;
	}

	/**
	 * Stores the index only; visible rows change color the next time getView runs for them.
	 */
	public void setselectedPosition(int position) {
		selectedItem = position;
	}
}
