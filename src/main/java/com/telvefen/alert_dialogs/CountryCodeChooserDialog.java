/*
 * Keeps one shared instance that loads country records through a database helper into a master
 * list and a displayed list, then preselects the SIM's country, or the United States when the SIM
 * gives no ISO code, by matching English display names. The dialog lists the countries, and typing
 * in its search field refills the displayed list with prefix matches. searchedPositionList records
 * the master index of each match, so adapter rows and clicked rows map back to allCountryList. A
 * click stores the chosen bean, writes its country code into the caller's EditText, limits that
 * field's length and cancels the dialog.
 */
package com.telvefen.alert_dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.adapter.CountryAdapter;
import com.telvefen.beans.CountryInformationBean;
import com.telvefen.database.CountryCodeDatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodeChooserDialog {

	/**
	 * This is the same list object handed to CountryAdapter in the constructor, so it is always
	 * cleared and refilled rather than reassigned.
	 */
	private List<CountryInformationBean> coutryList=new ArrayList<CountryInformationBean>();
	private List<CountryInformationBean> allCountryList=new ArrayList<CountryInformationBean>();
	private static Context mContext;
	private Dialog dialog;
	private Helper helper;
	private WaPreferences preferences;
	private CountryAdapter countryAdapter;
	private CountryInformationBean countryInformationBean;
	/**
	 * Holds the allCountryList indexes of the current search matches, in displayed order.
	 */
	private List<Integer> searchedPositionList=new ArrayList<Integer>();
	/**
	 * Index into allCountryList, not into the filtered list, and -1 until a country matches.
	 */
	private int selectedCountryPosition=-1;
	private static CountryCodeChooserDialog diChooserDialog;
	/**
	 * The instance is built only with the first context, so the helper, preferences and adapter
	 * keep that context; later calls only replace mContext.
	 */
	public static CountryCodeChooserDialog getInstance(Context context){
			if(diChooserDialog == null)
					diChooserDialog = new CountryCodeChooserDialog(context);
			mContext = context;
			return diChooserDialog;
	}
	public CountryCodeChooserDialog(Context context) {
		mContext=context;
		dialog=new Dialog(mContext);
		helper=Helper.getInstance(context);
		preferences=WaPreferences.getInstance(context);
		// The cast requires an Activity, and any other Context type throws ClassCastException
		// here.
		CountryCodeDatabaseHelper mCodeDatabaseHelper=new CountryCodeDatabaseHelper((Activity)context);
		try {
			// The database is copied before it is read; if either step throws, both lists stay
			// empty and the exception is only printed.
			mCodeDatabaseHelper.copyDataBase();
			allCountryList=mCodeDatabaseHelper.getCountryInformation();
			coutryList.clear();
			coutryList.addAll(allCountryList);
		}catch (IOException e) {
			e.printStackTrace();
		}catch (SQLException e) {
			e.printStackTrace();
		}
	if(allCountryList != null){
		Log.i(getClass().getSimpleName(), "size of country list is---> "+allCountryList.size());
			countryAdapter=new CountryAdapter(context,coutryList);
	}
	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
  // getSimCountryIso returns a two-letter code; for example "de" becomes "DE", and
  // Locale("en","DE") gives "Germany", which is compared case-insensitively with each English
  // name.
  final String storekeyISO = tm.getSimCountryIso().toUpperCase();
  if(storekeyISO!=null && storekeyISO.trim().length()>0 ){
	  String currentCountry= new Locale("en",storekeyISO).getDisplayCountry(Locale.ENGLISH);
	  for(int i=0;i<allCountryList.size();i++){
			CountryInformationBean bean=allCountryList.get(i);
			if(currentCountry.trim().equalsIgnoreCase(bean.getCountryEnglishName().trim())){
				selectedCountryPosition=allCountryList.indexOf(bean);
				countryInformationBean=bean;
				break;
			}
		}
  }else{
	  // No SIM country available, fall back to the United States
	  String currentCountry= new Locale("en", "US").getDisplayCountry(Locale.ENGLISH);
	  for(int i=0;i<allCountryList.size();i++){
			CountryInformationBean bean=allCountryList.get(i);
			if(currentCountry.trim().equalsIgnoreCase(bean.getCountryEnglishName().trim())){
				selectedCountryPosition=allCountryList.indexOf(bean);
				countryInformationBean=bean;
				break;
			}
		}
  }
	}
	public void showCountryListDialog(final EditText editText){
		// A new Dialog is built on each call, using the EditText's context.
		dialog = new Dialog(editText.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.layout_dialog_country_list_setting);
		dialog.setCancelable(true);
		dialog.findViewById(R.id.tv_country_title).setBackgroundColor(preferences.getColorCode());
		((TextView)dialog.findViewById(R.id.tv_country_title)).setTextColor(preferences.getTextColorCode());
		AutoCompleteTextView completeTextView=(AutoCompleteTextView) dialog.findViewById(R.id.edit_country_first);
		completeTextView.setThreshold(2);
		ListView lv_CountryDailod =(ListView)dialog.findViewById(R.id.lv_dialogs_country);
		lv_CountryDailod.setAdapter(countryAdapter);
		lv_CountryDailod.setSelected(true);
		// Scrolls so the preselected row sits 5 pixels below the top of the list.
		lv_CountryDailod.setSelectionFromTop(selectedCountryPosition, 5);
		// Drops any filter left from an earlier opening, so adapter positions equal master indexes
		// again.
		coutryList.clear();
		coutryList.addAll(allCountryList);
		searchedPositionList.clear();
		countryAdapter.setselectedPosition(selectedCountryPosition);
		countryAdapter.notifyDataSetChanged();
		completeTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s,  int start, int before, int count) {
				searchedPositionList.clear();
				List<CountryInformationBean> searchedList=setArraySortList(s);
				coutryList.clear();
				coutryList.addAll(searchedList);
				// The selection stays an index into allCountryList; only the adapter is given its
				// row in the filtered list.
				int adapterPosition;
				// For example, with selected index 40 and matches at master indexes [38, 40, 41],
				// the adapter highlights row 1.
				if(searchedPositionList.contains(selectedCountryPosition))
						adapterPosition=searchedPositionList.indexOf(selectedCountryPosition);
				else
					adapterPosition=-1;
				countryAdapter.setselectedPosition(adapterPosition);
				countryAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lv_CountryDailod.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				helper.hideKeyBoard(mContext, arg1);
				Log.e("OnItemSelectedListener", "inside dialog");
				int tempPosition;
				// For example, clicking row 2 with matches [38, 40, 41] selects master index 41;
				// with no recorded matches, the row number is itself the master index.
				if(searchedPositionList.size()>0)
					tempPosition=searchedPositionList.get(position);
				else
					tempPosition=position;
				if(selectedCountryPosition!=tempPosition){
					selectedCountryPosition=tempPosition;
					countryInformationBean=allCountryList.get(selectedCountryPosition);
					if(countryInformationBean!=null){
						editText.setText(countryInformationBean.getCountryCode());
						// Max_NSN is parsed as the maximum input length, and 15 is used when it is
						// null.
						editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(countryInformationBean.getMax_NSN()!=null?Integer.parseInt(countryInformationBean.getMax_NSN()):15)});
					}
				}
				// The dialog is cancelled even when the clicked country was already selected.
				dialog.cancel();
			}
		});
		dialog.show(); 
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {        

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result=false;
				// Consumes the back key so that it only cancels the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					result=true;
					dialog.cancel();
				}
			return result;
			}
	});
	}
	/**
	 * Matches are case-insensitive prefixes of the English name, so "ge" keeps "Germany" but not
	 * "Algeria", and an empty string keeps every country. Each match's index is appended to
	 * searchedPositionList, so callers clear that list first.
	 */
	public List<CountryInformationBean> setArraySortList(CharSequence s) {
		String Search= String.valueOf(s);
		int textlength = Search.length();
		ArrayList<CountryInformationBean> matches = new ArrayList<CountryInformationBean>();
		if(allCountryList!=null){
			for (int i = 0; i < allCountryList.size(); i++) {
				CountryInformationBean country=allCountryList.get(i);
				String value=country.getCountryEnglishName();
				if (textlength <= value.length()) {
					if (value.substring(0, Search.length()).equalsIgnoreCase(Search)) {
						matches.add(country);
						searchedPositionList.add(i);
					}
				}
			}
		}
		return matches;
	}
	/**
	 * Returns null when neither the SIM country nor the United States matched and nothing has been
	 * clicked.
	 */
	public CountryInformationBean getCountryInformationBean() {
		return countryInformationBean;
	}
	
	
}
