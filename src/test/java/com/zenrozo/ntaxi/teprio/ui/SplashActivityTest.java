package com.zenrozo.ntaxi.teprio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		app = AppHost.deviceOn();
	}

	@Test
	public void networkOffShowsInternetOffDialogWithItsTwoButtons() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		Robolectric.buildActivity(SplashActivity.class).setup();

		Dialog dialog = AppHost.dialog();
		assertNotNull(dialog);
		assertEquals(app.getString(R.string.alert_internet_off), AppHost.texts(dialog.findViewById(R.id.dialog_message)).get(0));
		assertEquals(app.getString(R.string.alert_settings), ((Button) dialog.findViewById(R.id.dialog_confirm)).getText().toString());
		assertEquals(app.getString(R.string.alert_try_again), ((Button) dialog.findViewById(R.id.dialog_cancel)).getText().toString());
	}
}
