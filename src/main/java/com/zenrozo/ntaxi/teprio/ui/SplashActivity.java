package com.zenrozo.ntaxi.teprio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.CountryLoader;
import com.zenrozo.ntaxi.teprio.util.CookieStore;
import com.zenrozo.ntaxi.teprio.util.MessageLoader;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.CrashReporting;
import unnamed.ImageLoader;
import unnamed.LocationService;
import unnamed.HttpHeader;

/**
 * The app start Activity. Checks the internet connection and GPS, registers
 * for GCM and connects to the server.
 */
public class SplashActivity extends BaseActivity {
	private LocationManager locationManager;
	private final BroadcastReceiver gcmReceiver = new SplashReceiver(this);
	private DialogInterface.OnDismissListener dismissListener = new SplashDismissListener(this);
	boolean connectionChecked;
	/**
	 * When set, the task is cancelled with interruption in onDestroy.
	 */
	private AsyncTask backgroundTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Crash Reporter is initialized.
		CrashReporting.start(this, new CrashReporter());

		setContentView(R.layout.splash_screen);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The image loader is stored globally in AppState so later screens can use it.
		AppState.getInstance().imageLoader = new ImageLoader(this, "uptaxi");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Device info is read before the startup checks because sendFirstPacket sends these
		// values.
		readDeviceInfo();

