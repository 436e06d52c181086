/*
 * Drives the invitation screens under Robolectric: InviteActivity's share buttons,
 * SendSMSActivity, SendEmailActivity, and the help and info web pages. Each test runs against a
 * TaxiServer started fresh for that test and a fake contacts provider. A test opens a screen with
 * open() and taps views by id. It then checks the next started intent, the dialog shown, or the
 * calls and state the server recorded. The type and pickBruno helpers fill the shared recipient
 * form and answer the address-book pick with contact 7, whose row Contacts serves. These helpers
 * only work because setUp registers that provider before any screen opens.
 */
package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import unnamed.FacebookSession;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
	private TaxiServer server;
	private Application app;

	/** The phone's address book: contact 7, Bruno, with a phone and an e-mail. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers every query with the same two-column cursor, whatever the URI. The match uses
		 * args[0] alone, so a screen must pass the picked contact id as the first selection
		 * argument or it gets an empty cursor. The Email content URI yields the address and any
		 * other URI yields the phone number, so one fake serves both the SMS and the e-mail
		 * screen.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {"display_name", "data1"});
			// Comparing from the literal side means a null id gives an empty cursor instead of
			// throwing; any id but 7 also gives no row.
			if ("7".equals(args[0])) {
				c.addRow(new Object[] {"Bruno", uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)
						? "bruno@exemplo.com.br" : "11912345678"});
			}
			return c;
		}

		/**
		 * The remaining overrides are required by ContentProvider and do nothing; the tests only
		 * read from it.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Each test gets its own server and device. Contacts is registered under the contacts
	 * authority so the screens' ContactsContract queries are answered by it.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views and
	 * listeners exist before a test touches them.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Types a recipient and taps add. */
	private static void type(Activity screen, int field, String name, String address) {
		((EditText) screen.findViewById(R.id.contact_name)).setText(name);
		((EditText) screen.findViewById(field)).setText(address);
		// Both recipient screens use btn_add_email as their add button; only the address field
		// differs, which is why it is passed in as field.
		screen.findViewById(R.id.btn_add_email).performClick();
	}

	/** Taps the address book button and picks contact 7. */
	private static void pickBruno(Activity screen) {
		screen.findViewById(R.id.btn_get_address_book).performClick();
		// The screen must start the picker for a result. No contacts app runs, so the test takes
		// that intent and answers it itself.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The returned data URI ends in 7, the only id Contacts answers with a row.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
	}

	@Test
	public void facebookAsksForAuthorisationOnceThenPostsTheInvitation() throws Exception {
		// requests is static and outlives a single test, so it is emptied before the first tap.
		FacebookSession.requests.clear();
		InviteActivity invite = open(InviteActivity.class);
		invite.findViewById(R.id.share_on_facebook).performClick();
		// With no session yet, the first tap starts an authorisation screen for a result.
		Intent auth = shadowOf(invite).getNextStartedActivityForResult().intent;
		// The authorisation screen must finish at once. Its result code and intent are then fed
		// back to the invite screen, as onActivityResult would receive them.
		Activity authorize = AppHost.launch(auth);
		assertTrue(authorize.isFinishing());
		shadowOf(invite).receiveResult(auth, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());

		// Once authorised, the same button opens a share dialog prefilled with facebook_text
		// instead of starting an activity.
		invite.findViewById(R.id.share_on_facebook).performClick();
		assertEquals(app.getString(R.string.facebook_text),
				((EditText) AppHost.dialog().findViewById(R.id.facebook_share_text)).getText().toString());
		AppHost.dialog().findViewById(R.id.btn_facebook_share).performClick();
		// Posting happens off the main thread, so the test polls for up to 3 seconds for the
		// request to arrive.
		AppHost.waitFor(() -> !FacebookSession.requests.isEmpty(), 3000);
		// Exactly one request is expected: the path me/feed, one space, then the shared text.
		assertEquals(Arrays.asList("me/feed " + app.getString(R.string.facebook_text)), FacebookSession.requests);
		// No second authorisation was started after the post.
		assertNull(shadowOf(invite).getNextStartedActivityForResult());
	}

	@Test
	public void twitterOpensTheTweetPageAndWithoutNetworkOnlySmsOpens() {
		InviteActivity invite = open(InviteActivity.class);
		invite.findViewById(R.id.share_on_twitter).performClick();
		Intent tweet = AppHost.nextIntent();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The text travels URL-encoded in the text parameter; getQueryParameter decodes it for the
		// comparison.
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		assertEquals(app.getString(R.string.twitter_text), tweet.getData().getQueryParameter("text"));

		// With no active network, the screen treats the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, each network share shows the alert, and dismissing it with OK must start
		// nothing.
		for (int button : new int[] {R.id.share_on_facebook, R.id.share_on_twitter, R.id.share_on_email}) {
			invite.findViewById(button).performClick();
			assertEquals(app.getString(R.string.alert_internet_out), AppHost.dialogMessage());
			AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
			assertNull(AppHost.nextIntent());
		}
		// SMS needs no network, so its screen still opens.
		invite.findViewById(R.id.share_on_sms).performClick();
		assertEquals(SendSMSActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
	}

	@Test
	public void smsGoesToTypedAndPickedNumbers() {
		SendSMSActivity sms = open(SendSMSActivity.class);
		// A name with an empty number fails validation. The SMS screen's message is
		// validation_error_, not the e-mail screen's validation_error.
		type(sms, R.id.contact_phone, "Carla", "");
		assertEquals(app.getString(R.string.validation_error_), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		type(sms, R.id.contact_phone, "Carla", "11955554444");
		pickBruno(sms);
		// The typed recipient and the picked one make one list row each.
		assertEquals(2, ((ListView) sms.findViewById(R.id.send_list)).getAdapter().getCount());

		sms.findViewById(R.id.btn_send).performClick();
		Intent send = AppHost.nextIntent();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		// Numbers are joined by commas in the order added, typed first, into a single sms: URI.
		// The body reuses twitter_text.
		assertEquals("sms:11955554444,11912345678", send.getDataString());
		assertEquals(app.getString(R.string.twitter_text), send.getCharSequenceExtra("sms_body").toString());
		// Sending hands the message to another app and closes this screen.
		assertTrue(sms.isFinishing());
	}

	@Test
	public void emailInvitesTypedAndPickedAddressesAndThanks() {
		// The returned auth code is what looks up this user's invited mails on the server.
		String auth = AppHost.signIn();
		SendEmailActivity mail = open(SendEmailActivity.class);
		// An address with no @ is rejected and shows the validation dialog.
		type(mail, R.id.contact_email, "Carla", "carla.exemplo.com");
		assertEquals(app.getString(R.string.validation_error), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();

		type(mail, R.id.contact_email, "Carla", "carla@exemplo.com.br");
		pickBruno(mail);
		mail.findViewById(R.id.btn_send).performClick();
		// Sending is asynchronous, so the test waits up to 5 seconds for both the server to hold
		// two addresses and the result dialog to be up.
		AppHost.waitFor(() -> AppHost.dialogMessage() != null && server.service().user(auth).invitedMails.size() == 2, 5000);
		// The server keeps the addresses in list order: typed first, picked second.
		assertEquals(Arrays.asList("carla@exemplo.com.br", "bruno@exemplo.com.br"), server.service().user(auth).invitedMails);
		assertEquals(app.getString(R.string.success_sended_emails), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(mail.isFinishing());
	}

	@Test
	public void emailWithNoRecipientsSendsNothing() {
		AppHost.signIn();
		SendEmailActivity mail = open(SendEmailActivity.class);
		// With an empty list, Send only closes the screen.
		mail.findViewById(R.id.btn_send).performClick();
		// The 300 ms pause gives any stray request time to arrive before the test checks that
		// inviteMailFriend was never called.
		AppHost.waitFor(() -> false, 300);
		assertTrue(mail.isFinishing());
		assertFalse(server.calls().contains("inviteMailFriend"));
	}

	@Test
	public void helpAndInfoOpenTheirPagesOrTellTheNetworkIsOff() {
		WebView help = open(HelpActivity.class).findViewById(R.id.help_webview);
		// Both pages are built on server.baseUrl(), so the screens take their host from the
		// running test server.
		assertEquals(server.baseUrl() + "/v1/fale-conosco/", shadowOf(help).getLastLoadedUrl());
		WebView info = open(InfoActivity.class).findViewById(R.id.info_webview);
		assertEquals(server.baseUrl() + "/", shadowOf(info).getLastLoadedUrl());

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, the help page loads nothing and shows the alert. OK dismisses it and leaves no
		// dialog behind.
		help = open(HelpActivity.class).findViewById(R.id.help_webview);
		assertNull(shadowOf(help).getLastLoadedUrl());
		assertEquals(app.getString(R.string.alert_internet_out), AppHost.dialogMessage());
		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		assertNull(AppHost.dialog());
	}
}
