/*
 * Builds a date picker that opens on today and cannot go past it, then formats the picked day and
 * hands it back. onCreateDialog uses the context given to the constructor, or the hosting activity
 * when none was given. onDateSet makes the same choice to find where the text goes, and a sign-up
 * fragment, when one was given, comes first.
 */
package com.telvefen.alert_dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.telvefen.AddTrusteesActivity;
import com.telvefen.fragments.SignUpFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date-of-birth picker (no date after today). The chosen date, as "yyyy-MM-dd", goes to the
 * sign-up fragment's OnDateSelected, or to AddTrusteesActivity's when no fragment is given.
 */
public class DatePickerDialogsInFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private final Context mContext;
	private final SignUpFragment mFragment;

	public DatePickerDialogsInFragment() {
		this(null, null);
	}

	public DatePickerDialogsInFragment(Context context, SignUpFragment fragment) {
		mContext = context;
		mFragment = fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar today = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(mContext != null ? mContext : getActivity(), this, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// The limit is the current time today, so today is the last day that can be picked and
		// every later day is greyed out.
		dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar date = Calendar.getInstance();
		// monthOfYear is zero-based, as Calendar expects, and "MM" prints it one-based: year 1990,
		// month 0, day 5 gives "1990-01-05". Locale.US keeps the digits Western whatever the
		// device language.
		date.set(year, monthOfYear, dayOfMonth);
		String formatted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
		// If there is neither a fragment nor an AddTrusteesActivity, the date is dropped and
		// nothing is reported.
		if (mFragment != null)
			mFragment.OnDateSelected(formatted);
		else if ((mContext != null ? mContext : getActivity()) instanceof AddTrusteesActivity)
			((AddTrusteesActivity) (mContext != null ? mContext : getActivity())).OnDateSelected(formatted);
	}
}
