/*
 * Tests the map screen MainActivity: centring on the device position, the reverse-geocoded address
 * label, and favourite pins. It also covers the cab radar refreshed on a timer, location updates
 * across pause and resume, and the address bar that reacts to touch. The side menu with the quit
 * prompt and the offer to resume a stored ride are tested too. setUp places the device at LAT,
 * LNG, and openMap waits on searchFlag so every test starts with the address lookup done.
 * Background work is watched through public fields and the server's call log, while idle() moves
 * the main looper's clock so timers fire.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.map.ReverseGeocoder;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import server.TaxiServer;
import unnamed.ActivityHelper;
import unnamed.FavoriteOverlay;
import unnamed.LocalDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * MapView works in micro-degrees, so -23.5505 becomes -23550500.
	 */
	private static final double LAT = -23.5505, LNG = -46.6333;
	private TaxiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		// Must run before any map opens, since the map centres on this position.
		AppHost.standAt(LAT, LNG);
	}

	/** Opens the map and waits until the address of its centre is looked up. */
	static MainActivity openMap() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// searchFlag clears when the address lookup for the centre finishes; reading the label
		// earlier could see no address.
		AppHost.waitFor(() -> !main.searchFlag, 10000);
		return main;
	}

	private static String label(MainActivity main) {
		return ((TextView) main.findViewById(R.id.label_address)).getText().toString();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void mapShowsLastPlaceItsAddressFavouritesAndCabsRefreshedEvery20s() throws Exception {
		AppHost.signIn();
		// A favourite row in myorder becomes the first FavoriteOverlay item, with latitude -23.56
		// shown as -23560000.
		ContentValues favourite = new ContentValues();
		favourite.put("favorite", 1);
		favourite.put("latitude", -23.56);
		favourite.put("longitude", -46.64);
		LocalDatabase.getInstance(app).getWritableDatabase().insert("myorder", null, favourite);

		MainActivity main = openMap();

		assertEquals(-23550500, main.mapView.getMapCenter().getLatitudeE6());
		assertEquals(-46633300, main.mapView.getMapCenter().getLongitudeE6());
		String address = new ReverseGeocoder().reverseGeocode(LAT, LNG, "").getAddress();
		assertTrue(address.endsWith("São Paulo"));
		assertEquals(address, label(main));
		FavoriteOverlay favourites = null;
		for (Overlay o : main.mapView.getOverlays()) {
			if (o instanceof FavoriteOverlay) {
				favourites = (FavoriteOverlay) o;
			}
		}
		assertNotNull(favourites);
		assertEquals(-23560000, favourites.getItem(0).getPoint().getLatitudeE6());

		// Switching the radar on asks the server for availability once; availabilityPending stays
		// true until the reply is handled.
		main.radarToggle.performClick();
		AppHost.waitFor(() -> !main.availabilityPending, 10000);
		// Two idle seconds let the posted work add the pins before they are counted.
		idle(2);
		int shown = main.pinOverlay.size();
		assertTrue(shown >= 5);
		assertEquals(1, Collections.frequency(server.calls(), "availability"));
		// Twenty seconds later the refresh timer asks again, giving a second availability call.
		idle(20);
		AppHost.waitFor(() -> Collections.frequency(server.calls(), "availability") == 2, 10000);
		assertEquals(2, Collections.frequency(server.calls(), "availability"));
		// the refresh shows each cab once
		AppHost.waitFor(() -> !main.availabilityPending, 10000);
		idle(2);
		// The count is unchanged after the refresh, so old pins are replaced, not added to.
		assertEquals(shown, main.pinOverlay.size());

		main.radarToggle.performClick();
		// Switching off clears the pins at once and stops the timer: 25 more seconds bring no
		// third call.
		assertEquals(0, main.pinOverlay.size());
		idle(25);
		AppHost.waitFor(() -> false, 300);
		assertEquals(2, Collections.frequency(server.calls(), "availability"));
	}

	@Test
	public void leavingTheMapStopsLocationUpdatesAndComingBackAsksForThemAgain() {
		// The controller is kept so the very same activity can be paused and resumed.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.waitFor(() -> !screen.get().searchFlag, 10000);
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// The activity itself is registered as the location listener.
		assertTrue(gps.getLocationUpdateListeners().contains(screen.get()));

		// Pausing unregisters the listener and resuming registers it again.
		screen.pause();
		assertFalse(gps.getLocationUpdateListeners().contains(screen.get()));
		screen.resume();
		assertTrue(gps.getLocationUpdateListeners().contains(screen.get()));
	}

	@Test
	public void touchingTheMapCollapsesTheAddressBarAndLettingGoExpandsItAndLooksUpTheAddress() {
		MainActivity main = openMap();
		View label = main.findViewById(R.id.label_address);
		View places = main.findViewById(R.id.btn_places);

		// A touch down hides the label and places button by animation. Waiting for
		// addressAnimation to become null makes the checks run after it ends.
		main.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AppHost.waitFor(() -> main.addressAnimation == null, 2000);
		assertEquals(View.GONE, label.getVisibility());
		assertEquals(View.GONE, places.getVisibility());

		((TextView) label).setText("");
		// The label was blanked first, so the text seen after release must come from a new lookup,
		// not the old one.
		main.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.waitFor(() -> main.addressAnimation == null && !main.searchFlag, 10000);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals(View.VISIBLE, places.getVisibility());
		assertTrue(label(main).endsWith("São Paulo"));
	}

	@Test
	public void menuButtonOpensSideMenuWhoseEntriesOpenScreensAndBackAsksBeforeQuitting() {
		MainActivity main = openMap();

		main.findViewById(R.id.btn_top_menu).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.wrapper_list_menu).getVisibility());
		ListView menu = main.findViewById(R.id.list_menu);
		// Menu position 2 opens the favourites screen and closes the menu.
		menu.performItemClick(null, 2, 2);
		assertEquals(FavoriteActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.wrapper_list_menu).getVisibility());

		// Back asks before quitting. Confirming finishes the map and starts MainActivity again
		// with EXIT set to true.
		main.onBackPressed();
		assertEquals(app.getString(R.string.dialog_quit_msg),
				((TextView) AppHost.dialog().findViewById(R.id.dialog_message)).getText().toString());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(main.isFinishing());
		Intent exit = AppHost.nextIntent();
		assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("EXIT", false));
	}

	@Test
	public void storedRideStillRunningShowsPendingDialogLeadingToFollowOrder() {
		AppHost.signIn();
		ContentValues ride = new ContentValues();
		ride.put("ride_id", "7");
		ride.put("payment", "001");
		ride.put("observation", "Portaria");
		ride.put("latitude", LAT);
		ride.put("longitude", LNG);
		// A ride with id 7 stored in myorder makes the opening map show the pending-ride dialog.
		ActivityHelper.storeOrder(app, ride, "myorder", "Avenida São João", "120", "");

		openMap();
		assertEquals(app.getString(R.string.pending_ride2),
				((TextView) AppHost.dialog().findViewById(R.id.dialog_message)).getText().toString());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		// The one-slot array lets the waiting lambda keep the intent it fetched.
		Intent[] next = new Intent[1];
		AppHost.waitFor(() -> (next[0] = AppHost.nextIntent()) != null, 10000);

		// The follow screen receives the stored ride id, latitude and observation.
		assertEquals(FollowOrderActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("7", next[0].getStringExtra("rideId"));
		assertEquals(LAT, next[0].getDoubleExtra("lat", 0), 1e-9);
		assertEquals("Portaria", next[0].getStringExtra("observation"));
	}
}
