/*
 * Builds and shows a modal dialog for picking a delivery date, a time, a time zone and annual and
 * local flags, then copies those choices into the given WaGoBean and starts ActivitySelectMsgType
 * for a result. One shared instance holds the picker state (date parts, hour and minute, the today
 * flag and the chosen zone index) across showCreateWaDialog, the date and time picker callbacks
 * and the searchable time-zone dialog. showCreateWaDialog must run first, because it creates the
 * views, the zone lists and the adapter that the other methods read. The date callback turns past
 * dates into today, and the time callback raises times that are earlier than allowed when today is
 * chosen. The zone dialog filters zone IDs by substring and maps each filtered row back to its
 * index in the full list.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quickblox.chat.model.QBDialog;
import com.telvefen.ActivitySelectMsgType;
import com.telvefen.R;
import com.telvefen.adapter.LanguageSelectionAdapter;
import com.telvefen.beans.WaGoBean;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.DatePickerFragment;
import com.telvefen.utils.TimePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CreateDelayedMessageDetalisDialog {

    /**
     * Single shared instance created lazily by getInstance; being static, its picker state lasts
     * between calls.
     */
    private static CreateDelayedMessageDetalisDialog dialog;
    /**
     * Static and replaced on each getInstance call; it is cast to Activity to start activities and
     * reach the fragment manager, so it must be an Activity.
     */
    private static Context mContext;
    private Dialog dialogLocal;
    private TextView tvDate, tvTime, timeZoneTV;
    /**
     * Holds the full year between calls, but briefly holds year minus 1900 while Date objects are
     * built with the deprecated year-offset constructor.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private SimpleDateFormat dateFormat;
    /**
     * Flipped by the local-time check icon and reset by the zone picker, depending on whether the
     * device's default zone was picked.
     */
    boolean isLocalTimeSelected = false;
    boolean isAnnualSelected = false;
    private ImageView localTimeZoneCheckIV;
    /**
     * Start at the current clock time, then hold the last accepted time; when today is the chosen
     * date they also act as the lower bound in onTime.
     */
    private int pHour;
    private int pMinute;
    private LanguageSelectionAdapter langAdapter;
    /**
     * Backs the adapter; its contents are replaced in place so the same adapter shows either the
     * full or the filtered zone list.
     */
    private ArrayList<String> timezoneList = new ArrayList<>();
    /**
     * Full, unfiltered list of zone IDs; indices into it are the positions stored in
     * selectedTimeZonePosition.
     */
    private List<String> timezonesTextList;
    /**
     * For each row of a filtered list, its index in timezonesTextList; it is empty when no search
     * has been typed since the list was reset.
     */
    private List<Integer> searchedPositionList = new ArrayList<>();
    /**
     * Index into timezonesTextList, or -1 when the default zone ID is not among the available IDs.
     */
    private int selectedTimeZonePosition = -1;
    private WaPreferences preferences;
    private Helper helper;
    private WaGoBean mWaGoBean;
    /**
     * True while the chosen date equals today; starts true because the dialog opens showing
     * today's date.
     */
    private boolean isCurrentDateSelected = true;
    private QBDialog mDialog;



    public CreateDelayedMessageDetalisDialog(Context context) {
        mContext = context;
        preferences = WaPreferences.getInstance(context);
        helper = Helper.getInstance(mContext);
    }

    /**
     * The first instance keeps the preferences and helper it was built with, but mContext is
     * replaced every time so new dialogs attach to the calling context.
     */
    public static CreateDelayedMessageDetalisDialog getInstance(Context context) {
        if (dialog == null) {
            dialog = new CreateDelayedMessageDetalisDialog(context);
        }

        mContext = context;
        return dialog;
    }

    /**
     * Each call builds a fresh Dialog and resets the flags, date and time to now, so values from
     * an earlier showing are not reused.
     */
    public void showCreateWaDialog(final WaGoBean waGoBean, QBDialog dialog) {
        this.mDialog=dialog;
        dialogLocal = new Dialog(mContext);
        dialogLocal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLocal.setContentView(R.layout.dialog_createwa_timedetails);
        dialogLocal.setCancelable(false);
        dialogLocal.setCanceledOnTouchOutside(false);
        tvDate = (TextView) dialogLocal.findViewById(R.id.tv_delivery_date);
        tvTime = (TextView) dialogLocal.findViewById(R.id.tv_delivery_time);
        timeZoneTV = (TextView) dialogLocal.findViewById(R.id.tv_local_time);
        localTimeZoneCheckIV = (ImageView) dialogLocal.findViewById(R.id.iv_local_time_icon);
        dateFormat = new SimpleDateFormat("dd MMMM yyyy ");
        isLocalTimeSelected = false;
        isAnnualSelected = false;
        mWaGoBean = waGoBean;

        // Chats hide the annual option, so isAnnualSelected stays false for them.
        if (waGoBean.isFromChat()) {
            dialogLocal.findViewById(R.id.rl_annually).setVisibility(View.GONE);
        }


        final Calendar c = Calendar.getInstance();
        // Date(int, int, int) counts years from 1900, so 2024 is stored as 124 here and restored
        // by adding 1900 further down.
        mYear = c.get(Calendar.YEAR) - 1900;
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        pHour = c.get(Calendar.HOUR_OF_DAY);
        pMinute = c.get(Calendar.MINUTE);
        Date curDate = new Date(mYear, mMonth, mDay);

        // The pattern ends in a space, so the label reads, for example, "05 March 2024 ", and that
        // exact text is later stored in the bean.
        tvDate.setText(dateFormat.format(curDate));


        mYear = mYear + 1900;
        // Pads single digits, so 9 hours 5 minutes shows as "09:05".
        String showHr = String.valueOf(pHour);
        String showMin = String.valueOf(pMinute);
        if (showHr.length() == 1) {
            showHr = "0" + showHr;
        }
        if (showMin.length() == 1) {
            showMin = "0" + showMin;
        }

        tvTime.setText(String.valueOf(showHr + ":" + showMin));

        String[] TZ = TimeZone.getAvailableIDs();


        String defaultId = TimeZone.getDefault().getID();
        timeZoneTV.setText(defaultId);

        Date t = new Date(mYear, mMonth, mDay, pHour, pMinute);


        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy hh mm");

        // The instance is reused, so both lists are cleared first; otherwise each showing would
        // append another full set of zone IDs.
        timezoneList.clear();
        searchedPositionList.clear();
        timezonesTextList = Arrays.asList(TZ);
        timezoneList.addAll(timezonesTextList);
        // indexOf gives -1 if the default ID is missing, and the adapter then gets -1 as its
        // selected row.
        selectedTimeZonePosition = timezonesTextList.indexOf(defaultId);
        langAdapter = new LanguageSelectionAdapter(mContext, timezoneList);
        langAdapter.setselectedPosition(selectedTimeZonePosition);
        langAdapter.notifyDataSetChanged();

        timeZoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showTimeZoneDialog(mContext);
            }
        });

        dialogLocal.findViewById(R.id.tv_downarrow_localtime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeZoneTV.performClick();
            }
        });

        // Tapping the icon toggles the annual flag and shows or hides the warning text to match.
        dialogLocal.findViewById(R.id.iv_annually_icon).setSelected(isAnnualSelected);
        dialogLocal.findViewById(R.id.iv_annually_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAnnualSelected) {
                    isAnnualSelected = true;
                    dialogLocal.findViewById(R.id.tv_annually_warning_msg).setVisibility(View.VISIBLE);
                } else {
                    isAnnualSelected = false;
                    dialogLocal.findViewById(R.id.tv_annually_warning_msg).setVisibility(View.INVISIBLE);
                }

                dialogLocal.findViewById(R.id.iv_annually_icon).setSelected(isAnnualSelected);
            }
        });


        // Set after the click listeners because setOnClickListener marks a view clickable; the
        // zone label and the down arrow are kept in opposite clickable states.
        localTimeZoneCheckIV.setSelected(isLocalTimeSelected);
        timeZoneTV.setClickable(isLocalTimeSelected);
        dialogLocal.findViewById(R.id.tv_downarrow_localtime).setClickable(!isLocalTimeSelected);

        localTimeZoneCheckIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLocalTimeSelected) {
                    isLocalTimeSelected = true;
                } else {
                    isLocalTimeSelected = false;
                }

                // Local on makes the label clickable and the arrow not; local off does the
                // reverse.
                timeZoneTV.setClickable(isLocalTimeSelected);
                dialogLocal.findViewById(R.id.tv_downarrow_localtime).setClickable(isLocalTimeSelected ? false : true);
                dialogLocal.findViewById(R.id.iv_local_time_icon).setSelected(isLocalTimeSelected);
            }
        });

        ((TextView) dialogLocal.findViewById(R.id.tv_heading)).setTypeface(null, Typeface.BOLD);
        ((Button) dialogLocal.findViewById(R.id.btn_next_createwa_timedetails)).setBackgroundColor(preferences.getColorCode());
        ((Button) dialogLocal.findViewById(R.id.btn_next_createwa_timedetails)).setTextColor(preferences.getTextColorCode());
        ((Button) dialogLocal.findViewById(R.id.btn_next_createwa_timedetails)).setOnClickListener(new View.OnClickListener() {
            // Copies the displayed strings, not the numeric fields, into the bean; request code
            // 115 lets the caller's onActivityResult recognise the reply, and this dialog stays
            // open.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ActivitySelectMsgType.class);
                waGoBean.setDeliverDate(tvDate.getText().toString());
                waGoBean.setDeliveryTime(tvTime.getText().toString());
                waGoBean.setTimeZone(timeZoneTV.getText().toString());
                waGoBean.setLocal(isLocalTimeSelected);
                waGoBean.setAnnual(isAnnualSelected);
                intent.putExtra("wa_bean", waGoBean);
                intent.putExtra("qb_dialog", mDialog);
                ((Activity) mContext).startActivityForResult(intent, 115);
            }
        });


        // Closing only dismisses the dialog; the bean is left unchanged.
        dialogLocal.findViewById(R.id.iv_cross_craetewa_timedetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLocal.dismiss();
            }
        });
        dialogLocal.findViewById(R.id.rl_delivery_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        dialogLocal.findViewById(R.id.rl_delivery_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        dialogLocal.show();

    }

    /**
     * Opens a date picker seeded with the last accepted date; mYear is a full year here.
     */
    private void showDatePicker() {


        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Bundle args = new Bundle();
        args.putInt("year", mYear);
        args.putInt("month", mMonth);
        args.putInt("day", mDay);
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */

        date.setCallBack(ondate);

        // WA_GO messages may be scheduled up to fifty years ahead and chat messages up to one year
        // ahead; any other type gets no maximum date.
        if (mWaGoBean.getWaType() == MyConstants.WA_TYPE.WA_GO) {

            Calendar cWaGo = Calendar.getInstance();
            cWaGo.add(Calendar.YEAR, 50);
            Date dateAfterOneYear = new Date(cWaGo.get(Calendar.YEAR) - 1900, cWaGo.get(Calendar.MONTH), cWaGo.get(Calendar.DAY_OF_MONTH));
            date.setMaxDate(dateAfterOneYear.getTime());

        } else if (mWaGoBean.isFromChat()) {
            Calendar cWaChat = Calendar.getInstance();
            cWaChat.add(Calendar.YEAR, 1);
            Date dateAfterOneYear = new Date(cWaChat.get(Calendar.YEAR) - 1900, cWaChat.get(Calendar.MONTH), cWaChat.get(Calendar.DAY_OF_MONTH));
            date.setMaxDate(dateAfterOneYear.getTime());
        }
        // Uses the Activity's fragment manager, so mContext must be an Activity.
        date.show(((Activity) mContext).getFragmentManager(), "Date Picker");
    }

    /**
     * Takes the picked date, turns past dates into today and records whether today was chosen.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            mYear = year - 1900;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // Both dates are built at midnight, so comparing their millisecond values compares
            // calendar days only.
            Date selectedDate = new Date(mYear, mMonth, mDay);

            final Calendar c = Calendar.getInstance();
            Date curDate = new Date(c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            // Example: today is 10 May and 8 May is picked; the label falls back to today, the
            // flag stays true and a toast explains why.
            if (curDate.getTime() > selectedDate.getTime()) {

                final Calendar cc = Calendar.getInstance();
                mYear = cc.get(Calendar.YEAR) - 1900;
                mMonth = cc.get(Calendar.MONTH);
                mDay = cc.get(Calendar.DAY_OF_MONTH);

                tvDate.setText(dateFormat.format(curDate));
                mYear = mYear + 1900;
                isCurrentDateSelected = true;
                helper.showToast(mContext.getResources().getString(R.string.date_and_time_should_be_greater_than_current));
            } else {
                // Any later day clears the flag, so onTime then accepts any hour and minute.
                isCurrentDateSelected = curDate.getTime() == selectedDate.getTime();
                tvDate.setText(dateFormat.format(selectedDate));
                // Puts mYear back to a full year for the next picker showing.
                mYear = mYear + 1900;
            }
        }
    };

    /**
     * The picker always opens at the current clock time, not at the last accepted time.
     */
    private void showTimePicker() {
        TimePickerFragment time = new TimePickerFragment();
        final Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("hour", calender.get(Calendar.HOUR_OF_DAY));
        args.putInt("min", calender.get(Calendar.MINUTE));
        time.setArguments(args);
        /**
         * Set Call back to capture selected time
         */
        time.setCallBack(onTime);
        time.show(((Activity) mContext).getFragmentManager(), "Time Picker");
    }

    /**
     * Example with pHour 14, pMinute 30 and today chosen: picking 13:45 becomes 14:45, and picking
     * 14:10 becomes 14:30. Because pHour and pMinute are then overwritten, the bound for the next
     * pick is the last accepted time.
     */
    TimePickerDialog.OnTimeSetListener onTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {

            if (hour < pHour && isCurrentDateSelected) {
                hour = pHour;
                helper.showToast(mContext.getResources().getString(R.string.date_and_time_should_be_greater_than_current));

            }

            // minutes only matter when the hour equals the earliest allowed hour
            if (hour == pHour && minute < pMinute && isCurrentDateSelected) {
                minute = pMinute;
                helper.showToast(mContext.getResources().getString(R.string.date_and_time_should_be_greater_than_current));
            }


            pHour = hour;
            pMinute = minute;

            String showHr = String.valueOf(pHour);
            String showMin = String.valueOf(pMinute);
            if (showHr.length() == 1) {
                showHr = "0" + showHr;
            }
            if (showMin.length() == 1) {
                showMin = "0" + showMin;
            }

            tvTime.setText(String.valueOf(showHr + ":" + showMin));


        }
    };


    /**
     * The parameter hides the mContext field; both refer to the dialog's host context here.
     */
    private void showTimeZoneDialog(final Context mContext) {

        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_country_list_setting);
        dialog.setCancelable(true);

        AutoCompleteTextView completeTextView = (AutoCompleteTextView) dialog.findViewById(R.id.edit_country_first);
        // The threshold only affects the drop-down suggestions; the TextWatcher below filters on
        // every change.
        completeTextView.setThreshold(2);
        ListView listViewLanguages = (ListView) dialog.findViewById(R.id.lv_dialogs_country);
        TextView tv_lang_title = (TextView) dialog.findViewById(R.id.tv_country_title);
        tv_lang_title.setText(mContext.getResources().getString(R.string.select_timezone));
        tv_lang_title.setTextColor(preferences.getTextColorCode());
        tv_lang_title.setBackgroundColor(preferences.getColorCode());
        listViewLanguages.setAdapter(langAdapter);
        listViewLanguages.setSelected(true);
        // Scrolls to the chosen zone, using its index in the full list.
        listViewLanguages.setSelectionFromTop(selectedTimeZonePosition, 0);

        // A search in an earlier showing may have left the shared list filtered, so the full list
        // and the selected row are restored before the dialog opens.
        timezoneList.clear();
        timezoneList.addAll(timezonesTextList);
        searchedPositionList.clear();
        langAdapter.setselectedPosition(selectedTimeZonePosition);
        langAdapter.notifyDataSetChanged();

        completeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setArraySortList appends to this list, so it is cleared first; otherwise old
                // indices would stay ahead of the new ones.
                searchedPositionList.clear();
                List<String> searchedList = setArraySortList(s);
                timezoneList.clear();
                timezoneList.addAll(searchedList);
                // selectedTimeZonePosition stays an index into timezonesTextList. The adapter is
                // given its row in the filtered results, or -1 when the selected zone is not among
                // them, so it highlights the right row.
                int adapterPosition;
                if (searchedPositionList.contains(selectedTimeZonePosition)) {
                    adapterPosition = searchedPositionList.indexOf(selectedTimeZonePosition);
                } else {
                    adapterPosition = -1;
                }
                langAdapter.setselectedPosition(adapterPosition);
                langAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Stores the pick as an index into the full list, updates the label and the local flag,
        // then closes the dialog.
        listViewLanguages.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        helper.hideKeyBoard(mContext, arg1);
                        Log.e("OnItemSelectedListener", "inside dialog");
                        int tempPosition = position;
                        // Filtered rows are mapped back. Example: if a search leaves two rows,
                        // tapping row 1 uses the second stored full-list index. With no filter the
                        // row number already is the full-list index.
                        if (searchedPositionList.size() > 0)
                            tempPosition = searchedPositionList.get(position);

                        // Tapping the zone that is already chosen only closes the dialog.
                        if (selectedTimeZonePosition != tempPosition) {
                            selectedTimeZonePosition = tempPosition;

                            timeZoneTV.setText(timezonesTextList.get(tempPosition));
                            String defaultId = TimeZone.getDefault().getID();
                            // Picking the device's default zone sets the local flag; picking any
                            // other zone clears it.
                            if (timezonesTextList.get(tempPosition).equalsIgnoreCase(defaultId)) {
                                isLocalTimeSelected = true;
                            } else {
                                isLocalTimeSelected = false;
                            }
                            TimeZone tz = TimeZone.getTimeZone(timezonesTextList.get(tempPosition));


                            Date t = new Date(mYear, mMonth, mDay, pHour, pMinute);


                            SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy hh mm");
                        }

                        dialog.dismiss();

                    }
                });

        dialog.show();

        // Back closes the zone dialog and consumes the key, so the event does not reach the dialog
        // below it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    dialog.dismiss();

                    flag = true;
                }

                return flag;
            }
        });
    }

    /**
     * Returns, in list order, every zone ID that contains the text, ignoring case, and appends
     * each match's index to searchedPositionList as it goes. Empty text matches every ID.
     */
    public List<String> setArraySortList(CharSequence s) {

        String search = String.valueOf(s);

        int textlength = search.length();


        ArrayList<String> matches = new ArrayList<>();


        // timezonesTextList is null until showCreateWaDialog has run once; in that case no matches
        // are returned.
        if (timezonesTextList != null) {
            for (int i = 0; i < timezonesTextList.size(); i++) {
                String value = timezonesTextList.get(i);
                // IDs shorter than the query are skipped, since they cannot contain it.
                if (textlength <= value.length()) {
                    if (value.toLowerCase().contains(search.toLowerCase())) {
                        matches.add(value);
                        searchedPositionList.add(i);
                    }
                }
            }
        }
        return matches;
    }

    /**
     * Lets the caller close the time dialog, for example after the started activity returns; it
     * does nothing if no dialog was ever built.
     */
    public void dismissCreateWaTimeDialog() {
        if (dialogLocal != null) {
            dialogLocal.dismiss();
        }
    }


}
