/*
 * Test helpers that run the app under Robolectric against a local TaxiServer. They start the
 * server and point the app at it through a system property, switch on GPS and permissions, and
 * launch activities from the intents the app starts. waitFor drives the main looper while
 * background work finishes. The sign-in, dispatch and profile helpers repeat the app's own steps
 * so a test can begin at a later screen. The static server field is shared, so startServer must
 * run before the helpers that use it.
 */
package com.zenrozo.ntaxi.teprio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.TaxiServer;

/**
 * The host's part, for the tests and the start: the stand-in server the app is pointed at, the
 * device's network and GPS, launching the screens the app starts and running its main looper.
 */
public final class AppHost {
	/**
	 * The server in use; it is null until startServer runs and is replaced on every call.
	 */
	public static TaxiServer server;

	private AppHost() {
	}

	/** Starts a fresh stand-in server, points the app at it and clears the app's singletons. */
	public static TaxiServer startServer() throws Exception {
		// The old server is stopped first, so only one runs at a time across tests.
		if (server != null) {
			server.stop();
		}
		server = new TaxiServer();
		// The value that server.start() returns goes into the "ntaxi.server" property before the
		// singletons are cleared.
		System.setProperty("ntaxi.server", server.start());
		clearAppState();
		return server;
	}

	/** Clears the app's singletons, as a new process of the app starts with; its files stay. */
	public static void clearAppState() throws Exception {
		// Only static fields whose type is the class itself are set to null, so every other static
		// value in these classes keeps its state between tests.
		for (String name : new String[] {"unnamed.AppState", "unnamed.LocalDatabase", "unnamed.PhraseManager"}) {
			for (Field f : Class.forName(name).getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Turns GPS on (Robolectric's network is on) and grants what the manifest asks for. */
	public static Application deviceOn() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The network is left as Robolectric provides it; only the GPS provider is switched on
		// here.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS);
		return app;
	}

	/** Gives the device's GPS a last known position. */
	public static void standAt(double lat, double lng) {
		// Only latitude and longitude are set on this location; it has no time or accuracy.
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	/** Runs the main looper, letting background tasks finish, until cond holds or ms pass. */
	public static boolean waitFor(BooleanSupplier cond, long ms) {
		// The deadline is wall-clock time, so ms counts real time spent, not looper time.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Idling runs every queued main-looper task, including results posted by background
			// work, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			// This comes after the condition, so the condition is checked at least once even when
			// ms is 0.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The 10 ms pause gives background threads time to post results before the next
				// idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait the same way a timeout does.
				return false;
			}
		}
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextIntent() {
		// Each call takes the intent out of the queue, so the next call returns the following
		// intent or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the screen an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		// The class is loaded by the name in the intent's component, so an intent with no
		// component cannot be launched here.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so the one returned is on
		// screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Starts the app as the launcher does (the start screen, with the device on) and returns the
	 * main screen it opens.
	 */
	public static Activity startApp() throws Exception {
		Activity splash = Robolectric.buildActivity(com.zenrozo.ntaxi.teprio.ui.SplashActivity.class).setup().get();
		// The result of the wait is not checked; the splash screen's next started intent is read
		// either way.
		waitFor(splash::isFinishing, 8000);
		return launch(shadowOf(splash).getNextStartedActivity());
	}

	/** The dialog shown last, if still showing. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/**
	 * A signed-up, activated user as the sign-up leaves it (profile and authentication code in
	 * AppState), with the image loader SplashActivity sets up, logged in to the stand-in server.
	 * Returns the authentication code.
	 */
	public static String signIn() {
		// The image loader is set before any screen that may draw pictures.
		unnamed.AppState.getInstance().imageLoader = new unnamed.ImageLoader(RuntimeEnvironment.getApplication(),
				"uptaxi");
		// The server creates an activated user and returns its authentication code; the profile
		// then copies the server's activation code so the app and the server agree.
		String auth = server.service().addActiveUser("Ana", "Souza", "11987654321", "55");
		unnamed.UserProfile profile = new unnamed.UserProfile();
		profile.setFirstName("Ana");
		profile.setLastName("Souza");
		profile.setMobile("11987654321");
		profile.setActivationCode(server.service().user(auth).activationCode);
		// Activated in memory only; nothing is written to "profiles" here, which is what
		// storeProfile does.
		profile.setActivated(1);
		unnamed.AppState.getInstance().userProfile = profile;
		unnamed.AppState.getInstance().authenticationCode = auth;
		// The callbacks are empty; success is seen instead by waiting for AppState's cookie.
		com.zenrozo.ntaxi.teprio.util.ServiceRequest.loginWithCode(RuntimeEnvironment.getApplication(), auth,
				new com.zenrozo.ntaxi.teprio.util.ServiceCallback() {
					public void onSuccess(String response) {
					}

					public void onError(Exception e) {
					}
				});
		// The wait's result is not checked, so the code is returned even if no cookie arrived
		// within 5 s.
		waitFor(() -> unnamed.AppState.getInstance().cookie != null, 5000);
		return auth;
	}

	/**
	 * Orders a cab to Avenida Paulista's stand-in address as the order screens do: the map's
	 * place in AppState, then LoadActivity with the extras OrderActivity gives it. Returns the
	 * intent LoadActivity starts next (AcceptRideActivity on success).
	 */
	public static Intent dispatch() throws Exception {
		double lat = -23.5614, lng = -46.6559;
		// Fills AppState.currentPlace from these coordinates before LoadActivity starts, as the
		// map screen would before an order.
		unnamed.AppState.getInstance().currentPlace = new com.zenrozo.ntaxi.teprio.util.map.ReverseGeocoder()
				.reverseGeocode(lat, lng, "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				com.zenrozo.ntaxi.teprio.ui.LoadActivity.class);
		intent.putExtra("latitude", lat);
		intent.putExtra("longitude", lng);
		intent.putExtra("observations", "Portaria");
		intent.putExtra("method", "001");
		intent.putExtra("cartype", "");
		intent.putExtra("destiny", "");
		intent.putExtra("bring", new ArrayList<String>());
		launch(intent);
		// A one-element array is used because the lambda can only write through an effectively
		// final variable; it keeps the intent that made the condition true.
		Intent[] next = new Intent[1];
		// The intent is taken inside the condition because nextIntent removes it; after 5 s with
		// none, null is returned.
		waitFor(() -> (next[0] = nextIntent()) != null, 5000);
		return next[0];
	}

	/**
	 * Stores AppState's profile as the sign-up writes it: the "profiles" row, then (activated)
	 * the activation flag and authentication code set on that row.
	 */
	public static void storeProfile(boolean activated) {
		Application app = RuntimeEnvironment.getApplication();
		unnamed.UserProfile profile = unnamed.AppState.getInstance().userProfile;
		// Reset to 0 first, so the row that saveProfile writes starts out not activated, as it
		// does after sign-up.
		profile.setActivated(0);
		// The id that saveProfile returns is stored so getRowId can key the update that follows.
		profile.setId(unnamed.ActivityHelper.saveProfile(app, profile));
		if (activated) {
			List<org.apache.http.NameValuePair> values = new ArrayList<>();
			values.add(new org.apache.http.message.BasicNameValuePair("actived", "1"));
			values.add(new org.apache.http.message.BasicNameValuePair("authcode",
					unnamed.AppState.getInstance().authenticationCode));
			// The row is updated by its id, and the flag in memory is set only after the write, in
			// the same order the sign-up uses.
			unnamed.ActivityHelper.updateRecord(app, "profiles", values, profile.getRowId());
			profile.setActivated(1);
		}
	}

	/** The message of the ActionDialog showing, or null (none, or another kind of dialog). */
	public static String dialogMessage() {
		Dialog d = dialog();
		// Looks for the dialog_message view; a dialog without one gives null.
		View message = d == null ? null : d.findViewById(com.zenrozo.ntaxi.teprio.R.id.dialog_message);
		return message == null ? null : ((TextView) message).getText().toString();
	}

	/**
	 * Whether the view shows the stand-in server's picture for that image path (e.g.
	 * "driver/7"): its upper band has the colour the server makes from the path.
	 */
	public static boolean showsPicture(android.widget.ImageView view, String path) {
		if (!(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
			return false;
		}
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
		// Each channel is 64 plus seven bits of the path's hash (bits 0–6 red, 7–13 green, 14–20
		// blue), so each lies in 64..191; for example, a hash of 0 gives rgb(64, 64, 64).
		int hash = path.hashCode();
		int rgb = android.graphics.Color.rgb(64 + (hash & 0x7f), 64 + ((hash >> 7) & 0x7f), 64 + ((hash >> 14) & 0x7f));
		// Only the pixel at (32, 16) of a bitmap 64 pixels wide is compared, which lies in the
		// upper band.
		return b.getWidth() == 64 && b.getPixel(32, 16) == rgb;
	}

	/** The texts a view tree shows, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Views that are not visible are skipped together with their children, so only what is on
		// screen is listed.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			// Empty texts are dropped; the walk is depth-first, so a parent's text comes before
			// its children's.
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
