/*
 * Lists the countries held in the app-wide AppState singleton and lets the user pick one or go
 * back. The back and item-click listeners are built as field initializers when the activity object
 * is created, each holding this activity, and are attached in onCreate once the layout is
 * inflated.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.AppState;
import unnamed.CountryAdapter;

/**
 * A screen that displays the list of supported countries
 */
public class CountryChoiceActivity extends unnamed.BaseActivity {

	private ListView countryList;
	private Button backButton;
	
	private View.OnClickListener backListener = new CountryChoiceCloseListener(this);
	private AdapterView.OnItemClickListener countryClickListener = new CountryChoiceItemClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_choice);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
		countryList = (ListView)findViewById(R.id.country_list);
		
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(backListener);
		
		setupCountryList();
	}
	
	/**
	 * Fill the list view with the supported countries
	 */
	private final void setupCountryList() {
	
		// The adapter gets the countries collection straight from AppState and draws each row with
		// the country_item layout.
		CountryAdapter adapter = new CountryAdapter(this, R.layout.country_item, AppState.getInstance().countries);
		countryList.setAdapter(adapter);
		countryList.setOnItemClickListener(countryClickListener);
	}
}
