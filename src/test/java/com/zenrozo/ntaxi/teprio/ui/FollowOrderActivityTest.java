/*
 * Tests the ride-following screen end to end against the local server. It covers the panels and
 * map overlays, cab movement through polls, and storing driver and car once the ride starts. It
 * also covers cancel and rating, calling and messaging the driver, sharing, resuming a stored ride
 * after the process restarts, and hand-offs when the server changes the ride. follow() places an
 * order, accepts the driver and opens the follow screen. idle() advances the emulated clock in
 * one-second steps so each poll's request can come back before the next one. companyChangesTheRide
 * and newCab call the server's own methods from outside, idle until the follow screen closes, and
 * return the intent it started.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.TaxiServer;
import server.TaxiService;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.LocalDatabase;
import unnamed.RouteOverlay;

@RunWith(RobolectricTestRunner.class)
public class FollowOrderActivityTest {
	private TaxiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		// Every media player reports a one-second clip, so horns from the waiting screen need no
		// further setup.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AppHost.signIn();
	}

	/**
	 * Lets the clock run second by second, giving the requests each second sends time to come
	 * back, so that polls due seconds apart are not sent at once.
	 */
	private static void idle(int seconds) {
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// A condition that is never true just spends 20 ms of real time, letting the server
			// thread answer the request sent in that second.
			AppHost.waitFor(() -> false, 20);
		}
	}

	/** Orders a cab, accepts the driver and opens the follow screen as the app does. */
	private FollowOrderActivity follow() throws Exception {
		// The dispatch intent names the waiting screen, which is launched as the app would.
		AcceptRideActivity accept = AppHost.launch(AppHost.dispatch());
		// The confirm button appears only once a driver is shown, so it is awaited before the tap.
		assertTrue(AppHost.waitFor(() -> accept.findViewById(R.id.btn_confirm_call_taxi) != null, 5000));
		accept.findViewById(R.id.btn_confirm_call_taxi).performClick();
		return startFollowing(AppHost.nextIntent());
	}

	private FollowOrderActivity startFollowing(Intent intent) throws Exception {
		assertEquals(FollowOrderActivity.class.getName(), intent.getComponent().getClassName());
		FollowOrderActivity activity = AppHost.launch(intent);
		// Three emulated seconds let the first poll go out and return; the bottom bar turns
		// visible only after the screen has ride data.
		idle(3);
		assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.bottom_bar).getVisibility() == View.VISIBLE, 5000));
		return activity;
	}

	private static boolean at(GeoPoint p, double lat, double lng) {
		// Compares in microdegrees as GeoPoint keeps them, with the same int truncation applied to
		// the expected doubles so both sides round alike.
		return p.getLatitudeE6() == (int) (lat * 1e6) && p.getLongitudeE6() == (int) (lng * 1e6);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void followShowsPanelsAndCabMovingOnTheMapUntilTheRideStartsThenStoresDriverAndCar() throws Exception {
		FollowOrderActivity a = follow();
		TaxiService.Ride ride = server.service().rideById(1);

		// driver panel opens first, then car and address
		View detail = a.findViewById(R.id.wrapper_follow_detail);
		assertTrue(AppHost.texts(detail).contains(ride.cab.driverName));
		a.findViewById(R.id.btn_follow_car).performClick();
		assertTrue(AppHost.texts(detail).contains(ride.cab.model));
		// The address panel's first text is the order's address followed by " - " and its
		// observations.
		a.findViewById(R.id.btn_follow_address).performClick();
		assertTrue(AppHost.texts(detail).get(0).endsWith(" - Portaria"));

		// rider's pin, the cab where the server last put it, the route between them
		assertTrue(AppHost.waitFor(() -> a.userOverlay.size() == 1
				&& at(a.userOverlay.getItem(0).getPoint(), -23.5614, -46.6559)
				&& a.ghostOverlay.size() == 1
				&& at(a.ghostOverlay.getItem(0).getPoint(), ride.cab.lat, ride.cab.lng)
				&& a.mapView.getOverlays().stream().anyMatch(o -> o instanceof RouteOverlay), 5000));

		// the next poll moves the cab and tells how far it is
		double lat = ride.cab.lat;
		// The overlays awaited above are one rider pin at the ordered place, one cab marker at the
		// server's cab position and a RouteOverlay between them. Fifteen emulated seconds bring
		// the next poll, after which the server has moved the cab and the screen shows a distance
		// toast.
		idle(15);
		assertTrue(AppHost.waitFor(() -> ride.cab.lat != lat
				&& at(a.ghostOverlay.getItem(0).getPoint(), ride.cab.lat, ride.cab.lng), 5000));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Seu táxi está a "));

		// polls go on until the cab has come and the ride started; the order keeps driver and car
		for (int i = 0; i < 12 && !a.isFinishing(); i++) {
			idle(15);
			AppHost.waitFor(a::isFinishing, 2000);
		}
		// The loop allowed up to twelve rounds of fifteen seconds, three minutes in all, for the
		// cab to arrive and the ride to start, and the screen finishes when it does.
		assertTrue(a.isFinishing());
		// Driver and car are stored in the ride's myorder row as URL-encoded JSON, decoded here to
		// compare drivername and model.
		Cursor c = LocalDatabase.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT driver, car FROM myorder WHERE ride_id = ?", new String[] {"1"});
		assertTrue(c.moveToFirst());
		assertEquals(ride.cab.driverName, new JSONObject(URLDecoder.decode(c.getString(0), "UTF-8")).getString("drivername"));
		assertEquals(ride.cab.model, new JSONObject(URLDecoder.decode(c.getString(1), "UTF-8")).getString("model"));
		c.close();
		// A pending ride state of 0 means the main screen has no ride left to resume.
		assertEquals(0, ActivityHelper.getPendingRideState(app));

		// the next ride goes through, and so does one after a ride whose screen closed as its cab arrived
		assertEquals(AcceptRideActivity.class.getName(), AppHost.dispatch().getComponent().getClassName());
		// The first ride is COMPLETED by then and a new dispatch still reaches the waiting screen.
		// Ride 2 set to ARRIVED checks that an arrived ride does not block a third order either.
		assertEquals(TaxiService.RideState.COMPLETED, ride.state);
		server.service().rideById(2).state = TaxiService.RideState.ARRIVED;
		assertEquals(AcceptRideActivity.class.getName(), AppHost.dispatch().getComponent().getClassName());
	}

	@Test
	public void cancelAsksThenCancelsAndEndingRatesDriverAndCar() throws Exception {
		FollowOrderActivity a = follow();
		// The ride object is live server state, so its fields reflect each request as it lands.
		TaxiService.Ride ride = server.service().rideById(1);

		a.findViewById(R.id.btn_cancel_call).performClick();
		assertEquals(app.getString(R.string.confirm_cancel_ride), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_cancel).performClick();
		assertNull(AppHost.dialog());
		// Cancel in the dialog leaves the ride APPROACHING; only confirm cancels it.
		assertEquals(TaxiService.RideState.APPROACHING, ride.state);

		a.findViewById(R.id.btn_cancel_call).performClick();
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		// After confirming, the screen asks to end the ride, and by then the server has the ride
		// CANCELED and the pending state is cleared.
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.confirm_end_ride).equals(AppHost.dialogMessage()), 5000));
		assertEquals(TaxiService.RideState.CANCELED, ride.state);
		assertEquals(0, ActivityHelper.getPendingRideState(app));

		// ending: rideConclude, then the rate prompt and the rating dialog
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		// Ending sends rideConclude before the want-to-rate prompt appears.
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.want_to_rate).equals(AppHost.dialogMessage()), 5000));
		assertTrue(server.calls().contains("rideConclude"));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		// Accepting the prompt opens the rating dialog with one bar for the driver and one for the
		// car.
		Dialog rating = AppHost.dialog();
		((RatingBar) rating.findViewById(R.id.rating_driver)).setRating(4);
		((RatingBar) rating.findViewById(R.id.rating_car)).setRating(3);
		rating.findViewById(R.id.rating_send).performClick();
		// Waiting for carRating to become non-null waits for the rating request to reach the
		// server.
		assertTrue(AppHost.waitFor(() -> ride.carRating != null, 5000));
		assertEquals(Integer.valueOf(4), ride.driverRating);
		assertEquals(Integer.valueOf(3), ride.carRating);
	}

	@Test
	public void driverPanelCallsTheDriverAndSendsAPresetMessage() throws Exception {
		// a signed-up user's start loads the preset messages
		AppHost.storeProfile(true);
		AppHost.startApp();
		FollowOrderActivity a = follow();
		TaxiService.Ride ride = server.service().rideById(1);

		a.findViewById(R.id.btn_call_driver).performClick();
		Intent dial = AppHost.nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call button opens the dialer with the driver's number as a tel: URI; it does not
		// place the call.
		assertEquals("tel:" + ride.cab.driverPhone, dial.getDataString());

		a.findViewById(R.id.btn_message_driver).performClick();
		Intent intent = AppHost.nextIntent();
		assertEquals("1", intent.getStringExtra("rideId"));
		MessageActivity m = AppHost.launch(intent);
		// nothing typed: nothing sent
		m.findViewById(R.id.layout_btn_send).performClick();
		ListView list = m.findViewById(R.id.list_messages);
		// Six preset messages are listed, and tapping the first copies its text into the edit box.
		assertEquals(6, list.getCount());
		shadowOf(list).performItemClick(0);
		String text = ((TextView) m.findViewById(R.id.edt_message)).getText().toString();
		assertEquals(AppState.getInstance().messages.get(0).getText(), text);
		m.findViewById(R.id.layout_btn_send).performClick();

		assertTrue(AppHost.waitFor(m::isFinishing, 5000));
		// Exactly one messageSend shows that the earlier tap with nothing typed sent nothing.
		assertEquals(1, server.calls().stream().filter("messageSend"::equals).count());
		assertEquals(List.of(text), ride.messages);
		assertEquals(app.getString(R.string.sent_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensTwitterEmailSmsAndPostsToFacebookAfterSigningIn() throws Exception {
		FollowOrderActivity a = follow();
		a.findViewById(R.id.btn_follow_share).performClick();
		// The share button's own intent is taken off the queue so later checks see only the share
		// targets.
		AppHost.nextIntent();

		a.findViewById(R.id.share_on_twitter).performClick();
		Intent tweet = AppHost.nextIntent();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("https://twitter.com/intent/tweet?text=" + app.getString(R.string.twitter_text), tweet.getDataString());
		a.findViewById(R.id.share_on_email).performClick();
		assertEquals(SendEmailActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
		a.findViewById(R.id.share_on_sms).performClick();
		assertEquals(SendSMSActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());

		// Facebook: first the sign-in screen, whose token is kept, then the share dialog
		a.findViewById(R.id.share_on_facebook).performClick();
		Intent auth = AppHost.nextIntent();
		assertEquals(FacebookAuthorize.class.getName(), auth.getComponent().getClassName());
		// FacebookAuthorize finishes by itself here, and receiveResult hands its result and token
		// back to the follow screen as the system would.
		FacebookAuthorize fb = Robolectric.buildActivity(FacebookAuthorize.class, auth).setup().get();
		assertTrue(fb.isFinishing());
		shadowOf(a).receiveResult(auth, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());

		a.findViewById(R.id.share_on_facebook).performClick();
		Dialog share = AppHost.dialog();
		assertEquals(app.getString(R.string.facebook_text),
				((TextView) share.findViewById(R.id.facebook_share_text)).getText().toString());
		// Clearing the recorded requests makes the wait below match only this share's feed post.
		unnamed.FacebookSession.requests.clear();
		share.findViewById(R.id.btn_facebook_share).performClick();
		assertTrue(AppHost.waitFor(() -> unnamed.FacebookSession.requests.contains(
				"me/feed " + app.getString(R.string.facebook_text)), 5000));
		// Posting starts no activity, so the Facebook share stays inside the dialog.
		assertNull(AppHost.nextIntent());
	}

	@Test
	public void afterARestartThePendingRideDialogLeadsBackToFollowingTheStoredRide() throws Exception {
		AppHost.launch(AppHost.dispatch());
		String driver = server.service().rideById(1).cab.driverName;
		// the process ends: what was in memory is gone, the stored ride stays
		for (String name : new String[] {"unnamed.AppState", "unnamed.PhraseManager"}) {
			// Nulling each singleton's instance field drops everything held in memory, as a new
			// process would. The imageLoader is rebuilt below because later screens read it from
			// AppState.
			java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		AppState.getInstance().imageLoader = new unnamed.ImageLoader(app, "uptaxi");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog pending = AppHost.dialog();
		// The new main screen finds the stored ride and offers to resume it.
		assertEquals(app.getString(R.string.pending_ride2), AppHost.dialogMessage());
		pending.findViewById(R.id.dialog_confirm).performClick();
		// A one-slot array lets the lambda keep the intent it took from the queue for the checks
		// after the wait.
		Intent[] next = new Intent[1];
		assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextIntent()) != null
				&& next[0].getComponent().getClassName().equals(FollowOrderActivity.class.getName()), 5000));
		assertEquals("1", next[0].getStringExtra("rideId"));

		FollowOrderActivity a = startFollowing(next[0]);
		// The driver name comes back from the server and the pin from the stored order, so both
		// survived the restart.
		assertTrue(AppHost.texts(a.findViewById(R.id.wrapper_follow_detail)).contains(driver));
		assertTrue(AppHost.waitFor(() -> a.userOverlay.size() == 1
				&& at(a.userOverlay.getItem(0).getPoint(), -23.5614, -46.6559), 5000));
	}

	@Test
	public void aStoredRideTheServerDoesNotKnowShowsRideNotFoundAndIsForgotten() throws Exception {
		ContentValues ride = new ContentValues();
		// Ride "7" was never created on the server, so polling for it fails.
		ride.put("ride_id", "7");
		// whole-number coordinates, which the stored JSON writes without a fraction
		ride.put("latitude", -23.0);
		// The order is stored as the app does when ordering, which makes the main screen treat it
		// as a pending ride.
		ride.put("longitude", -46.0);
		ride.put("payment", "001");
		ActivityHelper.storeOrder(app, ride, "myorder", "Rua Augusta", "10", "");

		Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		Intent[] next = new Intent[1];
		assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextIntent()) != null
				&& next[0].getComponent().getClassName().equals(FollowOrderActivity.class.getName()), 5000));
		FollowOrderActivity a = AppHost.launch(next[0]);
		idle(3);
		// The whole-number latitude -23.0 is read back exactly, so the stored place parses without
		// a fraction.
		assertEquals(-23.0, a.place.getLatitude(), 0);

		assertTrue(AppHost.waitFor(() -> app.getString(R.string.ride_not_found).equals(AppHost.dialogMessage()), 5000));
		// After ride_not_found the stored ride is forgotten, leaving pending state 0.
		assertEquals(0, ActivityHelper.getPendingRideState(app));
	}

	/**
	 * The company gives the ride another cab while the rider follows it (the otherTaxi method of
	 * its service); the next poll hands off to the new-cab screen, which is returned started.
	 */
	private Intent newCab(FollowOrderActivity a) throws Exception {
		// The server reassigns ride 1 to another cab; the follow screen's next poll must then open
		// AcceptNewCabActivity.
		Intent next = companyChangesTheRide(a, "otherTaxi", new JSONObject().put("rideid", "1"));
		assertEquals(AcceptNewCabActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * The company changes the ride with one of its service's methods; returns the screen the
	 * follow screen opens on its next poll, as it closes.
	 */
	private Intent companyChangesTheRide(FollowOrderActivity a, String method, JSONObject params) throws Exception {
		// Drains any intent left from earlier steps, so the wait below sees only the one the
		// follow screen starts.
		AppHost.nextIntent();
		boolean[] done = new boolean[1];
		// Uses the app's own ServiceRequest. onSuccess sets done, and an error leaves done false
		// so the wait below fails.
		new com.zenrozo.ntaxi.teprio.util.ServiceRequest(app, method, params, new ServiceCallback() {
			public void onSuccess(String response) {
				done[0] = true;
			}

			public void onError(Exception e) {
			}
		}).send(false);
		assertTrue(AppHost.waitFor(() -> done[0], 5000));
		// Fifteen seconds bring the next poll, which notices the change and closes the follow
		// screen.
		idle(15);
		Intent[] next = new Intent[1];
		assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextIntent()) != null, 5000));
		// The follow screen must be finishing as it hands off, leaving the returned intent as the
		// only way forward.
		assertTrue(a.isFinishing());
		return next[0];
	}

	@Test
	public void aRideCanceledWhileFollowingGoesBackToTheWaitingScreenWhichSaysSo() throws Exception {
		Intent wait = companyChangesTheRide(follow(), "rideCancel", new JSONObject().put("ride_id", "1").put("message", ""));
		assertEquals(AcceptRideActivity.class.getName(), wait.getComponent().getClassName());
		assertTrue(wait.getBooleanExtra("retrieveDispatch", false));

		// The waiting screen, opened with retrieveDispatch set, shows ride_canceled, closes once
		// confirmed and clears the pending ride.
		AcceptRideActivity w = AppHost.launch(wait);
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.ride_canceled).equals(AppHost.dialogMessage()), 5000));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(w.isFinishing());
		assertEquals(0, ActivityHelper.getPendingRideState(app));
	}

	@Test
	public void aNewDriverIsShownAndAcceptingGoesBackToFollowingIt() throws Exception {
		FollowOrderActivity a = follow();
		String firstDriver = server.service().rideById(1).cab.driverName;
		// Only created, not started, so the fields filled from the intent can be checked before
		// any later lifecycle step runs.
		ActivityController<AcceptNewCabActivity> created = Robolectric.buildActivity(AcceptNewCabActivity.class, newCab(a)).create();
		AcceptNewCabActivity n = created.get();
		TaxiService.Cab cab = server.service().rideById(1).cab;
		assertFalse(cab.driverName.equals(firstDriver));

		// at once from what the follow screen handed on, then the pictures
		assertEquals(List.of(cab.driverName, cab.brand, cab.model, cab.year),
				List.of(text(n, R.id.driver_name), text(n, R.id.car_name), text(n, R.id.car_model), text(n, R.id.car_year)));
		assertEquals((float) cab.driverRating(), ((RatingBar) n.findViewById(R.id.driver_rating)).getRating(), 0.01);
		// Completes the lifecycle so the driver and car pictures start loading.
		created.start().postCreate(null).resume().visible();
		assertTrue(AppHost.waitFor(() -> AppHost.showsPicture(n.findViewById(R.id.driver_image), "driver/" + cab.id)
				&& AppHost.showsPicture(n.findViewById(R.id.car_image), "car/" + cab.id), 5000));

		n.findViewById(R.id.btn_confirm_call_taxi).performClick();
		assertTrue(n.isFinishing());
		// Confirming the new cab reopens the follow screen, which now shows the new driver.
		FollowOrderActivity again = startFollowing(AppHost.nextIntent());
		assertTrue(AppHost.texts(again.findViewById(R.id.wrapper_follow_detail)).contains(cab.driverName));
	}

	@Test
	public void refusingTheNewCabCancelsTheRide() throws Exception {
		AcceptNewCabActivity n = AppHost.launch(newCab(follow()));

		// Refusing the new cab with btn_cancel_c_all cancels the ride on the server and clears the
		// pending state.
		n.findViewById(R.id.btn_cancel_c_all).performClick();

		assertTrue(AppHost.waitFor(n::isFinishing, 5000));
		assertEquals(TaxiService.RideState.CANCELED, server.service().rideById(1).state);
		assertEquals(0, ActivityHelper.getPendingRideState(app));
	}
}
