/*
 * Checks the side menu shared by the app's screens through two helpers. choose() opens the menu
 * with the top-bar button, taps an entry by position and checks that the menu closed. opened()
 * reads which activity the tap started from AppHost's next intent. Positions used are 1 account, 2
 * favourites through 6 help, and 7 quit. Other screens finish when they open another; the map
 * stays open, and quitting stops LocationService and sends an exit intent.
 */
package com.zenrozo.ntaxi.teprio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.ui.ActivationActivity;
import com.zenrozo.ntaxi.teprio.ui.FavoriteActivity;
import com.zenrozo.ntaxi.teprio.ui.HelpActivity;
import com.zenrozo.ntaxi.teprio.ui.InfoActivity;
import com.zenrozo.ntaxi.teprio.ui.InviteActivity;
import com.zenrozo.ntaxi.teprio.ui.MainActivity;
import com.zenrozo.ntaxi.teprio.ui.MyOrdersActivity;
import com.zenrozo.ntaxi.teprio.ui.ProfileActivity;
import com.zenrozo.ntaxi.teprio.ui.SignupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocationService;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		app = AppHost.deviceOn();
	}

	/** Opens the menu with its top-bar button and taps the entry at position. */
	private static void choose(Activity screen, int position) {
		screen.findViewById(R.id.btn_top_menu).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.wrapper_list_menu).getVisibility());
		ListView menu = screen.findViewById(R.id.list_menu);
		// performItemClick needs the row view, so the adapter builds the one at that position; the
		// position also serves as the id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		assertEquals(View.GONE, screen.findViewById(R.id.wrapper_list_menu).getVisibility());
	}

	private static String opened() {
		Intent next = AppHost.nextIntent();
		// Null when AppHost reports no started intent; otherwise the class the intent names.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void everyEntryOpensItsScreenAndClosesTheScreenItWasChosenOn() {
		// Indexed by menu position; slots 0 and 1 hold no fixed screen class, as the account entry
		// depends on the stored profile.
		Class<?>[] entries = {null, null, FavoriteActivity.class, MyOrdersActivity.class, InviteActivity.class,
				InfoActivity.class, HelpActivity.class};
		// Each screen with the menu, choosing the next screen's entry (help: favourites).
		for (int screen = 2; screen <= 6; screen++) {
			// Trace: screen 2 (favourites) picks 3, 3 picks 4, 4 picks 5, 5 picks 6, and 6 (help)
			// wraps to 2, so entries 2 to 6 are each host and target once.
			int entry = screen == 6 ? 2 : screen + 1;
			@SuppressWarnings("unchecked")
			Activity on = Robolectric.buildActivity((Class<Activity>) entries[screen]).setup().get();
			choose(on, entry);
			assertEquals(entries[entry].getName(), opened());
			assertTrue(on.isFinishing());
		}
		// Its own entry does nothing; without a stored profile the account entry opens sign-up.
		Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		choose(info, 5);
		assertNull(opened());
		assertFalse(info.isFinishing());
		choose(info, 1);
		assertEquals(SignupActivity.class.getName(), opened());
	}

	@Test
	public void accountEntryOpensSignUpActivationOrProfileByTheStoredProfile() {
		AppHost.signIn();
		// The stored profile decides the account entry's target: false leads to activation, true
		// (below) to the profile screen; the menu header shows the stored name.
		AppHost.storeProfile(false);
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("Ana Souza", ((TextView) help.findViewById(R.id.menu_profile_name)).getText().toString());
		choose(help, 1);
		assertEquals(ActivationActivity.class.getName(), opened());

		AppHost.storeProfile(true);
		choose(Robolectric.buildActivity(HelpActivity.class).setup().get(), 1);
		assertEquals(ProfileActivity.class.getName(), opened());
	}

	@Test
	public void quitAsksThenStopsTheLocationServiceAndClosesTheApp() throws Exception {
		// The service is set up first so that quitting has a service to stop, which
		// getNextStoppedService then reports.
		Robolectric.setupService(LocationService.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The map stays under the screens it opens.
		choose(main, 2);
		assertEquals(FavoriteActivity.class.getName(), opened());
		assertFalse(main.isFinishing());

		// Position 7 is quit; it only asks for confirmation at first.
		choose(main, 7);
		assertEquals(app.getString(R.string.dialog_quit_msg), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_cancel).performClick();
		assertNull(AppHost.dialog());
		// Cancelling leaves both the map and the location service running.
		assertFalse(main.isFinishing());
		assertNull(shadowOf(app).getNextStoppedService());

		choose(main, 7);
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertNull(AppHost.dialog());
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		Intent exit = AppHost.nextIntent();
		assertTrue(exit.getBooleanExtra("EXIT", false));
		// CLEAR_TOP removes the activities above the target in the task, and the EXIT extra makes
		// the activity that receives it finish.
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Android goes on to onDestroy at once for an activity finished in onCreate.
		assertTrue(Robolectric.buildActivity(MainActivity.class, exit).create().get().isFinishing());
	}
}
