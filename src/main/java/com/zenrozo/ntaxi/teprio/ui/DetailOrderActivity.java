/*
 * Shows one stored order on a map with its address, how long ago it was placed, and driver and car
 * details in a panel switched by two toggle buttons. onCreate only finds views, inflates the
 * detached driver and car panels and attaches listeners. The order is loaded in
 * onAttachedToWindow, which reads the "myorder" row whose id is the intent's "order" extra,
 * centres the map on the order's place and fills the labels, or finishes the activity when the
 * order or its place cannot be read. showPage swaps a panel into followWrapper, and showRateDialog
 * opens a rating dialog seeded from the loaded ratings.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AppUtils;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.ImageLoader;
import unnamed.OrderData;
import unnamed.PlaceInfo;
import unnamed.RatingDialog;

/**
 * Displays the details of a stored order on a map view. 
 */
public class DetailOrderActivity extends unnamed.BaseMapActivity {

	/**
	 * Stays null until loadOrder finds the row; showPage and updateMapAndAddress dereference it,
	 * so they rely on a successful load.
	 */
	OrderData order = null;
	
	private MapView mapView;
	private MapController mapController;
	private Button backButton;
	
	private ToggleButton followDriverToggle;
	private ToggleButton followCarToggle;
	ToggleButton blockDriverToggle;
	private RelativeLayout followWrapper;
	
	private View carView;
	private View driverView;
	
	private ImageView driverImage;
	private TextView driverName;
	private RatingBar driverRating;
	
	private ImageView carImage;
	private TextView carName;
	private TextView carModel;
	private TextView carYear;
	private RatingBar carRating;
	
	private Button rateButton;
	private TextView addressLabel;
	private TextView daysElapsedLabel;
	private RatingDialog rateDialog = null;
	/**
	 * Each default of 5 stays when the order has no driver or no car, and these values seed the
	 * rating dialog.
	 */
	float driverRatingValue = 5.0f;
	float carRatingValue = 5.0f;
	
	private GeoPoint location = null;
	
	private CompoundButton.OnCheckedChangeListener driverCheckedListener = new DetailOrderDriverToggleListener(this);
	private CompoundButton.OnCheckedChangeListener carCheckedListener = new DetailOrderCarToggleListener(this);
	private View.OnClickListener backClickListener = new DetailOrderBackClickListener(this);
	private View.OnClickListener rateClickListener = new DetailOrderActionClickListener(this);
	private View.OnClickListener blockClickListener = new DetailOrderBlockClickListener(this);
	
	ServiceCallback blockCallback = new DetailOrderBlockCallback(this);
	
	ServiceCallback driverRatingCallback = new CarRatingCallback(this);
	
	ServiceCallback carRatingCallback = new CompletedOrderCallback(this);
	
	private View.OnTouchListener mapTouchListener = new DetailOrderTouchBlocker(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		mapView = (MapView)findViewById(R.id.map_view);
		mapController = mapView.getController();
		followWrapper = (RelativeLayout)findViewById(R.id.wrapper_follow_detail);
		followDriverToggle = (ToggleButton)findViewById(R.id.btn_follow_driver);
		followCarToggle = (ToggleButton)findViewById(R.id.btn_follow_car);	
		backButton = (Button)findViewById(R.id.btn_back);
		rateButton = (Button)findViewById(R.id.btn_rate);
		addressLabel = (TextView)findViewById(R.id.label_address);
		daysElapsedLabel = (TextView)findViewById(R.id.label_dayselapsed);
		
		// Both panels are inflated with no parent so that showPage can add them to followWrapper
		// and remove them again.
		driverView = inflater.inflate(R.layout.follow_driver_detail_simple, null, false);
		driverImage = (ImageView)driverView.findViewById(R.id.driver_image);
		driverName = (TextView)driverView.findViewById(R.id.driver_name);
		driverRating = (RatingBar)driverView.findViewById(R.id.driver_rating);
		blockDriverToggle = (ToggleButton)driverView.findViewById(R.id.btn_block_driver);
		
		carView = inflater.inflate(R.layout.follow_car_detail, null, false);
		carImage = (ImageView)carView.findViewById(R.id.car_image);
		carName = (TextView)carView.findViewById(R.id.car_name);
		carModel = (TextView)carView.findViewById(R.id.car_model);
		carYear = (TextView)carView.findViewById(R.id.car_year);
		carRating = (RatingBar)carView.findViewById(R.id.car_rating);
		
		followDriverToggle.setOnCheckedChangeListener(driverCheckedListener);
		followCarToggle.setOnCheckedChangeListener(carCheckedListener);
		blockDriverToggle.setOnClickListener(blockClickListener);
		
		backButton.setOnClickListener(backClickListener);
		rateButton.setOnClickListener(rateClickListener);
		// Sets the map to road view with no built-in zoom controls; touches on it go to
		// mapTouchListener.
		mapView.setDrawingCacheEnabled(true);
		mapView.setSatellite(false);
		mapView.setBuiltInZoomControls(false);
		mapView.displayZoomControls(false);
		mapView.setOnTouchListener(mapTouchListener);
	}
	
