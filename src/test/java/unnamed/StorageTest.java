package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;

import com.zenrozo.ntaxi.teprio.AppHost;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import server.TaxiService;

/**
 * What the app keeps on the device: the order row and the pending ride written when the server
 * accepts a dispatch, and the profile as the sign-up writes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private TaxiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
	}

	private Cursor rows(String sql) {
		Cursor c = LocalDatabase.getInstance(app).query(sql);
		c.moveToFirst();
		return c;
	}

	@Test
	public void acceptedDispatchStoresTheOrderAndThePendingRideUntilReset() throws Exception {
		String auth = AppHost.signIn();
		AppHost.dispatch();
		PlaceInfo place = AppState.getInstance().currentPlace;

		Cursor c = rows("SELECT * FROM myorder");
		assertEquals(1, c.getCount());
		OrderData order = new OrderData(c);
		c.close();
		assertEquals("1", order.getRideId());
		assertEquals(place.getAddress(), order.getAddress());
		assertEquals(place.getStreet(), order.getStreet());
		assertEquals("001", order.getPayment());
		assertEquals("Portaria", order.getObservations());
		assertNull(order.getDriver());
		// DetailOrderActivity reads the stored place back as a PlaceInfo
		PlaceInfo stored = new PlaceInfo(order.toJson());
		assertEquals(place.getStreet(), stored.getStreet());
		assertEquals(-23.5614, stored.getLatitude(), 1e-9);
		assertEquals(-46.6559, stored.getLongitude(), 1e-9);

		assertEquals(1, ActivityHelper.getPendingRideState(app));
		Bundle ride = ActivityHelper.getRideData(app);
		assertEquals(1, ride.getInt("rideId"));
		assertEquals(auth, ride.getString("authcode"));
		assertEquals(AppState.getInstance().userProfile.getActivationCode(), ride.getString("activationCode"));
		assertEquals("001", ride.getString("payment"));
		assertEquals(-23.5614, Double.parseDouble(ride.getString("lat")), 1e-9);
		PlaceInfo pending = new PlaceInfo(new JSONObject(URLDecoder.decode(ride.getString("address"), "UTF-8")));
		assertEquals(place.getStreet(), pending.getStreet());
		assertEquals(-46.6559, pending.getLongitude(), 1e-9);

		ActivityHelper.reset(app);
		assertEquals(0, ActivityHelper.getPendingRideState(app));
		assertEquals(0, ActivityHelper.getRideData(app).getInt("rideId"));
		assertNull(AppState.getInstance().rideId);
	}

	@Test
	public void aNewOrderToTheSameAddressTakesOverTheFavourite() throws Exception {
		AppHost.signIn();
		AppHost.dispatch();
		server.service().rideById(1).state = TaxiService.RideState.CANCELED;
		AppHost.dispatch();

		Cursor c = rows("SELECT favorite FROM myorder ORDER BY id");
		assertEquals(2, c.getCount());
		assertEquals(0, c.getInt(0));
		c.moveToNext();
		assertEquals(1, c.getInt(0));
		c.close();
	}

	/** As SideMenu.loadProfile reads it. */
	private ProfileRecord loadProfile() {
		Cursor c = rows("SELECT * FROM profiles LIMIT 1");
		ProfileRecord profile = new ProfileRecord(c);
		c.close();
		return profile;
	}

	private UserProfile signUp(String firstName) {
		UserProfile profile = new UserProfile();
		profile.setFirstName(firstName);
		profile.setLastName("Souza");
		profile.setMobile("11987654321");
		profile.setIsoCode("BR");
		profile.setId(ActivityHelper.saveProfile(app, profile));
		return profile;
	}

	@Test
	public void signUpProfileAndItsActivationReadBackAsProfileRecord() throws Exception {
		// SignupProfileSaveCallback, then ActivationCodeResponse with the profile's own callback
		UserProfile profile = signUp("Ana");
		assertTrue(profile.getActivated() > 0);
		List<BasicNameValuePair> data = Arrays.asList(new BasicNameValuePair("actived", "1"),
				new BasicNameValuePair("actcode", "4821"), new BasicNameValuePair("authcode", "c0de"));
		ActivityHelper.sendRequest(app, "profiles", data, profile.getCallback());
		assertEquals(1, profile.getActivationStatus());

		ProfileRecord stored = loadProfile();
		assertEquals("Ana", stored.getFirstName());
		assertEquals("Souza", stored.getLastName());
		assertEquals("11987654321", stored.getMobile());
		assertEquals("BR", stored.getCountryCode());
		assertEquals("4821", stored.getActivationCode());
		assertEquals(1, stored.getActivationStatus());
		assertEquals(profile.getActivated(), stored.getActivated());
		// MainActivity without a pending ride takes the stored authentication code
		assertEquals("c0de", ActivityHelper.getRideData(app).getString("authcode"));

		// ProfileEmailSaveCallback writes the e-mail to the row getActivated() names
		ActivityHelper.updateRecord(app, "profiles", new BasicNameValuePair("email", "ana@example.com"), stored.getActivated());
		assertEquals("ana@example.com", loadProfile().getEmail());

		// signing up again replaces the stored profile
		signUp("Bia");
		assertEquals(1, rows("SELECT * FROM profiles").getCount());
		assertEquals("Bia", loadProfile().getFirstName());
		assertEquals(0, loadProfile().getActivationStatus());
	}
}
