/*
 * Drives the ride-waiting screen under Robolectric against a local taxi server that each test
 * starts fresh. It checks what the screen shows once a cab is found, its horn and vibration, the
 * cancel and other-taxi buttons, and how it closes when there is no ride or no connection. setUp
 * starts the server, powers the device and signs in, in that order. waitForDriver then dispatches
 * an order and launches the screen the dispatch intent names. Ride and cab state is read straight
 * from the server's service, and ride id 1 is the order the test placed.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.TaxiServer;
import server.TaxiService;

@RunWith(RobolectricTestRunner.class)
public class AcceptRideActivityTest {
	private TaxiServer server;
	private Application app;
	/**
	 * Counts every media info lookup the shadow media player makes, so each horn played adds one.
	 */
	private final AtomicInteger horns = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		// Installed before signIn, so every media player prepared afterwards reports a one-second
		// clip with no preparation delay and bumps the horn counter.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			horns.incrementAndGet();
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		AppHost.signIn();
	}

	/** Orders as OrderActivity does and runs the waiting screen until the driver is shown. */
	private AcceptRideActivity waitForDriver() throws Exception {
		Intent accept = AppHost.dispatch();
		assertEquals(AcceptRideActivity.class.getName(), accept.getComponent().getClassName());
		AcceptRideActivity activity = AppHost.launch(accept);
		// The driver views exist only once the screen has swapped to its driver layout, so polling
		// for driver_name waits up to five seconds for the server's answer.
		assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.driver_name) != null, 5000));
		return activity;
	}

	@Test
	public void driverFoundShowsDriverAndCarSoundsHornAndConfirmOpensFollow() throws Exception {
		AcceptRideActivity activity = waitForDriver();
		TaxiService.Cab cab = server.service().rideById(1).cab;

		assertEquals(cab.driverName, ((TextView) activity.findViewById(R.id.driver_name)).getText().toString());
		assertEquals(cab.brand, ((TextView) activity.findViewById(R.id.car_name)).getText().toString());
		assertEquals(cab.model, ((TextView) activity.findViewById(R.id.car_model)).getText().toString());
		assertEquals((float) cab.driverRating(), ((RatingBar) activity.findViewById(R.id.driver_rating)).getRating(), 0.01);
		assertEquals((float) cab.carRating(), ((RatingBar) activity.findViewById(R.id.car_rating)).getRating(), 0.01);
		// The pictures load asynchronously, keyed by cab id, so this waits for them instead of
		// checking at once.
		assertTrue(AppHost.waitFor(() -> AppHost.showsPicture(activity.findViewById(R.id.driver_image), "driver/" + cab.id)
				&& AppHost.showsPicture(activity.findViewById(R.id.car_image), "car/" + cab.id), 5000));
		assertEquals(1, horns.get());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow keeps the last vibration length, which should be a single 1000 ms pulse given
		// with the first horn.
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());

		activity.findViewById(R.id.btn_confirm_call_taxi).performClick();

		Intent follow = AppHost.nextIntent();
		assertEquals(FollowOrderActivity.class.getName(), follow.getComponent().getClassName());
		// The ride id travels as a string extra, "1" for the only ride on a fresh server.
		assertEquals("1", follow.getStringExtra("rideId"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelAsksFirstAndYesCancelsTheRide() throws Exception {
		AcceptRideActivity activity = waitForDriver();

		activity.findViewById(R.id.btn_cancel_call).performClick();
		assertEquals(app.getString(R.string.confirm_cancel_ride), AppHost.dialogMessage());
		// Choosing cancel must close the dialog and leave the ride APPROACHING on the server,
		// because only the confirm button cancels it.
		AppHost.dialog().findViewById(R.id.dialog_cancel).performClick();
		assertEquals(null, AppHost.dialog());
		assertEquals(TaxiService.RideState.APPROACHING, server.service().rideById(1).state);

		activity.findViewById(R.id.btn_cancel_call).performClick();
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		assertTrue(AppHost.waitFor(activity::isFinishing, 5000));
		assertEquals(TaxiService.RideState.CANCELED, server.service().rideById(1).state);
		// back on the map, no ride is said to be running
		Robolectric.buildActivity(MainActivity.class).setup();
		// A new MainActivity would raise a pending-ride dialog if the canceled ride were still
		// stored, so no dialog here shows the local record was cleared.
		assertEquals(null, AppHost.dialog());
	}

	@Test
	public void otherTaxiWaitsAgainAndShowsTheNextCab() throws Exception {
		AcceptRideActivity activity = waitForDriver();
		int first = server.service().rideById(1).cab.id;

		// This button waits again instead of cancelling: chronometer1 reappears while the server
		// assigns a different cab to the same ride.
		activity.findViewById(R.id.btn_cancel_c_all).performClick();
		assertNotNull(activity.findViewById(R.id.chronometer1));

		assertTrue(AppHost.waitFor(() -> server.service().rideById(1).cab.id != first, 5000));
		TaxiService.Cab next = server.service().rideById(1).cab;
		// the waiting screen polls on a timer: the clock moves on while the answers come in
		assertTrue(AppHost.waitFor(() -> {
			// Each check moves the main looper's clock on by 200 ms so the screen's polling timer
			// fires while real time passes for the server's reply.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return activity.findViewById(R.id.driver_name) != null
					&& next.driverName.equals(((TextView) activity.findViewById(R.id.driver_name)).getText().toString())
					&& AppHost.showsPicture(activity.findViewById(R.id.driver_image), "driver/" + next.id);
		}, 10000));
	}

	@Test
	public void hornSoundsEveryTenSecondsForTwoMinutes() throws Exception {
		waitForDriver();
		assertEquals(1, horns.get());

		// Horns at 0, 10, … 110 s give 12 plays by 115 s, and one more at 120 s makes 13. The
		// extra 60 s adds none, so the horn stops after two minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(115));
		assertEquals(12, horns.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(13, horns.get());
	}

	@Test
	public void noRideShowsTheNoTaxiToastAndOtherErrorsTheCommunicationDialog() throws Exception {
		Intent intent = new Intent(app, AcceptRideActivity.class);
		// Only the activation code is passed, with no ride behind it, so the server finds nothing
		// and the screen closes with the no-taxi toast.
		intent.putExtra("activationCode", unnamed.AppState.getInstance().userProfile.getActivationCode());
		AcceptRideActivity noRide = AppHost.launch(intent);
		assertTrue(AppHost.waitFor(noRide::isFinishing, 5000));
		assertEquals(List.of(app.getString(R.string.error_notfound_taxi)), AppHost.texts(ShadowToast.getLatestToast().getView()));

		// With the server stopped, the same intent cannot connect, and the screen reports the
		// communication dialog instead of the toast.
		server.stop();
		AcceptRideActivity offline = AppHost.launch(intent);
		assertTrue(AppHost.waitFor(offline::isFinishing, 5000));
		assertEquals(app.getString(R.string.alert_communication_off), AppHost.dialogMessage());
	}
}
