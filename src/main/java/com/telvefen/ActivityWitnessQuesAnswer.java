/*
 * Shows a witness-affidavit screen: the question texts come from the WitnessRequestBean passed in
 * the "wa_obj" intent extra, and a bundled affidavit PDF is copied from assets into app storage
 * and shown in a PDFView. Six radio groups record yes/no answers in int fields, and a toggle hides
 * the PDF panel when checked. On confirm, all six answers must be given; they are then written to
 * the shared static answer list. If all six are yes, the voice-record screen opens; otherwise an
 * alert leads to the update-witness dialog. Reject runs RejectWitnessRequestAsynctask with the
 * witness id, and its result callback returns to the home screen's witness-request tab.
 */
package com.telvefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.joanzapata.pdfview.PDFView;
import com.telvefen.alert_dialogs.UpdateWitnessRecordDialog;
import com.telvefen.async_tasks.RejectWitnessRequestAsynctask;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * This Screen is used for WitnessAfidavit Question Answer page .By using PDFView lib,
 * to read pdf and answer of six yes/no questions and one toggle based question.
 *
 */
public class ActivityWitnessQuesAnswer extends Activity implements View.OnClickListener , RejectWitnessRequestAsynctask.OnRejectWitnessRequestListener{
    private Context mContext ;
    private ImageButton btnBack;
    private Button btnConfirm , btnReject;
    /**
     * Public static, so other classes can read the ids this screen sets in onCreate; each new
     * instance overwrites them.
     */
    public static String testament_id ;
    public static String witness_id ;
    private PDFView pdfView ;

    /**
     * Target of the asset copy in CopyReadAssets and the file that display loads, so the copy must
     * run first.
     */
    private File witnessaffidavitpdf ;
    Integer pageNumber = 1;
    private  WitnessRequestBean mWitnessRequestBean ;
    private TextView tvfirstQues , tvsecondQues , tvthirdQues , tvfourthQues ,
                     tvfivthQues , tvsixthQues , tvseventhQues ;
    private ToggleButton mToggleButton ;
    private RelativeLayout rlpdfview ;
    private UpdateWitnessRecordDialog updatedialog ;
    private WaPreferences preferences ;

    private RadioGroup radiogrpFirstQues , radiogrpSecondQues , radiogrpThirdQues ,
                       radiogrpFourthQues , radiogrpFivthQues , radiogrpSixthQues ;

    // 2 = not answered yet, 1 = yes, 0 = no
    private int firstQuesAnswer = 2 , secondQuesAnswer = 2 , thirdQuesAnswer = 2 ,
                fourthQuesAnswer = 2 , fivthQuesAnswer = 2 , sixthQuesAnswer = 2 , seventhQuesAnswer = 2;

