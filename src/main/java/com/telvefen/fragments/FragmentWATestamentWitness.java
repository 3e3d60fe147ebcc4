/*
 * Shows the witnesses of the current testament, lets the user invite new ones, and gates moving on
 * to the next step. On creation the witness list is loaded from the local database, then refreshed
 * from the server on first view creation and on pull-to-refresh. Inviting uses a dialog: a friend
 * picker fills the name and email, the user types the ID fields, and AddWitnessAsyncTask sends
 * them; its result stores a pending witness locally and reopens the dialog. The static picker
 * fields, mList and mPagecount are shared between these paths. When mPagecount reaches exactly one
 * the incoming batch replaces the list; later batches are appended.
 */
package com.telvefen.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvefen.ActivityWaSmart;
import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.adapter.AdapterWitness;
import com.telvefen.async_tasks.AddWitnessAsyncTask;
import com.telvefen.async_tasks.GetResultofWitnessRequestAsynctask;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.beans.WitnessBean;
import com.telvefen.chatting.ui.friends.TestamentFriendListActivity;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This fragment is used for to invite the witness for testament
 */
public class FragmentWATestamentWitness extends Fragment implements OnClickListener,
		AddWitnessAsyncTask.OnAddWitnessListener,GetResultofWitnessRequestAsynctask.OnGetResultofWitnessRequestListener {

	private ImageButton btnBack;
	private TextView tvaddWitness;

	private Button btnNext,btnsendivitation1;
	private EditText etwitnessname1;
	private EditText etwitnessWaAppEmail1;
	private EditText etwitnessotherIdname1;
	private EditText etwitnessIdNo1;

	/**
	 * Static, so every instance of this fragment shares these values. Name and email come from the
	 * friend picker and are cleared after a witness is added; ID type and number are copied from
	 * the dialog on send.
	 */
	private static String witnessName;
	private static String witnessemail;
	private static String witnessIDtype;
	private static String witnessIdNo;
	private ImageButton btnSave;

	/**
	 * Handed by reference to the adapter in initUI, so after that it is only changed in place with
	 * clear/addAll, followed by notifyDataSetChanged.
	 */
	private List<WitnessBean> mList = new ArrayList<WitnessBean>();
	private PullToRefreshListView mWitnessListView;
	private AdapterWitness mAdapter;
	private Helper mHelper;
	private Context mContext;
	/**
	 * Request code for the friend picker, matched again in onActivityResult.
	 */
	private static int First_Friend_List = 1;
	private WitnessBean witnessBean;
	private NetworkStatus networkStatus;
	private TestamentInputBean testamentInputBean=new TestamentInputBean();
	private ArrayList<WitnessBean> mListAllWitness;
	/**
	 * Counts result batches since the last reset. A value of 1 means replace the list, anything
	 * higher means append. Pull-to-refresh sets it back to 0.
	 */
	private int mPagecount=0;
	/**
	 * True until the first server fetch has been launched, and passed to that fetch. Starting as
	 * true makes the first onCreateView fetch once.
	 */
	private boolean flag=true;
	private WaPreferences preferences;
	private String witnessAudioLink = "";
	private String witnessPdfLink = "";
	private boolean isPulltoRefresh=false;
	/**
	 * Filled from the database when Next is pressed, and cleared again when fewer than two
	 * approved witnesses are found.
	 */
	private ArrayList<WitnessBean> allwitnessapproved=new ArrayList<WitnessBean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
		preferences=WaPreferences.getInstance(mContext);
		mHelper = Helper.getInstance(getActivity());
		networkStatus = NetworkStatus.getInstance(getActivity());
		witnessBean = new WitnessBean();
		
		// A zero id means the singleton has not been filled in this process, so all four ids are
		// set from the same stored testament id.
		if(SingletonTestament.getInstance().testamentinputid==0){
			SingletonTestament.getInstance().testamentinputid=Integer.valueOf(preferences.getTestamentId());
			SingletonTestament.getInstance().testamentoptionid=Integer.valueOf(preferences.getTestamentId());
			SingletonTestament.getInstance().testamentrequestid=Integer.valueOf(preferences.getTestamentId());
			SingletonTestament.getInstance().testamentspecialrequestid=Integer.valueOf(preferences.getTestamentId());
		}
		
		// The local testament row provides the server id that the stored witnesses are keyed by.
		testamentInputBean=DatabaseHelper.getInstance(getActivity()).FetchTestamentDetail(SingletonTestament.getInstance().testamentinputid);
		mList=DatabaseHelper.getInstance(getActivity()).fetchWitnessDetail(testamentInputBean.getServertestamentID());

		// Uses the natural ordering of WitnessBean, so the bean must implement Comparable.
		Collections.sort(mList);
		
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment_watestament_witness, container, false);
		initUI(view);
		initListeners();
		// Only the first view creation fetches from the server; recreated views show the list
		// already held in memory.
		if(flag){
			moveToFragmentWitnessRequestResult();
		}
	
		return view;
	}

	/**
	 * initialize listeners
	 */
	private void initListeners () {
		mWitnessListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
				final PullToRefreshBase<ListView> refreshView) {
				// Resetting the page count makes the next server result replace the list rather
				// than append to it.
				isPulltoRefresh=true;
				flag=true;
				mPagecount = 0;
				moveToFragmentWitnessRequestResult();
			}

		});
	}
	
	/**
	 * Fetch the results of the witness requests
	 */
	protected void moveToFragmentWitnessRequestResult () {

		// Clears that posted notification before fetching the latest request results.
		mHelper.cancelNotification(201309);
		if(networkStatus.isNetworkAvailable()){
			// The flag passed here tells the task whether this is the first load. It is cleared
			// right after, so later calls pass false unless a refresh set it back to true.
			new GetResultofWitnessRequestAsynctask(getActivity(), FragmentWATestamentWitness.this,flag).execute();
			if(flag){
				flag=false;
			}
		}else{
			// Without this call the pull-to-refresh spinner would keep showing when no request is
			// sent.
			mWitnessListView.onRefreshComplete();
			mHelper.showToast(getString(R.string.Toast_internet_not_available));
		}
	}

	/**
	 * Initialize the UI
	 * 
	 * @param view Contains the root view
	 */
	@SuppressLint("InflateParams")
	private void initUI (View view) {

		btnBack = (ImageButton) view.findViewById(R.id.btn_back);
		btnSave=(ImageButton) view.findViewById(R.id.btn_header_right);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setImageResource(android.R.drawable.ic_menu_save);
		
		view.findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText (getString(R.string.testa_witness_title));
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) view.findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		((TextView) view.findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());
		btnBack.setImageResource(preferences.getBackButton());
		
		btnBack.setOnClickListener (this);
		btnSave.setOnClickListener(this);
		tvTitle.setTypeface(null, Typeface.BOLD); 
		
		tvaddWitness = (TextView) view.findViewById(R.id.tv_add_witness_info);
		String stringaddWitness = getResources().getString(R.string.testa_add_witness_info);
		// The resource must contain "(" before ")". The clickable span covers only the text
		// between them. For example, in "Tap (here)" the indices are 4 and 9, so the span runs
		// from 5 to 9 and covers "here".
		int startIndex = stringaddWitness.indexOf("(");
	    int endIndex = stringaddWitness.indexOf(")");
	    // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
	    tvaddWitness.setMovementMethod(LinkMovementMethod.getInstance());
	    tvaddWitness.setText(stringaddWitness, TextView.BufferType.SPANNABLE);
	    // The cast holds because the text was set with BufferType.SPANNABLE.
	    Spannable mySpannable = (Spannable)tvaddWitness.getText();
	    ClickableSpan myClickableSpan = new ClickableSpan()
	    {
	        @Override
	        public void onClick(View widget)
	        {
	        	// The testament is read again on each tap, because an earlier invite may have
	        	// stored a server id since the fragment was created. A zero id means no witness
	        	// has been sent yet, so a confirmation popup comes first.
	        	testamentInputBean = DatabaseHelper.getInstance(getActivity()).FetchTestamentDetail(SingletonTestament.getInstance().testamentinputid);
	    		int testaserverid=testamentInputBean.getServertestamentID();
	        	if(testaserverid==0){
	        		showPopup();
	        	}else{
	        		showAddWitnessDialog(getActivity());
	        	}
	        }
	    };
	    mySpannable.setSpan(myClickableSpan, startIndex+1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnNext = (Button) view.findViewById(R.id.btn_testa_next_witness);
		btnNext.setBackgroundColor(preferences.getColorCode());
		btnNext.setTextColor(preferences.getTextColorCode());
		btnNext.setOnClickListener(this);
		mWitnessListView = (PullToRefreshListView) view.findViewById(R.id.lv_testa_witness);
		// The empty view is shown whenever the adapter has no rows.
		mWitnessListView.setEmptyView(view.findViewById(android.R.id.empty));
		mListAllWitness = new ArrayList<WitnessBean>();
		mAdapter = new AdapterWitness(getActivity(), mList);
		mWitnessListView.setAdapter(mAdapter);	
	}
	
	/**
	 * handle the click actions of witness fragment
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Without a server id the testament was never submitted, so the activity just
			// finishes. Otherwise the user goes to HomeActivity with the "save/exit" tab.
			testamentInputBean = DatabaseHelper.getInstance(getActivity()).FetchTestamentDetail(SingletonTestament.getInstance().testamentinputid);
			if(testamentInputBean.getServertestamentID()==0){
				((Activity) mContext).finish();
			}else{
				ActivityWaTestamentInput.hideKeyboard(mContext);
				Intent intent1=new Intent(getActivity(), HomeActivity.class);
				intent1.putExtra("selectedTab", "save/exit");
				getActivity().startActivity(intent1);
			}
			ActivityWaTestamentInput.hideKeyboard(mContext);
			
			break;

		case R.id.btn_header_right:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			Intent intent3=new Intent(getActivity(), HomeActivity.class);
			intent3.putExtra("selectedTab", "save/exit");
			getActivity().startActivity(intent3);
			break;
		
		// Moving on requires three things: a non-empty witness list, a server id for the
		// testament, and at least two witnesses stored as "Approved". For example, three witnesses
		// with one approved leads to a toast, not ActivityWaSmart.
		case R.id.btn_testa_next_witness:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			
			if(mList!=null && mList.size()>0){
				String approvedStatus="Approved";
				testamentInputBean = DatabaseHelper.getInstance(getActivity()).FetchTestamentDetail(SingletonTestament.getInstance().testamentinputid);
				if(testamentInputBean.getServertestamentID()!=0){
					// addAll appends to whatever the list already holds, which is why the
					// short-count branch clears it.
					allwitnessapproved.addAll(DatabaseHelper.getInstance(getActivity()).ApprovedWitness(preferences.getTestamentServerId(),approvedStatus));
				
					if(allwitnessapproved.size()>=2){
					Intent intent1=new Intent(getActivity(), ActivityWaSmart.class);
					startActivity(intent1);
				}else{
					mHelper.showToast(getString(R.string.toast_of_witness_request_approved_testament));
					allwitnessapproved.clear();
				}
				}else{
					mHelper.showToast(getString(R.string.toast_of_witness_request_testament));
				}
				
			}else{
				mHelper.showToast(getString(R.string.toast_of_witness_request_two_testament));
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Show the confirmation popup once the witnesses are confirmed
	 */
	private void showPopuoAgain() {
		// Both buttons clear the approved list. The positive button opens ActivityWaSmart only
		// when two or more approved witnesses were collected beforehand; the negative button
		// finishes the activity.
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(mContext.getResources().getString(R.string.testa_alert_after_witnesss_confirmed));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm_wa_testament), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(allwitnessapproved.size()>=2){
					Intent intent1=new Intent(getActivity(), ActivityWaSmart.class);
					startActivity(intent1);
				}else{
					mHelper.showToast(getString(R.string.toast_of_witness_request_approved_testament));
				}
				allwitnessapproved.clear();
				
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.make_change), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((Activity) mContext).finish();
				allwitnessapproved.clear();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Ask whether to invite a witness or to go back and review the testament
	 */
	private void showPopup() {
		// Confirm sends the user on to the invite dialog; Review finishes the activity so the
		// testament can be checked.
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(getResources().getString(R.string.testa_alert_invite_witness));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.send_witness_invitation), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showAddWitnessDialog(getActivity());
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.review), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((Activity) mContext).finish();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Show the Add witness dialog
	 * 
	 * @param mContext Contains the context
	 */
	
	private void showAddWitnessDialog(final Context mContext) {
		
		// The dialog's views are stored in fields so that onActivityResult can fill the name and
		// email after the picker returns.
		final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_invite_witness);
		dialog.setCancelable(true);
		
		RelativeLayout rltitle=(RelativeLayout)dialog.findViewById(R.id.rl_heading);
		TextView title=(TextView)dialog.findViewById(R.id.tv_witness_title);
		rltitle.setBackgroundColor(preferences.getColorCode());
		title.setTextColor(preferences.getTextColorCode());
		((TextView) dialog.findViewById(R.id.iv_cancel_word)).setTextColor(preferences.getTextColorCode());
		ImageView imgcancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
		
		imgcancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActivityWaTestamentInput.hideKeyboard(mContext);
				dialog.dismiss();
			}
		});
		
		etwitnessname1 = (EditText) dialog.findViewById(R.id.et_first_witness_name);
		// The name is not typed; tapping the field opens the friend picker, and the answer arrives
		// in onActivityResult.
		etwitnessname1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TestamentFriendListActivity.class);
				startActivityForResult(intent, First_Friend_List);
			}
		});
		etwitnessWaAppEmail1 = (EditText) dialog.findViewById(R.id.et_first_witness_wausername);
		etwitnessotherIdname1 = (EditText) dialog.findViewById(R.id.et_testa_first_witness_id_name);
		etwitnessIdNo1 = (EditText) dialog.findViewById(R.id.et_testa_first_witness_id_number);
		btnsendivitation1 = (Button) dialog.findViewById(R.id.btn_send_invitation_first);
		btnsendivitation1.setBackgroundColor(preferences.getColorCode());
		btnsendivitation1.setTextColor(preferences.getTextColorCode());
		btnsendivitation1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityWaTestamentInput.hideKeyboard(mContext);
				
				// Name and email come from the static picker values, not from the text fields. ID
				// type and number are read from the dialog, trimmed.
				witnessBean = loadData();
				witnessIDtype = etwitnessotherIdname1.getText().toString().trim();
				witnessIdNo = etwitnessIdNo1.getText().toString().trim();
				boolean validate = validate(witnessBean);
				
				if (validate) {
					
					if(networkStatus.isNetworkAvailable()){
						// From API 11 on, THREAD_POOL_EXECUTOR lets this task run alongside
						// others; older versions use plain execute. The argument order is name,
						// email, ID type, ID number.
						if(Build.VERSION.SDK_INT >= 11){
							(new AddWitnessAsyncTask(getActivity(),
							FragmentWATestamentWitness.this,null)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							witnessName,witnessemail,witnessIDtype,witnessIdNo);
							// The dialog closes only once the task has started. After a validation
							// failure or with no network it stays open with the user's input.
							dialog.dismiss();
						}else{
							
							(new AddWitnessAsyncTask(getActivity(),
							FragmentWATestamentWitness.this,null)).execute(witnessName,witnessemail,witnessIDtype,witnessIdNo);
							dialog.dismiss();
						}
						
					}else{
						mHelper.showToast(getString(R.string.Toast_internet_not_available));
					}
					
				}
			}
		});
		dialog.show();
		
		// The back key closes the dialog and reports the key as handled.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	              boolean handled = false;
	              if (keyCode == KeyEvent.KEYCODE_BACK) {
	                dialog.dismiss();
	                handled = true;
	              }
	              return handled;
	            }
	          });
	}
	
	/**
	 * To validate text fields
	 * @param witnessBean the witness to check
	 * @return true if all fields are filled and the witness is not a representative
	 */
	protected boolean validate(WitnessBean witnessBean) {
		// Fields are checked in order, and only the first empty or blank one gets a toast. After
		// that, the email must not equal either representative's username; the comparison is exact
		// and case-sensitive.
		boolean valid = false;
		if (witnessBean.getWitnessName() == null
				|| witnessBean.getWitnessName().trim().length() <= 0) {
			mHelper.showToast(getString(R.string.Toast_Testator_First_Witness_Name_blank));
		} else if (witnessBean.getWitnessEmail() == null
				|| witnessBean.getWitnessEmail().trim().length() <= 0) {
			mHelper.showToast(getString(R.string.Toast_Testator_First_Witness_WAUserName_blank));
		} else if (witnessBean.getWitnessIdtype() == null
				|| witnessBean.getWitnessIdtype().trim().length() <= 0) {
			mHelper.showToast(getString(R.string.Toast_Testator_First_Witness_idType_blank));
		} else if (witnessBean.getWitnessIdNo() == null
				|| witnessBean.getWitnessIdNo().trim().length() <= 0) {
			mHelper.showToast(getString(R.string.Toast_Testator_First_Witness_idNo_blank));
		}else{
			testamentInputBean = DatabaseHelper.getInstance(getActivity()).FetchTestamentDetail(SingletonTestament.getInstance().testamentinputid);
			if(!(witnessBean.getWitnessEmail().equals(testamentInputBean.getFirstRepresentativeWAUserName()))
			&&!(witnessBean.getWitnessEmail().equals(testamentInputBean.getSecondRepresentativeWAUserName()))){
				valid = true;
			}else{
				mHelper.showToast(getString(R.string.Toast_Testator_witness_representative_alert));
			}
			
		}
		return valid;
	}
	
	/**
	 * Load the witness bean data
	 * 
	 * @return witness bean
	 */
	protected WitnessBean loadData() {
		// Fills the same witnessBean instance each time instead of making a new one.
		witnessBean.setWitnessName(witnessName);
		witnessBean.setWitnessEmail(witnessemail);
		witnessBean.setWitnessIdtype(etwitnessotherIdname1.getText().toString().trim());
		witnessBean.setWitnessIdNo(etwitnessIdNo1.getText().toString().trim());
		return witnessBean;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the fields untouched.
		if (requestCode == First_Friend_List && resultCode == Activity.RESULT_OK) {
			
			// A RESULT_OK reply must carry extras holding "email" and "name". Making the name
			// field unclickable stops it from opening the picker again.
			Bundle bundle = data.getExtras();
			witnessemail = bundle.getString("email");
			witnessName = bundle.getString("name");
			etwitnessname1.setText(witnessName);
			etwitnessname1.setClickable(false);
			etwitnessname1.setFocusable(true);
			etwitnessWaAppEmail1.setText(witnessemail);
		}
	}

	@Override
	public void onError(String Message) {
		// Shows the error text from either async task as a toast.
		mHelper.showToast(Message);
	}

	@Override
	public void OnAddWitnessResult(boolean success, String Message,int witness_id,int testament_id) {
		
		// The added witness is stored locally as pending and counted as one batch. If no batch has
		// arrived since the last reset, the list becomes just this witness.
		List<WitnessBean> list=getWitnessDetails(witness_id,testament_id);
		mPagecount++;
		
		if(mPagecount==1){
			mListAllWitness.clear();
			mList.clear();
			mList.addAll(list);
			mListAllWitness.addAll(list);
			mAdapter.notifyDataSetChanged();
		}else{
			mList.addAll(list);
			mListAllWitness.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Runs four steps for one new witness. It saves the witness as "Pending" and records the
	 * returned server testament id in both preferences and the local testament row. It then clears
	 * the picked name and email, and reopens the invite dialog.
	 */
	private List<WitnessBean> getWitnessDetails(int witness_id, int testament_id) {
		
		List<WitnessBean> list=new ArrayList<WitnessBean>();
		WitnessBean bean;
		String status="Pending";
		
		bean=new WitnessBean(witness_id, testament_id, witnessName, witnessIDtype, witnessIdNo, status,witnessAudioLink,witnessPdfLink);
		DatabaseHelper.getInstance(getActivity()).insertWitnessDetail(bean);
		preferences.setTestamentServerId(testament_id);
		// The local row is read again and updated with the server id, so later reads of the server
		// id are no longer zero.
		TestamentInputBean testamentInputBeans=DatabaseHelper.getInstance(getActivity()).FetchTestamentDetail(SingletonTestament.getInstance().testamentinputid);	
		testamentInputBeans.setServertestamentID(testament_id);
		DatabaseHelper.getInstance(getActivity()).updateTestamentInputDetailByTestamentId(testamentInputBeans,SingletonTestament.getInstance().testamentinputid);
		list.add(bean);
		// Clearing these means the next invite needs a fresh pick from the friend list.
		witnessName = null;
		witnessemail = null;
		// getActivity is null once the fragment is detached; in that case the dialog is not
		// reopened.
		if(getActivity()!=null){
			showAddWitnessDialog(getActivity());
		}
		return list;
	}
	
	@Override
	public void OnGetResultofWitnessRequestResult(boolean success,String Message, List<WitnessBean> list) {
		
		// Uses the same replace-or-append rule as OnAddWitnessResult. The refresh spinner is
		// stopped in both branches, so a refresh always ends when the server reply arrives.
		mPagecount++;
		if(mPagecount==1){
			mWitnessListView.onRefreshComplete();
			mListAllWitness.clear();
			mList.clear();
			mList.addAll(list);
			mListAllWitness.addAll(list);
			mAdapter.notifyDataSetChanged();
		}else{
			mWitnessListView.onRefreshComplete();
			mList.addAll(list);
			mListAllWitness.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		
	}
}
