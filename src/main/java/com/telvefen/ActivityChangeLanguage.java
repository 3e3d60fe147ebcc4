/*
 * Lets the user choose the app language from a radio group of fifteen codes. It checks the button
 * matching the stored code, then a change stores the new code, finishes the screen, applies the
 * locale to the base context's resources and sends a local "language_changed" broadcast carrying
 * lang_code.
 */
package com.telvefen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Locale;

public class ActivityChangeLanguage extends Activity implements OnClickListener {
	private WaPreferences pref;
	private ImageButton btnBack;
	private Helper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_language);
		pref = WaPreferences.getInstance(this);
		helper = Helper.getInstance(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.changeLanguage));
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(pref.getTextColorCode());
		((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
		btnBack.setImageResource(pref.getBackButton());
		findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
		btnBack.setOnClickListener(this);

		// Compared ignoring case; a stored code outside this list leaves every button unchecked.
		String selectedLang = pref.getAppLanguage();
		if (selectedLang.equalsIgnoreCase("en")) {
			((RadioButton) findViewById(R.id.rbEnglish)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("es")) {
			((RadioButton) findViewById(R.id.rbSpanish)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("ja")) {
			((RadioButton) findViewById(R.id.rbjapanese)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("ko")) {
			((RadioButton) findViewById(R.id.rbKorean)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("pt")) {
			((RadioButton) findViewById(R.id.rbPortuguese)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("ru")) {
			((RadioButton) findViewById(R.id.rbRussian)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("tr")) {
			((RadioButton) findViewById(R.id.rbTurkish)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("fr")){
			((RadioButton) findViewById(R.id.rbFrench)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("de")){
			((RadioButton) findViewById(R.id.rbGerman)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("it")){
			((RadioButton) findViewById(R.id.rbItalian)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("hi")){
			((RadioButton) findViewById(R.id.rbHindi)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("zh")){
			((RadioButton) findViewById(R.id.rbMandarin)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("nl")){
			((RadioButton) findViewById(R.id.rbDutch)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("id")){
			((RadioButton) findViewById(R.id.rbIndonasian)).setChecked(true);
		} else if (selectedLang.equalsIgnoreCase("pl")){
			((RadioButton) findViewById(R.id.rbPolish)).setChecked(true);
		}

		RadioGroup rgLanguages = (RadioGroup) findViewById(R.id.ll_content);

		// Attached after the stored choice is checked, so that initial setChecked does not save,
		// finish and broadcast.
		rgLanguages.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbEnglish:
					pref.setAppLanguage("en");
					// onBackPressed only calls finish, which marks the activity as finishing, so
					// the locale and broadcast steps below still run.
					onBackPressed();
					break;
				case R.id.rbSpanish:
					pref.setAppLanguage("es");
					onBackPressed();
					break;
				case R.id.rbjapanese:
					pref.setAppLanguage("ja");
					onBackPressed();
					break;
				case R.id.rbKorean:
					pref.setAppLanguage("ko");
					onBackPressed();
					break;
				case R.id.rbPortuguese:
					pref.setAppLanguage("pt");
					onBackPressed();
					break;
				case R.id.rbRussian:
					pref.setAppLanguage("ru");
					onBackPressed();
					break;
				case R.id.rbTurkish:
					pref.setAppLanguage("tr");
					onBackPressed();
					break;
				case R.id.rbFrench:
					pref.setAppLanguage("fr");
					onBackPressed();
					break;
				case R.id.rbGerman:
					pref.setAppLanguage("de");
					onBackPressed();
					break;
				case R.id.rbItalian:
					pref.setAppLanguage("it");
					onBackPressed();
					break;
				case R.id.rbHindi:
					pref.setAppLanguage("hi");
					onBackPressed();
					break;
				case R.id.rbMandarin:
					pref.setAppLanguage("zh");
					onBackPressed();
					break;
				case R.id.rbDutch:
					pref.setAppLanguage("nl");
					onBackPressed();
					break;
				case R.id.rbIndonasian:
					pref.setAppLanguage("id");
					onBackPressed();
					break;
				case R.id.rbPolish:
					pref.setAppLanguage("pl");
					onBackPressed();
					break;
				}
				// Read back from preferences, so an unmatched checkedId reapplies the current
				// stored language.
				String language = pref.getAppLanguage();
				// The code becomes a language-only Locale, for example "pt" gives Locale("pt"),
				// and setDefault changes the process-wide default.
				Locale locale = new Locale(language);
				Locale.setDefault(locale);
				// A fresh Configuration with only locale set is pushed into the base context's
				// resources using its current display metrics.
				Configuration conf = new Configuration();
				conf.locale = locale;
				getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

				// LocalBroadcastManager delivers only to receivers registered with it in this app
				// for the "language_changed" action.
				Intent intent = new Intent("language_changed");
				intent.putExtra("lang_code", language);
				LocalBroadcastManager.getInstance(ActivityChangeLanguage.this).sendBroadcast(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}
}
