/*
 * Tests the favourites list built from stored orders. Tapping an entry orders again to its stored
 * place, a rider without a stored profile is sent to sign up, and entries are sorted nearest first
 * and unmarked only after confirmation. setUp starts the server and the location service, signs in
 * and dispatches one order, so each test starts with one stored order listed as a favourite. The
 * tests change ride states on the server directly and query the local myorder table to check
 * results.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import server.TaxiService;
import unnamed.AppState;
import unnamed.LocalDatabase;
import unnamed.LocationService;
import unnamed.OrderData;
import unnamed.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
	private TaxiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		Robolectric.setupService(LocationService.class);
		AppHost.signIn();
		// This dispatch stores ride 1, the one order the list shows at first.
		AppHost.dispatch();
	}

	private FavoriteActivity openFavorites() {
		return Robolectric.buildActivity(FavoriteActivity.class).setup().get();
	}

	private static View row(ListView list, int position) {
		// Builds the row straight from the adapter, so rows can be read and clicked without laying
		// out the list.
		return list.getAdapter().getView(position, null, list);
	}

	private void standAt(double lat, double lng) {
		AppHost.standAt(lat, lng);
	}

	@Test
	public void tapOnAFavouriteOrdersAgainToTheStoredPlace() throws Exception {
		AppHost.storeProfile(true);
		PlaceInfo place = AppState.getInstance().currentPlace;
		// Moves the dispatched ride to STARTED on the server before a second order is placed.
		server.service().rideById(Integer.parseInt(AppState.getInstance().rideId)).state = TaxiService.RideState.STARTED;

		FavoriteActivity screen = openFavorites();
		ListView list = screen.findViewById(R.id.favorite_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(place.getAddress(), ((TextView) row(list, 0).findViewById(R.id.item_favorite_address)).getText().toString());

		list.performItemClick(row(list, 0), 0, 0);
		Intent order = AppHost.nextIntent();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		// The intent carries the stored order's payment, observations and place (as a JSON
		// string), not the current map position.
		assertEquals("001", order.getStringExtra("payment"));
		assertEquals("Portaria", order.getStringExtra("observations"));
		assertEquals(place.getStreet(), new JSONObject(order.getStringExtra("place")).getString("street"));
		assertTrue(screen.isFinishing());

		// The rider has moved the map elsewhere since; the order still goes to the favourite.
		AppState.getInstance().currentPlace = null;
		// With currentPlace cleared, ride 2's latitude can only come from the place in the intent,
		// and it must still match the favourite.
		OrderActivity orderScreen = AppHost.launch(order);
		orderScreen.findViewById(R.id.btn_confirm_call_taxi).performClick();
		AppHost.launch(AppHost.nextIntent());
		AppHost.waitFor(() -> server.service().rideById(2) != null, 5000);
		assertEquals(place.getLatitude(), server.service().rideById(2).lat, 1e-6);
		AppHost.waitFor(() -> LocalDatabase.getInstance(app).query("SELECT * FROM myorder WHERE favorite = 1 AND ride_id = '2'").getCount() == 1, 2000);
		// the new order to the same address takes over the favourite
		android.database.Cursor c = LocalDatabase.getInstance(app).query("SELECT * FROM myorder WHERE favorite = 1");
		// Exactly one favourite remains, with the same latitude and address, so the repeat order
		// replaced the old favourite rather than adding a second.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(place.getLatitude(), new OrderData(c).getLatitude(), 1e-6);
		assertEquals(place.getAddress(), new OrderData(c).getAddress());
	}

	@Test
	public void withoutAStoredUserATapAsksToSignUpInstead() {
		// This test stores no profile, so the tap starts SignupActivity instead of an order.
		ListView list = openFavorites().findViewById(R.id.favorite_list);
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(SignupActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
	}

	@Test
	public void favouritesAreSortedNearestFirstAndRemovedOnlyAfterYes() throws Exception {
		server.service().rideById(1).state = TaxiService.RideState.STARTED;
		// The second place lies 0.01 degrees north of the first; standing 0.001 degrees north of
		// it makes it the nearer one, so it must sort to position 0.
		double lat = -23.5614 + 0.01;
		AppState.getInstance().currentPlace = new com.zenrozo.ntaxi.teprio.util.map.ReverseGeocoder().reverseGeocode(lat, -46.6559, "");
		// LoadActivity with the new coordinates places a second order, giving two myorder rows.
		Intent again = new Intent(app, LoadActivity.class).putExtra("latitude", lat).putExtra("longitude", -46.6559);
		AppHost.launch(again);
		AppHost.waitFor(() -> LocalDatabase.getInstance(app).query("SELECT * FROM myorder").getCount() == 2, 5000);

		standAt(lat + 0.001, -46.6559);
		FavoriteActivity screen = openFavorites();
		ListView list = screen.findViewById(R.id.favorite_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(lat, ((OrderData) list.getAdapter().getItem(0)).getLatitude(), 1e-6);

		TextView edit = screen.findViewById(R.id.add_target);
		// In edit mode the button reads top_bar_button_conclude and a row tap asks to remove
		// instead of ordering.
		edit.performClick();
		assertEquals(app.getString(R.string.top_bar_button_conclude), edit.getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(app.getString(R.string.confirm_remove), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_cancel).performClick();
		assertNull(AppHost.dialog());
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(row(list, 0), 0, 0);
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, LocalDatabase.getInstance(app).query("SELECT * FROM myorder WHERE favorite = 1").getCount());
		// Removal only clears the favourite flag: one favourite is left, but both myorder rows
		// remain.
		assertEquals(2, LocalDatabase.getInstance(app).query("SELECT * FROM myorder").getCount());

		list.performItemClick(row(list, 0), 0, 0);
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		// Once the last favourite is removed, top_bar_resid is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.top_bar_resid).getVisibility());
	}
}
