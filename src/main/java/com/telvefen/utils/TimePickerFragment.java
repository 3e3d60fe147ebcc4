/*
 * Builds a fresh TimePickerDialog from its arguments each time the framework creates the dialog.
 * The listener is read only at that moment, so setCallBack must come before the fragment is shown.
 */
package com.telvefen.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

/**
 * Time picker shown as a framework DialogFragment, in 24-hour form like the "HH:mm" labels it
 * fills. It opens on the "hour" and "min" arguments and hands the picked time to the listener
 * given by setCallBack.
 */
public class TimePickerFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener onTimeSet;

    public void setCallBack(TimePickerDialog.OnTimeSetListener ontime) {
        onTimeSet = ontime;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Bundle.getInt gives 0 for a missing key, so the picker opens at 00:00 when no time is
        // passed.
        int hour = args.getInt("hour");
        int minute = args.getInt("min");
        return new TimePickerDialog(getActivity(), onTimeSet, hour, minute, true);
    }
}
