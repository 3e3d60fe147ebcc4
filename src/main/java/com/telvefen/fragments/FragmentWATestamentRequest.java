/*
 * Collects a testament's request rows, each pairing an item with a beneficiary, and up to ten
 * percentage rows that split the rest of the estate, while keeping a running remainder equal to
 * 100 minus the entered percentages. On creation it loads a saved request when the shared
 * SingletonTestament holds a request id, and after the views are built it copies that record into
 * the rows. Checkboxes open further item rows and close buttons shut them, while text watchers on
 * the percentage fields recompute the remainder, reveal the next percentage row and clear an entry
 * that would take the remainder below zero. Next and Save turn the rows into string pairs, insert
 * or update the record through DatabaseHelper, then show the special-request screen or return to
 * HomeActivity. Row counts and per-row flags are shared by the watchers, fillView and the two
 * loaders, so each of those relies on the others' bookkeeping.
 */
package com.telvefen.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.beans.TestamentRequestBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import java.util.ArrayList;

/**
 * Holds ten fixed item rows and ten fixed percentage rows as separate view fields, so every
 * per-row block below is written out once per position and a change to one row's handling has to
 * be repeated for each of the others.
 */
public class FragmentWATestamentRequest extends Fragment implements View.OnClickListener {
	/**
	 * Close buttons exist for item rows two to ten only; item row one has no close button and is
	 * read by every validation pass.
	 */
	private ImageButton btnBack, btnSave, imgbtnClosemore2, imgbtnClosemore3,
			imgbtnClosemore4, imgbtnClosemore5, imgbtnClosemore6,
			imgbtnClosemore7, imgbtnClosemore8, imgbtnClosemore9,
			imgbtnClosemore10;
	private Button btnNext;
	private WaPreferences preferences;
	private Context mContext;

	/**
	 * Item and beneficiary fields pair by number: row n becomes element n-1 of the saved list, as
	 * a two-string array of item name then beneficiary name.
	 */
	private EditText etItemName1, etBeneficiairyName1, etItemName2,
			etBeneficiairyName2, etItemName3, etBeneficiairyName3, etItemName4,
			etBeneficiairyName4, etItemName5, etBeneficiairyName5, etItemName6,
			etBeneficiairyName6, etItemName7, etBeneficiairyName7, etItemName8,
			etBeneficiairyName8, etItemName9, etBeneficiairyName9, etItemName10,
			etBeneficiairyName10;
	/**
	 * Each percentage row pairs a percentage field with a beneficiary name field;
	 * etRestAllocatePercentage displays the current remainder followed by a percent sign.
	 */
	private EditText etRestPercentage1, etRestPercentage2, etRestPercentage3,
			etRestPercentage4, etRestPercentage5, etRestPercentage6,
			etRestPercentage7, etRestPercentage8, etRestPercentage9,
			etRestPercentage10, etRestBeneficiairyName1,
			etRestBeneficiairyName2, etRestBeneficiairyName3,
			etRestBeneficiairyName4, etRestBeneficiairyName5,
			etRestBeneficiairyName6, etRestBeneficiairyName7,
			etRestBeneficiairyName8, etRestBeneficiairyName9,
			etRestBeneficiairyName10, etRestAllocatePercentage;

	/**
	 * Containers for percentage rows two to ten; row one has no container field, so it is never
	 * hidden by this code. rlrestallocatepersent wraps the remainder display.
	 */
	private RelativeLayout rlrestpercentage2, rlrestpercentage3,
			rlrestpercentage4, rlrestpercentage5, rlrestpercentage6,
			rlrestpercentage7, rlrestpercentage8, rlrestpercentage9,
			rlrestpercentage10, rlrestallocatepersent;

	/**
	 * rlrequestcheckbxmoreN holds the checkbox that opens item row N+1; the two swap places, since
	 * opening row N+1 hides checkbox row N and closing row N+1 shows it again.
	 */
	private RelativeLayout rlrequestcheckbxmore1, rlrequest2,
			rlrequestcheckbxmore2, rlrequest3, rlrequestcheckbxmore3,
			rlrequest4, rlrequestcheckbxmore4, rlrequest5,
			rlrequestcheckbxmore5, rlrequest6, rlrequestcheckbxmore6,
			rlrequest7, rlrequestcheckbxmore7, rlrequest8,
			rlrequestcheckbxmore8, rlrequest9, rlrequestcheckbxmore9,
			rlrequest10;

	private CheckBox chkbxRequestmore1, chkbxRequestmore2, chkbxRequestmore3,
			chkbxRequestmore4, chkbxRequestmore5, chkbxRequestmore6,
			chkbxRequestmore7, chkbxRequestmore8, chkbxRequestmore9;

	/**
	 * testamentRequestBean is the object filled by loadData and written to the database;
	 * testamentRequestBeans is the record read in onCreate, and a non-null value means an existing
	 * request is being edited.
	 */
	private TestamentRequestBean testamentRequestBean,
			testamentRequestBeans;
	/**
	 * The plural lists are rebuilt from the fields on each validation pass and are what gets
	 * saved; the singular lists point at the loaded record's lists and are assigned only in
	 * fillView, so they stay null for a new request.
	 */
	private ArrayList<String[]> requestBeneficiairys, requestBeneficiairy,
			requestPercentageBeneficiairys, requestPercentageBeneficiairy;
	private Helper mHelper;
	/**
	 * Zero-based index of the last open item row: 0 means only row one is read. A checkbox tick
	 * raises it, a close button lowers it, and fillView sets it to the loaded count minus one.
	 */
	private int numberofbenificiary = 0;
	/**
	 * Counts percentage rows the watchers have counted during this screen's life. Emptying a row
	 * that fillView loaded lowers it below the starting value, which offsets numberpercentage1
	 * when the two are added in loadPercentageBeneficiairy.
	 */
	private int numberpercentage = 0;
	private int numberpercentage1 = 0;// for already filled percentage beneficiairy
	/**
	 * remaingpercentage is 100 minus the sum of all ten percentage fields; it is shown in the
	 * remainder field and saved as the rest percentage. The numbered ones are per-field scratch
	 * values filled by checkpercentage.
	 */
	private int remaingpercentage, remaingpercentage10, remaingpercentage9,
				remaingpercentage8, remaingpercentage7, remaingpercentage6,
				remaingpercentage5, remaingpercentage4, remaingpercentage3,
				remaingpercentage2, remaingpercentage1;

	/**
	 * flagN is true while percentage row N is counted in numberpercentage or numberpercentage1, so
	 * a row adds to the count once however many edits it receives.
	 */
	boolean flag1 = false, flag2 = false, flag3 = false, flag4 = false,
			flag5 = false, flag6 = false, flag7 = false, flag8 = false,
			flag9 = false, flag10 = false;

