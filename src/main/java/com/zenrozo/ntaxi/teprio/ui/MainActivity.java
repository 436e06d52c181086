/*
 * Runs the main map screen with the call taxi button. onCreate binds views, click listeners and
 * overlays unless the intent carries EXIT. onResume rebuilds the overlay list (favourites, the cab
 * pin, the user's location), starts location updates, centres on the last known fix and checks for
 * a pending ride; onPause stops the updates and switches the radar toggle off. needsLocationFix
 * ensures that only the first location update after it is set recentres the map. refreshIfIdle,
 * guarded by availabilityPending, asks the "availability" service about the map centre and posts
 * ResetRefreshRunnable 20 seconds later, and resetAvailabilityFlag clears the guard.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AppUtils;
import com.zenrozo.ntaxi.teprio.util.GeoUtils;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;
import com.zenrozo.ntaxi.teprio.util.WidthAnimation;
import com.zenrozo.ntaxi.teprio.util.map.GeocodeErrorListener;
import com.zenrozo.ntaxi.teprio.util.map.MapViewer;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.BaseMapActivity;
import unnamed.CabOverlay;
import unnamed.FavoriteOverlay;
import unnamed.PhraseManager;

public class MainActivity extends BaseMapActivity implements LocationListener, GeocodeErrorListener {

  // map related
  private LocationManager locationManager = null;
  MapViewer mapView;
  MapController mapController;
  private MyLocationOverlay myLocationOverlay;
  CabOverlay pinOverlay;
  private FavoriteOverlay favoriteOverlay;
  WidthAnimation addressAnimation = null;
  private List overlays;

  ArrayList carQueue = new ArrayList();
  ArrayList shownCars = new ArrayList();

  /** Top and bottom bar relates */
  com.zenrozo.ntaxi.teprio.util.SideMenu helper;

  /** Action Bar items */
  ToggleButton radarToggle;
  private Button starButton;
  private Button callTaxiButton;

  /** Address Bar items */
  Button setAddressButton;
  Button placesButton;
  TextView addressLabel;
  private LinearLayout addressBar;

  /** Address Bar state fields */
  int expandedWidth = 0;
  int collapsedWidth = 0;
  boolean mapMoving = false;
  boolean addressExpanded = true;
  boolean searchFlag = false;
  /**
   * availabilityPending is true from the moment an availability request is sent until
   * resetAvailabilityFlag runs, and refreshIfIdle does nothing while it is set.
   */
  boolean availabilityPending = false;
  /**
   * needsLocationFix lets exactly the next location update recentre the map; onLocationChanged
   * clears it again.
   */
  boolean needsLocationFix = false;
  boolean followLocation = true;
  int carsCount;
  int carMarkersAdded;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_screen);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    if (getIntent().getBooleanExtra("EXIT", false)) {
      // Calling finish() inside onCreate sends the activity straight to destruction, so onResume
      // never runs while the views and overlays are still unset.
      finish();
    } else {
      mapView = (MapViewer) findViewById(R.id.map_view);
      mapController = mapView.getController();

      /** Action Bar items **/
      radarToggle = (ToggleButton) findViewById(R.id.btn_bottom_radar);
      starButton = (Button) findViewById(R.id.btn_bottom_star);

      /** Address Bar items **/
      setAddressButton = (Button) findViewById(R.id.btn_set_address);
      placesButton = (Button) findViewById(R.id.btn_places);
      callTaxiButton = (Button) findViewById(R.id.btn_call_taxi);
      addressLabel = (TextView) findViewById(R.id.label_address);
      addressBar = (LinearLayout) findViewById(R.id.wrapper_address_bar);

      /** Listeners for buttons **/
      callTaxiButton.setOnClickListener(callClickListener);
      radarToggle.setOnClickListener(radarClickListener);
      starButton.setOnClickListener(starClickListener);
      setAddressButton.setOnClickListener(addressClickListener);
      placesButton.setOnClickListener(placesClickListener);

      /** Map settings **/
      mapView.setDrawingCacheEnabled(true);
      mapView.setSatellite(false);
      mapView.setBuiltInZoomControls(false);
      mapView.displayZoomControls(false);

      setupMapListener();

      /** My Location overlay **/
      myLocationOverlay = new MyLocationOverlay(MainActivity.this, mapView);

      /** Pin marker image **/
      pinOverlay = new CabOverlay(getResources().getDrawable(R.drawable.pin_cab_normal));

      loadFavoriteOverlays();
    }
  }

  private void setupMapListener() {
    mapView.setOnChangeListener(new MapMoveListener(this));
  }

  private void checkPendingRide() {
    final int result = ActivityHelper.getPendingRideState(this);
    // State 1 shows a dialog that cannot be cancelled, whose only action is OrderConfirmAction.
    // Any other state copies the stored "authcode" into AppState.
    if (result == 1) {
      ActionDialog dlg = new ActionDialog(this, R.drawable.ic_refresh, R.string.alert, R.string.pending_ride2,
          R.string.dialog_ok_button);
      dlg.setCancelable(false);
      dlg.setConfirmListener(new OrderConfirmAction(this, dlg));
      dlg.show();
    } else {
      final Bundle b = ActivityHelper.getRideData(this);
      AppState.getInstance().authenticationCode = b.getString("authcode");
    }
  }

  /** On click listener for the Call Taxi button **/
  private View.OnClickListener callClickListener = new MainOrderClickListener(this);

  private View.OnClickListener radarClickListener = new FollowToggleListener(this);

  private View.OnClickListener starClickListener = new ShowTabListener(this);

  private View.OnClickListener addressClickListener = new RefreshClickListener(this);

  private View.OnClickListener placesClickListener = new OpenPlacesListener(this);

  private ServiceCallback locationCallback = new CabRequestCallback(this);

  private ServiceCallback availabilityCallback = new CarsResponseCallback(this);

  /**
   * Because it is static and takes a Context, it needs no MainActivity instance. Yes passes intent
   * to DialogStartActivityAction, and no goes to CancelDialogAction.
   */
  public static void showCallConfirm(Context c, Intent intent) {
    final ActionDialog dialog = new ActionDialog(c, R.drawable.ic_cab, R.string.button_call_taxi,
        R.string.confirm_call, R.string.dialog_yes_button, R.string.dialog_no_button, R.layout.choice_dialog_red_green);
    dialog.setConfirmListener(new DialogStartActivityAction(dialog, c, intent));
    dialog.setCancelListener(new CancelDialogAction(dialog));
    dialog.show();
  }

  /**
   * The Handler binds to the calling thread's Looper, so this must be called from a thread that
   * has one, such as the UI thread. ToggleClickRunnable runs after delayMillis.
   */
  void scheduleRadarOff(long delayMillis) {
    final Handler h = new Handler();
    h.postDelayed(new ToggleClickRunnable(this), delayMillis);

  }

  private void centerOnLocation(Location loc, boolean zoom) {
    // GeoUtils returns integer microdegrees. Index 0 is passed as the latitude and index 1 as the
    // longitude, the order GeoPoint(int, int) expects.
    final int[] coords = GeoUtils.toE6Array(loc);

    animateToPoint(new GeoPoint(coords[0], coords[1]), zoom, true);
  }

  /**
   * AddressSearchRunnable runs once the pan animation ends and receives the search flag. zoom
   * forces level 17, the same level onResume sets.
   */
  private void animateToPoint(GeoPoint point, boolean zoom, boolean search) {
    mapController.animateTo(point, new AddressSearchRunnable(this, search));
    if (zoom) {
      mapController.setZoom(17);
    }
    mapView.invalidate();
  }

  /** Requests available taxis unless a request is still pending **/
  final void refreshIfIdle() {
    if (!availabilityPending) {
      sendAvailabilityCheck();
      loadFavoriteOverlays();
      // The follow-up runnable is posted only when a request was actually sent, so a call made
      // during a pending request starts no extra timer chain.
      scheduleRefresh(20000);
    }
  }

  private void centerOnLastKnown() {
    final Location fromGPS = getLastKnown(LocationManager.GPS_PROVIDER);
    final Location fromNetwork = getLastKnown(LocationManager.NETWORK_PROVIDER);
    int[] coords = null;

    // When both providers have a fix, the network one is assigned last and is the one used. When
    // neither has a fix the map stays put. needsLocationFix is set in both cases, so the next live
    // update recentres the map.
    if ((fromGPS != null) || (fromNetwork != null)) {
      if (fromGPS != null) {
        coords = GeoUtils.toE6Array(fromGPS);
      }

      if (fromNetwork != null) {
        coords = GeoUtils.toE6Array(fromNetwork);
      }
    }

    if (coords != null) {
      animateToPoint(new GeoPoint(coords[0], coords[1]), true, true);
    }
    needsLocationFix = true;
  }

  /**
   * Stores the manager in the field that onPause uses. Any earlier registration of this listener
   * is removed first. Each enabled provider is then asked for updates with 0 ms and 0 m minimums,
   * so it reports as often as it delivers fixes.
   */
  final void requestLocation() {
    locationManager = (LocationManager) getApplicationContext()
        .getSystemService(Context.LOCATION_SERVICE);
    if (locationManager != null) {
      locationManager.removeUpdates(this);

      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
      }

      if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
      }
    }
  }

  /**
   * Returns null when the provider is disabled or when the lookup throws, for example a
   * SecurityException without location permission.
   */
  private Location getLastKnown(final String type) {
    LocationManager manager = (LocationManager) getApplicationContext()
        .getSystemService(Context.LOCATION_SERVICE);
    Location loc = null;
    try {
      if (manager.isProviderEnabled(type)) {
        loc = manager.getLastKnownLocation(type);
      }
    } catch (Exception ex) {
    }
    return loc;
  }

  /**
   * Only a positive width is kept, so if the bar has not been laid out yet (width 0) it is
   * measured again on the next call. The three children are shown or hidden before the animation
   * starts. For example, with 600 px expanded and a 120 px collapsed dimension, collapsing
   * animates from 600 to 120. addressExpanded records the target state, not the end of the
   * animation.
   */
  void toggleAddressBar(boolean shouldExpand) {
    if (expandedWidth <= 0) {
      expandedWidth = addressBar.getWidth();
    }

    placesButton.setVisibility(shouldExpand ? View.VISIBLE : View.GONE);
    setAddressButton.setVisibility(shouldExpand ? View.VISIBLE : View.GONE);
    addressLabel.setVisibility(shouldExpand ? View.VISIBLE : View.GONE);
    addressExpanded = shouldExpand;

    if (shouldExpand) {
      addressAnimation = new WidthAnimation(addressBar, collapsedWidth, expandedWidth);
    } else {
      addressAnimation = new WidthAnimation(addressBar, expandedWidth, collapsedWidth);
    }

    addressBar.setAnimation(addressAnimation);
    addressAnimation.setAnimationListener(new AddressBarAnimationListener(this));
    addressAnimation.start();
  }

  /**
   * overlays is assigned only in onResume, so before the first resume no marker runnable is
   * posted. The pending flag is cleared either way, which lets the next refreshIfIdle send again.
   */
  final void resetAvailabilityFlag() {
    /** If we have markers, add them after a short delay **/
    if (overlays != null && pinOverlay != null) {
      final Handler h = new Handler();
      h.postDelayed(new AddCarMarkerRunnable(this), 100);
    }
    availabilityPending = false;
  }

  private void loadFavoriteOverlays() {
    // Reads at most 40 rows with favorite = 1 from myorder, and only their coordinates.
    final Cursor c = ActivityHelper.queryLimited(this, new BasicNameValuePair("favorite", "1"),
        "myorder", new String[] {"latitude", "longitude"}, 40);
    final ArrayList favorites = new ArrayList();

    if (c.moveToFirst()) {
      final int latIndex = c.getColumnIndex("latitude");
      final int lonIndex = c.getColumnIndex("longitude");

      do {
        final double latitude = c.getDouble(latIndex);
        final double longitude = c.getDouble(lonIndex);

        try {
          // Degrees become microdegrees by multiplying and truncating; for example, 12.5 becomes
          // 12500000.
          final GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
          favorites.add(new OverlayItem(point, null, null));
        } catch (Exception ex) {
        }
      } while (c.moveToNext());
    }
    c.close();

    // The last load's overlay is replaced, so the periodic refresh does not pile up markers.
    mapView.getOverlays().remove(favoriteOverlay);
    if (favorites.size() > 0) {
      favoriteOverlay = new FavoriteOverlay(getResources()
          .getDrawable(R.drawable.ic_bottom_star_pressed), favorites);
      mapView.getOverlays().add(favoriteOverlay);
    }
  }

  private void scheduleRefresh(long l) {
    final Handler h = new Handler();
    h.postDelayed(new ResetRefreshRunnable(this), l);
  }

  /** Triggers loading cab markers on map **/
  private void sendAvailabilityCheck() {
    // The flag is set before the request is built, so a refresh that arrives in the meantime is
    // skipped.
    availabilityPending = true;
    final JSONObject json = new JSONObject();
    final GeoPoint center = mapView.getMapCenter();
    try {
      // The centre's microdegrees are converted back to degrees; for example, 12500000 becomes
      // 12.5.
      json.put("customer_lat", center.getLatitudeE6() / 1E6);
      json.put("customer_lng", center.getLongitudeE6() / 1E6);
    } catch (JSONException ex) {
      availabilityCallback.onError(ex);
      return;
    }finally{
    new ServiceRequest(this, "availability", json, availabilityCallback).send(false);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    /** Setup top bar **/
    helper = new com.zenrozo.ntaxi.teprio.util.SideMenu(this, 0);

    myLocationOverlay.enableMyLocation();
    mapController.setZoom(17);

    // Clearing the list drops every overlay. Favourites are re-added first, then the pin and
    // location overlays, which draw above them because later overlays are drawn on top.
    mapView.getOverlays().clear();
    mapView.invalidate();

    loadFavoriteOverlays();
    needsLocationFix = true;
    requestLocation();
    // LoadActivity adds its phrases to the shared PhraseManager each time it is created; they are
    // reset here whenever any are present.
    if (PhraseManager.getInstance().getPhrases().size() > 0) {
      PhraseManager.getInstance().resetPhrases();
    }

    overlays = mapView.getOverlays();
    overlays.add(pinOverlay);
    overlays.add(myLocationOverlay);
    mapView.postInvalidate();

    // collapsedWidth is set here rather than in onCreate, and toggleAddressBar uses it as the
    // narrow end of its animation.
    collapsedWidth = getResources().getDimensionPixelSize(R.dimen.address_bar_collapsed_width);
    centerOnLastKnown();
    requestLocation();
    checkPendingRide();
  }

  @Override
  protected void onPause() {
    super.onPause();
    myLocationOverlay.disableMyLocation();
    // onResume asks for them again.
    if (locationManager != null) {
      locationManager.removeUpdates(this);
    }

    // performClick flips the toggle and runs its listener, so an active radar is switched off
    // exactly as a tap would do it.
    if (radarToggle.isChecked()) {
      radarToggle.performClick();
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    // Only the first update after needsLocationFix is set recentres the map, and followLocation
    // decides whether it also zooms to 17.
    if (location != null && needsLocationFix) {
      needsLocationFix = false;
      centerOnLocation(location, followLocation);
    }
  }

  @Override
  public void onProviderDisabled(String s) {
  }

  @Override
  public void onProviderEnabled(String s) {
  }

  @Override
  public void onStatusChanged(String s, int i, Bundle bundle) {
  }

  @Override
  protected boolean isRouteDisplayed() {
    return false;
  }

  @Override
  public void onBackPressed() {
    // Back opens the quit dialog instead of finishing the activity.
    AppUtils.showQuitDialog(MainActivity.this);
  }

  @Override
  protected void onStop() {
    super.onStop();

    helper = null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful result with request code 10012 is handled. Its lat and lng extras, in
    // degrees, become the new centre with zoom and an address search.
    if (resultCode == RESULT_OK && requestCode == 10012) {
      animateToPoint(GeoUtils.toGeoPoint(data.getExtras().getDouble("lat"), data.getExtras()
          .getDouble("lng")), true, true);
    }
  }

  @Override
  public void onError() {
    // runOnUiThread makes sure the dialog is shown on the UI thread, whichever thread reports the
    // geocoding error.
    runOnUiThread(new ShowDialogRunnable(this));
  }
}
