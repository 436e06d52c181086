/*
 * A single test that runs the app from its launcher intent against a local TaxiServer and follows
 * each activity it starts until none is left. It then prints the last screen, its visible texts
 * and any dialog still showing. AppHost supplies the server, the device state and the looper, and
 * the server is stopped at the end.
 */
package com.zenrozo.ntaxi.teprio;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: the stand-in server on loopback, the app created as the manifest
 * names it, the launcher activity with network and GPS on, then each screen the app opens, until
 * it settles. Prints the screen reached and the texts it shows. Run it with
 * {@code mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server and its property must be set before any activity starts, so the app's
		// requests reach it.
		AppHost.startServer();
		Application app = AppHost.deviceOn();
		System.out.println("Application: " + app.getClass().getName());
		// the device's GPS has a fix in the centre of São Paulo
		AppHost.standAt(-23.5505, -46.6333);
		// the launcher's entry, as the manifest gives it
		Activity screen = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next;
		do {
			// The condition never holds, so each round runs the looper for the full 3 s, letting
			// timers and background work finish before the next intent is read.
			AppHost.waitFor(() -> false, 3000);
			next = AppHost.nextIntent();
			// An intent with no component is not launched, but the loop still goes on to read the
			// next one.
			if (next != null && next.getComponent() != null) {
				screen = AppHost.launch(next);
			}
		} while (next != null);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Texts: " + AppHost.texts(screen.getWindow().getDecorView()));
		Dialog dialog = AppHost.dialog();
		if (dialog != null) {
			System.out.println("Dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
		}
		AppHost.server.stop();
	}
}
