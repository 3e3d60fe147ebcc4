/*
 * Downloads the testament named by the "url" intent extra into the app's private Testament folder
 * and shows it as a PDF. onCreate wires the header and footer buttons, then starts
 * DownloadPdfFileFromURL. That task shows the progress dialog, writes the bytes to testament.txt
 * while publishing percentages, and on success reads the file back through readData. It passes the
 * text and folder to AESHelper.decrypt, then loads dectestament.pdf from the same folder. The
 * static file_path must be set in onCreate before the task or any button uses it.
 */
package com.telvefen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.telvefen.helpers.AESHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is use show testament preview to choosen trustee
 * @access public
 * @see Activity
 */
public class ActivityTestamentPreview extends Activity implements View.OnClickListener {

	private ImageButton btnBack;
	private ImageButton btnSave;
	private Context mContext;
	private Helper helper;
	private WaPreferences preferences;
	private NetworkStatus networkStatus;
	private Button btnedittestament;
	private Button btnconfirmtestament;
	private PDFView pdfView;
	Integer pageNumber = 1;
	/**
	 * Both static fields are overwritten by each new instance's onCreate: file_url from the
	 * intent, and file_path as the folder every file name here is resolved against.
	 */
	private static String file_url;
	private static String file_path;
	private String seedValue = "AES_SEED_VALUE_PLACEHOLDER";
	File testamentpdffile;
	/**
	 * Assigned only in onCreateDialog, so onProgressUpdate relies on showDialog in onPreExecute
	 * having run first.
	 */
	private ProgressDialog progressDialog;

