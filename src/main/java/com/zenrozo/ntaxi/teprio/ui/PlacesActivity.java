/*
 * Shows a list of places that are looked up in the background, with a wait dialog open while
 * loading. loadPlaces opens progressDialog and starts PlaceLookupTask with this activity.
 * showPlaces binds whatever the places field holds, so places must be set before it runs;
 * showLoadError offers an error dialog instead. Back, refresh and item clicks go to listeners that
 * each receive this activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AlertDialogFactory;

import java.util.ArrayList;

import unnamed.ActionDialog;
import unnamed.BaseActivity;
import unnamed.InternetErrorHandler;
import unnamed.WaitDialog;
import unnamed.PlaceInfo;
import unnamed.PlacesAdapter;

public class PlacesActivity extends BaseActivity implements InternetErrorHandler {

	private Button backButton;

	private Button refreshButton;

	private ListView placesList;

	/**
	 * Null until the first loadPlaces call creates it.
	 */
	WaitDialog progressDialog = null;

	ArrayList<PlaceInfo> places;

	PlaceInfo placeInfo;

	private View.OnClickListener backClickListener =
			new PlacesCloseListener(this);

	private View.OnClickListener refreshClickListener =
			new PlacesRefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener =
			new PlacesItemClickListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.places_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		placesList = (ListView) findViewById(R.id.places_list);

		backButton = (Button) findViewById(R.id.btn_back);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		// The refresh button starts hidden, but its listener is attached anyway.
		refreshButton.setVisibility(View.GONE);
		refreshButton.setOnClickListener(refreshClickListener);
		backButton.setOnClickListener(backClickListener);
		loadPlaces();
	}

	final void loadPlaces() {
		progressDialog = new WaitDialog(this, -1);
		progressDialog.show();
		PlaceLookupTask placesLoader = new PlaceLookupTask(this);
		// The task is started with an empty string as its only argument.
		placesLoader.execute("");
	}

	final void showLoadError() {
		new ActionDialog(this,
				R.drawable.ic_refresh,
				-1,
				R.string.error_list_address,
				R.string.dialog_ok_button).show();
	}

	/**
	 * Item clicks are enabled only after a list has been bound.
	 */
	final void showPlaces() {
		placesList.setAdapter(
				new PlacesAdapter(this, R.layout.simple_item, this.places));
		placesList.setOnItemClickListener(this.itemClickListener);
	}

	@Override
	public void showInternetAlert() {
		AlertDialogFactory.createInternetAlert(this).show();
	}

}
