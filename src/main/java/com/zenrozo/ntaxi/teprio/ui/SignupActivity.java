package com.zenrozo.ntaxi.teprio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.CookieStore;
import com.zenrozo.ntaxi.teprio.util.ImageUtils;
import com.zenrozo.ntaxi.teprio.util.MessageLoader;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;
import com.zenrozo.ntaxi.teprio.util.SideMenu;
import com.zenrozo.ntaxi.teprio.util.StringLengthComparator;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import java.util.Collections;

import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.Country;
import unnamed.PhoneMaskWatcher;

/**
 * Signup screen. It's used both for signup and profile editing.
 */
public class SignupActivity extends BaseActivity {
	
	/**
	 * Fields without an access modifier are package-private, so the Signup* listener and callback
	 * classes in this package can reach them.
	 */
	EditText firstNameField, lastNameField, phoneField;
	CheckBox termsCheckBox;
	/**
	 * registerUser sends these three strings, not the text fields' contents, and they start empty.
	 */
	String firstName = "";
	String lastName = "";
	String mobile = "";
	/**
	 * This is read from the sms_activate resource at the end of onCreate. It decides whether
	 * onSignUpClicked shows the SMS dialog before signing up.
	 */
	boolean smsActivation;
	SideMenu clientHelper;
	Country selectedCountry;
	private TextView countryText;
	private ImageView flagImage;
	private LinearLayout countryWrapper;
	private Button signUpButton, termsButton;
	private PhoneMaskWatcher phoneWatcher;
	private ActionDialog dialog;
	
	/**
	 * These listeners are built with the field initialisers, before onCreate runs, and are
	 * attached once the views are found.
	 */
	private View.OnClickListener countryClickListener = new SignupCountryClickListener(this);
	private View.OnClickListener signUpClickListener = new SignupValidateClickListener(this);
	private View.OnClickListener termsClickListener = new SignupTermsClickListener(this);
	
	/**
	 * Initialize the screen
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.signup_screen);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Get widget references.
		firstNameField = (EditText)findViewById(R.id.profile_name);
		lastNameField = (EditText)findViewById(R.id.profile_last_name);
		phoneField = (EditText)findViewById(R.id.profile_phone);

		countryText = (TextView)findViewById(R.id.profile_country);
		flagImage = (ImageView)findViewById(R.id.ic_flag_country);
		countryWrapper = (LinearLayout)findViewById(R.id.wrapper_choose_country);
		termsCheckBox = (CheckBox)findViewById(R.id.profile_accept_terms);
		signUpButton = (Button)findViewById(R.id.btn_sign_up_profile);
		termsButton = (Button)findViewById(R.id.btn_terms_conditions);

		// Set listeners for the country chooser, Signup and terms buttons.
		countryWrapper.setOnClickListener(countryClickListener);
		signUpButton.setOnClickListener(signUpClickListener);
		termsButton.setOnClickListener(termsClickListener);
		termsCheckBox.setOnCheckedChangeListener(new SignupKeyboardCheckListener(this));

		// Select the default country from the loaded list.
		loadCountries();

		// If we are editing a previous profile, load data from AppState.
		if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("edit")) {
			loadProfile();
		}

		clientHelper = new SideMenu(this, 1);

		smsActivation = getResources().getBoolean(R.bool.sms_activate);
	}


	private void loadProfile() {
		firstNameField.setText(AppState.getInstance().userProfile.getFirstName());
		lastNameField.setText(AppState.getInstance().userProfile.getLastName());

		// The profile's country is selected, with its name, flag, mask and dial code. Selecting
		// clears the number, so the number is set afterwards.
		for (Country country : AppState.getInstance().countries) {
			if (country.getIsoCode().equals(AppState.getInstance().userProfile
					.getCountryCode())) {
				selectedCountry = country;
				showSelectedCountry();
			}
		}
		phoneField.setText(AppState.getInstance().userProfile.getPhone());
	}

	/**
	 * Selects the default country from the list of supported countries
	 */
	private void loadCountries() {
		// With no list, only a toast is shown and selectedCountry stays null.
		if (AppState.getInstance().countries == null) {
			ToastUtils.showToast(this, R.string.error_country_list);
		} else {
			for (Country country : AppState.getInstance().countries) {
				
				// By default, Brazil is selected
				if (country.getDialCode().equals("55")) {
					selectedCountry = country;
					showSelectedCountry();
				}
			}
		}
	}

	/**
	 * Displays the currently selected country
	 */
	private void showSelectedCountry() {
		countryText.setText(selectedCountry.getName());
		// The number is cleared because it was typed against the previous country's mask.
		phoneField.setText("");
		// The hint uses the first pattern before the sort below, with '#' shown as '_'. For
		// example "(##) ####" becomes "(__) ____". There must be at least one pattern, or get(0)
		// throws.
		phoneField.setHint(selectedCountry.getPatterns().get(0).replace("#", "_"));

		// The old watcher is removed so that only one mask watcher formats the field after a
		// country change.
		if (phoneWatcher != null) {
			phoneField.removeTextChangedListener(phoneWatcher);
			phoneField.setOnKeyListener(null);
		}

		// The watcher gets the patterns after sorting with StringLengthComparator, while the hint
		// above used the order before sorting.
		Collections.sort(selectedCountry.getPatterns(), new StringLengthComparator());
		phoneWatcher = new PhoneMaskWatcher(selectedCountry.getPatterns());
		phoneField.addTextChangedListener(phoneWatcher);

		Bitmap flag = ImageUtils.loadBitmap(selectedCountry.getFlagFileName(), SignupActivity.this);
		flagImage.setImageBitmap(flag);
	}