		// The countries are requested only when both the network and the GPS checks pass.
		if(checkStartup()) {
			requestCountries();
		}
	}

	/**
	 * Requests a push token for GCM.
	 */
	private void registerForPush() {
		com.google.android.gcm.GCMRegistrar.checkDevice(SplashActivity.this);

		com.google.android.gcm.GCMRegistrar.checkManifest(SplashActivity.this);

		// This receiver is unregistered in unregisterPushReceiver, which onDestroy calls.
		registerReceiver(gcmReceiver, new IntentFilter(
				"com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));

		AppState.getInstance().pushToken = com.google.android.gcm.GCMRegistrar.getRegistrationId(this);
		// With no stored token, registration is started and connect is not called here. With a
		// token, the app connects immediately.
		if (AppState.getInstance().pushToken.equals("")) {
			com.google.android.gcm.GCMRegistrar.register(this,
					"YOUR_GCM_SENDER_ID");
		} else {
			connect();
		}
	}

	/**
	 * Starts the application's main screen.
	 */
	final void openMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// The location service is started and the splash is finished, so Back does not return to
		// this screen.
		startActivity(intent);
		
		startService(new Intent(this, LocationService.class));

		finish();
	}

	/**
	 * Checks that internet connection and GPS are on, then registers for GCM.
	 */
	final boolean checkStartup() {
		// The network is checked first, then GPS. Push registration runs only when both are on. A
		// false result means a dialog has been shown instead.
		boolean ready = true;
		if (isNetworkAvailable()) {
			if (isGpsEnabled()) {
				registerForPush();
			} else {
				ready = false;
				showLocationOffDialog();
			}
		} else {
			ready = false;
			showInternetOffDialog();
		}

		return ready;
	}

	/**
	 * Collects information about the Android device.
	 */
	private void readDeviceInfo() {
		TelephonyManager telephony = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		AppState.getInstance().imei = telephony.getDeviceId();
		AppState.getInstance().macAddress = manager.getConnectionInfo().getMacAddress();
		AppState.getInstance().model = Build.MODEL;
		AppState.getInstance().brand = Build.BRAND;
		// The SDK level is stored as a string, for example "19".
		AppState.getInstance().osVersion = Integer.toString(Build.VERSION.SDK_INT);
	}

	/**
	 * Check if the internet connection is available. This method is called by
	 * {@link #checkStartup()}, so, if this function returns false, all the
	 * remaining network functions are never called.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Check if GPS is enabled. 
	 */
	private boolean isGpsEnabled() {
		locationManager = (LocationManager) 
			    this.getSystemService(Context.LOCATION_SERVICE);
		
		boolean enabled;
		// A missing location service counts as GPS disabled.
		if (locationManager == null) {
			enabled = false;
		} else {
			enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		
		return enabled;
	}

	/**
	 * Checks cookie store for a previously established session and restores
	 * it if one is found.
	 */
	private static boolean restoreSession(final Context context) {
		boolean connected = false;
		String cookie = CookieStore.getRemoteId(context);

		// Any non-empty stored id counts as a session, and the server is not asked here. An empty
		// string means there is no session.
		if (cookie.length()>0) {
			AppState.getInstance().sessionKey = cookie;
			AppState.getInstance().cookie = new HttpHeader("cookie", cookie);
			connected = true;
		}
		
		return connected;
	}

	/**
	 * Send login information to the server.
	 */
	final void connect() {
		connectToServer(SplashActivity.this,
				new SessionKeyCallback(SplashActivity.this));
	}

	/**
	 * Restores the saved session, or sends the first packet to the server if
	 * there is none.
	 */
	public void connectToServer(final Context context,
			ServiceCallback responseCallback) {
		// When a session is restored, no request is made and responseCallback is never called.
		if (!restoreSession(context)) {
			sendFirstPacket(context, responseCallback, false);
		} else {
			AppState.getInstance().cookie = new HttpHeader("cookie", AppState.getInstance().sessionKey);
		}
	}

	/**
	 * Send first packet request to the server with device information.
	 * 
	 * @param responseCallback
	 *            the callback to process the server's response.
	 */
	public static void sendFirstPacket(final Context context,
			final ServiceCallback responseCallback, final boolean cancelable) {
		JSONObject params = new JSONObject();
		try {
			params.put("imeimeid", AppState.getInstance().imei);
			params.put("macaddress", AppState.getInstance().macAddress);
			params.put("model", AppState.getInstance().model);
			params.put("brand", AppState.getInstance().brand);
			params.put("osversion", AppState.getInstance().osVersion);
			
			// The token is read again when empty, because registration may have finished after
			// registerForPush ran.
			if (AppState.getInstance().pushToken.equals("")) {
				AppState.getInstance().pushToken = com.google.android.gcm.GCMRegistrar.getRegistrationId(context);
			}
			params.put("token", AppState.getInstance().pushToken);

			ServiceRequest request = new ServiceRequest(context, "firstPacket", params,
					responseCallback);
			
			// connect passes false here. The signup flow passes true.
			request.send(cancelable);
		} catch (Exception e) {
			// Any failure while building the parameters reaches the callback as onError.
			responseCallback.onError(e);
		}
	}

	/**
	 * Requests the list of countries from the server.
	 */
	final void requestCountries() {
		// The reply is handled by SplashDataCallback.
		CountryLoader.requestCountries(this, new SplashDataCallback(this));
	}
	
	/**
	 * Requests the messages for the given response.
	 */
	void handleAuthCode(String response) {
		MessageLoader.requestMessages(this, response, new SplashMessagesCallback(SplashActivity.this));
	}
	
	/**
	 * A communications error has occurred during the app's startup
	 */
	void showCommunicationErrorDialog(boolean sessionError) {
		ActionDialog comunicationErrorDialog = new ActionDialog(
				SplashActivity.this, R.drawable.ic_refresh, -1,
				R.string.alert_communication_out,
				R.string.dialog_yes_button, R.string.alert_quit,
				R.layout.choice_dialog_red_green);
		
		comunicationErrorDialog.setConfirmListener(new SplashConfirmListener(this, comunicationErrorDialog, sessionError));
		comunicationErrorDialog.setCancelListener(new SplashCancelListener(this, comunicationErrorDialog));
		
		// If showing the dialog throws, it is ignored and no dialog appears. The location dialog
		// below has no such guard.
		try {
			comunicationErrorDialog.setOnDismissListener(dismissListener);
			comunicationErrorDialog.show();
		} catch (Exception e) { }
	}

	/**
	 * The internet connection is off. Do not proceed, unless the user turns it
	 * on by returning to the app.
	 */
	private void showInternetOffDialog() {
		ActionDialog internetOffDialog = new SplashExitDialog(SplashActivity.this,
				SplashActivity.this, R.drawable.ic_refresh, -1,
				R.string.alert_internet_off,
				R.string.alert_settings, R.string.alert_try_again,
				R.layout.choice_dialog_black_green);
		
		internetOffDialog.setConfirmListener(new SplashSettingsDialogListener(this));
		internetOffDialog.setCancelListener(new SplashExitCancelListener(this, internetOffDialog));
		
		try {
			internetOffDialog.setOnDismissListener(dismissListener);
			internetOffDialog.show();
		} catch (Exception e) { }
	}
	
	/**
	 * The location service is off. Do not proceed, unless the user turns it
	 * on by returning to the app.
	 */
	private void showLocationOffDialog() {
		ActionDialog gpsOffDialog = new SplashErrorDialog(SplashActivity.this,
				SplashActivity.this, R.drawable.ic_refresh, -1,
				R.string.alert_location_off,
				R.string.alert_settings, R.string.alert_try_again,
				R.layout.choice_dialog_black_green);
		
		gpsOffDialog.setConfirmListener(new SplashLocationDialogListener(this, gpsOffDialog));
		gpsOffDialog.setCancelListener(new SplashCancelDialogListener(this, gpsOffDialog));
		
		gpsOffDialog.setOnDismissListener(dismissListener);
		gpsOffDialog.show();
	}

	/**
	 * Unregisters the push reception receiver and clears GCM.
	 */
	final void unregisterPushReceiver() {
		try {
			// unregisterReceiver throws when the receiver was never registered, which happens when
			// startup stopped before registerForPush. The empty catch absorbs this.
			unregisterReceiver(gcmReceiver);
			com.google.android.gcm.GCMRegistrar.onDestroy(SplashActivity.this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		unregisterPushReceiver();
		if (backgroundTask != null) {
			backgroundTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from any started activity, such as a settings screen, runs the startup checks
		// again.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(checkStartup()) {
			requestCountries();
		}
	}
}