	// progress bar Type
	public static final int progress_bar_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_preview_testament);
		file_url = getIntent().getStringExtra("url");
		helper = Helper.getInstance(this);
		mContext = this;
		networkStatus = NetworkStatus.getInstance(this);
		preferences = WaPreferences.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnSave = (ImageButton) findViewById(R.id.btn_header_right);
		findViewById(R.id.header_lay).setBackgroundColor(preferences.getColorCode());
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.testament_preview));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		((TextView) findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setBackgroundResource(android.R.drawable.ic_menu_save);
		btnSave.setOnClickListener(this);
		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);
		tvTitle.setTypeface(null, Typeface.BOLD);
		btnedittestament = (Button) findViewById(R.id.btn_testa_edit_pdf);
		btnedittestament.setOnClickListener(this);
		btnconfirmtestament = (Button) findViewById(R.id.btn_testa_pdf_confirm);
		btnconfirmtestament.setBackgroundColor(preferences.getColorCode());
		btnconfirmtestament.setTextColor(preferences.getTextColorCode());

		btnconfirmtestament.setOnClickListener(this);
		pdfView=(PDFView) findViewById(R.id.preview_pdfview);


		// The trailing slash is needed because doInBackground appends "testament.txt" by plain
		// string concatenation.
		file_path= getFilesDir().getAbsolutePath()+"/Testament/";

		File f=new File(file_path);
		// mkdir creates only the last level, which is enough because getFilesDir creates its
		// directory when needed.
		if(!f.exists()){
			f.mkdir();
		}


         // The thread pool executor lets the download start without queuing behind other
         // AsyncTasks on the default serial executor.
         new DownloadPdfFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,file_url);

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity calls this on the first showDialog for an id and reuses the returned dialog on
		// later calls until it is removed.
		switch (id) {
		case progress_bar_type:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Downloading file. Please wait...");
			progressDialog.setIndeterminate(false);
			// A maximum of 100 matches the whole-number percentages published by doInBackground.
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Not cancelable, so the dialog stays until dismissDialog runs in onPostExecute.
			progressDialog.setCancelable(false);
			progressDialog.show();
			return progressDialog;
		default:
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Leaving by back removes the decrypted PDF; delete simply returns false if it does
			// not exist.
			final File dectestamentpdffile=new File(file_path, "dectestament.pdf");
			dectestamentpdffile.delete();
			onBackPressed();
			break;
		case R.id.btn_testa_edit_pdf:
			// Editing keeps dectestament.pdf, unlike back and confirm, and opens the input screen
			// with edit set to 1.
			Intent intent=new Intent(mContext,ActivityWaTestamentInput.class);
			intent.putExtra("edit",1);
			startActivity(intent);
			break;
		case R.id.btn_testa_pdf_confirm:
			// Confirming deletes the decrypted PDF before opening the input screen on its
			// confirmWitnessRequest tab.
			final File deletepdffile=new File(file_path, "dectestament.pdf");
			deletepdffile.delete();
			Intent intentNotification=new Intent(mContext,ActivityWaTestamentInput.class);
			intentNotification.putExtra("selectedTab", "confirmWitnessRequest");
			startActivity(intentNotification);
			
			break;
		case R.id.btn_header_right:

			// Save returns to HomeActivity on its "save/exit" tab without deleting
			// dectestament.pdf.
			Intent intent1 =new Intent(this,HomeActivity.class);
			intent1.putExtra("selectedTab","save/exit");
			startActivity(intent1);

			break;
		default:
			break;
		}
	}

	private void display(File filename,boolean jumpToFirstPage) {

		// pageNumber is reset here, but the load below always opens the file with vertical
		// swiping.
		if (jumpToFirstPage) pageNumber = 1;
		pdfView.fromFile(filename)
		.swipeVertical(true)
		.load();

	}
	/**
	 * Joins the lines of testament.txt with no separators, so "AB\nCD" becomes "ABCD". On an
	 * IOException it returns whatever was appended so far, which is empty if the file could not be
	 * opened.
	 */
	public String readData(){
		StringBuffer datax = new StringBuffer("");
		File enctestamentpdffile=new File(file_path, "testament.txt");
		try {
			FileInputStream fIn = new FileInputStream(enctestamentpdffile);
			BufferedReader buffreader = new BufferedReader(new InputStreamReader( fIn ) );

			String readString = buffreader.readLine( );
			while ( readString != null ) {
				datax.append( readString );
				readString = buffreader.readLine( );
				
			}
			fIn.close();
		}
		catch ( IOException ioe ) {
			ioe.printStackTrace( );
		}
		// The downloaded file is removed whether or not reading succeeded, so each preview needs a
		// fresh download.
		if (enctestamentpdffile.exists()) {
			enctestamentpdffile.delete();
		}
		
		return datax.toString( );
	}


	/**
	 * Background Async Task to download file
	 * */
	class DownloadPdfFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {

				// The connection is opened only to read the content length for progress. The bytes
				// come from a second stream, url.openStream.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();
				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				// Output stream to write file
				OutputStream output = new FileOutputStream(file_path+"testament.txt", false);

				// Bytes are copied in chunks of up to 1024, and output is opened with append false
				// so an earlier download is replaced.
				byte data[] = new byte[1024];

				long total = 0;

				// The percentage is computed in long arithmetic: 512 of 2048 bytes gives
				// 51200/2048 = 25, sent as "25" and parsed back to an int in onProgressUpdate.
				while((count = input.read(data)) != -1){
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress(""+(int)((total*100)/lenghtOfFile));
					output.write(data, 0, count);

				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				Log.e("Error: ", "Download failed", e);
				// Any failure returns the exception text, while success returns null.
				// onPostExecute treats non-null as the signal to stop.
				return e.toString();
			}
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url){
			// Despite its name, this parameter is doInBackground's result (the error text or
			// null), and it hides the static file_url.
			super.onPostExecute(file_url);
			dismissDialog(progress_bar_type);
			// On failure the dialog is already closed and nothing is read, decrypted or displayed.
			if (file_url != null) {
				return;
			}

			// readData also deletes testament.txt after reading it.
			String encryptdata= readData();
			try {
				// Exceptions from decrypt are only printed, so the code goes on to display
				// whatever dectestament.pdf is present.
				AESHelper.decrypt(seedValue, encryptdata,  file_path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is the same file that the back and confirm buttons delete.
			final File dectestamentpdffile=new File(file_path, "dectestament.pdf");
			display(dectestamentpdffile,true);
		}
		}


}
