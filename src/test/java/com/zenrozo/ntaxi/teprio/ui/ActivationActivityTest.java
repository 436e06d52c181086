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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
	private Application app;
	private TaxiServer server;
	private Activity main;
	/** The server's user the sign-up's SMS goes to: its activation code is what the SMS brings. */
	private String auth;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
	}

	/** Signs up with SMS activation as a new user does and returns the activation screen it opens. */
	private ActivationActivity signUpBySms() throws Exception {
		auth = server.service().addActiveUser("Maria", "Silva", "11987654321", "55");
		main = AppHost.startApp();
		SignupActivity signup = AppHost.launch(tapAccountEntry(main));
		signup.smsActivation = true;
		SignupActivityTest.signUp(signup, "Maria", "Silva", "11987654321", true);
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		AppHost.waitFor(signup::isFinishing, 8000);
		return AppHost.launch(shadowOf(signup).getNextStartedActivity());
	}

	private static void enter(ActivationActivity activation, String code) {
		((EditText) activation.findViewById(R.id.profile_activation_code)).setText(code);
		activation.findViewById(R.id.btn_active_profile).performClick();
	}

	@Test
	public void rightCodeActivatesTheProfileAndTheAccountEntryThenOpensTheProfile() throws Exception {
		ActivationActivity activation = signUpBySms();
		assertEquals("Maria", text(activation, R.id.profile_name));
		assertEquals("Silva", text(activation, R.id.profile_last_name));
		assertEquals("(11) 98765-4321", text(activation, R.id.profile_phone));
		ImageView flag = activation.findViewById(R.id.ic_flag_country);
		assertEquals(24, ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth());
		String code = server.service().user(auth).activationCode;

		enter(activation, code);

		assertTrue(AppHost.waitFor(() -> shows(R.string.dialog_title_tranks), 8000));
		String[] row = profileRow();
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

		enter(activation, "");
		assertTrue(shows(R.string.dialog_title_invalid_code));
		assertFalse(server.calls().contains("activeUser"));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		enter(activation, "0000");
		assertTrue(AppHost.waitFor(() -> shows(R.string.dialog_title_invalid_code), 8000));
		assertTrue(server.calls().contains("activeUser"));
		assertEquals("0", profileRow()[4]);
		assertNull(AppState.getInstance().authenticationCode);
	}

	@Test
	public void resendAsksTheServerForANewCode() throws Exception {
		ActivationActivity activation = signUpBySms();

		activation.findViewById(R.id.btn_resend_code).performClick();

		assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView())
				.contains(app.getString(R.string.activation_resend)), 8000));
		assertEquals(2, Collections.frequency(server.calls(), "addUser"));
	}

	@Test
	public void editLeadsBackToSignUpToChangeTheNumber() throws Exception {
		ActivationActivity activation = signUpBySms();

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
