/*
 * Lets the testament creator pick a new vital-check period and sends it with
 * TestaCreatorResetPrevsVitalAsynctask. The period comes back from VitalCheckDurationDialog
 * through userSelectedAValue. When the server answers, the toast is shown and HomeActivity opens
 * on its received-testament tab.
 */
package com.telvefen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.alert_dialogs.VitalCheckDurationDialog;
import com.telvefen.async_tasks.TestaCreatorResetPrevsVitalAsynctask;
import com.telvefen.beans.TestamentVitalCheckBean;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * The testament creator, alive, renews the vital check with a new period. Extra "wa_bean": the
 * vital-check alert (TestamentVitalCheckBean) being answered.
 */
public class ActivityResetVitalCheck extends FragmentActivity implements View.OnClickListener,
        VitalCheckDurationDialog.VitalCheckDurationDialogListener,
        TestaCreatorResetPrevsVitalAsynctask.OnTestaCreatorResetPrevsVitalListener {

    /**
     * Used only for toasts, both from the task's result and from its error.
     */
    private Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_vital_check);
        helper = Helper.getInstance(this);
        WaPreferences preferences = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(preferences.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.testa_title_reset_vital_check);
        tvTitle.setTextColor(preferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
        // The "wa_bean" extra must be present, since its vital time is read with no null check.
        TestamentVitalCheckBean bean = (TestamentVitalCheckBean) getIntent().getSerializableExtra("wa_bean");
        TextView tvInfo = (TextView) findViewById(R.id.tv_reset_vital_check_info);
        // The info text is the fixed message followed by a space and the alert's current vital
        // time.
        tvInfo.setText(getString(R.string.testa_reset_vital_check_info) + " " + bean.getTestamentVitalTime());
        findViewById(R.id.btn_reset_vital_check_duration).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_reset_vital_check_duration:
            // The dialog reports back through this activity's VitalCheckDurationDialogListener
            // methods.
            VitalCheckDurationDialog.getInstance(this).showVitalCheckDurationDialog(1);
            break;
        default:
            break;
        }
    }

    @Override
    public void userSelectedAValue(String value) {
        // The task is sent "0" and the chosen value as its two parameters. Nothing is sent until a
        // value is picked.
        new TestaCreatorResetPrevsVitalAsynctask(this, this).execute("0", value);
    }

    @Override
    public void userCanceled() {
    }

    @Override
    public void onTestaCreatorResetPrevsVitalResult(boolean success, String Message, String eventID,
            String eventResponse) {
        helper.showToast(Message);
        // Home opens on the received-testament tab after any result, success or not, and this
        // screen finishes.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("selectedTab", "receivedTestament");
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String Message) {
        // On an error the screen stays, so the period can be chosen and sent again.
        helper.showToast(Message);
    }
}
