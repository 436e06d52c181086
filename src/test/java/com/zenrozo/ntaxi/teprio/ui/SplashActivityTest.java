/*
 * Tests the start screen's checks and start-up sequence under Robolectric against a running
 * TaxiServer. A launch first checks the network and GPS; when either is off it shows a dialog that
 * either opens settings or retries. It then obtains a session and loads countries and flags, plus
 * the preset messages for a signed-up user, before it opens the map screen and finishes. Tests
 * force communication errors by redirecting the server through the ntaxi.server system property,
 * and opened() reports which screen the splash started once it finished.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Button;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AppUtils;
import com.zenrozo.ntaxi.teprio.util.CookieStore;
import com.zenrozo.ntaxi.teprio.util.ImageUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TaxiServer;
import unnamed.AppState;
import unnamed.LocationService;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private Application app;
	private TaxiServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
	}

	/** Launches the start screen as the launcher does. */
	private SplashActivity start() {
		// Built through setup, so the activity is created, started and resumed as a launcher start
		// leaves it.
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/** Waits until the start screen closes and returns the screen it opened. */
	private String opened(SplashActivity splash) {
		// Fails if the splash is still open after eight seconds; returns null when it finished
		// without starting a screen, as after quit.
		assertTrue(AppHost.waitFor(splash::isFinishing, 8000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String message(Dialog dialog) {
		// Only the first text of the message view is returned.
		return AppHost.texts(dialog.findViewById(R.id.dialog_message)).get(0);
	}

	private static void tap(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	/**
	 * On a first start the location service starts and the firstPacket call yields a session key,
	 * which is also persisted in the cookie store. Four countries load and the BR flag file is
	 * written, and with no signed-up user no messages are requested.
	 */
	@Test
	public void startRegistersConnectsLoadsCountriesAndOpensMain() {
		SplashActivity splash = start();

		assertEquals(MainActivity.class.getName(), opened(splash));
		assertEquals(LocationService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
		assertTrue(AppHost.waitFor(() -> AppState.getInstance().sessionKey != null, 5000));
		assertTrue(server.calls().contains("firstPacket"));
		assertTrue(CookieStore.getRemoteId(app).contains(AppState.getInstance().sessionKey));
		assertEquals(4, AppState.getInstance().countries.size());
		assertFalse(server.calls().contains("messageInformation"));
		assertTrue(new File(app.getFilesDir(), "BR").length() > 0);
	}

	@Test
	public void aFlagWhoseDownloadFailedIsFetchedOnTheNextStart() {
		// A download from a path the server does not know leaves no BR file, so the next start
		// must fetch the flag again.
		ImageUtils.downloadFile(AppUtils.serverUrl("http://ws.example:80/AppWS/unknown/BR"), "BR", app);
		assertFalse(new File(app.getFilesDir(), "BR").exists());

		opened(start());
		assertTrue(new File(app.getFilesDir(), "BR").length() > 0);
	}

	@Test
	public void secondStartRestoresTheStoredSessionWithoutFirstPacket() {
		opened(start());
		AppHost.waitFor(() -> AppState.getInstance().sessionKey != null, 5000);
		// Clearing only the in-memory cookie and key leaves the persisted remote id, which the
		// second start restores instead of calling firstPacket again. Countries are still
		// requested on every start, hence two countryInformation calls.
		AppState.getInstance().cookie = null;
		AppState.getInstance().sessionKey = null;

		assertEquals(MainActivity.class.getName(), opened(start()));
		assertEquals(CookieStore.getRemoteId(app), AppState.getInstance().sessionKey);
		assertEquals(1, Collections.frequency(server.calls(), "firstPacket"));
		assertEquals(2, Collections.frequency(server.calls(), "countryInformation"));
	}

	@Test
	public void networkOffShowsInternetOffDialogAndReturningFromSettingsChecksAgain() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be put back before the return from settings.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		SplashActivity splash = start();

		Dialog dialog = AppHost.dialog();
		assertNotNull(dialog);
		assertEquals(app.getString(R.string.alert_internet_off), message(dialog));
		assertEquals(app.getString(R.string.alert_settings), ((Button) dialog.findViewById(R.id.dialog_confirm)).getText().toString());
		assertEquals(app.getString(R.string.alert_try_again), ((Button) dialog.findViewById(R.id.dialog_cancel)).getText().toString());

		// Cancel is the try-again button: the check runs again and shows a new dialog while the
		// splash stays open.
		tap(dialog, R.id.dialog_cancel);
		Dialog again = AppHost.dialog();
		assertTrue(again != dialog && !splash.isFinishing());
		assertEquals(app.getString(R.string.alert_internet_off), message(again));

		tap(again, R.id.dialog_confirm);
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
		// The network is restored before the settings result arrives, so the recheck it triggers
		// passes and the map opens.
		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(splash).receiveResult(settings, 0, null);

		assertEquals(MainActivity.class.getName(), opened(splash));
	}

	@Test
	public void gpsOffShowsLocationOffDialogAndReturningFromLocationSettingsChecksAgain() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		SplashActivity splash = start();

		Dialog dialog = AppHost.dialog();
		assertEquals(app.getString(R.string.alert_location_off), message(dialog));
		tap(dialog, R.id.dialog_confirm);
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// While GPS is off no server call has been made, so the location check comes before any
		// request.
		assertTrue(server.calls().isEmpty());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(splash).receiveResult(settings, 0, null);

		assertEquals(MainActivity.class.getName(), opened(splash));
	}

	@Test
	public void communicationErrorOffersRetryThatOpensMainOnceTheServerAnswers() {
		// Pointing the server property at port 1 on the loopback address makes every request the
		// splash sends fail.
		System.setProperty("ntaxi.server", "http://127.0.0.1:1");
		SplashActivity splash = start();

		// Both the first packet and the country list fail, each with its own dialog.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2, 8000));
		Dialog dialog = AppHost.dialog();
		assertEquals(app.getString(R.string.alert_communication_out), message(dialog));
		assertEquals(app.getString(R.string.dialog_yes_button), ((Button) dialog.findViewById(R.id.dialog_confirm)).getText().toString());
		assertEquals(app.getString(R.string.alert_quit), ((Button) dialog.findViewById(R.id.dialog_cancel)).getText().toString());

		// The property is switched back before retrying, so both retries reach the running server;
		// every shown dialog is confirmed because each failure raised its own.
		System.setProperty("ntaxi.server", server.baseUrl());
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			tap(shown, R.id.dialog_confirm);
		}

		assertEquals(MainActivity.class.getName(), opened(splash));
		assertTrue(AppHost.waitFor(() -> AppState.getInstance().sessionKey != null, 5000));
	}

	@Test
	public void quitOnTheCommunicationErrorDialogClosesTheApp() {
		System.setProperty("ntaxi.server", "http://127.0.0.1:1");
		SplashActivity splash = start();
		assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null, 8000));

		// Cancel on this dialog is the quit button: the splash finishes without opening any
		// screen.
		tap(AppHost.dialog(), R.id.dialog_cancel);

		assertNull(opened(splash));
	}

	@Test
	public void secondStartOfASignedUpUserLoadsThePresetMessagesBeforeMain() throws Exception {
		Activity main = AppHost.startApp();
		ActivationActivity activation = ActivationActivityTest.signUpBySms(main);
		ActivationActivityTest.enter(activation, ActivationActivityTest.smsCode(server));
		assertTrue(AppHost.waitFor(() -> SignupActivityTest.shows(R.string.dialog_title_tranks), 8000));
		AppHost.clearAppState();
		int before = server.calls().size();

		assertEquals(MainActivity.class.getName(), opened(start()));
		List<String> calls = server.calls().subList(before, server.calls().size());
		assertTrue(calls.indexOf("messageInformation") > calls.indexOf("countryInformation"));
		assertEquals(6, AppState.getInstance().messages.size());
	}
}
