/*
 * Tests the sign-up screen under Robolectric with a running TaxiServer, and holds static helpers
 * that other tests reuse: opening the side menu's account entry, filling and sending the form,
 * checking a dialog's title, and reading the stored profile row. A sign-up passes validation, then
 * an SMS confirmation dialog, then a server call, and only then is the row stored and the
 * activation screen opened. The chosen country decides the phone mask, the minimum length and the
 * dial code sent.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.CountryLoader;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.TaxiServer;
import unnamed.AppState;
import unnamed.Country;
import unnamed.LocalDatabase;
import unnamed.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
	private Application app;
	private TaxiServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
	}

	/** Opens the side menu of a screen, taps its account entry and returns what it starts. */
	static Intent tapAccountEntry(Activity screen) {
		// The menu must be opened before the click; position 1 is the account entry.
		// getNextStartedActivity removes the intent it returns, so a later read gets the next one.
		ListView menu = screen.findViewById(R.id.list_menu);
		screen.findViewById(R.id.btn_top_menu).performClick();
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Types the form and sets the terms box as a user does, then taps "sign up". */
	static void signUp(Activity signup, String first, String last, String phone, boolean terms) {
		((EditText) signup.findViewById(R.id.profile_name)).setText(first);
		((EditText) signup.findViewById(R.id.profile_last_name)).setText(last);
		((EditText) signup.findViewById(R.id.profile_phone)).setText(phone);
		((CheckBox) signup.findViewById(R.id.profile_accept_terms)).setChecked(terms);
		// The checkbox is set directly rather than tapped, so it ends in the given state whatever
		// it was before.
		signup.findViewById(R.id.btn_sign_up_profile).performClick();
	}

	/** Whether the dialog on screen has this title. */
	static boolean shows(int title) {
		// False when no dialog is showing; otherwise true if any text in the title view equals the
		// localized title.
		Dialog d = AppHost.dialog();
		return d != null && AppHost.texts(d.findViewById(R.id.dialog_title))
				.contains(RuntimeEnvironment.getApplication().getString(title));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The stored profile row's columns, or null when none is stored. */
	static String[] profileRow() {
		// Columns in query order are first name, last name, mobile, iso code, activation flag,
		// activation code and auth code; only the first row is read.
		Cursor c = LocalDatabase.getInstance(RuntimeEnvironment.getApplication())
				.query("SELECT firstname, lastname, mobile, isocode, actived, actcode, authcode FROM profiles");
		String[] row = null;
		if (c.moveToFirst()) {
			row = new String[7];
			for (int i = 0; i < 7; i++) {
				row[i] = c.getString(i);
			}
		}
		c.close();
		return row;
	}

	/**
	 * The SMS dialog comes before any addUser call; confirming it sends the user, stores the row
	 * and opens activation with the country's iso code.
	 */
	@Test
	public void signUpFromTheAccountEntryShowsTheSmsDialogThenStoresTheProfileAndOpensActivation() throws Exception {
		Intent open = tapAccountEntry(AppHost.startApp());
		assertEquals(SignupActivity.class.getName(), open.getComponent().getClassName());
		SignupActivity signup = AppHost.launch(open);
		assertEquals("Brasil", text(signup, R.id.profile_country));
		signup.findViewById(R.id.btn_terms_conditions).performClick();
		assertEquals(TermsActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());

		signUp(signup, "Maria", "Silva", "11987654321", true);
		// The Brazilian mask formats the eleven typed digits as "(11) 98765-4321".
		assertEquals("(11) 98765-4321", text(signup, R.id.profile_phone));
		assertTrue(shows(R.string.dialog_title_sms));
		assertFalse(server.calls().contains("addUser"));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		assertTrue(AppHost.waitFor(signup::isFinishing, 8000));
		Intent next = shadowOf(signup).getNextStartedActivity();
		assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("BR", next.getStringExtra("isoCode"));
		String[] row = profileRow();
		// The stored mobile is the formatted text and the activation flag is "0", while the server
		// receives only the digits.
		assertEquals("Maria|Silva|(11) 98765-4321|BR|0", String.join("|", Arrays.copyOf(row, 5)));
		assertEquals("11987654321", server.service().users().get(0).mobile);
		assertFalse(server.calls().contains("activeUser"));
	}

	@Test
	public void incompleteFormsShowTheValidationDialogAndSendNothing() throws Exception {
		SignupActivity signup = AppHost.launch(tapAccountEntry(AppHost.startApp()));
		// The number of server calls so far, so the end can show that neither attempt added one.
		int calls = server.calls().size();

		signUp(signup, "", "", "", true);
		assertTrue(shows(R.string.dialog_title_invalid));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		// After the first dialog is dismissed, the second attempt also ends in the validation
		// dialog.
		signUp(signup, "Ana", "Silva", "11987654321", true);
		assertTrue(shows(R.string.dialog_title_invalid));

		// A 500 ms pause lets any background request land before the count is compared.
		AppHost.waitFor(() -> false, 500);
		assertEquals(calls, server.calls().size());
	}

	@Test
	public void chosenCountryGivesItsMaskMinimumLengthAndCountryCode() throws Exception {
		SignupActivity signup = AppHost.launch(tapAccountEntry(AppHost.startApp()));
		signup.findViewById(R.id.wrapper_choose_country).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(signup).getNextStartedActivityForResult();
		// The country chooser is started for a result under request code 989.
		assertEquals(989, choose.requestCode);
		CountryChoiceActivity chooser = AppHost.launch(choose.intent);
		ListView list = chooser.findViewById(R.id.country_list);
		int portugal = 0;
		// A linear search for the Portugal row; a list without it would run past the end and
		// throw.
		while (!"Portugal".equals(((Country) list.getAdapter().getItem(portugal)).getName())) {
			portugal++;
		}
		list.performItemClick(list.getAdapter().getView(portugal, null, list), portugal, portugal);
		assertTrue(chooser.isFinishing());
		shadowOf(signup).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

		assertEquals("Portugal", text(signup, R.id.profile_country));
		// The Portuguese mask has nine blanks. Eight digits are formatted as "912 345 67" and fall
		// short of the minimum, so the invalid dialog shows, while nine digits pass.
		assertEquals("___ ___ ___", ((TextView) signup.findViewById(R.id.profile_phone)).getHint().toString());
		signUp(signup, "Maria", "Silva", "91234567", true);
		assertEquals("912 345 67", text(signup, R.id.profile_phone));
		assertTrue(shows(R.string.dialog_title_invalid));
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		signUp(signup, "Maria", "Silva", "912345678", true);
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(AppHost.waitFor(signup::isFinishing, 8000));
		// The row keeps the iso code "PT", while the server's user gets dial code "351" and the
		// unformatted digits.
		assertEquals("PT", profileRow()[3]);
		assertEquals("351", server.service().users().get(0).countryCode);
		assertEquals("912345678", server.service().users().get(0).mobile);
	}

	/**
	 * With the edit flag, the form is filled from AppState's profile: its iso code selects
	 * Portugal, and the stored digits appear formatted by that country's mask.
	 */
	@Test
	public void editingAProfileOfAnotherCountrySelectsThatCountryAndKeepsTheNumber() throws Exception {
		AppHost.startApp();
		UserProfile profile = new UserProfile();
		profile.setFirstName("Maria");
		profile.setLastName("Silva");
		profile.setMobile("912345678");
		profile.setIsoCode("PT");
		AppState.getInstance().userProfile = profile;

		SignupActivity signup = AppHost.launch(new Intent(app, SignupActivity.class).putExtra("edit", true));
		assertEquals("Portugal", text(signup, R.id.profile_country));
		assertEquals("351", signup.selectedCountry.getDialCode());
		assertEquals("912 345 678", text(signup, R.id.profile_phone));
	}

	/**
	 * The minimum is the length of the shortest mask: "(__) ____-____" has 14 characters and "(__)
	 * _____-____" has 15, so the result is 14, compared here with a 14-character string of the
	 * same shape.
	 */
	@Test
	public void theShortestOfACountrysMasksGivesItsMinimumLength() throws Exception {
		Country country = (Country) CountryLoader.parseCountries(new JSONObject("{\"countries\":[{\"areaCode\":55,"
				+ "\"name\":\"Brasil\",\"isoCode\":\"BR\",\"masks\":[{\"mask\":\"(__) ____-____\"},{\"mask\":\"(__) _____-____\"}]}]}"))
				.get(0);
		assertEquals("(##) ####-####".length(), country.getPhoneMinLength());
	}
}
