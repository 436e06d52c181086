/*
 * Drives ServiceRequest against the server started by AppHost and reads the outcome from a Result
 * callback, the server's call log and AppState. setUp starts a fresh server and app before each
 * test. call() sends without a wait dialog and waits up to 5 s for the callback. The dialog tests
 * and the expired-session tests build their requests by hand instead. The session tests put an
 * authentication code and a cookie into AppState before sending, then poll while advancing the
 * main looper.
 */
package com.zenrozo.ntaxi.teprio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TaxiServer;
import unnamed.AppState;
import unnamed.ErrorInfo;
import unnamed.HttpHeader;

/**
 * SOAP calls of ServiceRequest/ServiceTask against the stand-in server named by "ntaxi.server":
 * the answer, a fault, and the session restore on fault 12; and the splash's push registration
 * ending in the first packet.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {
	/**
	 * Started fresh for each test; calls() gives the method names it received in arrival order,
	 * and the tests compare it as a whole list.
	 */
	private TaxiServer server;
	private Application app;

	/** What a request handed to its callback. */
	static class Result implements ServiceCallback {
		String answer;
		Exception error;
		/**
		 * Set after answer or error in both callbacks, so once it is true the called one is filled
		 * and the other stays null.
		 */
		boolean done;

		public void onSuccess(String response) {
			answer = response;
			done = true;
		}

		public void onError(Exception e) {
			error = e;
			done = true;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		app = AppHost.deviceOn();
	}

	private Result call(String method, String params) throws Exception {
		Result result = new Result();
		// false opens no wait dialog, so the Application can serve as context; the dialog tests
		// pass an Activity and true.
		new ServiceRequest(app, method, new JSONObject(params), result).send(false);
		assertTrue(AppHost.waitFor(() -> result.done, 5000));
		return result;
	}

	@Test
	public void answerReachesOnSuccessAndTheSessionCookieGoesWithLaterCalls() throws Exception {
		Result first = call("firstPacket", "{\"imeimeid\":\"123\"}");
		String key = new JSONObject(first.answer).getString("sessionkey");
		// The session key from firstPacket's answer must reach both the cookie header held in
		// AppState and what CookieStore keeps for the app.
		assertTrue(AppState.getInstance().cookie.getValue().contains(key));
		assertTrue(CookieStore.getRemoteId(app).contains(key));

		// addUser needs the session: without the cookie the server faults 12 and no answer comes
		Result added = call("addUser", "{\"firstname\":\"Ana\",\"lastname\":\"Souza\",\"mobile\":\"11987654321\",\"countrycode\":\"55\"}");
		assertNull(added.error);
		assertTrue(new JSONObject(added.answer).getBoolean("success"));
		// Only two calls: without the cookie, a restoring login and a repeated addUser would
		// appear in the log.
		assertEquals(Arrays.asList("firstPacket", "addUser"), server.calls());
	}

	@Test
	public void faultReachesOnErrorWithItsCodeAndClosesTheWaitDialog() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Result result = new Result();
		ServiceRequest request = new ServiceRequest(activity, "login", new JSONObject("{\"authenticationcode\":\"nobody\"}"), result);
		request.send(true);
		assertTrue(request.progressDialog.isShowing());

		assertTrue(AppHost.waitFor(() -> result.done, 5000));
		// A login with an unknown authentication code faults with 13, and onError receives it as
		// an ErrorInfo carrying that code.
		assertEquals("13", ((ErrorInfo) result.error).code);
		assertFalse(request.progressDialog.isShowing());
	}

	@Test
	public void fault12LogsInAgainWithTheAuthCodeAndRepeatsTheCall() throws Exception {
		String auth = server.service().addActiveUser("Ana", "Souza", "11987654321", "55");
		AppState.getInstance().authenticationCode = auth;
		// A valid authentication code but a session the server does not know, so the first addInfo
		// faults 12 and starts the restore.
		AppState.getInstance().cookie = new HttpHeader("cookie", "JSESSIONID=expired");

		Result result = new Result();
		new ServiceRequest(app, "addInfo", new JSONObject("{\"email\":\"ana@example.com\"}"), result).send(false);
		assertTrue(AppHost.waitFor(() -> {
			// Each poll moves the main looper's clock 500 ms, so work posted to it, delayed or
			// not, runs during the wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return result.done;
		}, 10000));

		assertEquals(Arrays.asList("addInfo", "login", "addInfo"), server.calls());
		assertTrue(new JSONObject(result.answer).getBoolean("success"));
		// The repeated call kept the first call's parameters, since the email reached the user's
		// record.
		assertEquals("ana@example.com", server.service().user(auth).email);
	}

	@Test
	public void aSessionThatCannotBeRestoredEndsInTheCommunicationErrorWithoutTheWaitDialog() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppState.getInstance().authenticationCode = "nobody";
		AppState.getInstance().cookie = new HttpHeader("cookie", "JSESSIONID=expired");
		Result result = new Result();
		ServiceRequest request = new ServiceRequest(activity, "addInfo", new JSONObject("{\"email\":\"ana@example.com\"}"), result);
		request.send(true);

		// each failed login is tried again 5 s later, five times, then the error shows
		String error = activity.getString(R.string.alert_communication_off);
		assertTrue(AppHost.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// The retry delays run on the looper clock that idleFor moves, so five logins 5 s
			// apart fit in 20 s of real time.
			return error.equals(AppHost.dialogMessage());
		}, 20000));
		assertEquals(5, Collections.frequency(server.calls(), "login"));
		assertFalse(request.progressDialog.isShowing());

		AppHost.dialog().findViewById(R.id.dialog_confirm).performClick();
		// Confirming the error dialog reaches the callback, with no answer.
		assertTrue(result.done);
		assertNull(result.answer);
	}
}
