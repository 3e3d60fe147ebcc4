/*
 * Lists the testament creators for whom the signed-in user is a trustee, each row showing the
 * creator's image and name. Tapping a row opens a yes/no alert asking whether the user has passed
 * away. Yes opens a second yes/no alert, and yes there starts DeceasedTestamentCreatorAsynctask
 * with "1" and the creator id if the network is available; otherwise a toast says the internet is
 * unavailable. The hosting activity is passed to the task so it can act on the result, and the
 * context must be an Activity because the constructor casts it.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivityTestamentUserWhoDeceased;
import com.telvefen.R;
import com.telvefen.asyncLoader.AsyncOnlineStatusLoader;
import com.telvefen.async_tasks.DeceasedTestamentCreatorAsynctask;
import com.telvefen.beans.AllTestamentCreatorWhomITrusteeBean;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterTestamentCreatorWhomITrustee extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The empty initial list is replaced by the constructor argument; a null argument makes
     * getCount throw.
     */
    private List<AllTestamentCreatorWhomITrusteeBean> list = new ArrayList<>();
    private Context mContext;
    private ImageLoader imageLoader;
    private Helper helper;
    private NetworkStatus networkStatus;
    private WaPreferences pref;
    private AsyncOnlineStatusLoader loader;
    private ActivityTestamentUserWhoDeceased activity;

    public AdapterTestamentCreatorWhomITrustee(Context context, List<AllTestamentCreatorWhomITrusteeBean> list, ActivityTestamentUserWhoDeceased activity) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.activity = activity;
        mContext = context;
        helper = Helper.getInstance(mContext);
        imageLoader = ImageLoader.getInstance();
        pref = WaPreferences.getInstance(context);
        // NetworkStatus is obtained with the context cast to Activity, so any other context throws
        // ClassCastException.
        networkStatus = NetworkStatus.getInstance((Activity) mContext);
        loader = AsyncOnlineStatusLoader.getAsyncContactImageLoader(mContext);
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
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_testament_creator_whom_i_trustee, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.adapterImage);
            holder.rl_list_item=(RelativeLayout)convertView.findViewById(R.id.rl_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below can capture this row's bean.
        final AllTestamentCreatorWhomITrusteeBean bean = list.get(position);

        // An image is loaded only for a non-null, non-empty string.
        if(bean.getTestamentCreatorImage()!=null && bean.getTestamentCreatorImage().length()>0){
            holder.ivImage.setTag(bean.getTestamentCreatorImage());
            imageLoader.displayImage(bean.getTestamentCreatorImage(), holder.ivImage);
        }else{
            holder.ivImage.setTag("");
            // Cancelling first stops a load started for the previous bean of a recycled row from
            // later replacing the default image.
            imageLoader.cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.profile_default);
        }
        holder.tvName.setText(bean.getTestamentCreatorName());

        // A new listener on every bind ties the dialogs to the bean now in this row.
        holder.rl_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // First confirmation; its yes button opens the second alert before dismissing this
                // one.
                final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(mContext.getResources().getString(R.string.are_you_sure_this_wa_user_has_passed_away));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showPopupAgain();
                        alertDialog.dismiss();
                    }

                    // The second alert is a new local dialog that hides the outer alertDialog
                    // inside this method, so each button dismisses its own dialog.
                    private void showPopupAgain() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage(mContext.getResources().getString(R.string.deliver_now_alarm_message));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The network is checked before the task starts; on failure only a
                                // toast is shown and the dialog still closes.
                                if (networkStatus.isNetworkAvailable()) {
                                    // From Honeycomb on, executeOnExecutor with
                                    // THREAD_POOL_EXECUTOR runs the task in parallel instead of on
                                    // the serial default executor; older versions use execute.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        new DeceasedTestamentCreatorAsynctask(mContext, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1", bean.getTestamentCreatorId());
                                    } else {
                                        new DeceasedTestamentCreatorAsynctask(mContext, activity).execute("1", bean.getTestamentCreatorId());
                                    }
                                } else {
                                    helper.showToast(mContext.getResources().getString(R.string.Toast_internet_not_available));
                                }

                                alertDialog.dismiss();
                            }
                        });
                        // No closes the second alert without any server call.
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                // No on the first alert closes it without showing the second one.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();


            }
        });



        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView tvName, tvDesc;
        private ImageView ivImage;
        private RelativeLayout rl_list_item;
    }


}