	/**
	 * Context, preferences and helper are resolved here once because the watchers and click
	 * handlers use them later. When SingletonTestament carries a non-zero request id, the stored
	 * record is read before any view exists, so onCreateView can decide whether to run fillView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		preferences = WaPreferences.getInstance(mContext);
		mHelper = Helper.getInstance(getActivity());
		requestBeneficiairys = new ArrayList<>();
		requestPercentageBeneficiairys = new ArrayList<>();
		testamentRequestBean = new TestamentRequestBean();
		// Starting at 100 makes a fresh form show 100% before anything is typed.
		remaingpercentage = 100;
		if (SingletonTestament.getInstance().testamentrequestid != 0)
			testamentRequestBeans = DatabaseHelper.getInstance(getActivity())
					.FetchTestamentRequestDetail(SingletonTestament.getInstance().testamentrequestid);
		setHasOptionsMenu(true);
	}

	/**
	 * initUI has to run before fillView: it binds every field fillView writes and attaches the
	 * percentage watchers, so the loaded percentages fire those watchers as they are written in.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_watestament_request,
				container, false);
		initUI(view);
		if (testamentRequestBeans != null)
			fillView(view);
		return view;
	}

	/**
	 * Copies the loaded record into the rows. Each list element is a two-string array, index 0
	 * holding the item name or percentage and index 1 the beneficiary name. Only the first ten
	 * elements of each list have a row to go into; any further ones match no branch and are not
	 * shown.
	 */
	private void fillView(View view) {
		// A non-zero saved rest percentage is shown in the remainder field; zero hides the panel.
		// The percentage watchers that fire further down recompute remaingpercentage from the
		// field values and rewrite this text.
		if (testamentRequestBeans.getRestPercentage() != 0) {

			remaingpercentage = testamentRequestBeans.getRestPercentage();
			String strI = Integer.toString(testamentRequestBeans
					.getRestPercentage());
			etRestAllocatePercentage.setText(strI + "%");
		} else {
			rlrestallocatepersent.setVisibility(View.GONE);
		}
		if (testamentRequestBeans.getRequestPercentageBeneficiairy() != null
				&& testamentRequestBeans.getRequestPercentageBeneficiairy()
						.size() > 0) {
			requestPercentageBeneficiairy = testamentRequestBeans
					.getRequestPercentageBeneficiairy();
			// Records how many percentage rows came from storage, so loadPercentageBeneficiairy
			// still reads them even though the watchers did not count them.
			numberpercentage1 = requestPercentageBeneficiairy.size();

			// i runs from 0 to size inclusive and branch i reads element i-1, so the pass with i
			// equal to 0 does nothing and the last pass fills the last element. Example: three
			// saved rows give passes 1, 2 and 3, filling rows one to three.
			for (int i = 0; i <= requestPercentageBeneficiairy.size(); i++) {

				if (i == 1) {
					// The flag is set before setText because setText fires this row's watcher;
					// with the flag already true the watcher skips numberpercentage++, so the row
					// is counted once, through numberpercentage1. Each of these setText calls also
					// recomputes the remainder from whatever fields are filled so far.
					flag1 = true;
					String[] first = requestPercentageBeneficiairy.get(0);
					etRestPercentage1.setText(first[0]);
					etRestBeneficiairyName1.setText(first[1]);
				} else if (i == 2) {
					flag2 = true;
					// From row two on, the container has to be made visible explicitly; it may
					// also have been hidden by the previous row's watcher while this row's field
					// was still empty.
					rlrestpercentage2.setVisibility(View.VISIBLE);
					String[] second = requestPercentageBeneficiairy.get(1);
					etRestPercentage2.setText(second[0]);
					etRestBeneficiairyName2.setText(second[1]);
				} else if (i == 3) {
					flag3 = true;
					rlrestpercentage3.setVisibility(View.VISIBLE);
					String[] third = requestPercentageBeneficiairy.get(2);
					etRestPercentage3.setText(third[0]);
					etRestBeneficiairyName3.setText(third[1]);
				} else if (i == 4) {
					flag4 = true;
					rlrestpercentage4.setVisibility(View.VISIBLE);
					String[] fourth = requestPercentageBeneficiairy.get(3);
					etRestPercentage4.setText(fourth[0]);
					etRestBeneficiairyName4.setText(fourth[1]);
				} else if (i == 5) {
					flag5 = true;
					rlrestpercentage5.setVisibility(View.VISIBLE);
					String[] fivth = requestPercentageBeneficiairy.get(4);
					etRestPercentage5.setText(fivth[0]);
					etRestBeneficiairyName5.setText(fivth[1]);
				} else if (i == 6) {
					flag6 = true;
					rlrestpercentage6.setVisibility(View.VISIBLE);
					String[] sixth = requestPercentageBeneficiairy.get(5);
					etRestPercentage6.setText(sixth[0]);
					etRestBeneficiairyName6.setText(sixth[1]);
				} else if (i == 7) {
					flag7 = true;
					rlrestpercentage7.setVisibility(View.VISIBLE);
					String[] seventh = requestPercentageBeneficiairy.get(6);
					etRestPercentage7.setText(seventh[0]);
					etRestBeneficiairyName7.setText(seventh[1]);
				} else if (i == 8) {
					flag8 = true;
					rlrestpercentage8.setVisibility(View.VISIBLE);
					String[] eight = requestPercentageBeneficiairy.get(7);
					etRestPercentage8.setText(eight[0]);
					etRestBeneficiairyName8.setText(eight[1]);
				} else if (i == 9) {
					flag9 = true;
					rlrestpercentage9.setVisibility(View.VISIBLE);
					String[] ninth = requestPercentageBeneficiairy.get(8);
					etRestPercentage9.setText(ninth[0]);
					etRestBeneficiairyName9.setText(ninth[1]);
				} else if (i == 10) {
					flag10 = true;
					rlrestpercentage10.setVisibility(View.VISIBLE);
					String[] tenth = requestPercentageBeneficiairy.get(9);
					etRestPercentage10.setText(tenth[0]);
					etRestBeneficiairyName10.setText(tenth[1]);
				}
			}
		}
		// Item rows are restored after the percentage rows; they have no watchers, so writing them
		// changes no counts.
		if (testamentRequestBeans.getRequestBeneficiairy() != null
				&& testamentRequestBeans.getRequestBeneficiairy().size() > 0) {
			requestBeneficiairy = testamentRequestBeans
					.getRequestBeneficiairy();
			// Size minus one makes numberofbenificiary the index of the last filled row, which is
			// the inclusive bound loadrequestBeneficiairy loops to. Example: three saved rows give
			// 2, and rows one to three are read.
			numberofbenificiary = requestBeneficiairy.size() - 1;

			for (int i = 0; i <= requestBeneficiairy.size(); i++) {
				if (i == 1) {
					// Item row one is visible from the start, so only its fields are written.
					String[] first = requestBeneficiairy.get(0);
					etItemName1.setText(first[0]);
					etBeneficiairyName1.setText(first[1]);
				} else if (i == 2) {
					// Opening row two also hides checkbox row one, leaving the same state the user
					// gets by ticking that checkbox.
					rlrequestcheckbxmore1.setVisibility(View.GONE);
					rlrequest2.setVisibility(View.VISIBLE);
					String[] second = requestBeneficiairy.get(1);
					etItemName2.setText(second[0]);
					etBeneficiairyName2.setText(second[1]);
				} else if (i == 3) {
					rlrequestcheckbxmore2.setVisibility(View.GONE);
					rlrequest3.setVisibility(View.VISIBLE);
					String[] third = requestBeneficiairy.get(2);
					etItemName3.setText(third[0]);
					etBeneficiairyName3.setText(third[1]);
				} else if (i == 4) {
					rlrequestcheckbxmore3.setVisibility(View.GONE);
					rlrequest4.setVisibility(View.VISIBLE);
					String[] fourth = requestBeneficiairy.get(3);
					etItemName4.setText(fourth[0]);
					etBeneficiairyName4.setText(fourth[1]);
				} else if (i == 5) {
					rlrequestcheckbxmore4.setVisibility(View.GONE);
					rlrequest5.setVisibility(View.VISIBLE);
					String[] fivth = requestBeneficiairy.get(4);
					etItemName5.setText(fivth[0]);
					etBeneficiairyName5.setText(fivth[1]);
				} else if (i == 6) {
					rlrequestcheckbxmore5.setVisibility(View.GONE);
					rlrequest6.setVisibility(View.VISIBLE);
					String[] sixth = requestBeneficiairy.get(5);
					etItemName6.setText(sixth[0]);
					etBeneficiairyName6.setText(sixth[1]);
				} else if (i == 7) {
					rlrequestcheckbxmore6.setVisibility(View.GONE);
					rlrequest7.setVisibility(View.VISIBLE);
					String[] seventh = requestBeneficiairy.get(6);
					etItemName7.setText(seventh[0]);
					etBeneficiairyName7.setText(seventh[1]);
				} else if (i == 8) {
					rlrequestcheckbxmore7.setVisibility(View.GONE);
					rlrequest8.setVisibility(View.VISIBLE);
					String[] eight = requestBeneficiairy.get(7);
					etItemName8.setText(eight[0]);
					etBeneficiairyName8.setText(eight[1]);
				} else if (i == 9) {
					rlrequestcheckbxmore8.setVisibility(View.GONE);
					rlrequest9.setVisibility(View.VISIBLE);
					String[] ninth = requestBeneficiairy.get(8);
					etItemName9.setText(ninth[0]);
					etBeneficiairyName9.setText(ninth[1]);
				} else if (i == 10) {
					// Row ten has no checkbox row after it, so opening it leaves no way to add an
					// eleventh row.
					rlrequestcheckbxmore9.setVisibility(View.GONE);
					rlrequest10.setVisibility(View.VISIBLE);
					String[] tenth = requestBeneficiairy.get(9);
					etItemName10.setText(tenth[0]);
					etBeneficiairyName10.setText(tenth[1]);
				}
			}
		}
	}

