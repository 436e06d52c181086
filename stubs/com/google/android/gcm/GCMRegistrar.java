// Stand-in for the Google Cloud Messaging client's GCMRegistrar (a push service, not served
// here): keeps a registration id in SharedPreferences. register() makes up an id at once and
// announces it with the broadcast that SplashActivity's receiver listens for; nothing leaves the
// device.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration of the device for push messages.
 */
public final class GCMRegistrar {

	/** Action of the broadcast that tells the app a registration ended */
	static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	private static final String PREFERENCES = "gcm";

	private static final String REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	/**
	 * Checks that the device can receive push messages. Every device can in the stand-in.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Checks that the manifest declares what push messages need. The stand-in needs nothing.
	 */
	public static void checkManifest(Context context) {
	}

	/**
	 * Releases what registration holds while the calling activity is destroyed. The stand-in
	 * holds nothing.
	 */
	public static void onDestroy(Context context) {
	}

	/**
	 * @return the stored registration id, or "" when the device is not registered
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(REGISTRATION_ID, "");
	}

	/**
	 * Registers with a made-up id, stores it and sends the {@link #DISPLAY_MESSAGE_ACTION}
	 * broadcast with the extra "error" false.
	 */
	public static void register(Context context, String... senderIds) {
		// Unlike the GCM client, whose register() only sends a request to the GCM service and gets
		// the id later in the app's intent service, this stub stores an id and broadcasts before
		// returning.
		String registrationId = "stand-in-" + UUID.randomUUID();
		getPreferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();

		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra("error", false);
		context.sendBroadcast(intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
