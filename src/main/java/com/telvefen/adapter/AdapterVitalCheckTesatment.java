/*
 * Binds a list of testament vital-check beans to rows that show each entry's time and a status
 * label decoded from its numeric response. Tapping a row's time opens a confirmation dialog. Its
 * No button sends a response task with "0" for that row's bean. Its Yes button opens a second
 * dialog, whose Yes starts a reset task with "1" and whose No opens ActivityResetVitalCheck with
 * the bean. Both tasks report to the fragment given to the constructor, and the context is cast to
 * Activity throughout, so both objects must have those runtime types.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.ActivityResetVitalCheck;
import com.telvefen.R;
import com.telvefen.async_tasks.TestaCreatorResetPrevsVitalAsynctask;
import com.telvefen.async_tasks.TestamentVitalCheckResponseAsynctask;
import com.telvefen.beans.TestamentVitalCheckBean;
import com.telvefen.fragments.FragmentWAReceivedTestament;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterVitalCheckTesatment extends BaseAdapter{

    /**
     * Shared by every getView call, but each call reassigns it from a freshly inflated or recycled
     * row before reading it, so it carries no state from one row to the next.
     */
    private ViewHolder holder;
    /**
     * Replaced in the constructor by the caller's own list, so later edits to that list show up
     * here once the adapter is told its data changed.
     */
    private List<TestamentVitalCheckBean> list = new ArrayList<TestamentVitalCheckBean>();
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean getNextPageFlag;
    private NetworkStatus networkStatus;
    private Helper mHelper;
    private WaPreferences pref;
    private Fragment fragment;

    /**
     * The context must be an Activity because it is cast for the network and helper singletons and
     * later for startActivity. The fragment must implement both async task listener interfaces, or
     * the casts in the click handlers throw ClassCastException.
     */
    public AdapterVitalCheckTesatment(Context context, List<TestamentVitalCheckBean> mList ,FragmentWAReceivedTestament fragmentWAReceivedTestament) {

        this.list = mList;
        mInflater = LayoutInflater.from(context);
        this.fragment = fragmentWAReceivedTestament;
        mContext = context;
        networkStatus = NetworkStatus.getInstance((Activity) mContext);
        mHelper = Helper.getInstance((Activity) mContext);
        pref = WaPreferences.getInstance(context);


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            // Inflating with a null parent ignores the parent's layout params. The holder is built
            // only here and is read back from the tag when the view is recycled.
            convertView = mInflater.inflate(R.layout.adapter_vital_check, null);

            holder = new ViewHolder();

            holder.TvTestatorName = (TextView) convertView.findViewById(R.id.tv_vital_check_adp);
            holder.TvTestamentTime = (TextView) convertView.findViewById(R.id.tv_vital_check_time_adp);
            holder.TvTestamentResponse = (TextView) convertView.findViewById(R.id.tv_vital_check_response_status);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }





        // A fresh click listener is installed on every bind, and capturing this final bean ties it
        // to the row now shown. A recycled view gets a new listener holding its new bean.
        final TestamentVitalCheckBean bean= list.get(position);

        holder.TvTestamentTime.setText(bean.getTestamentVitalTime());

        // An empty response leaves the status label blank; a non-numeric value throws
        // NumberFormatException from Integer.valueOf.
        holder.TvTestamentResponse.setText("");
        if(!bean.getTestamentVitalResponse().equals("")){
            int response=Integer.valueOf(bean.getTestamentVitalResponse());
            // Only 0, 1 and 2 have labels; any other number also leaves the label blank.
            switch (response){
                case 0:
                    holder.TvTestamentResponse.setText("Not Alive");
                    break;
                case 1:
                    holder.TvTestamentResponse.setText("Alive");
                    break;
                case 2:
                    holder.TvTestamentResponse.setText("Pending");
                    break;
            }
        }



        // Only the time text listens for taps, so touching elsewhere on the row opens no dialog.
        holder.TvTestamentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
                // Must run before setContentView, because Android throws once the window's content
                // has been set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_vital_check_layout);
                dialog.setCancelable(true);

                TextView tvAletTitle = (TextView) dialog.findViewById(R.id.tv_title_dialog);
                tvAletTitle.setText(mContext.getResources().getString(R.string.wa_testament_vital_check));

                TextView tvAlertMsg = (TextView) dialog.findViewById(R.id.tv_alert_message);
                tvAlertMsg.setText(mContext.getResources().getString(R.string.alert_dialog_testament_owner));

                Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);

                btnYes.setTypeface(null, Typeface.BOLD);
                // Button colors are read from WaPreferences each time the dialog opens, so a
                // changed color applies on the next tap.
                btnYes.setBackgroundColor(pref.getColorCode());
                btnYes.setTextColor(pref.getTextColorCode());

               btnYes.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The follow-up dialog is built and shown before this one is dismissed.
                       // Both use the same layout and differ only in their message and button
                       // handlers.
                       showPopup();
                       dialog.dismiss();
                   }

                   private void showPopup() {
                       final Dialog dialogs = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
                       dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                       dialogs.setContentView(R.layout.dialog_vital_check_layout);
                       dialogs.setCancelable(true);

                       TextView tvAletTitle = (TextView) dialogs.findViewById(R.id.tv_title_dialog);
                       tvAletTitle.setText(mContext.getResources().getString(R.string.wa_testament_vital_check));

                       TextView tvAlertMsg = (TextView) dialogs.findViewById(R.id.tv_alert_message);
                       tvAlertMsg.setText(mContext.getResources().getString(R.string.renew_your_vital_check));

                       Button btnYes = (Button) dialogs.findViewById(R.id.dialogYesBtn);

                       btnYes.setTypeface(null, Typeface.BOLD);
                       btnYes.setBackgroundColor(pref.getColorCode());
                       btnYes.setTextColor(pref.getTextColorCode());
                       btnYes.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                            if (networkStatus.isNetworkAvailable()) {
                                // executeOnExecutor exists from API 11 on. The thread pool lets
                                // the task run alongside other AsyncTasks instead of queuing
                                // behind them on the default serial executor of newer releases.
                                if (Build.VERSION.SDK_INT >= 11) {
                                    // The string "1" is the task's single execute parameter. The
                                    // fragment is cast to the reset listener so the task can
                                    // report its result back to it.
                                    new TestaCreatorResetPrevsVitalAsynctask(mContext, (TestaCreatorResetPrevsVitalAsynctask.OnTestaCreatorResetPrevsVitalListener) fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1");

                                } else {
                                    new TestaCreatorResetPrevsVitalAsynctask(mContext, (TestaCreatorResetPrevsVitalAsynctask.OnTestaCreatorResetPrevsVitalListener) fragment).execute("1");
                                }
                            } else {
                                // Without a connection nothing is sent, and the user sees only a
                                // toast.
                                mHelper.showToast(mContext.getResources().getString(R.string.Toast_internet_not_available));
                            }
                            // The dialog closes whether or not the task was started.
                            dialogs.dismiss();

                           }
                       });

                       Button btnNo = (Button) dialogs.findViewById(R.id.dialogNoBtn);

                       btnNo.setTypeface(null, Typeface.BOLD);

                       btnNo.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                            Intent intent=new Intent(mContext,ActivityResetVitalCheck.class);
                               // For this putExtra overload to compile, the bean must be
                               // Serializable or Parcelable; the activity reads it under the key
                               // "wa_bean".
                               intent.putExtra("wa_bean",bean);
                               ((Activity)mContext).startActivity(intent);
                            dialogs.dismiss();

                           }
                       });
                       dialogs.show();
                   }
               });

                Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
                btnNo.setTypeface(null, Typeface.BOLD);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (networkStatus.isNetworkAvailable()) {
                            if (Build.VERSION.SDK_INT >= 11) {
                                // Uses the same version split as the reset path, but passes this
                                // row's bean and the string "0" to the response task, which
                                // reports through its own listener interface.
                                new TestamentVitalCheckResponseAsynctask(mContext, (TestamentVitalCheckResponseAsynctask.OnVitalCheckResponseTestamentListener) fragment,bean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");

                            } else {
                                new TestamentVitalCheckResponseAsynctask(mContext, (TestamentVitalCheckResponseAsynctask.OnVitalCheckResponseTestamentListener) fragment,bean).execute("0");
                            }
                        } else {
                            mHelper.showToast(mContext.getResources().getString(R.string.Toast_internet_not_available));
                        }
                        // Dismissed in both cases, after the toast when offline.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });




        return convertView;
    }

    /**
     * Caches the row's three TextViews in the view's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        private TextView TvTestatorName;
        private TextView TvTestamentTime;
        private TextView TvTestamentResponse;

    }
}
