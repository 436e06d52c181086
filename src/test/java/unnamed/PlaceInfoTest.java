package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;
import com.zenrozo.ntaxi.teprio.util.map.ReverseGeocoder;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TaxiServer;
import server.TaxiService;

@RunWith(RobolectricTestRunner.class)
public class PlaceInfoTest {
	private TaxiServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		AppHost.deviceOn();
	}

	@Test
	public void placeOfTheServersAddressTravelsAsJsonAndBackWhole() throws Exception {
		PlaceInfo place = new ReverseGeocoder().reverseGeocode(-23.5614, -46.6559, "");
		assertTrue(place.isValid());
		place.setNumber(1200);
		place.setComplement("apto 5");
		place.setName("Padaria Real");
		place.setDetails("Avenida Paulista, 1200");
		place.setManual(true);
		place.setRawAddress("Av. Paulista 1200");

		PlaceInfo back = new PlaceInfo(new JSONObject(place.toJson().toString()));

		assertEquals(place.toJson().toString(), back.toJson().toString());
		assertTrue(back.getAddress().startsWith(place.getStreet() + ", 1200 - " + place.getNeighborhood() + ", "));
		assertEquals(-23561400, back.getLocation().getLatitudeE6());
		assertEquals(-46655900, back.getLocation().getLongitudeE6());
	}

	@Test
	public void storedRideAddressNeedsOnlyTheCoordinates() throws Exception {
		PlaceInfo place = new PlaceInfo(new JSONObject("{\"street\":\"Rua Augusta\",\"addressnumber\":12,\"lat\":-23.55,\"lng\":-46.66}"));
		assertEquals("Rua Augusta, 12", place.getAddress());
		assertNull(place.getComplement());
		assertEquals(-46.66, place.getLongitude(), 1e-9);
		try {
			new PlaceInfo(new JSONObject("{\"street\":\"Rua Augusta\",\"lng\":-46.66}"));
			fail("a place without lat was read");
		} catch (JSONException expected) {
			// LoadActivity keeps the current place then
		}
	}

	@Test
	public void rideOrderKeepsItsValuesInOrderAndTheServerPicksUpAtItsPlace() throws Exception {
		AppHost.signIn();
		PlaceInfo place = new PlaceInfo();
		place.setStreet("Rua Augusta");
		place.setNumber(1200);
		place.setLatitude(-23.5558);
		place.setLongitude(-46.6622);
		// as LoadActivity.sendRideRequest builds it
		RideOrder order = new RideOrder(place, "Portão azul");
		order.add("001");
		order.add("Sedan");
		order.addAll(new ArrayList<String>(Arrays.asList("Cadeirinha", "Bagagem")));
		order.add("Centro");
		JSONObject json = order.toJson();
		assertEquals("[\"001\",\"Sedan\",\"Cadeirinha\",\"Bagagem\",\"Centro\"]", json.getJSONArray("values").toString());
		assertEquals("Portão azul", json.getString("observations"));

		JSONObject request = new JSONObject();
		request.put("request", json);
		request.put("customeruser", AppState.getInstance().userProfile.toJson());
		String[] answer = new String[1];
		new ServiceRequest(RuntimeEnvironment.getApplication(), "dispatch", request, new ServiceCallback() {
			public void onSuccess(String response) {
				answer[0] = response;
			}

			public void onError(Exception error) {
				answer[0] = error.toString();
			}
		}).execute2(false);
		assertTrue(AppHost.waitFor(() -> answer[0] != null, 5000));

		assertEquals("1", new JSONObject(answer[0]).getString("ride_id"));
		TaxiService.Ride ride = server.service().rideById(1);
		assertEquals(-23.5558, ride.lat, 1e-9);
		assertEquals(-46.6622, ride.lng, 1e-9);
	}
}