	private void loadOrder() {
		
		// A new ImageLoader is stored in AppState on each load, and showPage fetches the driver
		// and car photos through it.
		AppState.getInstance().imageLoader = new ImageLoader(this, "uptaxi");
		
		try {
		
			Bundle extras = getIntent().getExtras();
			int id = extras.getInt("order");
			
			// getInt returns 0 when the "order" extra is absent, so the lookup then uses id 0;
			// when no row matches, order stays null.
			Cursor c = ActivityHelper.query(this, new BasicNameValuePair("id", Integer.toString(id)), "myorder", null);
			
			if(c.moveToFirst()) {
				
				OrderData order = new OrderData(c);
				// The insertion time is read from its own column and set on the order, because
				// updateMapAndAddress formats it for the elapsed-days label.
				String inserted = c.getString(c.getColumnIndex("inserted"));
				order.setInserted(inserted);
				this.order = order;
			}
			
			c.close();
		}
		catch(Exception e) {
			
			e.printStackTrace();
		}
		finally {
			
			// Runs whether or not the query threw, so any failure that leaves order null ends the
			// activity.
			if(this.order != null) {
				
				PlaceInfo place = null;
				
				try {
					
					// A JSONException leaves place null, which also finishes the activity.
					place = new PlaceInfo(this.order.toJson());
				} 
				catch(JSONException e) {
				} 
				finally {
					
					if(place != null) {
						
						if(order.getDriver() != null)
							driverRatingValue = order.getDriver().getRating();
						
						if(order.getCar() != null)
							carRatingValue = order.getCar().getRating();
						
						// GeoPoint takes integer microdegrees, so degrees are multiplied by a
						// million and truncated toward zero; a latitude of -23.5505 becomes
						// -23550500.
						int lat = (int)(place.getLatitude() * 1e6);
						int lon = (int)(place.getLongitude() * 1e6);
							
						location = new GeoPoint(lat, lon);
						updateMapAndAddress();
					}
					else finish();
				}
			}
			else finish();
		}
	}
	
	/**
	 * Shows the driver (0) or car (1) details in the follow wrapper
	 * 
	 * @param position page to show
	 */
	void showPage(int position) {
	
		// Clearing first keeps at most one panel in the wrapper. Position 0 shows the driver and 1
		// the car; any other value leaves the wrapper empty but still makes it visible.
		followWrapper.removeAllViews();
		
		switch(position) {
		
			case 0:
				followWrapper.addView(driverView);
				
				if(order.getDriver() != null) {
				
					driverName.setText(order.getDriver().getName());
					driverRating.setRating(order.getDriver().getRating());
					// The block toggle shows the stored blocked state for this driver's code.
					blockDriverToggle.setChecked(ActivityHelper.isDriverBlocked(this, order.getDriver().getCode()));
					
					if(order.getDriver().getImageUrl() != null)
						AppState.getInstance().imageLoader.displayImage(order.getDriver().getImageUrl(), driverImage);
					else driverImage.setImageResource(R.drawable.ic_driver_placeholder);
				}
				
				// Unchecking the other toggle keeps at most one of the two checked; if that toggle
				// was checked, this fires its change listener.
				followCarToggle.setChecked(false);
				break;
			case 1:
				followWrapper.addView(carView);
					
				if(order.getCar() != null) {
					
					carName.setText(order.getCar().getName());
					carModel.setText(order.getCar().getModel());
					carYear.setText(order.getCar().getYear());
					carRating.setRating(order.getCar().getRating());
					
					if(order.getCar().getImageUrl() != null)
						AppState.getInstance().imageLoader.displayImage(order.getCar().getImageUrl(), carImage);
					else carImage.setImageResource(R.drawable.ic_car_placeholder);
				}

				followDriverToggle.setChecked(false);
				break;
		}
		
		followWrapper.setVisibility(View.VISIBLE);
	}
	
