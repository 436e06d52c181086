/*
 * Shows the signed-in profile from AppState with its country flag and lets the user enter or
 * resend an activation code. Listener objects built with this activity call back into its
 * package-visible helpers: registerUser and activateUser send addUser and activeUser requests,
 * requestMessages loads country messages, and the dialog methods report the outcome.
 * showCountryFlag runs in onCreate and also sets selectedCountry, which registerUser later needs
 * for the dial code.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ImageUtils;
import com.zenrozo.ntaxi.teprio.util.MessageLoader;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;
import com.zenrozo.ntaxi.teprio.util.SideMenu;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.Country;
import unnamed.UserProfile;

public class ActivationActivity extends BaseActivity {

    // Content Views
    private TextView firstNameText;
    private TextView lastNameText;
    private ImageView flagImage;
    private TextView phoneText;
    EditText activationCodeInput;
    private Button activateButton;
    private Button resendButton;

    // Data Items
    UserProfile profile;
    private Country selectedCountry;
    /**
     * Sent as is by activateUser and null until assigned.
     */
    String activationCode;
    SideMenu topBar;

    // Listeners
    private View.OnClickListener editListener = new OpenProfileClickListener(this);
    private View.OnClickListener activateListener = new ActivationCodeClickListener(this);

    private View.OnClickListener resendListener = new ResendCodeClickListener(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_screen);
        // Bind views
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        firstNameText = (TextView) findViewById(R.id.profile_name);
        lastNameText = (TextView) findViewById(R.id.profile_last_name);
        phoneText = (TextView) findViewById(R.id.profile_phone);
        flagImage = (ImageView) findViewById(R.id.ic_flag_country);
        activationCodeInput = (EditText) findViewById(R.id.profile_activation_code);
        activateButton = (Button) findViewById(R.id.btn_active_profile);
        resendButton = (Button) findViewById(R.id.btn_resend_code);

        activateButton.setOnClickListener(activateListener);
        resendButton.setOnClickListener(resendListener);

        // Load content values
        profile = AppState.getInstance().userProfile;
        // profile comes from the AppState singleton and must already be set; the label shows
        // getPhone while registration sends getMobile.
        firstNameText.setText(profile.getFirstName());
        lastNameText.setText(profile.getLastName());
        phoneText.setText(profile.getPhone());

        showCountryFlag();

        // Create the menu
        topBar = new SideMenu(this, 1);
        // The top bar gets one edit button wired to editListener.
        topBar.addMenuButton(R.string.top_bar_button_edit, R.layout.top_bar_button, editListener);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Initial focus goes to the activate button instead of the code field.
        activateButton.requestFocus();
    }

    /**
     * Retrieves and displays the flag for the currently selected country
     */
    private void showCountryFlag() {
        int sizeCountry = AppState.getInstance().countries.size();

        // selectedCountry is overwritten on each pass, so with no matching iso code it ends as the
        // last country in the list, and it stays null only when the list is empty; registerUser
        // then uses that country's dial code.
        for (int i = 0; i < sizeCountry; i++) {
            selectedCountry = (Country) AppState.getInstance().countries.get(i);
            if (selectedCountry.getIsoCode().equals(profile.getCountryCode())) {
                flagImage.setImageBitmap(ImageUtils.loadBitmap(selectedCountry.getFlagFileName(),
                        this));
                break;
            }
        }

    }

    /**
     * Displays an error message for an activation code send failure
     */
    final void showSendError() {
        ToastUtils.showToast(this, R.string.error_activation_send);
    }

    void requestMessages(String isoCode) {
        // The messages for the country with this iso code are loaded, and the reply goes to
        // ActivationMessagesCallback.
        MessageLoader.requestMessages(this, isoCode, new ActivationMessagesCallback(this));

    }

    /**
     * Displays the user thanks dialog
     */
    final void showThanksDialog() {
        ActionDialog mDialog = new ActionDialog(this,
                R.drawable.ic_like_hand,
                R.string.dialog_title_tranks,
                R.string.dialog_text_tranks,
                R.string.dialog_ok_button);
        // The OK listener is given the dialog itself so it can act on that instance.
        mDialog.setConfirmListener(new ActivationDialogOkListener(this, mDialog));
        mDialog.show();
    }

    /**
     * Display a dialog for the attempt to resend the activation code
     */
    void showResendDialog(boolean success) {
        // success picks the resend-confirmed text, otherwise the resend error text, under the same
        // thanks title and icon.
        ActionDialog dialog = new ActionDialog(this,
                R.drawable.ic_like_hand,
                R.string.dialog_title_tranks,
                success ? R.string.activation_resend : R.string.error_activation_resend,
                R.string.dialog_ok_button);
        dialog.setConfirmListener(new ActivationDialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Displays a dialog indicating invalid code input
     */
    final void showInvalidCodeDialog() {
        // No confirm listener is attached to this dialog.
        ActionDialog dialog = new ActionDialog(ActivationActivity.this,
                R.drawable.ic_refresh,
                R.string.dialog_title_invalid_code,
                R.string.dialog_text_invalid_code,
                R.string.dialog_ok_button);
        dialog.show();
    }

    /**
     * Adds a new user to the system
     */
    void registerUser(ServiceCallback msgCallback) {
        // The payload holds firstname, lastname, mobile and the dial code of selectedCountry; any
        // exception, including a null country, goes to msgCallback.onError instead of being
        // thrown.
        JSONObject obj = new JSONObject();
        try {
            obj.put("firstname", profile.getFirstName());
            obj.put("lastname", profile.getLastName());
            obj.put("mobile", profile.getMobile());
            obj.put("countrycode", selectedCountry.getDialCode());

            ServiceRequest request = new ServiceRequest(this, "addUser", obj, msgCallback);

            request.send(true);
        } catch (Exception e) {
            msgCallback.onError(e);
        }
    }

    /**
     * Activates the user with the entered activation code
     */

    final void activateUser(ServiceCallback msgCallback) {
        JSONObject obj = new JSONObject();
        try {
            // activationCode must be set before this call; any exception goes to
            // msgCallback.onError, the same callback that receives the server reply.
            obj.put("activationcode", activationCode);
            ServiceRequest request = new ServiceRequest(this, "activeUser", obj, msgCallback);
            request.send(true);
        } catch (Exception e) {
            msgCallback.onError(e);
        }
    }
}
