/*
 * Builds a DatePickerDialog from the fragment's arguments each time the framework creates the
 * dialog, and wires in the listener and the optional upper limit set before showing.
 */
package com.telvefen.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Date picker shown as a framework DialogFragment. It opens on the "year", "month" (0-based) and
 * "day" arguments and hands the picked date to the listener given by setCallBack; setMaxDate
 * limits how far ahead a date can be picked.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener ondateSet;
    /** Latest pickable date in milliseconds; 0 leaves the picker unlimited. */
    private long maxDate = 0;

    /**
     * Must be set before the dialog is created, because onCreateDialog reads it then; it is kept
     * only in this field, not in the arguments.
     */
    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    public void setMaxDate(long maxDateMillis) {
        maxDate = maxDateMillis;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing keys read as 0, and getArguments is null when no arguments were set. Month is
        // 0-based, as in Calendar, so 11 opens on December.
        int year = args.getInt("year");
        int month = args.getInt("month");
        int day = args.getInt("day");
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), ondateSet, year, month, day);
        // Only a positive limit is applied, so the default 0 leaves every date pickable.
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        return dialog;
    }
}
