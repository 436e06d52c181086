/*
 * Tests the order history: MyOrdersActivity lists the rides kept in the local myorder table and
 * DetailOrderActivity shows one of them. The detail view covers the driver, the cab, the rating
 * and driver blocking. Each test signs in and books rides with AppHost.dispatch. endRide then
 * copies the server's driver and cab into the stored order, and openDetail opens the first row's
 * detail. Checks compare the screens with the server's ride and user records and with the row
 * storedOrder reads back.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AppUtils;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import java.net.URLEncoder;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import server.TaxiService;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.CabInfo;
import unnamed.DriverInfo;
import unnamed.LocalDatabase;
import unnamed.OrderData;
import unnamed.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {
	private TaxiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		AppHost.signIn();
	}

	private MyOrdersActivity openOrders() {
		return Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
	}

	/**
	 * Builds a fresh row view from the adapter so its text can be read and it can be passed to
	 * performItemClick.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void click(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	/** The detail of the order in the first row, opened by tapping it. */
	private DetailOrderActivity openDetail() throws Exception {
		ListView list = openOrders().findViewById(R.id.my_orders_list);
		// Tapping a row starts the detail screen; launching that same intent gives the detail the
		// row's extras.
		list.performItemClick(row(list, 0), 0, 0);
		return AppHost.launch(AppHost.nextIntent());
	}

	/** The driver and cab stored on the order at the end of the ride, as FollowOrderActivity does. */
	private void endRide() throws Exception {
		// The request is asynchronous. The one-slot array carries the reply out of the callback,
		// and the wait polls it for up to 5 seconds.
		String[] answer = new String[1];
		new ServiceRequest(app, "rideInformation", new JSONObject(), new ServiceCallback() {
			public void onSuccess(String response) {
				answer[0] = response;
			}

			public void onError(Exception e) {
			}
		}).send(false);
		AppHost.waitFor(() -> answer[0] != null, 5000);
		JSONObject ride = new JSONObject(answer[0]);
		// The driver and car columns hold URL-encoded JSON, the form OrderData reads back. The
		// update targets the row whose ride_id the server returned.
		LocalDatabase.getInstance(app).execute("UPDATE myorder SET driver = \""
				+ URLEncoder.encode(new DriverInfo(ride.getJSONObject("driverinfo")).toJson().toString(), "UTF-8")
				+ "\", car = \"" + URLEncoder.encode(new CabInfo(ride.getJSONObject("cardata")).toJson().toString(), "UTF-8")
				+ "\" WHERE ride_id = '" + ride.getString("ride_id") + "'");
	}

	private OrderData storedOrder() {
		// Reads only the first row, so callers must have stored at least one order.
		Cursor c = LocalDatabase.getInstance(app).query("SELECT * FROM myorder");
		c.moveToFirst();
		OrderData order = new OrderData(c);
		c.close();
		return order;
	}

	@Test
	public void orderedRideIsListedWithItsDateAndOpensItsDetailOnTheMap() throws Exception {
		// One dispatched ride makes one row, and AppState keeps the place it was ordered for.
		AppHost.dispatch();
		PlaceInfo place = AppState.getInstance().currentPlace;

		ListView list = openOrders().findViewById(R.id.my_orders_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals(place.getAddress(), ((TextView) row.findViewById(R.id.item_favorite_address)).getText().toString());
		// A row's date is some text followed by dd/MM/yyyy - HH:mm.
		assertTrue(((TextView) row.findViewById(R.id.item_favorite_date)).getText().toString().matches(".+ \\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d"));

		list.performItemClick(row, 0, 0);
		Intent next = AppHost.nextIntent();
		assertEquals(DetailOrderActivity.class.getName(), next.getComponent().getClassName());
		DetailOrderActivity detail = AppHost.launch(next);
		// The detail address is street, a space, number, a comma and neighbourhood, with no space
		// after the comma.
		assertEquals(place.getStreet() + " " + place.getNumber() + "," + place.getNeighborhood(),
				((TextView) detail.findViewById(R.id.label_address)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.label_dayselapsed)).getText().toString()
				.startsWith(app.getString(R.string.today) + " - "));
		com.google.android.maps.MapView map = detail.findViewById(R.id.map_view);
		// The map centre is in micro-degrees, truncated by the int cast.
		assertEquals((int) (place.getLatitude() * 1e6), map.getMapCenter().getLatitudeE6());
	}

	@Test
	public void daysAgoCountsCalendarDaysAcrossADaylightSavingChange() {
		// The default zone is shared JVM state, so it is restored in finally even when the
		// assertion fails.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
		// Those two days span 47 hours yet must count as 2, so the count cannot be elapsed time
		// divided by 24 hours.
		try {
			// the clocks went forward on 29/03/2026: those two days last 47 hours
			assertEquals(2, AppUtils.daysBetween("28/03/2026", "30/03/2026"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void newestOrderComesFirstAndEditModeRemovesARowOnlyAfterYes() throws Exception {
		AppHost.dispatch();
		// The first order's id is kept to tell it apart once a second order exists.
		int first = storedOrder().getId();
		server.service().rideById(Integer.parseInt(AppState.getInstance().rideId)).state = TaxiService.RideState.STARTED;
		AppHost.dispatch();

		MyOrdersActivity screen = openOrders();
		ListView list = screen.findViewById(R.id.my_orders_list);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the top row's id is larger than the first order's.
		assertTrue(((OrderData) list.getAdapter().getItem(0)).getId() > first);

		TextView edit = screen.findViewById(R.id.add_target);
		// Edit mode changes the top bar text to conclude, and row taps then ask before removing
		// instead of opening the detail.
		edit.performClick();
		assertEquals(app.getString(R.string.top_bar_button_conclude), edit.getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(app.getString(R.string.confirm_remove), AppHost.dialogMessage());
		// Cancel dismisses the dialog and keeps both rows.
		click(AppHost.dialog(), R.id.dialog_cancel);
		assertNull(AppHost.dialog());
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(row(list, 0), 0, 0);
		// Confirm removes the tapped newest row from both the list and the table, leaving the
		// first order.
		click(AppHost.dialog(), R.id.dialog_confirm);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(first, storedOrder().getId());

		list.performItemClick(row(list, 0), 0, 0);
		click(AppHost.dialog(), R.id.dialog_confirm);
		assertEquals(0, LocalDatabase.getInstance(app).query("SELECT * FROM myorder").getCount());
		// Once the list is empty, the top_bar_resid view is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.top_bar_resid).getVisibility());
	}

	@Test
	public void detailShowsCarAndDriverAndRatingLaterIsSentAndStored() throws Exception {
		AppHost.dispatch();
		endRide();
		// This is the server's record of the ride; the ratings sent later are read back from it.
		TaxiService.Ride ride = server.service().rideById(Integer.parseInt(AppState.getInstance().rideId));

		DetailOrderActivity detail = openDetail();
		View wrapper = detail.findViewById(R.id.wrapper_follow_detail);
		// The cab shows as "Táxi " plus its id, together with its model. The driver's name appears
		// only after btn_follow_driver is tapped.
		assertTrue(AppHost.texts(wrapper).containsAll(java.util.Arrays.asList("Táxi " + ride.cab.id, ride.cab.model)));
		detail.findViewById(R.id.btn_follow_driver).performClick();
		assertTrue(AppHost.texts(wrapper).contains(ride.cab.driverName));

		detail.findViewById(R.id.btn_rate).performClick();
		Dialog rating = AppHost.dialog();
		((RatingBar) rating.findViewById(R.id.rating_driver)).setRating(3);
		((RatingBar) rating.findViewById(R.id.rating_car)).setRating(4);
		click(rating, R.id.rating_send);
		// The rating is sent in the background. The wait ends when the stored car rating becomes
		// 4, then both server and local values are checked.
		AppHost.waitFor(() -> storedOrder().getCar().getRating() == 4f, 8000);
		assertEquals(Integer.valueOf(3), ride.driverRating);
		assertEquals(Integer.valueOf(4), ride.carRating);
		assertEquals(3f, storedOrder().getDriver().getRating(), 0f);
		assertEquals(4f, storedOrder().getCar().getRating(), 0f);
		// A rated order stays in the history.
		assertEquals(1, ((ListView) openOrders().findViewById(R.id.my_orders_list)).getAdapter().getCount());
	}

	@Test
	public void blockingTheDriverAsksFirstThenTellsTheServerAndRemembersIt() throws Exception {
		AppHost.dispatch();
		endRide();
		// The driver code comes from the stored order and auth from the session, so the checks can
		// look at both the server and the local side.
		String code = storedOrder().getDriver().getCode();
		String auth = AppState.getInstance().authenticationCode;

		DetailOrderActivity detail = openDetail();
		detail.findViewById(R.id.btn_follow_driver).performClick();
		View block = detail.findViewById(R.id.btn_block_driver);

		block.performClick();
		assertEquals(app.getString(R.string.bloked_dialog), AppHost.dialogMessage());
		click(AppHost.dialog(), R.id.dialog_cancel);
		// Cancel leaves the toggle unchecked and sends no driverDenied call.
		assertFalse(((android.widget.CompoundButton) block).isChecked());
		assertFalse(server.calls().contains("driverDenied"));

		block.performClick();
		click(AppHost.dialog(), R.id.dialog_confirm);
		// Confirm sends the block; the wait ends when the result dialog appears.
		AppHost.waitFor(() -> AppHost.dialogMessage() != null, 5000);
		assertEquals(app.getString(R.string.bloked_success), AppHost.dialogMessage());
		assertTrue(server.service().user(auth).blockedDrivers.contains(code));
		assertTrue(ActivityHelper.isDriverBlocked(app, code));
		click(AppHost.dialog(), R.id.dialog_confirm);

		// Tapping while the driver is blocked asks to unblock instead. Confirming clears both the
		// server's list and the local record.
		block.performClick();
		assertEquals(app.getString(R.string.unblock_dialog), AppHost.dialogMessage());
		click(AppHost.dialog(), R.id.dialog_confirm);
		AppHost.waitFor(() -> AppHost.dialogMessage() != null, 5000);
		assertEquals(app.getString(R.string.unblockd_dialog), AppHost.dialogMessage());
		assertFalse(server.service().user(auth).blockedDrivers.contains(code));
		assertFalse(ActivityHelper.isDriverBlocked(app, code));
	}

	@Test
	public void blockingRefusedByTheServerShowsTheErrorAndKeepsTheDriver() throws Exception {
		AppHost.dispatch();
		endRide();
		// The app started again: the splash's session knows no user.
		AppState.getInstance().cookie = null;
		// sendFirstPacket sets a new cookie. Waiting for it ensures the detail's requests use that
		// user-less session, which the server refuses.
		SplashActivity.sendFirstPacket(app, new ServiceCallback() {
			public void onSuccess(String response) {
			}

			public void onError(Exception e) {
			}
		}, false);
		AppHost.waitFor(() -> AppState.getInstance().cookie != null, 5000);

		DetailOrderActivity detail = openDetail();
		detail.findViewById(R.id.btn_follow_driver).performClick();
		detail.findViewById(R.id.btn_block_driver).performClick();
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		AppHost.waitFor(() -> AppHost.dialogMessage() != null, 5000);
		assertEquals(app.getString(R.string.error_to_block), AppHost.dialogMessage());
		// A refused block is not remembered locally.
		assertFalse(ActivityHelper.isDriverBlocked(app, storedOrder().getDriver().getCode()));
	}
}
