/*
 * Exercises the SMS activation screen reached by signing up from the main screen's account entry.
 * The right code activates the stored profile and keeps the server's authentication code, while an
 * empty or wrong code shows the invalid-code dialog. Resending replaces the code, and edit returns
 * to sign-up. The static helpers signUpBySms, smsCode and enter let other tests reuse the same
 * flow. smsCode reads the code from the server's user list, not from any message.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static com.zenrozo.ntaxi.teprio.ui.SignupActivityTest.profileRow;
import static com.zenrozo.ntaxi.teprio.ui.SignupActivityTest.shows;
import static com.zenrozo.ntaxi.teprio.ui.SignupActivityTest.tapAccountEntry;
import static com.zenrozo.ntaxi.teprio.ui.SignupActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import server.TaxiService;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
	private Application app;
	private TaxiServer server;
	/**
	 * Set by the instance signUpBySms and reused after activation to check what the account entry
	 * opens.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
	}

	/** Signs up from the main screen's account entry as a new user does and returns the activation screen it opens. */
	static ActivationActivity signUpBySms(Activity main) throws Exception {
		SignupActivity signup = AppHost.launch(tapAccountEntry(main));
		SignupActivityTest.signUp(signup, "Maria", "Silva", "11987654321", true);
		// Confirming the dialog that follows the form submits the sign-up; the screen finishes
		// once the server answers and leaves the activation screen as its next started activity.
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		AppHost.waitFor(signup::isFinishing, 8000);
		return AppHost.launch(shadowOf(signup).getNextStartedActivity());
	}

	/** The code the server's SMS brings: the activation code of the one account it holds. */
	static String smsCode(TaxiServer server) {
		List<TaxiService.User> users = server.service().users();
		// A single user makes the code unambiguous, and it also proves no step added a second
		// account.
		assertEquals(1, users.size());
		return users.get(0).activationCode;
	}

	private ActivationActivity signUpBySms() throws Exception {
		main = AppHost.startApp();
		return signUpBySms(main);
	}

	static void enter(ActivationActivity activation, String code) {
		((EditText) activation.findViewById(R.id.profile_activation_code)).setText(code);
		activation.findViewById(R.id.btn_active_profile).performClick();
	}

	@Test
	public void rightCodeActivatesTheProfileAndTheAccountEntryThenOpensTheProfile() throws Exception {
		ActivationActivity activation = signUpBySms();
		assertEquals("Maria", text(activation, R.id.profile_name));
		assertEquals("Silva", text(activation, R.id.profile_last_name));
		// The typed digits come back formatted: "11987654321" is shown as "(11) 98765-4321".
		assertEquals("(11) 98765-4321", text(activation, R.id.profile_phone));
		ImageView flag = activation.findViewById(R.id.ic_flag_country);
		assertEquals(24, ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth());
		String code = smsCode(server);

		enter(activation, code);

		assertTrue(AppHost.waitFor(() -> shows(R.string.dialog_title_tranks), 8000));
		String auth = server.service().users().get(0).authenticationCode;
		String[] row = profileRow();
		// Columns 4 to 6 of the stored profile row hold the active flag, the activation code and
		// the authentication code. After activation they read "1", the SMS code and the server's
		// authentication code.
		assertEquals("1|" + code + "|" + auth, row[4] + "|" + row[5] + "|" + row[6]);
		assertEquals(auth, AppState.getInstance().authenticationCode);
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(activation.isFinishing());

		Intent account = tapAccountEntry(main);
		assertEquals(ProfileActivity.class.getName(), account.getComponent().getClassName());
		assertEquals("(11) 98765-4321", text(AppHost.launch(account), R.id.profile_phone));
	}

	@Test
	public void emptyOrWrongCodeShowsTheInvalidCodeDialogAndActivatesNothing() throws Exception {
		ActivationActivity activation = signUpBySms();

		// An empty code is rejected locally: the dialog appears at once and the server never
		// records an activeUser call.
		enter(activation, "");
		assertTrue(shows(R.string.dialog_title_invalid_code));
		assertFalse(server.calls().contains("activeUser"));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		// A non-empty wrong code does reach the server, which refuses it, so the flag stays "0"
		// and no authentication code is kept.
		enter(activation, "0000");
		assertTrue(AppHost.waitFor(() -> shows(R.string.dialog_title_invalid_code), 8000));
		assertTrue(server.calls().contains("activeUser"));
		assertEquals("0", profileRow()[4]);
		assertNull(AppState.getInstance().authenticationCode);
	}

	@Test
	public void resendKeepsOneAccountAndOnlyTheNewCodeActivates() throws Exception {
		ActivationActivity activation = signUpBySms();
		String old = smsCode(server);

		activation.findViewById(R.id.btn_resend_code).performClick();

		assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView())
				.contains(app.getString(R.string.activation_resend)), 8000));
		// Two addUser calls, the sign-up and the resend, while smsCode still finds one user, so
		// resending updates the account instead of adding one.
		assertEquals(2, Collections.frequency(server.calls(), "addUser"));
		String code = smsCode(server);
		AppHost.dialog().dismiss();
		// The old code must now fail, which shows the resend replaced it on the server.
		enter(activation, old);
		assertTrue(AppHost.waitFor(() -> shows(R.string.dialog_title_invalid_code), 8000));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		enter(activation, code);
		assertTrue(AppHost.waitFor(() -> shows(R.string.dialog_title_tranks), 8000));
	}

	@Test
	public void editLeadsBackToSignUpToChangeTheNumber() throws Exception {
		ActivationActivity activation = signUpBySms();

		// Confirming the change-number dialog deletes the stored profile row and reopens sign-up
		// prefilled with the name and number.
		activation.findViewById(R.id.add_target).performClick();
		assertTrue(shows(R.string.dialog_title_change_number));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		assertTrue(activation.isFinishing());
		assertNull(profileRow());
		Intent next = shadowOf(activation).getNextStartedActivity();
		assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
		SignupActivity signup = AppHost.launch(next);
		assertEquals("Maria", text(signup, R.id.profile_name));
		assertEquals("(11) 98765-4321", text(signup, R.id.profile_phone));
	}
}