    /**
     * Shared across instances and screens. Each confirm tap refills it with the current six
     * entries.
     */
    public static ArrayList<String> answer = new ArrayList<String>() ;
    private Helper mHelper ;
    private NetworkStatus networkStatus ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_testament_witness_answer);
        this.mContext = this ;
        preferences = WaPreferences.getInstance(this);
        mHelper = Helper.getInstance(this);
        networkStatus = NetworkStatus.getInstance(this);
        // The bean must be set before initUI, which reads the seven question texts from it, and
        // before the two ids are read below.
        if(getIntent() != null ){
            if(getIntent().getSerializableExtra("wa_obj") != null){
                mWitnessRequestBean = (WitnessRequestBean)getIntent().getSerializableExtra("wa_obj");
            }
        }
        witness_id = mWitnessRequestBean.getRequestWitnessId();
        testament_id = mWitnessRequestBean.getRequestTestamentId();
        initUI();
        // Copy first, then display, because display loads witnessaffidavitpdf, which
        // CopyReadAssets both assigns and fills.
        CopyReadAssets();
        display(witnessaffidavitpdf , true);

    }

    private void initUI(){
        btnBack    = (ImageButton)findViewById(R.id.btn_back);
        // Header, title, back-button and confirm colours all come from WaPreferences, so this
        // screen follows the stored theme.
        findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.witness_question));
        tvTitle.setTextColor(preferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
        btnBack.setImageResource(preferences.getBackButton());
        btnBack.setOnClickListener(this);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvfirstQues = (TextView)findViewById(R.id.tv_first_question);
        tvfirstQues.setText(mWitnessRequestBean.getQuestionFirst());
        tvsecondQues = (TextView)findViewById(R.id.tv_second_question);
        tvsecondQues.setText(mWitnessRequestBean.getQuestionSecond());
        tvthirdQues = (TextView)findViewById(R.id.tv_third_question) ;
        tvthirdQues.setText(mWitnessRequestBean.getQuestionThird());
        tvfourthQues = (TextView)findViewById(R.id.tv_fourth_question);
        tvfourthQues.setText(mWitnessRequestBean.getQuestionFourth());
        tvfivthQues = (TextView)findViewById(R.id.tv_fivth_question);
        tvfivthQues.setText(mWitnessRequestBean.getQuestionFivth());
        tvsixthQues = (TextView)findViewById(R.id.tv_sixth_question);
        tvsixthQues.setText(mWitnessRequestBean.getQuestionSixth());
        tvseventhQues = (TextView)findViewById(R.id.tv_seventh_question);
        tvseventhQues.setText(mWitnessRequestBean.getQuestionSeventh());
        rlpdfview = (RelativeLayout)findViewById(R.id.rl_testa_witness_pdf);
        pdfView = (PDFView)findViewById(R.id.pdfView);
        mToggleButton = (ToggleButton)findViewById(R.id.toggle_seventh_question);
        // Checked hides the PDF panel and marks the seventh answer as yes; unchecked only shows
        // the panel again. The confirm checks read only the six radio answers.
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlpdfview.setVisibility(View.GONE);
                    seventhQuesAnswer = 1 ;
                } else {
                    rlpdfview.setVisibility(View.VISIBLE);
                }
            }
        });

        btnConfirm = (Button)findViewById(R.id.btn_testa_witness_confirm);
        btnReject = (Button)findViewById(R.id.btn_testa_witness_reject);

        btnConfirm.setBackgroundColor(preferences.getColorCode());
        btnConfirm.setTextColor(preferences.getTextColorCode());

        btnConfirm.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        radiogrpFirstQues = (RadioGroup)findViewById(R.id.radioGroup_first );
        // Each radio listener maps its yes id to 1 and its no id to 0; any other id, such as the
        // -1 that RadioGroup reports when cleared, leaves the last value in place. The same
        // pattern repeats for the remaining five groups.
        radiogrpFirstQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_first_yes :
                        firstQuesAnswer = 1 ;
                        break;
                    case R.id.radio_first_no :
                        firstQuesAnswer = 0 ;
                        break;
                }
            }
        });

        radiogrpSecondQues = (RadioGroup)findViewById(R.id.radioGroup_second) ;
        radiogrpSecondQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_second_yes :
                        secondQuesAnswer = 1 ;
                        break;
                    case R.id.radio_second_no :
                        secondQuesAnswer = 0 ;
                        break;
                }
            }
        });

        radiogrpThirdQues = (RadioGroup)findViewById(R.id.radioGroup_third) ;
        radiogrpThirdQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_third_yes :
                        thirdQuesAnswer = 1 ;
                        break;
                    case R.id.radio_third_no :
                        thirdQuesAnswer = 0 ;
                        break;
                }
            }
        });

        radiogrpFourthQues = (RadioGroup)findViewById(R.id.radioGroup_fourth) ;
        radiogrpFourthQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_fourth_yes :
                        fourthQuesAnswer = 1 ;
                        break;
                    case R.id.radio_fourth_no :
                        fourthQuesAnswer = 0 ;
                        break;
                }
            }
        });

        radiogrpFivthQues = (RadioGroup)findViewById(R.id.radioGroup_fivth) ;
        radiogrpFivthQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_fivth_yes :
                        fivthQuesAnswer = 1 ;
                        break;
                    case R.id.radio_fivth_no :
                        fivthQuesAnswer = 0 ;
                        break;
                }
            }
        });

        radiogrpSixthQues = (RadioGroup)findViewById(R.id.radioGroup_sixth) ;
        radiogrpSixthQues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_sixth_yes :
                        sixthQuesAnswer = 1 ;
                        break;
                    case R.id.radio_sixth_no :
                        sixthQuesAnswer = 0 ;
                        break;
                }
            }
        });

    }

    private void CopyReadAssets()
    {
        AssetManager assetManager = getResources().getAssets();
        InputStream in = null;
        OutputStream out = null;

        // The destination sits in the app's private files directory under the asset's own name;
        // openFileOutput below writes to that same file by name.
        witnessaffidavitpdf = new File(getFilesDir(), "selfprovidingaffidavit.pdf");
        try
        {
            in = assetManager.open("selfprovidingaffidavit.pdf");
            // Without append mode, openFileOutput truncates the file, so every onCreate rewrites a
            // fresh copy of the asset.
            out = openFileOutput(witnessaffidavitpdf.getName(), Context.MODE_WORLD_READABLE);

            // Streams are closed only after a full copy; any exception, such as a missing asset,
            // is logged under the tag "tag" and the screen carries on.
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        }
        catch(Exception e)
        {
            Log.e("tag", e.getMessage());
        }

    }


    /**
     * Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte asset is written
     * as 1024, 1024 and then 452 bytes. An IOException is printed and ends the loop, so the output
     * keeps whatever was written before the error.
     */
    private void copyFile(InputStream in, OutputStream out)
    {
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the copied affidavit into the PDFView with vertical swiping; jumpToFirstPage only
     * resets pageNumber to 1.
     */
    private void display(File filename, boolean jumpToFirstPage) {
        if (jumpToFirstPage) pageNumber = 1;
        pdfView.fromFile(witnessaffidavitpdf)
                .swipeVertical(true)
                .load();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back:
                // Back opens HomeActivity on the "witnessRequest" tab and finishes this screen, so
                // it is not left on the back stack.
                Intent intent = new Intent(this , HomeActivity.class);
                intent.putExtra("selectedTab", "witnessRequest");
                startActivity(intent);
                finish();
                break;
            case R.id.btn_testa_witness_reject :
                // Reject needs a network; without one, only a toast is shown and nothing is sent.
                if (this.networkStatus.isNetworkAvailable()) {
                    // From Honeycomb on, executeOnExecutor with THREAD_POOL_EXECUTOR runs the task
                    // in parallel instead of on the default serial executor; that method does not
                    // exist before API 11, so older versions use execute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new RejectWitnessRequestAsynctask(this, this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{witness_id});
                    } else {
                        new RejectWitnessRequestAsynctask(this, this).execute(new String[]{witness_id});
                    }
                } else {
                    this.mHelper.showToast(getString(R.string.Toast_internet_not_available));
                }

                break;
            case R.id.btn_testa_witness_confirm :
                // Order matters: loadData runs only after every answer is given, and Validattion
                // runs after loadData, whose size check relies on the list loadData has just
                // filled.
                boolean checkanswer = checkedAnswer();
                if(checkanswer){
                    loadData();
                    boolean validate = Validattion();
                    if(validate){
                        // All six yes, as in 1,1,1,1,1,1, opens the voice-record screen with
                        // "testament" set to "witness"; this screen stays open underneath.
                        Intent i = new Intent(this , ActivityWitnessVoiceRecord.class);
                        i.putExtra("testament" ,"witness");
                        startActivity(i);
                    }else{
                        // Any no answer, for example 1,1,0,1,1,1, shows the alert instead of
                        // moving on.
                        showPopup();
                    }
                }else{
                    mHelper.showToast(getString(R.string.Toast_please_give_answer_of_all_questions));
                }
                break;
        }
    }

    /**
     * True only when none of the six radio answers still holds 2, the "not answered" value; the
     * seventh, toggle-based answer is not part of this check.
     */
    private boolean checkedAnswer(){
        if(firstQuesAnswer != 2 &&   secondQuesAnswer != 2 &&  thirdQuesAnswer != 2 &&  fourthQuesAnswer != 2  &&
           fivthQuesAnswer != 2 &&  sixthQuesAnswer != 2){
            return true ;
        }else{
            return false ;
        }
    }

    /**
     * True only when every one of the six answers is 1 and the shared list holds at least six
     * entries. After loadData it always holds exactly six, so here the result depends on the
     * answers alone.
     */
    private boolean Validattion(){
        if(firstQuesAnswer == 1 &&   secondQuesAnswer == 1 &&  thirdQuesAnswer == 1 &&  fourthQuesAnswer == 1 &&
           fivthQuesAnswer == 1 &&  sixthQuesAnswer == 1  && answer.size() >= 6){
            return true ;
        }else{
            return false ;
        }
    }

    private void showPopup(){
        // Built from mContext, the Activity itself, so the dialog is attached to this screen's
        // window.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(getResources().getString(R.string.toast_witness_update_alert));
        // The single neutral "OK" button opens the UpdateWitnessRecordDialog for the same request
        // bean that filled the questions.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updatedialog = UpdateWitnessRecordDialog.getInstance(mContext);
                updatedialog.showUpdateWitnessRecordDialog(mWitnessRequestBean);
            }
        });
        alertDialog.show();
    }

    /**
     * Appends the six radio answers, in question order, to the shared static list as "1" or "0"
     * strings. The list is cleared first, so it holds only the answers from the latest confirm tap.
     */
    private void loadData(){
        // Clearing first stops entries from an earlier confirm tap, in this or a previous
        // instance, from piling up in the static list.
        answer.clear();
        // Concatenating with "" turns each int into its string form, so the list holds "1" or "0"
        // in question order.
        answer.add(firstQuesAnswer+"");
        answer.add(secondQuesAnswer+"");
        answer.add(thirdQuesAnswer+"");
        answer.add(fourthQuesAnswer+"");
        answer.add(fivthQuesAnswer+"");
        answer.add(sixthQuesAnswer+"");
    }

    @Override
    public void onError(String Message) {
        mHelper.showToast(Message);
    }

    @Override
    public void OnRejectWitnessRequestListenerResult(boolean success, String Message) {
        Intent intent = new Intent(this , HomeActivity.class);
        intent.putExtra("selectedTab", "witnessRequest");
        startActivity(intent);
        finish();
    }
}
