/*
 * Checks LoadActivity, the waiting screen that sends a ride order and moves on once the server
 * dispatches it. order() puts a reverse-geocoded place into AppState and launches the screen with
 * the same extras the order screen passes. The tests then wait for the next started intent or for
 * a dialog. They compare what the server and the local myorder table kept, the pending-ride state,
 * and the timer with its rotating phrases. tick() supplies the seconds the hidden chronometer will
 * not count, so phrase rotation is driven by the test.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Chronometer;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.map.ReverseGeocoder;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.LocalDatabase;
import unnamed.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
	/**
	 * The position is stored both on the server's ride and in myorder, and is compared with a 1e-9
	 * tolerance.
	 */
	private static final double LAT = -23.5614, LNG = -46.6559;
	private TaxiServer server;
	private Application app;
	private String auth;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		// auth keys this user's record on the server, which the dispatch and blocking checks read.
		auth = AppHost.signIn();
	}

	/**
	 * Lets seconds pass on the waiting screen. Robolectric marks no window visible, so a
	 * Chronometer never ticks by itself: each second its tick listener is called as a shown one's is.
	 */
	private static void tick(LoadActivity load, int seconds) {
		Chronometer timer = load.findViewById(R.id.chronometer1);
		for (int i = 0; i < seconds; i++) {
			// Advancing the main looper first runs any delayed posts due within that second, then
			// fires the tick.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			timer.getOnChronometerTickListener().onChronometerTick(timer);
		}
	}

	/** LoadActivity as OrderActivity starts it, for the place the map and pre-order left in AppState. */
	private LoadActivity order() throws Exception {
		// Uses the app's own reverse geocoder, so the stored address and street match what the
		// assertions read back.
		PlaceInfo place = new ReverseGeocoder().reverseGeocode(LAT, LNG, "");
		place.setNumber(120);
		place.setComplement("apto 4");
		AppState.getInstance().currentPlace = place;
		// The extras are option codes passed as strings; bring carries a one-element list.
		return AppHost.launch(new Intent(app, LoadActivity.class).putExtra("latitude", LAT)
				.putExtra("longitude", LNG).putExtra("method", "102").putExtra("observations", "Portaria")
				.putExtra("cartype", "301").putExtra("destiny", "504")
				.putExtra("bring", new ArrayList<>(Arrays.asList("401"))));
	}

	/**
	 * waitFor only takes a condition, so the one-slot array keeps the non-null intent the lambda
	 * fetched. The caller gets that same intent rather than asking again.
	 */
	private static Intent next() {
		Intent[] next = new Intent[1];
		AppHost.waitFor(() -> (next[0] = AppHost.nextIntent()) != null, 10000);
		return next[0];
	}

	private static String message() {
		return ((TextView) AppHost.dialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	private List<String> phrases() {
		List<String> out = new ArrayList<>();
		for (int i = 2; i <= 5; i++) {
			// random_phrase2 to random_phrase5 are looked up by name; any phrase shown must be one
			// of these four.
			out.add(app.getString(app.getResources().getIdentifier("random_phrase" + i, "string", app.getPackageName())));
		}
		return out;
	}

	@Test
	public void dispatchStoresTheOrderAndOpensAcceptRideWhileTimerAndPhraseShow() throws Exception {
		LoadActivity load = order();
		Intent accept = next();

		assertEquals(AcceptRideActivity.class.getName(), accept.getComponent().getClassName());
		// On a fresh server the first ride has id 1.
		assertEquals("1", accept.getStringExtra("rideId"));
		assertEquals(server.service().user(auth).activationCode, accept.getStringExtra("activationCode"));
		assertTrue(load.isFinishing());
		assertEquals(LAT, server.service().rideById(1).lat, 1e-9);
		assertEquals(LNG, server.service().rideById(1).lng, 1e-9);
		PlaceInfo place = AppState.getInstance().currentPlace;
		Cursor c = LocalDatabase.getInstance(app).query("SELECT address, number, complement, payment, observation, "
				+ "drivercall, cartype, destiny, bring, favorite, completed, ride_id, latitude, longitude, street FROM myorder");
		assertTrue(c.moveToFirst());
		// The address is stored URL-encoded as UTF-8, while the street is stored plain.
		assertEquals(URLEncoder.encode(place.getAddress(), "UTF-8"), c.getString(0));
		// Columns in order: number, complement, payment, observation, drivercall, cartype,
		// destiny, bring, favorite, completed and ride_id, all read as strings.
		assertEquals(Arrays.asList("120", "apto 4", "102", "Portaria", "1", "301", "504", "", "1", "1", "1"),
				Arrays.asList(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
						c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11)));
		assertEquals(LAT, c.getDouble(12), 1e-9);
		assertEquals(LNG, c.getDouble(13), 1e-9);
		assertEquals(place.getStreet(), c.getString(14));
		// Exactly one row: the order was stored once.
		assertEquals(1, c.getCount());
		c.close();
		// Pending state 1 plus the stored ride data let the app resume this ride later.
		assertEquals(1, ActivityHelper.getPendingRideState(app));
		assertEquals(1, ActivityHelper.getRideData(app).getInt("rideId"));
	}

	@Test
	public void refusedOrderShowsTheFailReasonAndOkClosesTheScreen() throws Exception {
		// Blocking every driver id from 1 to 100 leaves the server no cab to send. The dispatch
		// call is made but answered with a failure.
		for (int id = 1; id <= 100; id++) {
			server.service().user(auth).blockedDrivers.add(Integer.toString(id));
		}
		LoadActivity load = order();
		// Waits for both the call and the dialog, since the dialog only follows the reply.
		AppHost.waitFor(() -> server.calls().contains("dispatch") && AppHost.dialog() != null, 10000);

		assertEquals(app.getString(R.string.error_notfound_taxi), message());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(load.isFinishing());
		assertEquals(null, AppHost.nextIntent());
		// A refused order leaves no pending ride behind.
		assertEquals(0, ActivityHelper.getPendingRideState(app));
	}

	@Test
	public void failedCallShowsRetryDialogWhilePhrasesRotateAndRetrySendsTheOrderAgain() throws Exception {
		// Port 1 on localhost accepts no connections, so the first attempt fails before reaching
		// the server. The property must be set before order() launches the screen.
		System.setProperty("ntaxi.server", "http://127.0.0.1:1");
		LoadActivity load = order();
		AppHost.waitFor(() -> AppHost.dialog() != null, 10000);
		assertEquals(app.getString(R.string.error_order_taxi), message());
		assertFalse(server.calls().contains("dispatch"));

		TextView phrase = load.findViewById(R.id.txtRandomPhrases);
		tick(load, 1);
		String first = phrase.getText().toString();
		assertTrue(first, phrases().contains(first));
		// The chronometer's base is mirrored into AppState.
		assertEquals(((Chronometer) load.findViewById(R.id.chronometer1)).getBase(), AppState.getInstance().chronometerBase);
		// A phrase can come up twice in a row, so ticking continues in 10-second steps, up to 200
		// seconds, until the text changes.
		for (int i = 0; i < 20 && phrase.getText().toString().equals(first); i++) {
			tick(load, 10);
		}
		assertNotEquals(first, phrase.getText().toString());
		assertTrue(phrases().contains(phrase.getText().toString()));

		// The property points back at the test server before OK, so the retry reaches it. A single
		// dispatch call shows the failed attempt never arrived.
		System.setProperty("ntaxi.server", server.baseUrl());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(AcceptRideActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(1, Collections.frequency(server.calls(), "dispatch"));
	}
}
