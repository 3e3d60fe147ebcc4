/*
 * Shows a list of phone number strings, each as the label of a radio button in its own row; this
 * adapter sets no checked state.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.telvefen.R;

import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> phoneNumbers;
	private LayoutInflater mInflater;

	public PhoneNumberAdapter(Context context, List<String> list,
			List<RadioButton> listBtn) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.phoneNumbers = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return phoneNumbers != null ? phoneNumbers.size() : 0;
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
		RadioButton rbPhoneNumber;
		// Read before any inflation, so the position must be below the list size or get throws
		// IndexOutOfBoundsException.
		String phoneNo = phoneNumbers.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_phonelist, null);
		}
		rbPhoneNumber = (RadioButton) convertView
				.findViewById(R.id.rb_phone_number);
		// Only the label is set; a recycled radio button keeps whatever checked state it already
		// had.
		rbPhoneNumber.setText(phoneNo);
		return convertView;
	}

}