	/**
	 * MapActivity subclasses must implement this, and no route is drawn here, so it returns false.
	 */
	protected boolean isRouteDisplayed() {
		
		return false;
	}
	
	final void showRateDialog() {

		// The dialog opens with the driver and car ratings taken from the order, or 5 where they
		// were absent.
		rateDialog = new RatingDialog(this, new DetailOrderDriverRatingListener(this), driverRatingValue, carRatingValue);
		rateDialog.show();
	}
	
	final void hideFollowWrapper() {

		followWrapper.setVisibility(View.GONE);
	}
	
	@Override
	public void onAttachedToWindow() {
	
		super.onAttachedToWindow();
		// The order is loaded once onCreate has bound every view; checking the car toggle
		// afterwards fires carCheckedListener if the toggle was unchecked.
		loadOrder();
		
		followCarToggle.setChecked(true);
	}
	
	/**
	 * Turns an insertion string into "label - date time", where the label is today, yesterday or a
	 * day count. Characters 4 to 13 are taken as the dd/MM/yyyy date and 17 to 21 as the HH:mm
	 * time, which fits a three-letter day name followed by a space. The count comes from
	 * AppUtils.daysBetween, with today's date as the start.
	 */
	public String formatOrderDate(String date) {
	
		String toShow = "";
		Calendar c1 = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String start = sdf.format(c1.getTime());
		
		String end = null;
		String hour = null;
		int days = 0;
		
		// If the string is too short or the day count throws, days stays 0 and the today branch is
		// chosen.
		try {
			
			end = date.substring(4, 14);
			hour = date.substring(17, 22);
			days = AppUtils.daysBetween(start, end);
		}
		catch(IllegalArgumentException e) {
			
			e.printStackTrace();
		}
		catch(IndexOutOfBoundsException e) {
		
			e.printStackTrace();
		}
		
		// A days value of 0 gives the today label, 1 gives the yesterday label, and 3 gives "3 "
		// plus the days-ago string; each is followed by " - ", the date, a space and the time.
		if(days == 0)
			toShow = new StringBuilder(getString(R.string.today)).append(" - ").append(end).append(" ").append(hour).toString();
		else {
			if(days == 1)
				toShow = new StringBuilder(getString(R.string.yesterday)).append(" - ").append(end).append(" ").append(hour).toString();
			else toShow = new StringBuilder(Integer.toString(days)).append(" ").append(getString(R.string.days_ago)).append(" - ").append(end).append(" ").append(hour).toString();
		}
		
		return toShow;
	}
	
	private void updateMapAndAddress() {
		
		String text = "";

		try {
			
			// The insertion date ("E dd/MM/yyyy - HH:mm") is what gets parsed as the order date.
			if(order.getInserted() != null)
				text += formatOrderDate(order.getInserted()) + "\n";
		
			// The this-address string is appended after the optional date line.
			text += getString(R.string.this_address);
			daysElapsedLabel.setText(text);
			
			String address = "";
			
			// The address reads as "street number,neighborhood", and each part comes from a fresh
			// parse of the order's JSON.
			address += new PlaceInfo(order.toJson()).getStreet() + " " + new PlaceInfo(order.toJson()).getNumber() + "," + new PlaceInfo(order.toJson()).getNeighborhood();
			
			addressLabel.setText(address);
			addressLabel.requestFocus();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The map is centred at fixed zoom level 17, and postInvalidate queues a redraw from any
		// thread.
		mapController.setCenter(location);
		mapController.setZoom(17);
		
		mapView.postInvalidate();
	}
}