	/**
	 * Hide soft keyboard Main Screen
	 * 
	 * @param background
	 *            screen background
	 */
	public static void hiddenKeyboard(View background) {
		// This uses the given view's window token, so the view must be attached to a window.
		InputMethodManager imm;
		imm = (InputMethodManager)background.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(background.getWindowToken(), 0);
	}

	/**
	 * Shows the SMS dialog when activation by SMS is enabled, otherwise
	 * completes the signup.
	 */
	final void onSignUpClicked() {
		if (smsActivation) {
			dialog = new ActionDialog(SignupActivity.this, R.drawable.ic_sms,
					R.string.dialog_title_sms, R.string.dialog_text_sms, R.string.dialog_ok_button);
			dialog.setConfirmListener(new SignupSmsDialogListener(this));
			dialog.show();
		} else {
			completeSignup();
		}
	}

	/**
	 * Displays the invalid verification code dialog
	 */
	final void showInvalidDialog() {
		ActionDialog dialog = new ActionDialog(SignupActivity.this,
				R.drawable.ic_refresh, R.string.dialog_title_invalid,
				R.string.dialog_text_invalid, R.string.dialog_ok_button);
		dialog.show();
	}

	/**
	 * Dismisses the SMS dialog and sends the first packet to the service.
	 */
	private void completeSignup() {
		// dialog is only assigned when SMS activation is on, hence the null check.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// true is passed as the cancelable argument. SignupFirstPacketCallback receives the reply.
		SplashActivity.sendFirstPacket(this, new SignupFirstPacketCallback(this), true);
	}

	/**
	 * Handles a response from the service. If its object has a 'sessionkey'
	 * value, saves it to the cookie store and registers the user.
	 * 
	 * @param responseBody
	 *            The response body from the service.
	 */
	void handleSignupResponse(String responseBody) {
		// A missing sessionkey ends silently and no user is registered; invalid JSON shows the
		// profile error.
		try {
			JSONObject response = new JSONObject(responseBody);

			if (response.has("sessionkey")) {
				// The key is kept in AppState and in the cookie store.
				// SplashActivity.restoreSession reads it back from the cookie store on a later
				// start.
				AppState.getInstance().sessionKey = response.getString("sessionkey");
				CookieStore.saveRemoteId(this, AppState.getInstance().sessionKey);

				registerUser(new SignupProfileSaveCallback(this));
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, R.string.error_profile_save);
		}
	}

	/**
	 * Sends the activation code to be verified by our service.
	 * 
	 * @param activationCode
	 *            The activation code to send to the service
	 * @param callback
	 *            A callback to be called after receiving a response from the
	 *            service.
	 */
	private void sendActivationCode(String activationCode,
			ServiceCallback callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("activationcode", activationCode);
			new ServiceRequest(this, "activeUser", params, callback)
					.send(true);
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/**
	 * Displays the thanks dialog
	 */
	final void showThanksDialog() {
		ActionDialog dialog = new ActionDialog(SignupActivity.this,
				R.drawable.ic_like_hand, R.string.dialog_title_tranks,
				R.string.dialog_text_tranks, R.string.dialog_ok_button);
		dialog.setConfirmListener(new SignupExitDialogListener(this, dialog));
		dialog.show();
	}

	/**
	 * Requests the messages for the given value.
	 * 
	 * @param phone
	 *            The value sent with the request
	 */
	final void requestVerification(String phone) {
		MessageLoader.requestMessages(this, phone, new SignupMessagesCallback(this));
	}
	
	/**
	 * Displays an error after the verification SMS fails.
	 */
	final void showActivationError() {
		ToastUtils.showToast(SignupActivity.this, R.string.error_activation_send);
	}

	/**
	 * Sends the activation code to the server to be verified, or shows the
	 * invalid code dialog when it is empty.
	 * 
	 * @param activationCode
	 *            The activation code entered by the user.
	 */
	final void activateWithCode(String activationCode) {
		// An empty code shows the invalid dialog without sending a request. A null code would
		// throw here.
		if (!activationCode.equals("")) {
			sendActivationCode(activationCode, new SignupActivationCallback(this, activationCode));
		} else {
			showInvalidDialog();
		}
	}

	/**
	 * Completes the signup.
	 */
	final void resumeSignup() {
		completeSignup();
	}

	/**
	 * Send user data to our service so the profile may be created.
	 * 
	 * @param servResponse
	 *            The callback to be called after a response is received from
	 *            the service.
	 */
	private void registerUser(ServiceCallback servResponse) {
		JSONObject params = new JSONObject();
		try {
			params.put("firstname", firstName);
			params.put("lastname", lastName);
			// Spaces, hyphens and parentheses are removed before parsing, so "(11) 9876-5432"
			// becomes 1198765432. Any other character, or an empty string, throws. The catch below
			// hands it to the callback's onError and no request is sent.
			params.put("mobile",
					Long.valueOf(mobile.replaceAll("[\\s\\-()]", "")));
			params.put("countrycode", selectedCountry.getDialCode());

			new ServiceRequest(this, "addUser", params, servResponse)
					.send(true);
		} catch (Exception e) {
			servResponse.onError(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 989 carries an "index" into AppState's country list.
		if (requestCode == 989 && data != null) {
			int index = data.getExtras().getInt("index");

			// The country is only re-applied when the ISO code changes, so picking the same
			// country keeps the typed number.
			if (!selectedCountry.getIsoCode().equals(AppState.getInstance().countries
					.get(index).getIsoCode())) {
				selectedCountry = AppState.getInstance().countries.get(index);
				showSelectedCountry();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