	/**
	 * Binds every view, colours the header and Next button from WaPreferences, and attaches
	 * listeners. The buttons all route to onClick, while each checkbox and each percentage field
	 * gets its own anonymous listener that reads and writes this fragment's fields.
	 */
	private void initUI(View view) {
		btnBack = (ImageButton) view.findViewById(R.id.btn_back);

		// (imagebutton) Right corner Save button
		btnSave = (ImageButton) view.findViewById(R.id.btn_header_right);

		// header
		view.findViewById(R.id.header_lay).setBackgroundColor(
				preferences.getColorCode());
		// Title and both header captions take the text colour from preferences so they stay
		// readable on the configured header colour.
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.testa_request_title));
		tvTitle.setTextColor(preferences.getTextColorCode());
		((TextView) view.findViewById(R.id.btn_back_word)).setTextColor(preferences.getTextColorCode());
		((TextView) view.findViewById(R.id.btn_header_right_word)).setTextColor(preferences.getTextColorCode());
        // The header's right button is shown and given the platform save icon, making it the Save
        // action handled in onClick.
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setBackgroundResource(android.R.drawable.ic_menu_save);
		btnSave.setOnClickListener(this);

		// back button
		btnBack.setImageResource(preferences.getBackButton());
		btnBack.setOnClickListener(this);

		tvTitle.setTypeface(null, Typeface.BOLD);

		btnNext = (Button) view.findViewById(R.id.btn_testa_mandatory_request_next);
		btnNext.setBackgroundColor(preferences.getColorCode());
		btnNext.setTextColor(preferences.getTextColorCode());
		// Next, back, Save and the close buttons all share onClick, which tells them apart by view
		// id.
		btnNext.setOnClickListener(this);

		imgbtnClosemore2 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_second);
		imgbtnClosemore3 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_third);
		imgbtnClosemore4 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_fourth);
		imgbtnClosemore5 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_fivth);
		imgbtnClosemore6 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_sixth);
		imgbtnClosemore7 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_seventh);
		imgbtnClosemore8 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_eighth);
		imgbtnClosemore9 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_ninth);
		imgbtnClosemore10 = (ImageButton) view
				.findViewById(R.id.imgbtn_close_request_tenth);

		// Each close button hides its own row and reopens the checkbox row above it.
		imgbtnClosemore2.setOnClickListener(this);
		imgbtnClosemore3.setOnClickListener(this);
		imgbtnClosemore4.setOnClickListener(this);
		imgbtnClosemore5.setOnClickListener(this);
		imgbtnClosemore6.setOnClickListener(this);
		imgbtnClosemore7.setOnClickListener(this);
		imgbtnClosemore8.setOnClickListener(this);
		imgbtnClosemore9.setOnClickListener(this);
		imgbtnClosemore10.setOnClickListener(this);

		chkbxRequestmore1 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_first);
		// Each checkbox acts as a one-shot add-row control: on tick it swaps its own row for the
		// next item row, unticks itself and raises numberofbenificiary. setChecked(false) fires
		// this listener again, but isChecked() is then false so nothing more happens, and the box
		// is left unticked for the next time its row is shown.
		chkbxRequestmore1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore1.isChecked()) {
							rlrequestcheckbxmore1.setVisibility(View.GONE);
							rlrequest2.setVisibility(View.VISIBLE);
							chkbxRequestmore1.setChecked(false);
							numberofbenificiary++;
						}
					}
				});

		chkbxRequestmore2 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_second);
		// Same pattern one row down. Example: ticking checkboxes one and two raises the count from
		// 0 to 2, and the loader then reads item rows one to three.
		chkbxRequestmore2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore2.isChecked()) {
							rlrequestcheckbxmore2.setVisibility(View.GONE);
							rlrequest3.setVisibility(View.VISIBLE);
							chkbxRequestmore2.setChecked(false);
							numberofbenificiary++;
						}
					}
				});
		// Opening row four is only reachable once row three is open, because this checkbox sits in
		// a row that appears with row three.
		chkbxRequestmore3 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_third);
		chkbxRequestmore3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore3.isChecked()) {
							rlrequestcheckbxmore3.setVisibility(View.GONE);
							rlrequest4.setVisibility(View.VISIBLE);
							chkbxRequestmore3.setChecked(false);
							numberofbenificiary++;
						}
					}
				});
		// Raises the count to the index of row five when rows open in order.
		chkbxRequestmore4 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_fourth);
		chkbxRequestmore4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore4.isChecked()) {
							rlrequestcheckbxmore4.setVisibility(View.GONE);
							rlrequest5.setVisibility(View.VISIBLE);
							chkbxRequestmore4.setChecked(false);
							numberofbenificiary++;
						}
					}
				});
		// Opens row six; the close button on row six undoes both the swap and the count change.
		chkbxRequestmore5 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_fivth);
		chkbxRequestmore5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore5.isChecked()) {
							rlrequestcheckbxmore5.setVisibility(View.GONE);
							rlrequest6.setVisibility(View.VISIBLE);
							chkbxRequestmore5.setChecked(false);
							numberofbenificiary++;
						}
					}
				});
		// Opens row seven.
		chkbxRequestmore6 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_sixth);
		chkbxRequestmore6
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore6.isChecked()) {
							rlrequestcheckbxmore6.setVisibility(View.GONE);
							rlrequest7.setVisibility(View.VISIBLE);
							chkbxRequestmore6.setChecked(false);
							numberofbenificiary++;
						}
					}
				});
		// Opens row eight.
		chkbxRequestmore7 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_seventh);
		chkbxRequestmore7
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore7.isChecked()) {
							rlrequestcheckbxmore7.setVisibility(View.GONE);
							rlrequest8.setVisibility(View.VISIBLE);
							chkbxRequestmore7.setChecked(false);
							numberofbenificiary++;
						}
					}
				});
		// Opens row nine.
		chkbxRequestmore8 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_eighth);
		chkbxRequestmore8
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore8.isChecked()) {
							rlrequestcheckbxmore8.setVisibility(View.GONE);
							rlrequest9.setVisibility(View.VISIBLE);
							chkbxRequestmore8.setChecked(false);
							numberofbenificiary++;
						}
					}
				});
		// Last checkbox: it opens row ten, the highest index loadrequestBeneficiairy has a branch
		// for.
		chkbxRequestmore9 = (CheckBox) view
				.findViewById(R.id.checkbox_request_more_ninth);
		chkbxRequestmore9
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (chkbxRequestmore9.isChecked()) {
							rlrequestcheckbxmore9.setVisibility(View.GONE);
							rlrequest10.setVisibility(View.VISIBLE);
							chkbxRequestmore9.setChecked(false);
							numberofbenificiary++;
						}
					}
				});

		// Row fields are bound by layout id; fillView, the loaders and the close buttons all reach
		// the rows only through these fields.
		etItemName1 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_first);
		etBeneficiairyName1 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_first);

		etItemName2 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_second);
		etBeneficiairyName2 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_second);
		etItemName3 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_third);
		etBeneficiairyName3 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_third);
		etItemName4 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_fourth);
		etBeneficiairyName4 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_fourth);

		etItemName5 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_fivth);
		etBeneficiairyName5 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_fivth);
		etItemName6 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_sixth);
		etBeneficiairyName6 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_sixth);
		etItemName7 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_seventh);
		etBeneficiairyName7 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_seventh);
		etItemName8 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_eighth);
		etBeneficiairyName8 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_eighth);
		etItemName9 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_ninth);
		etBeneficiairyName9 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_ninth);
		etItemName10 = (EditText) view
				.findViewById(R.id.et_testa_request_item_name_tenth);
		etBeneficiairyName10 = (EditText) view
				.findViewById(R.id.et_testa_request_beneficiairy_name_tenth);

		// Percentage and beneficiary-name fields for the ten percentage rows, read by
		// checkpercentage and loadPercentageBeneficiairy.
		etRestPercentage1 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_first);
		etRestBeneficiairyName1 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_first);
		etRestPercentage2 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_second);
		etRestBeneficiairyName2 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_second);
		etRestPercentage3 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_third);
		etRestBeneficiairyName3 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_third);
		etRestPercentage4 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_fourth);
		etRestBeneficiairyName4 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_fourth);
		etRestPercentage5 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_fivth);
		etRestBeneficiairyName5 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_fivth);
		etRestPercentage6 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_sixth);
		etRestBeneficiairyName6 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_sixth);
		etRestPercentage7 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_seventh);
		etRestBeneficiairyName7 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_seventh);
		etRestPercentage8 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_eighth);
		etRestBeneficiairyName8 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_eighth);
		etRestPercentage9 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_ninth);
		etRestBeneficiairyName9 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_ninth);
		etRestPercentage10 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_percent_tenth);
		etRestBeneficiairyName10 = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_name_tenth);
		// The remainder field is written by the watchers after each recompute.
		etRestAllocatePercentage = (EditText) view
				.findViewById(R.id.et_testa_requst_rest_allocate_percent);

		// for close requests beneficiairy
		rlrequestcheckbxmore1 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_first);
		rlrequest2 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_second);
		rlrequestcheckbxmore2 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_second);
		rlrequest3 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_third);
		rlrequestcheckbxmore3 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_third);
		rlrequest4 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_fourth);
		rlrequestcheckbxmore4 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_fourth);
		rlrequest5 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_fivth);
		rlrequestcheckbxmore5 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_fivth);
		rlrequest6 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_sixth);
		rlrequestcheckbxmore6 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_sixth);
		rlrequest7 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_seventh);
		rlrequestcheckbxmore7 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_seventh);
		rlrequest8 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_eighth);
		rlrequestcheckbxmore8 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_eighth);
		rlrequest9 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_ninth);
		rlrequestcheckbxmore9 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_checknox_ninth);
		rlrequest10 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_request_tenth);

		// for close percentage beneficiairy
		rlrestpercentage2 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_second);
		rlrestpercentage3 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_third);
		rlrestpercentage4 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_fourth);
		rlrestpercentage5 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_fivth);
		rlrestpercentage6 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_sixth);
		rlrestpercentage7 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_seventh);
		rlrestpercentage8 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_eighth);
		rlrestpercentage9 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_ninth);
		rlrestpercentage10 = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_remainder_tenth);

		// Panel around the remainder field; the watchers show and hide it as the remainder
		// changes.
		rlrestallocatepersent = (RelativeLayout) view
				.findViewById(R.id.rl_testa_requst_rest_allocate_percent);

		// At this point remaingpercentage still holds the value from onCreate, 100 on first
		// creation, because fillView has not run yet; a loaded record overrides it afterwards.
		if (this.remaingpercentage > 0) {
			rlrestallocatepersent.setVisibility(View.VISIBLE);
			String strI = Integer.toString(this.remaingpercentage);
			etRestAllocatePercentage.setText(strI + "%");
		}

		// evaluate the percentage on change of any editText
		etRestPercentage1.addTextChangedListener(new TextWatcher() {
			// Only afterTextChanged does any work, so the recompute sees the field's new text.
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Recomputes the remainder from all ten fields, not just this one, then either counts
			// the row and reveals the next, or rejects the entry. Example: empty form, typing 30
			// gives a remainder of 70, reveals row two and counts row one.
			@Override
			public void afterTextChanged(Editable arg0) {

				boolean sub = false;
				// When the field is emptied, its share returns to the remainder and the row count
				// is lowered by one if the row was counted, and its flag is reset so it counts again.
				if (etRestPercentage1.getText().length() == 0) {
					etRestPercentage1.removeTextChangedListener(null);
					// Emptying the field gives its share back: checkpercentage treats a blank
					// field as zero.
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if (!sub && flag1) {
						flag1 = false;
						numberpercentage--;
					}
				} else {
					// Example: row two holds 40 and row one becomes 60, so the remainder is 0 and
					// the branch for an exhausted share runs.
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						// With nothing left to share, row two stays shown only if it already holds
						// a value; an empty row two is hidden along with the panel.
						if (remaingpercentage == 0) {
							if (!etRestPercentage2.getText().toString()
									.equals("")) {
								rlrestpercentage2.setVisibility(View.VISIBLE);
							} else {
								rlrestpercentage2.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							// A positive remainder reveals row two so the rest can be split
							// further.
							rlrestpercentage2.setVisibility(View.VISIBLE);
						}
						// The flag keeps this row from being counted more than once as the user keeps
						// typing in it. It is set the first time a value fits, a full 100% too.
						if (flag1 == false) {
							flag1 = true;
							numberpercentage++;
						}
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
						rlrestallocatepersent.setVisibility(View.VISIBLE);
					} else {
						// clear() fires this same watcher again with empty text, and that nested
						// run recomputes the remainder and, if the row was counted, resets the
						// flag and lowers numberpercentage before control returns here. Example:
						// row two holds 80 and the user types 30 here, giving -10; after clearing,
						// the remainder is 20 again.
						etRestPercentage1.getText().clear();
						remaingpercentage = checkpercentage();
						// The toast shows the remainder after clearing, which is the most this row
						// could have held.
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						// Row two keeps its visibility only if it has a value of its own;
						// otherwise it is hidden while this row is empty.
						if (!etRestPercentage2.getText().toString().equals(""))
							rlrestpercentage2.setVisibility(View.VISIBLE);
						else
							rlrestpercentage2.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					}
				}
			}
		});

		etRestPercentage2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Same handling as row one, shifted by one: this watcher owns flag2 and controls the
			// visibility of row three.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage2.getText().length() == 0) {
					etRestPercentage2.removeTextChangedListener(null);
					// Row two's share returns to the remainder and the row stops counting if it
					// was counted.
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if(!sub && flag2) {
						flag2 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							// Row three stays visible at a zero remainder only when it already has
							// a value.
							if (!etRestPercentage3.getText().toString()
									.equals("")) {
								rlrestpercentage3.setVisibility(View.VISIBLE);
							} else {
								rlrestpercentage3.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage3.setVisibility(View.VISIBLE);
						}
						if (flag2 == false) {
							flag2 = true;
							numberpercentage++;
						}
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
						rlrestallocatepersent.setVisibility(View.VISIBLE);
					} else {
						// Clearing re-enters this watcher through the empty-text branch before the
						// recompute below.
						etRestPercentage2.getText().clear();
						remaingpercentage = checkpercentage();
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage3.getText().toString().equals(""))
							rlrestpercentage3.setVisibility(View.VISIBLE);
						else
							rlrestpercentage3.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");

					}
				}
			}
		});

		etRestPercentage3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Row three's watcher: owns flag3 and reveals row four.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage3.getText().length() == 0) {
					etRestPercentage3.removeTextChangedListener(null);
					 remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if(!sub && flag3) {
						flag3 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							if (!etRestPercentage4.getText().toString()
									.equals("")) {
								rlrestpercentage4.setVisibility(View.VISIBLE);
							} else {
								rlrestpercentage4.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage4.setVisibility(View.VISIBLE);
						}
						// Counting happens on the first accepted value and is undone only when the
						// field is emptied.
						if (flag3 == false) {
							flag3 = true;
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					} else {
						// A rejected value is removed so the sum of the fields never stays above
						// 100 after the watcher finishes.
						etRestPercentage3.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage4.getText().toString().equals(""))
							rlrestpercentage4.setVisibility(View.VISIBLE);
						else
							rlrestpercentage4.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");

					}
				}
			}
		});

		etRestPercentage4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Row four's watcher: owns flag4 and reveals row five.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage4.getText().length() == 0) {
					etRestPercentage4.removeTextChangedListener(null);
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if(!sub && flag4) {
						flag4 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							if (!etRestPercentage5.getText().toString()
									.equals("")) {
								rlrestpercentage5.setVisibility(View.VISIBLE);
							} else {
								rlrestpercentage5.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage5.setVisibility(View.VISIBLE);
						}
						if (flag4 == false) {
							flag4 = true;
							// Example: rows one to three counted earlier and row four gets its
							// first accepted value, so numberpercentage goes from 3 to 4.
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					} else {
						// Clearing fires this watcher once more with empty text, which lowers the
						// count if row four had been counted.
						etRestPercentage4.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage5.getText().toString().equals(""))
							rlrestpercentage5.setVisibility(View.VISIBLE);
						else
							rlrestpercentage5.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					}
				}
			}
		});

		etRestPercentage5.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Row five's watcher: owns flag5 and reveals row six.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage5.getText().length() == 0) {
					etRestPercentage5.removeTextChangedListener(null);
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if(!sub && flag5) {
						flag5 = false;
						numberpercentage--;
					}
				} else {
					// The recompute sums all ten fields, so a value entered in a later row also
					// limits this one.
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							if (!etRestPercentage6.getText().toString()
									.equals("")) {
								rlrestpercentage6.setVisibility(View.VISIBLE);
							} else {
								rlrestpercentage6.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage6.setVisibility(View.VISIBLE);
						}
						if (flag5 == false) {
							flag5 = true;
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					} else {
						etRestPercentage5.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage6.getText().toString().equals(""))
							rlrestpercentage6.setVisibility(View.VISIBLE);
						else
							rlrestpercentage6.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					}
				}
			}
		});

		etRestPercentage6.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Row six's watcher: owns flag6 and reveals row seven.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage6.getText().length() == 0) {
					// Its empty-text branch updates the remainder text without touching the
					// panel's visibility.
					etRestPercentage6.removeTextChangedListener(null);
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					if(!sub && flag6) {
						flag6 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							if (!etRestPercentage7.getText().toString()
									.equals("")) {
								rlrestpercentage7.setVisibility(View.VISIBLE);
							}
							else {
								rlrestpercentage7.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage7.setVisibility(View.VISIBLE);
						}
						if (flag6 == false) {
							flag6 = true;
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					} else {
						etRestPercentage6.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage7.getText().toString().equals(""))
							rlrestpercentage7.setVisibility(View.VISIBLE);
						else
							rlrestpercentage7.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");

					}
				}
			}
		});

		etRestPercentage7.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Row seven's watcher: owns flag7 and reveals row eight.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage7.getText().length() == 0) {
					etRestPercentage7.removeTextChangedListener(null);
					remaingpercentage = checkpercentage();
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					if(!sub && flag7) {
						flag7 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							if (!etRestPercentage8.getText().toString()
									.equals("")) {
								rlrestpercentage8.setVisibility(View.VISIBLE);
							}
							else {
								rlrestpercentage8.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage8.setVisibility(View.VISIBLE);
						}
						if (flag7 == false) {
							flag7 = true;
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					} else {
						etRestPercentage7.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage8.getText().toString().equals(""))
							rlrestpercentage8.setVisibility(View.VISIBLE);
						else
							rlrestpercentage8.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					}
				}
			}
		});

		etRestPercentage8.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Row eight's watcher: owns flag8 and reveals row nine.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage8.getText().length() == 0) {
					etRestPercentage8.removeTextChangedListener(null);
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if(!sub && flag8) {
						flag8 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							if (!etRestPercentage9.getText().toString()
									.equals("")) {
								rlrestpercentage9.setVisibility(View.VISIBLE);
							}
							else {
								rlrestpercentage9.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage9.setVisibility(View.VISIBLE);
						}
						if (flag8 == false) {
							flag8 = true;
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					} else {
						etRestPercentage8.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage9.getText().toString().equals(""))
							rlrestpercentage9.setVisibility(View.VISIBLE);
						else
							rlrestpercentage9.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");

					}
				}
			}
		});

		etRestPercentage9.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Row nine's watcher: owns flag9 and reveals row ten, the last percentage row.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage9.getText().length() == 0) {
					etRestPercentage9.removeTextChangedListener(null);
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if(!sub && flag9) {
						flag9 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							if (!etRestPercentage10.getText().toString()
									.equals("")) {
								rlrestpercentage10.setVisibility(View.VISIBLE);
							}
							else {
								rlrestpercentage10.setVisibility(View.GONE);
								rlrestallocatepersent.setVisibility(View.GONE);
							}
						} else {
							rlrestpercentage10.setVisibility(View.VISIBLE);
						}
						if (flag9 == false) {
							flag9 = true;
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					} else {
						etRestPercentage9.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						if (!etRestPercentage10.getText().toString().equals(""))
							rlrestpercentage10.setVisibility(View.VISIBLE);
						else
							rlrestpercentage10.setVisibility(View.GONE);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");

					}
				}
			}
		});

		etRestPercentage10.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			// Row ten has no further row to reveal, so its branches only update the remainder
			// panel, the count and flag10.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean sub = false;
				if (etRestPercentage10.getText().length() == 0) {
					etRestPercentage10.removeTextChangedListener(null);
					remaingpercentage = checkpercentage();
					String strI = Integer.toString(remaingpercentage);
					etRestAllocatePercentage.setText(strI + "%");
					rlrestallocatepersent.setVisibility(View.VISIBLE);
					if(!sub && flag10) {
						flag10 = false;
						numberpercentage--;
					}
				} else {
					remaingpercentage = checkpercentage();
					if (remaingpercentage >= 0) {
						if (remaingpercentage == 0) {
							rlrestallocatepersent.setVisibility(View.GONE);
						}

						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
						if (flag10 == false) {
							flag10 = true;
							numberpercentage++;
						}
						rlrestallocatepersent.setVisibility(View.VISIBLE);
					} else {
						// Clearing re-enters this watcher, lowering the count if row ten had been
						// counted.
						etRestPercentage10.getText().clear();
						remaingpercentage = checkpercentage();
						// Show Toast:
						mHelper.showToast("you can not insert more than"
								+ remaingpercentage);
						String strI = Integer.toString(remaingpercentage);
						etRestAllocatePercentage.setText(strI + "%");
					}
				}
			}
		});
	}

	/**
	 * Dispatches on view id for Next, back, Save and the nine close buttons; checkbox and
	 * text-field changes are handled by their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Next validates, saves, then replaces this screen with the special-request screen.
		case R.id.btn_testa_mandatory_request_next:
			// hide/close keyboard
		    ActivityWaTestamentInput.hideKeyboard(mContext);

			boolean benif;
			// Item rows are validated only when row one has any text. With both fields of row one
			// blank the item section counts as skipped, benif is true, and requestBeneficiairys is
			// not rebuilt, so it keeps whatever the last validation left in it.
			if (!etItemName1.getText().toString().trim()
					.equals("") || !etBeneficiairyName1.getText().toString().trim()
							.equals("")) {
				benif = loadrequestBeneficiairy();
			}  else {
				benif = true;
			}

			// Percentage rows are always validated; with no counted rows the loop reads nothing
			// and the result is true with an empty list.
			boolean perct = loadPercentageBeneficiairy();

			// Each loader has already shown its own toast on failure, so this path just stops.
			if (!benif || !perct) {
				break;
			}
			testamentRequestBean = loadData();
			// Inserts only for a request that was neither loaded nor saved earlier in this flow.
			// After the insert the bean's testament id is copied into testamentrequestid, so a
			// later Next or Save on this flow takes the update branch.
			if (SingletonTestament.getInstance().testamentrequestid == 0 && testamentRequestBeans == null) {
				DatabaseHelper.getInstance(getActivity()).insertTestamentRequestDetail(testamentRequestBean);
				SingletonTestament.getInstance().testamentrequestid = testamentRequestBean.getTestamentId();
			} else {
				DatabaseHelper.getInstance(getActivity()).updateTestamentRequestDetailByTestamentId(testamentRequestBean,testamentRequestBean.getTestamentId());
			}

			FragmentWATestamentSpecialRequest fragment = new FragmentWATestamentSpecialRequest();

			FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
			// commitAllowingStateLoss performs the replacement even if the activity has already
			// saved its state, instead of throwing.
			fragmentManager1.beginTransaction().replace(R.id.watestament_input_container, fragment).commitAllowingStateLoss();
			break;

		// Going back neither validates nor saves, so anything typed on this screen since the last
		// save is not written.
		case R.id.btn_back:

            // hide/close keyboard
            ActivityWaTestamentInput.hideKeyboard(mContext);

            FragmentWaTestamentOptionalInput fragment1 = new FragmentWaTestamentOptionalInput();

			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			fragmentManager
					.beginTransaction()
					.replace(R.id.watestament_input_container, fragment1)
					.commitAllowingStateLoss();
			break;

		// Save validates the item rows unconditionally, unlike Next, so row one must be filled. On
		// failure a general toast follows the loader's specific one.
		case R.id.btn_header_right:

		    // hide/close keyboard
		    ActivityWaTestamentInput.hideKeyboard(mContext);

			boolean benif1, perct2;
			benif1 = loadrequestBeneficiairy();
			perct2 = loadPercentageBeneficiairy();
			if (!benif1 || !perct2) {
                mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_percentage_blank));
                break;
            }

            testamentRequestBean = loadData();
            if (SingletonTestament.getInstance().testamentrequestid == 0 && testamentRequestBeans == null) {
                DatabaseHelper.getInstance(getActivity()).insertTestamentRequestDetail(testamentRequestBean);
                SingletonTestament.getInstance().testamentrequestid = testamentRequestBean.getTestamentId();
            } else {
                DatabaseHelper.getInstance(getActivity()).updateTestamentRequestDetailByTestamentId(testamentRequestBean, testamentRequestBean.getTestamentId());
            }

            // navigate to home
            Intent intent = new Intent(getActivity(),HomeActivity.class);
            // The extra tells HomeActivity which tab to show after saving.
            intent.putExtra("selectedTab", "save/exit");
            getActivity().startActivity(intent);
            break;

		// Closing row two reopens checkbox row one, lowers the count and clears the fields so a
		// reopened row starts blank. The loaded list is null unless fillView ran, hence the null
		// and size checks before removing its element.
		case R.id.imgbtn_close_request_second:

			rlrequestcheckbxmore1.setVisibility(View.VISIBLE);
			rlrequest2.setVisibility(View.GONE);
			numberofbenificiary--;
			etItemName2.getText().clear();
			etBeneficiairyName2.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 1) {
				requestBeneficiairy.remove(1);
			}
			break;

		// Same steps for row three, reopening checkbox row two.
		case R.id.imgbtn_close_request_third:
			rlrequestcheckbxmore2.setVisibility(View.VISIBLE);
			rlrequest3.setVisibility(View.GONE);
			etItemName3.getText().clear();
			numberofbenificiary--;
			etBeneficiairyName3.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 2)
				requestBeneficiairy.remove(2);
			break;

		// Row four; element 3 of the loaded list is removed only if the list reaches that index.
		case R.id.imgbtn_close_request_fourth:
			numberofbenificiary--;
			rlrequestcheckbxmore3.setVisibility(View.VISIBLE);
			rlrequest4.setVisibility(View.GONE);
			etItemName4.getText().clear();
			etBeneficiairyName4.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 3)
				requestBeneficiairy.remove(3);
			break;

		// Row five, reopening checkbox row four.
		case R.id.imgbtn_close_request_fivth:
			numberofbenificiary--;
			rlrequestcheckbxmore4.setVisibility(View.VISIBLE);
			rlrequest5.setVisibility(View.GONE);
			etItemName5.getText().clear();
			etBeneficiairyName5.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 4)
				requestBeneficiairy.remove(4);
			break;

		// Row six, reopening checkbox row five.
		case R.id.imgbtn_close_request_sixth:
			numberofbenificiary--;
			rlrequestcheckbxmore5.setVisibility(View.VISIBLE);
			rlrequest6.setVisibility(View.GONE);
			etItemName6.getText().clear();
			etBeneficiairyName6.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 5)
				requestBeneficiairy.remove(5);
			break;

		// Row seven, reopening checkbox row six.
		case R.id.imgbtn_close_request_seventh:
			numberofbenificiary--;
			rlrequestcheckbxmore6.setVisibility(View.VISIBLE);
			rlrequest7.setVisibility(View.GONE);
			etItemName7.getText().clear();
			etBeneficiairyName7.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 6)
				requestBeneficiairy.remove(6);
			break;

		// Row eight, reopening checkbox row seven.
		case R.id.imgbtn_close_request_eighth:
			numberofbenificiary--;
			rlrequestcheckbxmore7.setVisibility(View.VISIBLE);
			rlrequest8.setVisibility(View.GONE);
			etItemName8.getText().clear();
			etBeneficiairyName8.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 7)
				requestBeneficiairy.remove(7);
			break;

		// Row nine, reopening checkbox row eight.
		case R.id.imgbtn_close_request_ninth:
			numberofbenificiary--;
			rlrequestcheckbxmore8.setVisibility(View.VISIBLE);
			rlrequest9.setVisibility(View.GONE);
			etItemName9.getText().clear();
			etBeneficiairyName9.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 8) {
				requestBeneficiairy.remove(8);
			}
			break;

		// Row ten, the last case; it reopens checkbox row nine.
		case R.id.imgbtn_close_request_tenth:
			numberofbenificiary--;
			rlrequestcheckbxmore9.setVisibility(View.VISIBLE);
			rlrequest10.setVisibility(View.GONE);
			etItemName10.getText().clear();
			etBeneficiairyName10.getText().clear();
			if (requestBeneficiairy != null && requestBeneficiairy.size() > 9) {
				requestBeneficiairy.remove(9);
			}

		}

	}

	/**
	 * Fills the shared bean with the lists built by the two loaders and the current remainder, so
	 * both loaders should have succeeded first. The testament id comes from testamentinputid,
	 * which the insert path then copies into testamentrequestid. Returns the same object it
	 * changes.
	 */
	private TestamentRequestBean loadData() {
		testamentRequestBean.setRequestBeneficiairy(requestBeneficiairys);
		testamentRequestBean
				.setRequestPercentageBeneficiairy(requestPercentageBeneficiairys);
		testamentRequestBean.setRestPercentage(remaingpercentage);
		testamentRequestBean.setTestamentId(SingletonTestament.getInstance().testamentinputid);
		return testamentRequestBean;
	}

	/**
	 * Rebuilds requestBeneficiairys from item rows one to numberofbenificiary+1. Both trimmed
	 * fields of every row read must be non-empty; the first failing row empties the list, shows a
	 * toast and returns false, so a partial list is never left for loadData. Example: a count of 1
	 * reads rows one and two.
	 */
	private boolean loadrequestBeneficiairy() {
		// Emptying first keeps repeated Next or Save presses from appending the same rows twice.
		requestBeneficiairys.clear();
		// to get number of Requested beneficiary
		for (int i = 0; i <= numberofbenificiary; i++) {
			// i is the row number minus one; a count above 9 would give passes that match no
			// branch and add nothing.
			if (i == 0) {
				String Requestbenceficiairy1[] = {etItemName1.getText().toString().trim(),etBeneficiairyName1.getText().toString().trim()};

				// Whitespace-only input counts as blank because both values were trimmed.
				if (Requestbenceficiairy1[0].isEmpty() || Requestbenceficiairy1[1].isEmpty()){
                    requestBeneficiairys.clear();
                    mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
                    return false;
                }

				requestBeneficiairys.add(Requestbenceficiairy1);
			}
			// Row two is read only when the count reached 1 through a checkbox or fillView.
			if (i == 1) {
				String Requestbenceficiairy2[] = {
						etItemName2.getText().toString().trim(),
						etBeneficiairyName2.getText().toString().trim() };
				if (Requestbenceficiairy2[0].isEmpty()
						|| Requestbenceficiairy2[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}
				requestBeneficiairys.add(Requestbenceficiairy2);
			}
			if (i == 2) {
				String Requestbenceficiairy3[] = {
						etItemName3.getText().toString().trim(),
						etBeneficiairyName3.getText().toString().trim() };
				if (Requestbenceficiairy3[0].isEmpty()
						|| Requestbenceficiairy3[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}
				requestBeneficiairys.add(Requestbenceficiairy3);
			}
			if (i == 3) {
				String Requestbenceficiairy4[] = {
						etItemName4.getText().toString().trim(),
						etBeneficiairyName4.getText().toString().trim() };
				if (Requestbenceficiairy4[0].isEmpty()
						|| Requestbenceficiairy4[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}
				requestBeneficiairys.add(Requestbenceficiairy4);
			}
			if (i == 4) {
				String Requestbenceficiairy5[] = {
						etItemName5.getText().toString().trim(),
						etBeneficiairyName5.getText().toString().trim() };
				if (Requestbenceficiairy5[0].isEmpty()
						|| Requestbenceficiairy5[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}
				requestBeneficiairys.add(Requestbenceficiairy5);
			}
			if (i == 5) {
				String Requestbenceficiairy6[] = {
						etItemName6.getText().toString().trim(),
						etBeneficiairyName6.getText().toString().trim() };
				if (Requestbenceficiairy6[0].isEmpty()
						|| Requestbenceficiairy6[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}
				requestBeneficiairys.add(Requestbenceficiairy6);
			}
			if (i == 6) {
				String Requestbenceficiairy7[] = {
						etItemName7.getText().toString().trim(),
						etBeneficiairyName7.getText().toString().trim() };
				if (Requestbenceficiairy7[0].isEmpty()
						|| Requestbenceficiairy7[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}
				requestBeneficiairys.add(Requestbenceficiairy7);
			}
			if (i == 7) {
				String Requestbenceficiairy8[] = {
						etItemName8.getText().toString().trim(),
						etBeneficiairyName8.getText().toString().trim() };
				if (Requestbenceficiairy8[0].isEmpty()
						|| Requestbenceficiairy8[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}

				requestBeneficiairys.add(Requestbenceficiairy8);
			}
			if (i == 8) {
				String Requestbenceficiairy9[] = {
						etItemName9.getText().toString().trim(),
						etBeneficiairyName9.getText().toString().trim() };
				if (Requestbenceficiairy9[0].isEmpty()
						|| Requestbenceficiairy9[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}

				requestBeneficiairys.add(Requestbenceficiairy9);
			}
			if (i == 9) {
				String Requestbenceficiairy10[] = {
						etItemName10.getText().toString().trim(),
						etBeneficiairyName10.getText().toString().trim() };
				if (Requestbenceficiairy10[0].isEmpty()
						|| Requestbenceficiairy10[1].isEmpty()) {
					requestBeneficiairys.clear();
					mHelper.showToast(getString(R.string.Toast_Testator_Request_beneficiary_blank_both));
					return false;
				}
				requestBeneficiairys.add(Requestbenceficiairy10);
			}
		}
		return true;
	}

	/**
	 * Reads percentage rows one to numberpercentage1+numberpercentage into
	 * requestPercentageBeneficiairys as percentage and name pairs. A row with either field blank
	 * empties the list, shows a toast and returns false. On both exits numberpercentage is set
	 * back to the watcher-only count, so the temporary total does not carry over to the next call.
	 */
	private boolean loadPercentageBeneficiairy() {
		requestPercentageBeneficiairys.clear();

		// Both branches set numberpercentage to the total of loaded and newly counted rows.
		// Example: two loaded rows and one new gives 3, so rows one to three are read, and
		// afterwards it returns to 1.
		if (numberpercentage1 != 0 && numberpercentage != 0)
			numberpercentage = numberpercentage1 + numberpercentage;
		else
			numberpercentage = numberpercentage1 + numberpercentage;

		// to get number of percentage beneficiary
		for (int i = 0; i <= numberpercentage - 1; i++) {

			// i is the percentage row number minus one; with a total of zero the loop body never
			// runs and the method returns true with an empty list.
			if (i == 0) {
				String Percentagebenceficiairy1[] = {
						etRestPercentage1.getText().toString().trim(),
						etRestBeneficiairyName1.getText().toString().trim() };
				if (Percentagebenceficiairy1[0].isEmpty()
						|| Percentagebenceficiairy1[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					// Subtracting before the early return restores the watcher-only count just as
					// the normal exit does.
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}

				requestPercentageBeneficiairys.add(Percentagebenceficiairy1);
			}
			if (i == 1) {
				String Percentagebenceficiairy2[] = {
						etRestPercentage2.getText().toString().trim(),
						etRestBeneficiairyName2.getText().toString().trim() };
				if (Percentagebenceficiairy2[0].isEmpty()
						|| Percentagebenceficiairy2[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy2);
			}
			if (i == 2) {
				String Percentagebenceficiairy3[] = {
						etRestPercentage3.getText().toString().trim(),
						etRestBeneficiairyName3.getText().toString().trim() };
				if (Percentagebenceficiairy3[0].isEmpty()
						|| Percentagebenceficiairy3[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy3);
			}
			if (i == 3) {
				String Percentagebenceficiairy4[] = {
						etRestPercentage4.getText().toString().trim(),
						etRestBeneficiairyName4.getText().toString().trim() };
				if (Percentagebenceficiairy4[0].isEmpty()
						|| Percentagebenceficiairy4[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy4);
			}
			if (i == 4) {
				String Percentagebenceficiairy5[] = {
						etRestPercentage5.getText().toString().trim(),
						etRestBeneficiairyName5.getText().toString().trim() };
				if (Percentagebenceficiairy5[0].isEmpty()
						|| Percentagebenceficiairy5[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy5);
			}

			if (i == 5) {
				String Percentagebenceficiairy6[] = {
						etRestPercentage6.getText().toString().trim(),
						etRestBeneficiairyName6.getText().toString().trim() };
				if (Percentagebenceficiairy6[0].isEmpty()
						|| Percentagebenceficiairy6[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy6);
			}

			if (i == 6) {
				String Percentagebenceficiairy7[] = {
						etRestPercentage7.getText().toString().trim(),
						etRestBeneficiairyName7.getText().toString().trim() };
				if (Percentagebenceficiairy7[0].isEmpty()
						|| Percentagebenceficiairy7[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy7);
			}

			if (i == 7) {
				String Percentagebenceficiairy8[] = {
						etRestPercentage8.getText().toString().trim(),
						etRestBeneficiairyName8.getText().toString().trim() };
				if (Percentagebenceficiairy8[0].isEmpty()
						|| Percentagebenceficiairy8[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy8);
			}

			if (i == 8) {
				String Percentagebenceficiairy9[] = {
						etRestPercentage9.getText().toString().trim(),
						etRestBeneficiairyName9.getText().toString().trim() };
				if (Percentagebenceficiairy9[0].isEmpty()
						|| Percentagebenceficiairy9[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy9);
			}
			if (i == 9) {
				String Percentagebenceficiairy10[] = {
						etRestPercentage10.getText().toString().trim(),
						etRestBeneficiairyName10.getText().toString().trim() };
				if (Percentagebenceficiairy10[0].isEmpty()
						|| Percentagebenceficiairy10[1].isEmpty()) {
					requestPercentageBeneficiairys.clear();
					numberpercentage = numberpercentage - numberpercentage1;
					mHelper.showToast(getString(R.string.Toast_Testator_Request_percentage_blank_both));
					return false;
				}
				requestPercentageBeneficiairys.add(Percentagebenceficiairy10);
			}
		}
		// Restores the watcher-only count after a successful pass, matching the subtraction on the
		// failure paths.
		numberpercentage = numberpercentage - numberpercentage1;
		return true;
	}

	/**
	 * Returns 100 minus the sum of the ten percentage fields and also stores it in
	 * remaingpercentage. Blank fields count as zero and each non-blank field is parsed with
	 * Integer.valueOf after trimming, so it has to hold a whole number. Example: 25, 25 and 30
	 * give 20; adding 30 in a fourth row gives -10, which the watchers reject.
	 */
	private int checkpercentage() {
		// Resetting every scratch value makes a field that has just been emptied contribute zero
		// rather than its previous value.
		remaingpercentage10 = remaingpercentage9 = remaingpercentage8 = remaingpercentage7 = remaingpercentage6 = remaingpercentage5 = remaingpercentage4 = remaingpercentage3 = remaingpercentage2 = remaingpercentage1 = 0;
		// Either test being true means the trimmed text is not blank.
		if (!etRestPercentage1.getText().toString().trim().equals("")
				|| etRestPercentage1.getText().toString().trim().length() > 0)
			remaingpercentage1 = Integer.valueOf(etRestPercentage1.getText().toString().trim());

		if (!etRestPercentage2.getText().toString().trim().equals("")
				|| etRestPercentage2.getText().toString().trim().length() > 0)
			remaingpercentage2 = Integer.valueOf(etRestPercentage2.getText().toString().trim());

		if (!etRestPercentage3.getText().toString().trim().equals("")
				|| etRestPercentage3.getText().toString().trim().length() > 0)
			remaingpercentage3 = Integer.valueOf(etRestPercentage3.getText().toString().trim());

		if (!etRestPercentage4.getText().toString().trim().equals("")
				|| etRestPercentage4.getText().toString().trim().length() > 0)
			remaingpercentage4 = Integer.valueOf(etRestPercentage4.getText().toString().trim());

		if (!etRestPercentage5.getText().toString().trim().equals("")
				|| etRestPercentage5.getText().toString().trim().length() > 0)
			remaingpercentage5 = Integer.valueOf(etRestPercentage5.getText().toString().trim());

		if (!etRestPercentage6.getText().toString().trim().equals("")
				|| etRestPercentage6.getText().toString().trim().length() > 0)
			remaingpercentage6 = Integer.valueOf(etRestPercentage6.getText().toString().trim());

		if (!etRestPercentage7.getText().toString().trim().equals("")
				|| etRestPercentage7.getText().toString().trim().length() > 0)
			remaingpercentage7 = Integer.valueOf(etRestPercentage7.getText().toString().trim());

		if (!etRestPercentage8.getText().toString().trim().equals("")
				|| etRestPercentage8.getText().toString().trim().length() > 0)
			remaingpercentage8 = Integer.valueOf(etRestPercentage8.getText().toString().trim());

		if (!etRestPercentage9.getText().toString().trim().equals("")
				|| etRestPercentage9.getText().toString().trim().length() > 0)
			remaingpercentage9 = Integer.valueOf(etRestPercentage9.getText().toString().trim());

		if (!etRestPercentage10.getText().toString().trim().equals("")
				|| etRestPercentage10.getText().toString().trim().length() > 0)
			remaingpercentage10 = Integer.valueOf(etRestPercentage10.getText().toString().trim());

		// The result can be negative; callers decide whether to accept it, and the watchers clear
		// the field that caused a negative result.
		remaingpercentage = 100 - (remaingpercentage1 + remaingpercentage2
				+ remaingpercentage3 + remaingpercentage4 + remaingpercentage5
				+ remaingpercentage6 + remaingpercentage7 + remaingpercentage8
				+ remaingpercentage9 + remaingpercentage10);
		return remaingpercentage;
	}

	/**
	 * Asks the system InputMethodManager to hide the soft keyboard attached to the given field's
	 * window.
	 */
	private void setHideSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

}
