/*
 * A static-only helper that cannot be instantiated; its one method leaves the choice of account
 * screen to the side menu.
 */
package unnamed;

import android.app.Activity;

import com.zenrozo.ntaxi.teprio.util.SideMenu;

/**
 * Sends a user who is not signed in to the account screens.
 */
public final class SessionHelper {

	private SessionHelper() {
	}

	/**
	 * Opens sign-up, activation or the profile, whichever the stored profile calls for.
	 */
	public static void promptLogin(Activity activity, SideMenu menu) {
		menu.openAccountScreen();
	}
}
