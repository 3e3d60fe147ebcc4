/*
 * Lets the user pick a vital-check duration from month, day, hour and minute spinners and returns
 * it as a "months/days/hours/minutes" string. Each spinner's selected index is written into one
 * shared duration bean. On Done, validation checks that bean against the position the dialog was
 * opened for. The result string goes to the current context, cast to
 * VitalCheckDurationDialogListener. Position 1 keeps the layout as is. Positions 2 to 4 set their
 * own title and hide the month row and its spacer. A single instance is shared, and getInstance
 * swaps in the caller's context each time.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.beans.VitalCheckDurationBean;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

public class VitalCheckDurationDialog {

    private static Context mContext;

    private static VitalCheckDurationDialog dialog;

    private Dialog dialogLocal;

    /**
     * Created once per instance, not per show, so the bean holds the last reported spinner indices
     * until the spinners report new ones.
     */
    private VitalCheckDurationBean vitalCheckDurationBean = new VitalCheckDurationBean();

    private WaPreferences preferences;

    private Helper helper;

    private VitalCheckDurationDialogListener taskListener;

    /**
     * Kept in a field because validation runs later, from the Done click, and needs the position
     * the dialog was opened with.
     */
    private int postion = 0;

    private Spinner monthSpinner, daySpinner, hourSpinner, minuteSpinner;

    private Button btndone, btncancel;

    private LinearLayout llday, llhour, llminute ,llmonth;

    private RelativeLayout rlview , rlview1 , rlview2;

    private TextView tvTitle;

    public VitalCheckDurationDialog(Context context) {
        mContext = context;
        preferences = WaPreferences.getInstance(context);
        helper=Helper.getInstance(mContext);
    }

    /**
     * Creates the instance only once. The static context is replaced on every call and later used
     * for the listener cast.
     */
    public static VitalCheckDurationDialog getInstance(Context context) {
        if (dialog == null) {
            dialog = new VitalCheckDurationDialog(context);
        }
        mContext = context;
        return dialog;
    }

    /**
     * Each call builds a fresh Dialog and replaces dialogLocal, so dismissVitalCheckDurationDialog
     * closes only the latest one.
     */
    public void showVitalCheckDurationDialog(final int postion) {

        dialogLocal = new Dialog(mContext);
        dialogLocal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLocal.setContentView(R.layout.dialog_set_vital_check_duration);

        dialogLocal.setCancelable(false);
        dialogLocal.setCanceledOnTouchOutside(false);

        tvTitle = (TextView)dialogLocal.findViewById(R.id.tv_heading);

        this.postion = postion;

        llmonth = (LinearLayout) dialogLocal.findViewById(R.id.rl_select_month);
        llday = (LinearLayout) dialogLocal.findViewById(R.id.rl_select_day);
        llhour = (LinearLayout) dialogLocal.findViewById(R.id.rl_select_hour);
        llminute = (LinearLayout) dialogLocal.findViewById(R.id.rl_select_minute);

        rlview = (RelativeLayout)dialogLocal.findViewById(R.id.ll_view_space);
        rlview1 = (RelativeLayout)dialogLocal.findViewById(R.id.rl_space_2);
        rlview2 = (RelativeLayout)dialogLocal.findViewById(R.id.rl_space_3);

        monthSpinner = (Spinner) dialogLocal.findViewById(R.id.sp_month_of_vital_check);
        daySpinner = (Spinner) dialogLocal.findViewById(R.id.sp_day_of_vital_check);
        hourSpinner = (Spinner) dialogLocal.findViewById(R.id.sp_hour_of_vital_check);
        minuteSpinner = (Spinner) dialogLocal.findViewById(R.id.sp_minute_of_vital_check);

        // Position 1, and any value outside 1 to 4, keeps the layout's own title with all four
        // rows visible.
        if(postion == 1){

        }else if(postion == 2){
            tvTitle.setText(mContext.getResources().getString(R.string.set_second_vital_check_duration));
            llmonth.setVisibility(View.GONE);
            rlview.setVisibility(View.GONE);
        }else if(postion == 3){
            tvTitle.setText(mContext.getResources().getString(R.string.set_second_vital_check_duration));
            llmonth.setVisibility(View.GONE);
            rlview.setVisibility(View.GONE);
        }else if(postion == 4){
            tvTitle.setText(mContext.getResources().getString(R.string.set_Trustee_vital_check_duration));
            llmonth.setVisibility(View.GONE);
            rlview.setVisibility(View.GONE);
        }



        btndone = (Button) dialogLocal.findViewById(R.id.btn_done_vital_duration);
        btncancel = (Button) dialogLocal.findViewById(R.id.btn_cancel_vital_duration);

        btndone.setBackgroundColor(preferences.getColorCode());
        btndone.setTextColor(preferences.getTextColorCode());

        // The selected index is stored as the number itself, so the third entry, index 2, is
        // recorded as 2 months. The same holds for the other three spinners below.
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vitalCheckDurationBean.setMonths(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vitalCheckDurationBean.setDays(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vitalCheckDurationBean.setHours(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        minuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vitalCheckDurationBean.setMinutes(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean flag = validation();
                if(flag){
                    // The listener is taken from mContext at click time, so that context must
                    // implement VitalCheckDurationDialogListener or the cast fails.
                    taskListener = ((VitalCheckDurationDialogListener) mContext);
                    String str = "";
                    // When the month row is hidden, 0 is sent whatever month index the bean still
                    // holds. For positions 2 to 4 this matches validation, which also ignores
                    // months.
                    String m = String.valueOf(llmonth.getVisibility() == View.VISIBLE ? vitalCheckDurationBean.getMonths() : 0);
                    String d = String.valueOf(vitalCheckDurationBean.getDays());
                    String h = String.valueOf(vitalCheckDurationBean.getHours());
                    String mi = String.valueOf(vitalCheckDurationBean.getMinutes());
                    // Example: 0 months, 2 days, 5 hours, 30 minutes gives "0/2/5/30". Months are
                    // included even when hidden, as 0.
                    str = m+"/"+d+"/"+h+"/"+mi;
                    taskListener.userSelectedAValue(str);
                    dialogLocal.dismiss();
                }else {
                    // On failure the dialog stays open so the user can adjust the spinners.
                    helper.showToast(mContext.getResources().getString(R.string.alert_valid_vital_check_duration));
                }
            }
        });

        // Cancel only closes the dialog and does not notify the listener.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLocal.dismiss();
            }
        });

        dialogLocal.show();
        // Attached after show(). Back closes the dialog without notifying the listener and returns
        // true to consume the key.
        dialogLocal.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogLocal.dismiss();
                    return true;
                } else
                    return false;
            }
        });
    }

    // A duration of all zeros is rejected; any other position is accepted as is.
    protected boolean validation() {

        boolean flag = false;
        // Position 1 counts all four fields. Positions 2 to 4 ignore months, so months 3 with
        // days, hours and minutes all 0 fails there but passes at position 1.
        if(postion == 1){
            if(vitalCheckDurationBean.getMonths() !=0 ||vitalCheckDurationBean.getDays() !=0 || vitalCheckDurationBean.getHours() !=0 || vitalCheckDurationBean.getMinutes() !=0){
                flag = true;
            }
        }else if (postion == 2){
            if(vitalCheckDurationBean.getDays() !=0 || vitalCheckDurationBean.getHours() !=0 || vitalCheckDurationBean.getMinutes() !=0){
                flag = true;
            }
        }else if (postion == 3){
            if(vitalCheckDurationBean.getDays() !=0 || vitalCheckDurationBean.getHours() !=0 || vitalCheckDurationBean.getMinutes() !=0){
                flag = true;
            }
        }else if (postion == 4){
            if(vitalCheckDurationBean.getDays() !=0 || vitalCheckDurationBean.getHours() !=0 || vitalCheckDurationBean.getMinutes() !=0){
                flag = true;
            }
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * Implemented by the context that opens the dialog. userSelectedAValue receives the
     * slash-separated string built on Done.
     */
    public interface VitalCheckDurationDialogListener {

        void userSelectedAValue(String value);

        void userCanceled();
    }


    /**
     * Does nothing if no dialog has been shown yet, since dialogLocal starts as null.
     */
    public void dismissVitalCheckDurationDialog() {
        if (dialogLocal != null) {
            dialogLocal.dismiss();
        }
    }
}
