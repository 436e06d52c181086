/*
 * Checks the profile screen against a running TaxiServer and the app's local profiles table:
 * showing the stored profile and country flag, saving an email only once, refusing a malformed
 * email, and changing the phone number. setUp signs in, gives the shared profile the BR iso code,
 * stores it, then runs the splash screen until it queues its next screen, so the countries are
 * loaded before any profile screen opens.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import unnamed.AppState;
import unnamed.LocalDatabase;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
	private TaxiServer server;
	private Application app;
	private String auth;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		// The auth token is kept so tests can read this user's record from the server.
		auth = AppHost.signIn();
		// Set on the shared profile before it is stored, so the screen has a country whose flag it
		// can show.
		AppState.getInstance().userProfile.setIsoCode("BR");
		AppHost.storeProfile(true);
		// The app's start: the splash loads the countries and opens the map.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Waiting for the splash's next intent means its start-up work is done before a test
		// begins.
		AppHost.waitFor(() -> AppHost.nextIntent() != null, 10000);
	}

	private ProfileActivity openProfile() {
		// A new screen for each call, created through setup so it is resumed and showing.
		return Robolectric.buildActivity(ProfileActivity.class).setup().get();
	}

	private String storedEmail() {
		// Reads the email of the first stored profile; it expects a row to exist, and the column
		// stays null until an email has been saved.
		android.database.Cursor c = LocalDatabase.getInstance(app).query("SELECT email FROM profiles");
		c.moveToFirst();
		String email = c.getString(0);
		c.close();
		return email;
	}

	/**
	 * Saving hides the save button, writes the email both to the server's user and to the local
	 * row, and locks the field. A screen opened afterwards shows the email locked with no save
	 * button, so an email can be added only once.
	 */
	@Test
	public void showsTheProfileAndAddsAnEmailOnce() {
		ProfileActivity screen = openProfile();
		assertEquals("Ana", ((TextView) screen.findViewById(R.id.profile_name)).getText().toString());
		assertEquals("Souza", ((TextView) screen.findViewById(R.id.profile_last_name)).getText().toString());
		assertEquals("11987654321", ((TextView) screen.findViewById(R.id.profile_phone)).getText().toString());
		ImageView flag = screen.findViewById(R.id.ic_flag_country);
		// The country's flag replaces the placeholder once downloaded.
		AppHost.waitFor(() -> shadowOf(flag.getDrawable()).getCreatedFromResId() != R.drawable.ic_flag_placeholder, 5000);
		assertTrue(shadowOf(flag.getDrawable()).getCreatedFromResId() != R.drawable.ic_flag_placeholder);

		EditText email = screen.findViewById(R.id.profile_email);
		View save = screen.findViewById(R.id.btn_save_email);
		assertEquals(View.VISIBLE, save.getVisibility());
		email.setText("ana@exemplo.com.br");
		save.performClick();
		AppHost.waitFor(() -> save.getVisibility() == View.GONE, 5000);
		assertEquals("ana@exemplo.com.br", server.service().user(auth).email);
		assertEquals("ana@exemplo.com.br", storedEmail());
		assertFalse(email.isEnabled());

		ProfileActivity again = openProfile();
		assertEquals("ana@exemplo.com.br", ((TextView) again.findViewById(R.id.profile_email)).getText().toString());
		assertFalse(again.findViewById(R.id.profile_email).isEnabled());
		assertEquals(View.GONE, again.findViewById(R.id.btn_save_email).getVisibility());
	}

	/**
	 * The malformed address is refused on the device: the dialog appears, and after a 300 ms pause
	 * no addInfo call has reached the server and nothing is stored.
	 */
	@Test
	public void anInvalidEmailIsRefusedWithoutAsking() {
		ProfileActivity screen = openProfile();
		((EditText) screen.findViewById(R.id.profile_email)).setText("ana.exemplo.com");
		screen.findViewById(R.id.btn_save_email).performClick();
		assertEquals(app.getString(R.string.email_invalid), AppHost.dialogMessage());
		AppHost.waitFor(() -> false, 300);
		assertFalse(server.calls().contains("addInfo"));
		assertNull(storedEmail());
	}

	/**
	 * Cancel keeps the single profile row and starts nothing. Confirm deletes the row, starts
	 * sign-up with the edit flag and closes the profile screen.
	 */
	@Test
	public void changeNumberClearsTheStoredProfileAndOpensSignUpOnlyAfterYes() {
		ProfileActivity screen = openProfile();
		screen.findViewById(R.id.add_target).performClick();
		assertEquals(app.getString(R.string.dialog_text_change_number), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_cancel).performClick();
		assertNull(AppHost.dialog());
		assertEquals(1, LocalDatabase.getInstance(app).query("SELECT * FROM profiles").getCount());
		assertNull(AppHost.nextIntent());

		screen.findViewById(R.id.add_target).performClick();
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(0, LocalDatabase.getInstance(app).query("SELECT * FROM profiles").getCount());
		Intent next = AppHost.nextIntent();
		assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("edit", false));
		assertTrue(screen.isFinishing());
	}
}
