package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.zenrozo.ntaxi.teprio.AppHost;
import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.ui.MainActivity;
import com.zenrozo.ntaxi.teprio.ui.SplashActivity;
import com.zenrozo.ntaxi.teprio.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.deviceOn();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void quitDialogConfirmReachesQuitActionAndCancelReachesItsCancelAction() {
		AppUtils.showQuitDialog(activity);
		ActionDialog dialog = (ActionDialog) AppHost.dialog();
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(null, AppHost.nextIntent());

		AppUtils.showQuitDialog(activity);
		dialog = (ActionDialog) AppHost.dialog();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		Intent main = AppHost.nextIntent();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("EXIT", false));
	}

	@Test
	public void buttonWithoutListenerDismissesAndNoCancelButtonWhenNotAsked() {
		ActionDialog dialog = new ActionDialog(activity, R.drawable.ic_refresh, -1, "Sem rede", R.string.dialog_ok_button);
		dialog.show();
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
		assertFalse(dialog.wasActionTaken());

		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(dialog.wasActionTaken());
	}

	@Test
	public void splashEndsWhenItsDialogClosesWithoutAButtonButNotAfterOne() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		// "try again" (the cancel button) with the network still off: the splash stays
		ActionDialog dialog = (ActionDialog) AppHost.dialog();
		dialog.findViewById(R.id.dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(splash.isFinishing());

		// the new dialog closed by the code, no button pressed: the splash ends
		AppHost.dialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
