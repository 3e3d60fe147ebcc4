/*
 * Binds each saved testament to a row showing its name and creation date, with edit and delete
 * buttons coloured from the stored theme preferences. The edit button takes one of three paths per
 * row. A testament with a server PDF URL opens a PDF preview. One with no server ID reopens the
 * input screen for editing. One with a server ID first asks whether to confirm witnesses or make
 * changes, and making changes cancels all witnesses through a background task. Delete asks for
 * confirmation, removes the testament and its related records from the local database, then
 * returns to the home screen.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.ActivityWitnessPdfPreview;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.async_tasks.CancelAllWitnessForthisTestamentAsyncTask;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.fragments.FragmentMyTestament;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import java.util.ArrayList;
import java.util.List;

public class AdapterMyTestament extends BaseAdapter {
	private List<TestamentInputBean> list = new ArrayList<TestamentInputBean>();
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment;
	 * the click listeners work from the captured bean instead.
	 */
	private ViewHolder holder;
	private FragmentMyTestament fragmentMyTestament;
	private Context mContext;
	private WaPreferences preferences;
	private NetworkStatus networkStatus;
	private Helper mHelper;

	/**
	 * The context is cast to Activity here and again when starting screens, so it must be an
	 * Activity or a ClassCastException follows.
	 */
	public AdapterMyTestament(Context context, List<TestamentInputBean> list, FragmentMyTestament fragmentMyTestament) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.fragmentMyTestament = fragmentMyTestament;
		mContext = context;
		preferences = WaPreferences.getInstance((Activity) mContext);
		networkStatus = NetworkStatus.getInstance((Activity) mContext);
		mHelper = Helper.getInstance((Activity) mContext);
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
		// The row position doubles as the ID, so IDs shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paresnt) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_mytestament, null);
			holder = new ViewHolder();
			holder.tvTestamentName = (TextView) convertView.findViewById(R.id.tv_testament_name);
			holder.tvTestamentCreateDate = (TextView) convertView.findViewById(R.id.tv_tetament_create_date);
			holder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit_mytestament);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete_mytestament);
			// Theme colours are applied only when a row is first inflated; recycled rows keep the
			// colours they were created with.
			holder.btnEdit.setBackgroundColor(preferences.getColorCode());
			holder.btnEdit.setTextColor(preferences.getTextColorCode());
			holder.btnDelete.setTextColor(preferences.getTextColorCode());
			holder.btnDelete.setBackgroundColor(preferences.getColorCode());
			// Read once per inflated row from the layout text, before any rebinding can overwrite
			// the button label.
			holder.editLabel = holder.btnEdit.getText();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TestamentInputBean bean = list.get(position);
		// A row with a server PDF URL shows "view" instead of edit; other rows get the
		// original label back so a recycled row does not keep "view" from an earlier item.
		if (bean.getServerPdfUrl() != null)
			holder.btnEdit.setText(mContext.getResources().getString(R.string.view));
		else
			holder.btnEdit.setText(holder.editLabel);
		holder.tvTestamentName.setText(bean.getTestamentName());
		holder.tvTestamentCreateDate.setText(bean.getTestamentDate());

		// A new listener replaces the previous one on each bind and captures this position's bean,
		// so the action follows the item the row currently shows.
		holder.btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: URL null and server ID 0 edits locally; URL null and server ID 57 shows
				// the confirm-or-change dialog; any non-null URL skips both and opens the preview.
				if (bean.getServerPdfUrl() == null) {
					int testamentserverID = bean.getServertestamentID();
					if (testamentserverID == 0)
						goActivity();
					else
						showPopup();
				} else {
					Intent priview = new Intent(mContext, ActivityWitnessPdfPreview.class);
					priview.putExtra("url", bean.getServerPdfUrl());
					priview.putExtra("key", "finaltestament");
					((Activity) mContext).startActivity(priview);
				}
			}

			// Offers two choices for a testament that already has a server ID; each button
			// dismisses the dialog itself after acting.
			protected void showPopup() {
				final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle("Alert");
				alertDialog.setMessage(mContext.getResources().getString(R.string.testa_alert_after_witnesss_confirmed));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources()
						.getString(R.string.confirm_wa_testament), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(mContext, ActivityWaTestamentInput.class);
						intent.putExtra("selectedTab", "confirmWitnessRequest");
						// All four singleton IDs take the same local testament ID, and they are
						// set before the activity starts.
						SingletonTestament.getInstance().testamentinputid = bean.getTestamentId();
						SingletonTestament.getInstance().testamentoptionid = bean.getTestamentId();
						SingletonTestament.getInstance().testamentrequestid = bean.getTestamentId();
						SingletonTestament.getInstance().testamentspecialrequestid = bean.getTestamentId();
						// The server ID is stored in preferences on this path only; the local edit
						// path in goActivity stores none.
						preferences.setTestamentServerId(bean.getServertestamentID());
						((Activity) mContext).startActivity(intent);
						alertDialog.dismiss();
					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.make_change),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Without a network the witnesses are not cancelled; only a toast
								// is shown, and the dialog still closes.
								if (networkStatus.isNetworkAvailable()) {
									// API 11 and later run the task on the shared thread pool
									// rather than the serial default; older versions fall back to
									// execute. Either way the server ID is passed as a string
									// parameter.
									if (Build.VERSION.SDK_INT >= 11) {
										new CancelAllWitnessForthisTestamentAsyncTask(mContext,fragmentMyTestament,bean).executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,String.valueOf(bean.getServertestamentID())); 
									} else {
										new CancelAllWitnessForthisTestamentAsyncTask(mContext,fragmentMyTestament,bean).execute(String.valueOf(bean.getServertestamentID())); 	
									}	
								} else 
									mHelper.showToast(mContext.getResources().getString(R.string.Toast_internet_not_available));


								alertDialog.dismiss();
							}


						});
				alertDialog.show();
			}

			// Opens the input screen in edit mode for a testament with no server ID, pointing all
			// four singleton IDs at the local testament ID first.
			protected void goActivity() {
				Intent intent = new Intent(mContext, ActivityWaTestamentInput.class);
				intent.putExtra("edit", 1);
				SingletonTestament.getInstance().testamentinputid = bean.getTestamentId();
				SingletonTestament.getInstance().testamentoptionid = bean.getTestamentId();
				SingletonTestament.getInstance().testamentrequestid = bean.getTestamentId();
				SingletonTestament.getInstance().testamentspecialrequestid = bean.getTestamentId();
				((Activity) mContext).startActivity(intent);
			}
		});

		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle("Alert");
				alertDialog.setMessage(mContext.getResources().getString(R.string.do_you_to_delete_you_testament));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The main record is always deleted; the related tables are
								// cleared for this row's testament ID.
								DatabaseHelper.getInstance(mContext).deleteTestamentById(bean.getTestamentId());

								if (bean.getTestamentId() != 0) {
									DatabaseHelper.getInstance(mContext).deleteTestamentOptionalById(bean.getTestamentId());
								}
								if (bean.getTestamentId() != 0) {
									DatabaseHelper.getInstance(mContext).deleteTestamentRequestById(bean.getTestamentId());
								}
								if (bean.getTestamentId() != 0) {
									DatabaseHelper.getInstance(mContext).deleteTestamentSpecialRequestById(bean.getTestamentId());
								}
								// The dialog is cancelled only after all deletions have run, and
								// the home screen then opens on the save/exit tab.
								alertDialog.cancel();
								Intent intent = new Intent(mContext, HomeActivity.class);
								intent.putExtra("selectedTab", "save/exit");
								((Activity) mContext).startActivity(intent);

							}
						});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.cancel();
							}
						});
				alertDialog.show();

			}
		});
		return convertView;
	}

	/**
	 * Cached in the row view's tag so recycled rows skip findViewById; editLabel keeps the
	 * layout's original edit text.
	 */
	private static class ViewHolder {
		private TextView tvTestamentName, tvTestamentCreateDate;
		private Button btnEdit, btnDelete;
		private CharSequence editLabel;
	}
}
