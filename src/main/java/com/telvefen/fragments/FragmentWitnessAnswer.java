/*
 * Shows the six witness questions of a WitnessRequestBean taken from the hosting activity's
 * intent, and collects a yes or no answer for each through radio groups. onCreate reads the bean
 * and copies its witness and testament ids into static fields. initUI fills in the question texts
 * and wires listeners that store each choice as 1 or 0. Confirm copies the answers into the static
 * answer list and opens the voice recording activity only if all six are yes; otherwise an alert
 * leads to the update dialog. Reject sends the witness id to RejectWitnessRequestAsynctask, whose
 * result callback returns to the home screen.
 */
package com.telvefen.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvefen.ActivityWitnessVoiceRecord;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.alert_dialogs.UpdateWitnessRecordDialog;
import com.telvefen.async_tasks.RejectWitnessRequestAsynctask;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;

/**
 * Serves both as the click listener for its buttons and as the reject task's listener, so both
 * kinds of callback arrive on this instance.
 */
public class FragmentWitnessAnswer extends Fragment
		implements View.OnClickListener, RejectWitnessRequestAsynctask.OnRejectWitnessRequestListener 
{
	private Button btnConfirm,btnReject;
	private Context mContext;
	private Helper mHelper;
	private NetworkStatus networkStatus;
	private WaPreferences preferences;
	/**
	 * Static; each confirm tap replaces its contents with the six current answers.
	 */
	public static ArrayList<String> answer=new ArrayList<String>();
	private RadioGroup radiogrpFirstQues, radiogrpSecondQues,radiogrpThirdQues,radiogrpFourthQues,radiogrpFivthQues,radiogrpSixthQues;
	private TextView tvfirstQues,tvsecondQues,tvthirdQues,tvfourthQues,tvfivthQues,tvsixthQues;
	// 1 = yes, 0 = no for each question
	private int firstQuesAnswer,secondQuesAnswer,thirdQuesAnswer,fourthQuesAnswer,fivthQuesAnswer,sixthQuesAnswer;
	private WitnessRequestBean mWitnessRequestBean;
	private ImageButton btnBack;
	private UpdateWitnessRecordDialog updatedialog;
	/**
	 * Static, so each onCreate overwrites them for every instance of this fragment; the reject
	 * request sends witness_id.
	 */
	public static String witness_id,testament_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
		preferences = WaPreferences.getInstance(mContext);
		mHelper = Helper.getInstance(getActivity());
		networkStatus = NetworkStatus.getInstance(getActivity());
		
		// The bean is read only when the intent carries "wa_obj", but the id reads below and
		// initUI both use it, so whatever starts this screen has to supply that extra.
		if(getActivity().getIntent()!=null && getActivity().getIntent().getSerializableExtra("wa_obj")!=null){
			mWitnessRequestBean=(WitnessRequestBean) getActivity().getIntent().getSerializableExtra("wa_obj");
		}
		
		witness_id=mWitnessRequestBean.getRequestWitnessId();
		testament_id=mWitnessRequestBean.getRequestTestamentId();
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=null;
		
		view = inflater.inflate(R.layout.fragment_testament_witness_answer,
				container, false);
		initUI(view);
		return view;
	}

	private void initUI(View view)
	{
		btnBack = (ImageButton) view.findViewById(R.id.btn_back);
		
		// The header and the confirm button take their background and text colors from
		// preferences; the reject button keeps its layout styling.
		view.findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.witness_question));
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) view.findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		
		btnBack.setImageResource(preferences.getBackButton());
		
		btnBack.setOnClickListener(this);
		
		tvTitle.setTypeface(null, Typeface.BOLD);

		tvfirstQues=(TextView) view.findViewById(R.id.tv_first_question);
		tvfirstQues.setText(mWitnessRequestBean.getQuestionFirst());
		
		tvsecondQues=(TextView) view.findViewById(R.id.tv_second_question);
		tvsecondQues.setText(mWitnessRequestBean.getQuestionSecond());
		
		tvthirdQues=(TextView) view.findViewById(R.id.tv_third_question);
		tvthirdQues.setText(mWitnessRequestBean.getQuestionThird());
		
		tvfourthQues=(TextView) view.findViewById(R.id.tv_fourth_question);
		tvfourthQues.setText(mWitnessRequestBean.getQuestionFourth());
		
		tvfivthQues=(TextView) view.findViewById(R.id.tv_fivth_question);
		tvfivthQues.setText(mWitnessRequestBean.getQuestionFivth());
		
		tvsixthQues=(TextView) view.findViewById(R.id.tv_sixth_question);
		tvsixthQues.setText(mWitnessRequestBean.getQuestionSixth());

		btnConfirm= (Button) view.findViewById(R.id.btn_testa_witness_confirm);

		btnReject= (Button) view.findViewById(R.id.btn_testa_witness_reject);
		
		btnConfirm.setBackgroundColor(preferences.getColorCode());
		btnConfirm.setTextColor(preferences.getTextColorCode());
		
		btnConfirm.setOnClickListener(this);
		btnReject.setOnClickListener(this);
		
		// Each of the six listeners maps its yes radio to 1 and its no radio to 0. Any other
		// checkedId, such as -1 when a group is cleared, matches no case and keeps the previous
		// value.
		radiogrpFirstQues=(RadioGroup) view.findViewById(R.id.radioGroup_first);
		radiogrpFirstQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
	            case R.id.radio_first_yes:
	            	firstQuesAnswer=1;
	                    break;
	                    
	            case R.id.radio_first_no:
	            	firstQuesAnswer=0;
	                    break;
	           
	         }
	}
		});

		
		radiogrpSecondQues=(RadioGroup) view.findViewById(R.id.radioGroup_second);
		radiogrpSecondQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
	            case R.id.radio_second_yes:
	            	secondQuesAnswer=1;
	                    break;
	                    
	            case R.id.radio_second_no:
	            	secondQuesAnswer=0;
	                    break;
	           
	         }
	}
		});

		radiogrpThirdQues=(RadioGroup) view.findViewById(R.id.radioGroup_third);
		radiogrpThirdQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
	            case R.id.radio_third_yes:
	            	thirdQuesAnswer=1;
	                    break;
	                    
	            case R.id.radio_third_no:
	            	thirdQuesAnswer=0;
	                    break;
	           
	         }
	}
		});

		radiogrpFourthQues=(RadioGroup) view.findViewById(R.id.radioGroup_fourth);
		radiogrpFourthQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
	            case R.id.radio_fourth_yes:
	            	fourthQuesAnswer=1;
	                    break;
	                    
	            case R.id.radio_fourth_no:
	            	fourthQuesAnswer=0;
	                    break;
	           
	         }
	}
		});

		radiogrpFivthQues=(RadioGroup) view.findViewById(R.id.radioGroup_fivth);
		radiogrpFivthQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
	            case R.id.radio_fivth_yes:
	            	fivthQuesAnswer=1;
	                    break;
	                    
	            case R.id.radio_fivth_no:
	            	fivthQuesAnswer=0;
	                    break;
	           
	         }
	}
		});

		radiogrpSixthQues=(RadioGroup) view.findViewById(R.id.radioGroup_sixth);
		radiogrpSixthQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
	            case R.id.radio_sixth_yes:
	            	sixthQuesAnswer=1;
	                    break;
	                    
	            case R.id.radio_sixth_no:
	            	sixthQuesAnswer=0;
	                    break;
	           
	         }
	}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_back:
			getActivity().onBackPressed();
			break;

		case R.id.btn_testa_witness_confirm:
		{
			// loadData runs before the check, so the static answer list holds the current answers
			// even when validation fails and the popup is shown.
			loadData();
			boolean validattion=Validattion();
			
			if(validattion)
			{
				Intent intent = new Intent(getActivity(), ActivityWitnessVoiceRecord.class);
				intent.putExtra("testament", "witness");
				// CLEAR_TOP reuses an existing ActivityWitnessVoiceRecord in the task, finishing
				// the activities above it instead of stacking a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				// For example, answering yes to all but the third question leaves thirdQuesAnswer
				// at 0, so the check fails and this alert appears instead of the recorder.
				showPopup();
			}
			break;
		}
		case R.id.btn_testa_witness_reject:
		{
			// Without a network the request is never started, so no reject callback follows; only
			// the toast is shown.
			if (networkStatus.isNetworkAvailable()) 
			{
				// executeOnExecutor with the thread pool exists from API level 11 and lets the
				// task run alongside other AsyncTasks; older devices fall back to plain execute.
				if (Build.VERSION.SDK_INT >= 11)
				{
					new RejectWitnessRequestAsynctask(
							getActivity(), this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,witness_id);
				} 
				else 
				{
					new RejectWitnessRequestAsynctask(
							getActivity(), this)
					.execute(witness_id);
				}
			} else
			{
				mHelper.showToast(getString(R.string.Toast_internet_not_available));
			}
			break;
		}
		}
	}

	
	// All six questions must be answered with "yes"
	private boolean Validattion() {
		// A question that was never touched keeps the int default 0, so it fails this check just
		// like an explicit no.
		return (firstQuesAnswer==1 && secondQuesAnswer==1 && thirdQuesAnswer==1 && fourthQuesAnswer==1 && fivthQuesAnswer==1 && sixthQuesAnswer==1) ? true : false;
	}

	private void showPopup()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(getResources().getString(R.string.toast_witness_update_alert));
		// The single neutral button opens the update dialog for the same request bean once the
		// alert is acknowledged.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						updatedialog = UpdateWitnessRecordDialog
								.getInstance(getActivity());

						updatedialog.showUpdateWitnessRecordDialog(mWitnessRequestBean);
						
					}
				});

		alertDialog.show();

	}
	
	private void loadData()
	{
		// Clearing first keeps the list at exactly six entries, with index 0 for question one
		// through index 5 for question six. For example, all yes except the fifth gives
		// "1","1","1","1","0","1".
		answer.clear();
		answer.add(""+firstQuesAnswer);
		answer.add(""+secondQuesAnswer);
		answer.add(""+thirdQuesAnswer);
		answer.add(""+fourthQuesAnswer);
		answer.add(""+fivthQuesAnswer);
		answer.add(""+sixthQuesAnswer);
	}

	@Override
	public void onError(String Message) {
		// Errors from the reject task only raise a toast, and the screen stays open.
		mHelper.showToast(Message);
	}

	@Override
	public void OnRejectWitnessRequestListenerResult(boolean success, String Message) {
		// The success flag and message are not examined: any result opens HomeActivity on the
		// witness request tab and finishes the current activity.
		Intent intent=new Intent(getActivity(),HomeActivity.class);
		intent.putExtra("selectedTab", "witnessRequest");
		startActivity(intent);
		getActivity().finish();
	}
}
