/*
 * Shows the signed-in user's profile from AppState.userProfile and lets the user add an e-mail
 * address. onCreate fills the name, last name and phone. It then either shows the stored e-mail
 * locked or shows the save button. ProfileEmailSaveListener receives this activity and can use
 * isValidEmail, updateEmail, showInvalidEmailDialog and lockEmailField. The top bar gets one
 * button labelled top_bar_button_edit whose handler is ProfileLogoutListener. The static helpers
 * clearProfiles and showChangeNumberDialog work on a context or activity passed in by the caller.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;
import com.zenrozo.ntaxi.teprio.util.SideMenu;

import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.Country;
import unnamed.UserProfile;

public class ProfileActivity extends BaseActivity {

	private UserProfile profile;

	private TextView nameText;

	private TextView lastNameText;

	private TextView phoneText;

	EditText emailEdit;

	private ImageView flagImage;

	Button saveEmailButton;

	private SideMenu topBar;

	private View.OnClickListener editListener =
			new ProfileLogoutListener(this);

	private View.OnClickListener saveEmailListener =
			new ProfileEmailSaveListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		nameText = (TextView) findViewById(R.id.profile_name);
		lastNameText = (TextView) findViewById(R.id.profile_last_name);
		phoneText = (TextView) findViewById(R.id.profile_phone);
		emailEdit = (EditText) findViewById(R.id.profile_email);
		flagImage = (ImageView) findViewById(R.id.ic_flag_country);
		saveEmailButton = (Button) findViewById(R.id.btn_save_email);
		saveEmailButton.setOnClickListener(saveEmailListener);
		profile = AppState.getInstance().userProfile;
		nameText.setText(profile.getFirstName());
		lastNameText.setText(profile.getLastName());
		phoneText.setText(profile.getPhone());
		// A null or empty e-mail counts as missing; only in that case is the save button made
		// visible.
		if (AppState.getInstance().userProfile.getEmail() != null
				&& !AppState.getInstance().userProfile.getEmail().equals("")) {
			emailEdit.setText(AppState.getInstance().userProfile.getEmail());
			lockEmailField();
		} else {
			saveEmailButton.setVisibility(View.VISIBLE);
		}
		showCountryFlag();

		topBar = new SideMenu(this, 1);
		topBar.addMenuButton(R.string.top_bar_button_edit,
				R.layout.top_bar_button, editListener);
	}

	/**
	 * The profile country code is compared with each entry's ISO code in AppState.countries. Every
	 * match triggers a display call on the same view, so the last match is the one left loading.
	 * With no match the flag keeps its layout image.
	 */
	private void showCountryFlag() {
		for (Country country : AppState.getInstance().countries) {
			if (country.getIsoCode().equals(profile.getCountryCode())) {
				AppState.getInstance()
						.imageLoader.displayImage(country.getImageUrl(), flagImage);
			}
		}
	}

	boolean isValidEmail(final String email) {
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Sends {"email": email} as an addInfo request. Any exception while building or sending it
	 * goes to callback.onError instead of being thrown.
	 */
	final void updateEmail(final String email, final ServiceCallback callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("email", email);
			new ServiceRequest(this, "addInfo", params, callback).send(true);
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	final void showInvalidEmailDialog() {
		new ActionDialog(this,
				R.drawable.ic_refresh,
				R.string.dialog_title_invalid,
				R.string.email_invalid,
				R.string.dialog_ok_button).show();
	}

	/**
	 * Turns off editing, clicks and focus, so the e-mail can no longer be changed on this screen.
	 */
	final void lockEmailField() {
		emailEdit.setEnabled(false);
		emailEdit.setClickable(false);
		emailEdit.setFocusable(false);
	}

	/**
	 * Deletes from the profiles table with a null selection. If that throws, it prints the stack
	 * trace and returns false.
	 */
	static boolean clearProfiles(final Context context) {
		boolean result = true;
		try {
			ActivityHelper.deleteRows("profiles", null, context);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * The Yes button runs ActivationEditDialogListener with the same activity; the No button goes
	 * to DialogDismissListener.
	 */
	public static void showChangeNumberDialog(final Activity activity) {
		ActionDialog newDialog = new ActionDialog(activity,
				R.drawable.ic_refresh,
				R.string.dialog_title_change_number,
				R.string.dialog_text_change_number,
				R.string.dialog_yes_button,
				R.string.dialog_no_button,
				R.layout.choice_dialog_red_green);
		newDialog.setConfirmListener(new ActivationEditDialogListener(newDialog, activity));
		newDialog.setCancelListener(new DialogDismissListener(newDialog));
		newDialog.show();
	}

}
