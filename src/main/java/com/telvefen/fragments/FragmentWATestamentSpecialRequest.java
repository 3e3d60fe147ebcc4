/*
 * Collects the free-text special request for the testament being entered, stores it in the local
 * database, and on Next asks the server to create the testament, then opens a preview with the
 * returned pdf_url. onCreate starts a public IP lookup whose callback fills ipaddress. When
 * SingletonTestament already holds a special-request id, onCreate also loads the saved record so
 * onCreateView can prefill the text. Save and Next both copy the text into the working bean with
 * loadData, then insert or update depending on the singleton id and loaded record; Next first
 * reads the device location and validates the text. The hosting activity must be
 * ActivityWaTestamentInput, because onAttach casts to it.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.ActivityTestamentPreview;
import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.async_tasks.CreateTestamentAsyncTask;
import com.telvefen.async_tasks.RetrivePublicIpAddressAsynctask;
import com.telvefen.beans.TestamentSpecialRequestBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.location.GotAddressService;
import com.telvefen.location.MyLocation;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;
import com.telvefen.utils.IpAddressUtil;

/**
 *  Lets the user enter the testament's special request, save it,
 *  and create the testament for preview.
 */
public class FragmentWATestamentSpecialRequest extends Fragment implements
		View.OnClickListener,
		CreateTestamentAsyncTask.OnCreateTestamentListener,
		RetrivePublicIpAddressAsynctask.OnRetrivePublicIpAddressListener {

	protected ActivityWaTestamentInput mActivity;
	private Handler mHandler;
	private ImageButton btnBack;
	private ImageButton btnSave;
	private Button btnNext;
	private Helper mHelper;
	private Context mContext;
	private EditText etSpecialRequest;
	/**
	 * Working bean rewritten by loadData on every Save or Next; testamentSpecialRequestBeans below
	 * instead holds the record read from the database and is used only for prefill and choosing
	 * insert versus update.
	 */
	private TestamentSpecialRequestBean testamentSpecialRequestBean;
	private TestamentSpecialRequestBean testamentSpecialRequestBeans;
	private NetworkStatus networkStatus;
	private WaPreferences preferences;
	/**
	 * Stays empty until the IP lookup callback arrives, so a Next press before then sends an empty
	 * string.
	 */
	private String ipaddress = "";
	private String latitude = "";
	private String longitude = "";
	private String address = "";
	private MyLocation myLocation;
	private IpAddressUtil ipAddressUtil;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type throws ClassCastException here.
		mActivity = (ActivityWaTestamentInput) activity;
		myLocation = new MyLocation(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		networkStatus = NetworkStatus.getInstance(getActivity());
		preferences = WaPreferences.getInstance(mContext);
		mHelper = Helper.getInstance(getActivity());
		// The lookup uses plain execute(), unlike the create task, which uses the thread pool
		// where available.
		new RetrivePublicIpAddressAsynctask(getActivity(), this).execute((Void) null);
		testamentSpecialRequestBean = new TestamentSpecialRequestBean();
		// Zero means no special request has been saved yet; otherwise the stored row is read so
		// the text can be restored.
		if (SingletonTestament.getInstance().testamentspecialrequestid != 0) {
			testamentSpecialRequestBeans = DatabaseHelper.getInstance(getActivity()).FetchTestamentSpecialRequestDetail(SingletonTestament.getInstance().testamentspecialrequestid);
		}
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_watestament_special_request, container,
				false);
		initUI(view);
		if(testamentSpecialRequestBeans != null){
			fillView(view);
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * fill view
	 * @param view
	 */
	private void fillView(View view) {
		// A stored record with null text leaves the field as the layout defines it.
		if (testamentSpecialRequestBeans.getTestaSpecialRequest() != null) {
			etSpecialRequest.setText(testamentSpecialRequestBeans
					.getTestaSpecialRequest());
		}

	}

	/**
	 * Initializing view
	 * @param view
	 */
	private void initUI(View view) {
		btnBack = (ImageButton) view.findViewById(R.id.btn_back);
		btnSave = (ImageButton) view.findViewById(R.id.btn_header_right);
		view.findViewById(R.id.header_lay).setBackgroundColor(
				preferences.getColorCode());
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.testa_special_request_title));
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) view.findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		((TextView) view.findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setBackgroundResource(android.R.drawable.ic_menu_save);
		btnSave.setOnClickListener(this);
		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);
		tvTitle.setTypeface(null, Typeface.BOLD);
		btnNext = (Button) view.findViewById(R.id.btn_testa_special_request_next);
		btnNext.setBackgroundColor(preferences.getColorCode());
		btnNext.setTextColor(preferences.getTextColorCode());
		btnNext.setOnClickListener(this);
		etSpecialRequest = (EditText) view.findViewById(R.id.et_testa_special_request);
		etSpecialRequest.setTypeface(Typeface.DEFAULT);
		// Blocks empty lines while the user types, rewriting the text in place.
		etSpecialRequest.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whole-text length 1 means a single character; if it is a newline it is removed,
				// so the text cannot start with a blank line.
				if (etSpecialRequest.getText().toString().length() == 1) {
					if (s.toString().contains("\n")) {
						String str = s.toString().replaceAll("\n", "");
						etSpecialRequest.setText(str);
						// The cursor is moved to the end because setText resets the selection.
						etSpecialRequest.setSelection(etSpecialRequest
								.getText().toString().length());
						mHelper.showToast(mContext
								.getResources()
								.getString(
										R.string.Toast_no_space_allowed_between_different_lines));
					}
				} else {
					// Otherwise each pair of newlines collapses to one. setText re-enters this
					// watcher, so longer runs settle over several passes: three newlines in a row
					// become two, then one.
					if (s.toString().contains("\n\n")) {
						String str = s.toString().replaceAll("\n\n", "\n");
						etSpecialRequest.setText(str);
						etSpecialRequest.setSelection(etSpecialRequest
								.getText().toString().length());
						mHelper.showToast(mContext
								.getResources()
								.getString(
										R.string.Toast_no_space_allowed_between_different_lines));
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		FragmentManager fragmentManager;
		switch (v.getId()) {
		case R.id.btn_back:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			// Back replaces this fragment with FragmentWATestamentRequest without a back stack
			// entry; commitAllowingStateLoss lets the commit proceed even after the activity state
			// is saved.
			fragment = new FragmentWATestamentRequest();
			fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager
					.beginTransaction()
					.replace(R.id.watestament_input_container,
							fragment).commitAllowingStateLoss();
			break;
		case R.id.btn_header_right:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			testamentSpecialRequestBean = loadData();
			// Insert only when neither the singleton id nor a loaded record exists. The singleton
			// id then becomes the testament id that loadData set, so the next Save or Next takes
			// the update branch.
			if (SingletonTestament.getInstance().testamentspecialrequestid == 0 && testamentSpecialRequestBeans == null) {
				DatabaseHelper.getInstance(getActivity()).insertTestamentSpecialRequestDetail(testamentSpecialRequestBean);
				SingletonTestament.getInstance().testamentspecialrequestid = testamentSpecialRequestBean.getTestamentId();
			} else {
				DatabaseHelper.getInstance(getActivity()).updateTestamentSpecialRequestDetailByTestamentId(testamentSpecialRequestBean, testamentSpecialRequestBean.getTestamentId());
			}
			// HomeActivity opens on the save/exit tab; this activity is not finished.
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			intent.putExtra("selectedTab", "save/exit");
			getActivity().startActivity(intent);
			break;
		case R.id.btn_testa_special_request_next:
			ActivityWaTestamentInput.hideKeyboard(mContext);
			// Location is read before the text, so the coordinates are fresh when the create task
			// starts.
			getlocation();
			testamentSpecialRequestBean = loadData();
			// When validation fails, nothing is saved or sent.
			boolean validate = validateEntries(testamentSpecialRequestBean);
			if (validate) {
				if (SingletonTestament.getInstance().testamentspecialrequestid == 0 && testamentSpecialRequestBeans == null) {
					DatabaseHelper.getInstance(getActivity()).insertTestamentSpecialRequestDetail(testamentSpecialRequestBean);
					SingletonTestament.getInstance().testamentspecialrequestid = testamentSpecialRequestBean.getTestamentId();
				} else {
					DatabaseHelper.getInstance(getActivity()).updateTestamentSpecialRequestDetailByTestamentId(testamentSpecialRequestBean, testamentSpecialRequestBean.getTestamentId());
				}
				// The local save has already happened, so an offline press keeps the text.
				if (networkStatus.isNetworkAvailable()) {
					if (Build.VERSION.SDK_INT >= 11) {
						CreateTestamentAsyncTask mAsyncTask = new CreateTestamentAsyncTask(getActivity(), this);
						// The arguments go in the fixed order latitude, longitude, IP, address;
						// each is a string, empty when unknown.
						mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, latitude, longitude, ipaddress, address);
					} else {
						CreateTestamentAsyncTask mAsyncTask = new CreateTestamentAsyncTask(getActivity(), this);
						mAsyncTask.execute(latitude, longitude, ipaddress, address);
					}
				} else {
					mHelper.showToast(getString(R.string.Toast_internet_not_available));
				}
			}
			break;
		}
	}

	/**
	 * Reads the current coordinates and resolves their address;
	 * clears the coordinates when no location is available.
	 */
	private void getlocation() {
		// A null result means no location fix is available, and the coordinates are cleared below.
		if (myLocation.getLatLong() != null) {
			latitude =""+ myLocation.getLatLong().getLatitude();;
			longitude =""+ myLocation.getLatLong().getLongitude();
			
			GotAddressService add = new GotAddressService();
			// Resolves a street address from the same coordinates; the result is sent as the
			// fourth create argument.
			address = add.dectectGpsLocation(mContext,
					myLocation.getLatLong().getLatitude(),
					myLocation.getLatLong().getLongitude());
		}else{
			latitude = "";
			longitude = "";
		}
	}

	@Override
	public void onError(String Message) {
		mHelper.showToast(Message);
	}

	/**
	 * vlidate the request special request input
	 * @param testamentSpecialRequestBean
	 * @return boolean
	 */
	private boolean validateEntries(TestamentSpecialRequestBean testamentSpecialRequestBean) {
		boolean isValid;
		// Example: input of only spaces becomes empty after the trim in loadData, so it fails here
		// and the blank-request message is shown.
		if (testamentSpecialRequestBean.getTestaSpecialRequest() != null
				&& !testamentSpecialRequestBean.getTestaSpecialRequest()
						.isEmpty()) {
			isValid = true;
		} else {
			mHelper.showToast(getString(R.string.Toast_Testator_Special_Request_blank));
			isValid = false;
		}
		return isValid;
	}

	/**
	 * @return
	 * load special request data into object
	 */
	private TestamentSpecialRequestBean loadData() {

		// Trimming here means leading and trailing spaces and blank lines are never stored or
		// validated.
		testamentSpecialRequestBean.setTestaSpecialRequest(etSpecialRequest
				.getText().toString().trim());
		// The testament id comes from testamentinputid, tying the special request to the testament
		// currently being entered.
		testamentSpecialRequestBean.setTestamentId(SingletonTestament
				.getInstance().testamentinputid);
		return testamentSpecialRequestBean;
	}

	@Override
	public void OnCreateTestamentResult(boolean success, String Message, String pdf_url) {
		// The preview is opened only on success; otherwise the message is shown.
		if (!success) {
			mHelper.showToast(Message);
			return;
		}
		Intent priview = new Intent(getActivity(),ActivityTestamentPreview.class);
		// The link is passed under the extra key url.
		priview.putExtra("url", pdf_url);
		startActivity(priview);
	}

	@Override
	public void OnRetrivePublicIpAddressResult(String ip) {
		 // May arrive after Next was already pressed; only later requests see the new value.
		 ipaddress = ip;
	}

}
