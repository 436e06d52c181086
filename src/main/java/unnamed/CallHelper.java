/*
 * Decides what the call button does from the shared AppState: the signed-in profile and the place
 * chosen for the order.
 */
package unnamed;

import android.content.Intent;

import com.zenrozo.ntaxi.teprio.ui.MainActivity;
import com.zenrozo.ntaxi.teprio.ui.PreOrderActivity;
import com.zenrozo.ntaxi.teprio.util.SideMenu;

/**
 * The call button of the main screen when no stored order is offered.
 */
public final class CallHelper {

	private CallHelper() {
	}

	/**
	 * An activated user with a valid address gets the call confirmation, which opens the
	 * pre-order screen; anyone else is sent to the account screens first.
	 */
	public static void showCallDialog(MainActivity activity, SideMenu menu) {
		UserProfile profile = AppState.getInstance().userProfile;
		PlaceInfo place = AppState.getInstance().currentPlace;
		// Every condition must hold; a null profile, an activation status of 0 or below, no place,
		// or an invalid place all send the user to the account screen instead.
		if (profile != null && profile.getActivationStatus() > 0 && place != null && place.isValid()) {
			MainActivity.showCallConfirm(activity, new Intent(activity, PreOrderActivity.class));
		} else {
			menu.openAccountScreen();
		}
	}
}
