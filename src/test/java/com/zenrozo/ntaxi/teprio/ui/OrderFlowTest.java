/*
 * Drives the ride-ordering screens end to end under Robolectric against a local TaxiServer. It
 * covers the map's places and call buttons, the pre-order form, the order screen with its options
 * and payment choosers, and the hand-off to the dispatch screen. Each test gets a fresh server and
 * device in setUp, then starts each screen with AppHost.launch from the intent the previous screen
 * queued, so control moves from screen to screen as the app's own navigation moves it. Chooser
 * results are fed back through returnResult. The AppState singleton carries the current place
 * between screens, so tests set and read it directly.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.map.ReverseGeocoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TaxiServer;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.PlaceInfo;
import unnamed.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
	/**
	 * Used both as the device's position and as the order's coordinates, so the dispatch intent's
	 * latitude and longitude can be compared with them to within 1e-9.
	 */
	private static final double LAT = -23.5505, LNG = -46.6333;
	private TaxiServer server;
	private Application app;

	/**
	 * Runs before every test, so each one starts with a new server, a new device state and the
	 * device placed at LAT/LNG.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		AppHost.standAt(LAT, LNG);
	}

	/** A user who signed up and activated: the stored profile row as sign-up leaves it, logged in. */
	private static void signUp() {
		// Passing true stores the row in the activated state the javadoc describes, which the call
		// button needs before it opens the pre-order screen; the test of users without such a
		// profile shows the other routes.
		AppHost.signIn();
		AppHost.storeProfile(true);
	}

	/** The order screen as PreOrderActivity opens it for the map's place. */
	private OrderActivity openOrder() throws Exception {
		// The place is put into the shared AppState before launch because the intent itself
		// carries only the observation text and the coordinates.
		PlaceInfo place = new PlaceInfo();
		place.setStreet("Avenida São João");
		place.setNumber(120);
		place.setLatitude(LAT);
		place.setLongitude(LNG);
		AppState.getInstance().currentPlace = place;
		return AppHost.launch(new Intent(app, OrderActivity.class).putExtra("observations", "Portaria")
				.putExtra("latitude", LAT).putExtra("longitude", LNG));
	}

	/**
	 * Clicks a row as a tap would: the row view comes from the adapter with nothing to recycle,
	 * and the position doubles as the item id. A list whose adapter is not yet set throws a
	 * NullPointerException here, which is why tests wait for the adapter first.
	 */
	private static void clickItem(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/**
	 * Collects the texts of every row in adapter order; a row with several text views adds several
	 * strings, so the result can be longer than the row count.
	 */
	private static List<String> items(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** Hands the finished child's result back to the screen that asked for it. */
	private static void returnResult(Activity parent, Intent request, Activity child) {
		// A chooser that did not close fails here, instead of passing an unset result on to the
		// parent's onActivityResult.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Reads the message of the dialog on screen; with no dialog showing, the call throws instead
	 * of returning text.
	 */
	private static String message() {
		return ((TextView) AppHost.dialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/**
	 * Picking the second place must both start the order at that place and, once the places
	 * screen's result reaches the map, move the map there. The order is checked first because the
	 * result is handed back only when the test calls returnResult.
	 */
	@Test
	public void placesButtonListsAddressesAroundTheMapAndPickingOneMovesTheMapAndStartsTheOrderThere() throws Exception {
		signUp();
		MainActivity main = MainActivityTest.openMap();
		main.findViewById(R.id.btn_places).performClick();
		Intent request = AppHost.nextIntent();
		PlacesActivity places = AppHost.launch(request);
		ListView list = places.findViewById(R.id.places_list);
		// Waits up to ten seconds for the adapter, since both items and clickItem need it.
		AppHost.waitFor(() -> list.getAdapter() != null, 10000);
		List<String> rows = new ArrayList<>();
		for (PlaceInfo p : places.places) {
			rows.add(p.getDetails());
		}
		assertTrue(rows.size() > 1);
		assertEquals(rows, items(list));
		// Index 1 picks a place other than the first, and the size check above guarantees that it
		// exists.
		PlaceInfo place = places.places.get(1);
		assertTrue(place.getDetails(), place.getDetails().endsWith("São Paulo"));

		clickItem(list, 1);
		// A one-element array lets the lambda store the intent it polls for, since a lambda may
		// capture only effectively final locals.
		Intent[] next = new Intent[1];
		AppHost.waitFor(() -> (next[0] = AppHost.nextIntent()) != null, 10000);

		assertEquals(PreOrderActivity.class.getName(), next[0].getComponent().getClassName());
		// The observation text is the localized prefix, one space, then the place's name.
		assertEquals(app.getString(R.string.observation_place) + " " + place.getName(), next[0].getStringExtra("observations"));
		// The picked place becomes AppState's current place, and its address equals the row's
		// details text.
		assertEquals(place.getDetails(), AppState.getInstance().currentPlace.getAddress());
		PreOrderActivity pre = AppHost.launch(next[0]);
		// The place's numeric house number fills the form as its decimal text.
		assertEquals(String.valueOf(place.getNumber()),
				((EditText) pre.findViewById(R.id.order_number)).getText().toString());
		// the map moves to the picked place
		returnResult(main, request, places);
		// The map's search for its new centre runs in the background; the checks below wait until
		// searchFlag turns false.
		AppHost.waitFor(() -> !main.searchFlag, 10000);
		// Map centres are in millionths of a degree, and the cast truncates toward zero, so a
		// latitude of -23.5505 gives -23550500.
		assertEquals((int) (place.getLatitude() * 1E6), main.mapView.getMapCenter().getLatitudeE6());
		assertEquals((int) (place.getLongitude() * 1E6), main.mapView.getMapCenter().getLongitudeE6());
		// The expected label comes from a fresh reverse geocoding of the same coordinates, so the
		// address text is not hard-coded.
		assertEquals(new ReverseGeocoder().reverseGeocode(place.getLatitude(), place.getLongitude(), "").getAddress(),
				((TextView) main.findViewById(R.id.label_address)).getText().toString());
	}

	@Test
	public void aPickedPlaceWhoseAddressCannotBeFoundShowsTheAddressErrorAndOpensNoOrder() throws Exception {
		signUp();
		MainActivity main = MainActivityTest.openMap();
		main.findViewById(R.id.btn_places).performClick();
		PlacesActivity places = AppHost.launch(AppHost.nextIntent());
		ListView list = places.findViewById(R.id.places_list);
		AppHost.waitFor(() -> list.getAdapter() != null, 10000);
		// Stopping the server after the list is shown makes only the lookup done on the click
		// fail.
		server.stop();

		clickItem(list, 1);
		assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));

		// The toast holds only the address error; no intent follows, and the places screen stays
		// open for another pick.
		assertEquals(List.of(app.getString(R.string.error_get_address)), AppHost.texts(ShadowToast.getLatestToast().getView()));
		assertNull(AppHost.nextIntent());
		assertFalse(places.isFinishing());
	}

	@Test
	public void placesLookupWithoutConnectionShowsTheInternetAlert() throws Exception {
		MainActivity main = MainActivityTest.openMap();
		main.findViewById(R.id.btn_places).performClick();
		Intent request = AppHost.nextIntent();
		// The request is captured first and the server stopped before the places screen starts, so
		// its very first lookup fails.
		server.stop();

		PlacesActivity places = AppHost.launch(request);
		AppHost.waitFor(() -> places.places != null, 10000);
		// A condition that never holds makes this call just wait out 300 ms, giving the alert
		// dialog time to appear before its message is read.
		AppHost.waitFor(() -> false, 300);

		assertEquals(app.getString(R.string.alert_internet_out), message());
	}

	@Test
	public void callButtonConfirmsThenPreOrderAndOrderHandThePlaceToTheDispatchScreen() throws Exception {
		signUp();
		MainActivity main = MainActivityTest.openMap();
		main.findViewById(R.id.btn_call_taxi).performClick();
		// The call button asks for confirmation first, and the pre-order screen is queued only
		// after confirm is tapped.
		assertEquals(app.getString(R.string.confirm_call), message());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		PreOrderActivity pre = AppHost.launch(AppHost.nextIntent());
		assertEquals(AppState.getInstance().currentPlace.getAddress(),
				((TextView) pre.findViewById(R.id.current_address)).getText().toString());
		((EditText) pre.findViewById(R.id.order_number)).setText("120");
		((EditText) pre.findViewById(R.id.order_complement)).setText("apto 4");
		((EditText) pre.findViewById(R.id.order_reference)).setText("Portão azul");
		// Typed values split two ways: the number and complement end up in AppState's current
		// place, checked below, while the reference text becomes the order's observations.
		pre.findViewById(R.id.btn_confirm_call_taxi).performClick();

		OrderActivity order = AppHost.launch(AppHost.nextIntent());
		assertEquals("Portão azul", ((TextView) order.findViewById(R.id.order_observations)).getText().toString());
		// Cash is selected when no payment was chosen, and the dispatch intent then carries method
		// "001".
		assertTrue(order.findViewById(R.id.order_pay_cash).isSelected());
		order.findViewById(R.id.btn_confirm_call_taxi).performClick();

		// Confirming on the order screen queues the load screen, with method, observations and
		// coordinates as extras, and closes the order screen.
		Intent load = AppHost.nextIntent();
		assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
		assertEquals("001", load.getStringExtra("method"));
		assertEquals("Portão azul", load.getStringExtra("observations"));
		assertEquals(LAT, load.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(LNG, load.getDoubleExtra("longitude", 0), 1e-9);
		assertEquals(120, AppState.getInstance().currentPlace.getNumber());
		assertEquals("apto 4", AppState.getInstance().currentPlace.getComplement());
		assertTrue(order.isFinishing());
	}

	@Test
	public void callButtonSendsUsersWithoutAnActivatedProfileToSignupOrActivation() {
		// With no stored profile the call button goes to sign-up. With a saved profile that was
		// never activated, it goes to activation. The second path shows no confirm dialog.
		MainActivity main = MainActivityTest.openMap();
		main.findViewById(R.id.btn_call_taxi).performClick();
		assertEquals(SignupActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());

		// Saved without the activation state that storeProfile(true) gives, which routes the
		// second tap to activation.
		UserProfile profile = new UserProfile();
		profile.setFirstName("Ana");
		profile.setMobile("11987654321");
		ActivityHelper.saveProfile(app, profile);
		MainActivity again = MainActivityTest.openMap();
		again.findViewById(R.id.btn_call_taxi).performClick();
		assertEquals(ActivationActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
		assertEquals(null, AppHost.dialog());
	}

	@Test
	public void preOrderWithoutHouseNumberShowsInvalidDialogAndStays() throws Exception {
		signUp();
		MainActivityTest.openMap();
		// Launched directly, without the map's confirm dialog; an empty house number must bring up
		// the invalid dialog and start nothing.
		PreOrderActivity pre = AppHost.launch(new Intent(app, PreOrderActivity.class));
		((EditText) pre.findViewById(R.id.order_number)).setText("");
		pre.findViewById(R.id.btn_confirm_call_taxi).performClick();

		assertEquals(app.getString(R.string.dialog_text_invalid_cab), message());
		assertEquals(null, AppHost.nextIntent());
		assertFalse(pre.isFinishing());
	}

	@Test
	public void optionsComeBackToTheOrderAsCodesWithOneDestinationAndReachTheDispatch() throws Exception {
		// Signed in only, with no stored profile; the order screen is opened directly, so the call
		// button's profile check is not on this path.
		AppHost.signIn();
		OrderActivity order = openOrder();
		order.findViewById(R.id.order_options).performClick();
		Intent request = AppHost.nextIntent();
		OrderOptionsActivity options = AppHost.launch(request);
		options.findViewById(R.id.car_better).performClick();
		// Destinations act as one choice: ticking trip after airport leaves airport unchecked,
		// which is why a single destination code reaches the dispatch.
		options.findViewById(R.id.destiny_airport).performClick();
		options.findViewById(R.id.destiny_trip).performClick();
		options.findViewById(R.id.bring_animal).performClick();
		options.findViewById(R.id.bring_bag).performClick();
		assertFalse(((CheckBox) options.findViewById(R.id.destiny_airport)).isChecked());
		// Back returns the choices as the chooser's result, and reopening the chooser shows they
		// were kept.
		options.findViewById(R.id.btn_back).performClick();
		returnResult(order, request, options);

		order.findViewById(R.id.order_options).performClick();
		OrderOptionsActivity reopened = AppHost.launch(AppHost.nextIntent());
		assertTrue(((RadioButton) reopened.findViewById(R.id.car_better)).isChecked());
		assertTrue(((CheckBox) reopened.findViewById(R.id.destiny_trip)).isChecked());

		order.findViewById(R.id.btn_confirm_call_taxi).performClick();
		Intent load = AppHost.nextIntent();
		// Options travel as separate extras: one car type, one destination, and a list for the
		// items brought.
		assertEquals("301", load.getStringExtra("cartype"));
		assertEquals("504", load.getStringExtra("destiny"));
		assertEquals(Arrays.asList("401", "403"), load.getStringArrayListExtra("bring"));
		// Launching the load screen sends the ride; the server's first ride then holds the payment
		// method's code together with every option code.
		AppHost.launch(load);
		assertTrue(AppHost.waitFor(() -> server.service().rideById(1) != null, 10000));
		assertEquals(Arrays.asList("001", "301", "401", "403", "504"), server.service().rideById(1).values);
	}

	@Test
	public void cardButtonListsCreditAndDebitCardsAndTheChosenCardPaysTheOrder() throws Exception {
		// No sign-in here; the card and voucher choosers work without one.
		OrderActivity order = openOrder();
		order.findViewById(R.id.order_pay_card).performClick();
		Intent request = AppHost.nextIntent();
		CardChoiceActivity cards = AppHost.launch(request);
		assertEquals(Arrays.asList("Visa", "MasterCard", "American Express"),
				items((ListView) cards.findViewById(R.id.credit_cards_list)));
		assertEquals(2, ((ListView) cards.findViewById(R.id.debit_cards_list)).getAdapter().getCount());
		// Picking the second credit card closes the chooser, and on return card payment replaces
		// the default cash.
		clickItem((ListView) cards.findViewById(R.id.credit_cards_list), 1);
		returnResult(order, request, cards);
		assertTrue(order.findViewById(R.id.order_pay_card).isSelected());
		assertFalse(order.findViewById(R.id.order_pay_cash).isSelected());

		order.findViewById(R.id.order_pay_voucher).performClick();
		request = AppHost.nextIntent();
		CardChoiceActivity vouchers = AppHost.launch(request);
		assertEquals(Arrays.asList(app.getString(R.string.credit_hiper), app.getString(R.string.redetaxi)),
				items((ListView) vouchers.findViewById(R.id.cards_list)));
		// Leaving the voucher chooser with back keeps the card choice, so the method sent is "102"
		// and not the "106" sent once a voucher is accepted in the next test.
		vouchers.findViewById(R.id.btn_back).performClick();
		returnResult(order, request, vouchers);

		order.findViewById(R.id.btn_confirm_call_taxi).performClick();
		assertEquals("102", AppHost.nextIntent().getStringExtra("method"));
	}

	@Test
	public void eVoucherIsCheckedWithTheServerAndItsErrorsShownInADialog() throws Exception {
		// The auth token from sign-in identifies the user who is later given a voucher on the
		// server.
		String auth = AppHost.signIn();
		OrderActivity order = openOrder();
		order.findViewById(R.id.order_pay_voucher).performClick();
		Intent request = AppHost.nextIntent();
		CardChoiceActivity vouchers = AppHost.launch(request);
		ListView list = vouchers.findViewById(R.id.cards_list);

		// The first pick of the second voucher entry triggers a requestEvoucher call that fails
		// while the user has no voucher. The wait covers the logged call, the dialog and its title
		// view.
		clickItem(list, 1);
		AppHost.waitFor(() -> server.calls().contains("requestEvoucher") && AppHost.dialog() != null
				&& AppHost.dialog().findViewById(R.id.dialog_title) != null, 10000);
		assertEquals(app.getString(R.string.evoucher_error_16), message());
		assertFalse(vouchers.isFinishing());

		// Giving the signed-in user a voucher on the server makes the same pick succeed once the
		// error dialog is dismissed, and the chooser then finishes by itself.
		server.service().giveEvoucher(auth, new server.TaxiService.Evoucher());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		clickItem(list, 1);
		AppHost.waitFor(vouchers::isFinishing, 10000);
		returnResult(order, request, vouchers);
		assertTrue(order.findViewById(R.id.order_pay_voucher).isSelected());
		order.findViewById(R.id.btn_confirm_call_taxi).performClick();
		assertEquals("106", AppHost.nextIntent().getStringExtra("method"));
	}
}
