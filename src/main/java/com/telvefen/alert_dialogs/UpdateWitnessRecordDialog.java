/*
 * Shows a non-cancelable dialog for updating a witness record, then runs two async tasks in
 * sequence. The name and email fields are filled from the current user's stored details, and the
 * ID type and number fields from the given witness request. On Update, the trimmed ID fields are
 * written back into that request bean and checked for blanks. If the network is up, the update
 * task starts and the dialog closes. A successful update result starts a second task for the
 * returned witness id, and its successful result opens the question-and-answer activity with the
 * returned bean. One shared instance is used, and the latest context passed to getInstance serves
 * for views, toasts and the final activity start.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.ActivityWitnessQuesAnswer;
import com.telvefen.R;
import com.telvefen.async_tasks.UpdateWitnessRecordAsynctask;
import com.telvefen.async_tasks.WitnessRequestAfterWitnessrecordUpdateAsynctask;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class UpdateWitnessRecordDialog implements UpdateWitnessRecordAsynctask.OnUpdateRecordListener,
        WitnessRequestAfterWitnessrecordUpdateAsynctask.OnWitnessRequestAfterWitnessrecordUpdateListener {

    private static Context mContext;

    private static UpdateWitnessRecordDialog dialog;

    private Dialog dialogLocal;

    private WitnessRequestBean mWitnessRequestBean;

    private WaPreferences preferences;

    private Helper helper;

    private NetworkStatus networkStatus;

    private boolean flag = true;

    private int position = 0;

    private TextView tvwitnessName, tvwitnessIdName, tvwitnessIdNo, tvwitnessWAName;

    private EditText etwitnessName, etwitnessIdName, etwitnessIdNo, etwitnessWAName;

    private UserDetailBean detailBean;

    private Button btnCancel, btnUpdate;
    private int witnessId = 0;

    public UpdateWitnessRecordDialog(Context context) {
        mContext = context;
        preferences = WaPreferences.getInstance(context);
        helper = Helper.getInstance(mContext);
        networkStatus = NetworkStatus.getInstance(mContext);

        // User details are read once, when the shared instance is first built, and later
        // getInstance calls do not reload them. An empty stored user id is parsed as 0 instead of
        // failing in Long.parseLong.
        detailBean = DatabaseHelper.getInstance(
                mContext).FetchUserDetail(
                Long.parseLong(preferences.getUserId().equalsIgnoreCase("") ? "0"
                        : preferences.getUserId()));
    }

    /**
     * The instance is created only on the first call. Each call replaces the static context, so
     * dialogs, toasts and callbacks use the most recently passed one.
     */
    public static UpdateWitnessRecordDialog getInstance(Context context) {
        if (dialog == null) {
            dialog = new UpdateWitnessRecordDialog(context);
        }
        mContext = context;
        return dialog;
    }

    /**
     * Every call builds a new Dialog and overwrites dialogLocal, so
     * dismissUpdateWitnessRecordDialog can close only the latest one.
     */
    public void showUpdateWitnessRecordDialog(final WitnessRequestBean waObj) {

        dialogLocal = new Dialog(mContext);
        dialogLocal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLocal.setContentView(R.layout.dialog_witness_record_update);
        dialogLocal.setCancelable(false);
        dialogLocal.setCanceledOnTouchOutside(false);
        mWitnessRequestBean = waObj;
        tvwitnessName =  (TextView)dialogLocal.findViewById(R.id.tv_witness_full_name);
        tvwitnessIdName = (TextView) dialogLocal.findViewById(R.id.tv_witness_id_type);
        tvwitnessIdNo = (TextView) dialogLocal.findViewById(R.id.tv_witness_id_number);
        tvwitnessWAName = (TextView) dialogLocal.findViewById(R.id.tv_witness_wa_username);

        etwitnessName =  (EditText)dialogLocal.findViewById(R.id.et_witness_full_name);
        etwitnessIdName = (EditText) dialogLocal.findViewById(R.id.et_witness_id_type);
        etwitnessIdNo = (EditText) dialogLocal.findViewById(R.id.et_witness_id_number);
        etwitnessWAName = (EditText) dialogLocal.findViewById(R.id.et_witness_wa_username);

        // Name and email come from the stored user details, not from waObj. loadData reads back
        // only the two ID fields, so edits to these two are not put into the request.
        etwitnessName.setText(detailBean.getUserFullName());
        etwitnessIdName.setText(mWitnessRequestBean.getRequestWitnessIdType());
        etwitnessIdNo.setText(mWitnessRequestBean.getRequestWitnessIdNo());
        etwitnessWAName.setText(detailBean.getEmailAddress());

        btnCancel = (Button) dialogLocal.findViewById(R.id.btn_witness_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWaTestamentInput.hideKeyboard(mContext);
                dialogLocal.dismiss();
            }
        });


        btnUpdate = (Button) dialogLocal.findViewById(R.id.btn_witness_update);
        btnUpdate.setBackgroundColor(preferences.getColorCode());
        btnUpdate.setTextColor(preferences.getTextColorCode());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWaTestamentInput.hideKeyboard(mContext);
                // loadData sets the fields on the same bean passed to
                // showUpdateWitnessRecordDialog, so the caller's object carries the edited values
                // afterwards.
                mWitnessRequestBean = loadData();
                boolean validate = validation(mWitnessRequestBean);
                if(validate){
                    if (networkStatus.isNetworkAvailable()) {
                        // From Honeycomb on, the task goes to the thread-pool executor so it does
                        // not wait behind other AsyncTasks on the serial default. Both branches
                        // close the dialog right after starting it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new UpdateWitnessRecordAsynctask(mContext, UpdateWitnessRecordDialog.this,mWitnessRequestBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            dialogLocal.dismiss();
                        } else {
                            new UpdateWitnessRecordAsynctask(mContext, UpdateWitnessRecordDialog.this,mWitnessRequestBean).execute();
                            dialogLocal.dismiss();
                        }

                    } else {
                        // With no network the dialog stays open, so the user can retry without
                        // retyping.
                        helper.showToast(mContext.getResources().getString(R.string.Toast_internet_not_available));
                    }
                }
            }
        });

        dialogLocal.show();
    }

    /**
     * Returns true only when both ID type and ID number are non-blank after trimming, and shows a
     * toast only for the first missing field. For example, type "Passport" with number "  "
     * returns false and shows the ID-number toast.
     */
    protected boolean validation(WitnessRequestBean mWitnessRequestBeans) {
        boolean flag = false;
        if(mWitnessRequestBeans.getRequestWitnessIdType() != null && mWitnessRequestBeans.getRequestWitnessIdType().trim().length() > 0){
            flag = true;
            if(mWitnessRequestBeans.getRequestWitnessIdNo() != null && mWitnessRequestBeans.getRequestWitnessIdNo().trim().length() > 0){
                flag = true;
            } else {
                flag =false;
                helper.showToast(mContext.getResources().getString(R.string.Toast_Testator_First_Witness_idNo_blank));
            }
        } else {
            flag = false;
            helper.showToast(mContext.getResources().getString(R.string.Toast_Testator_First_Witness_idType_blank));
        }
        return flag;
    }

    /**
     * Trimmed text is stored, so input that is only spaces becomes empty and fails validation.
     */
    protected WitnessRequestBean loadData() {
        mWitnessRequestBean.setRequestWitnessIdType(etwitnessIdName.getText().toString().trim());
        mWitnessRequestBean.setRequestWitnessIdNo(etwitnessIdNo.getText().toString().trim());
        return mWitnessRequestBean;
    }



    @Override
    public void onError(String Message) {
        helper.showToast(Message);
    }

    @Override
    public void OnUpdateRecordResult(boolean success, String Message, int witness_id) {
        if (!success) {
            return;
        }
        this.witnessId = witness_id;
        if (networkStatus.isNetworkAvailable()) {
            new WitnessRequestAfterWitnessrecordUpdateAsynctask(mContext,UpdateWitnessRecordDialog.this,witnessId).execute("FragmentWitnessRequest");
        } else {
            helper.showToast(mContext.getString(R.string.Toast_internet_not_available));
        }
    }

    /**
     * Safe to call before any dialog was shown, since dialogLocal starts as null.
     */
    public void dismissUpdateWitnessRecordDialog() {
        if (dialogLocal != null) {
            dialogLocal.dismiss();
        }
    }

    @Override
    public void onWitnessRequestAfterWitnessrecordUpdateResult(boolean success, String Message, WitnessRequestBean bean) {
        if (!success) {
            return;
        }
        Intent intent = new Intent(mContext, ActivityWitnessQuesAnswer.class);
        intent.putExtra("wa_obj", bean);
        ((Activity)mContext).startActivity(intent);
    }
}
