/*
 * Builds a list of name and e-mail recipients and sends to them; each button has its own listener,
 * and each listener receives this activity. contacts is the list that contactsAdapter shows, and
 * the listeners can reach it through package access. When a contact is picked from the address
 * book, onActivityResult fills the name and e-mail fields and then clicks the add button in code,
 * so picked contacts go through the same add path as typed ones. The OK button of
 * showSuccessDialog goes to SendEmailExitDialogListener.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrozo.ntaxi.teprio.R;

import java.util.ArrayList;

import unnamed.ActionDialog;
import unnamed.BaseActivity;
import unnamed.ContactAdapter;

public class SendEmailActivity extends BaseActivity {

	ListView contactsList;

	EditText nameEdit;

	EditText emailEdit;

	private Button addEmailButton;

	private Button addressBookButton;

	private Button sendButton;

	private Button backButton;

	/**
	 * This is the same list instance the adapter displays. Assigning a new list to this field
	 * would not change what contactsList shows.
	 */
	ArrayList<unnamed.Contact> contacts;

	ContactAdapter contactsAdapter;

	private View.OnClickListener addEmailListener =
			new SendEmailAddListener(this);

	private View.OnClickListener addressBookListener =
			new SendEmailAddressBookListener(this);

	private View.OnClickListener sendListener =
			new SendEmailSendListener(this);

	private View.OnClickListener backListener =
			new SendEmailCancelListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_email_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		contactsList = (ListView) findViewById(R.id.send_list);

		nameEdit = (EditText) findViewById(R.id.contact_name);
		emailEdit = (EditText) findViewById(R.id.contact_email);
		sendButton = (Button) findViewById(R.id.btn_send);

		addEmailButton = (Button) findViewById(R.id.btn_add_email);
		addressBookButton = (Button) findViewById(R.id.btn_get_address_book);
		backButton = (Button) findViewById(R.id.btn_back);
		sendButton.setOnClickListener(sendListener);
		addEmailButton.setOnClickListener(addEmailListener);
		addressBookButton.setOnClickListener(addressBookListener);
		backButton.setOnClickListener(backListener);

		setupContactsList();
	}

	/**
	 * Starts with an empty list each time the activity is created.
	 */
	private void setupContactsList() {
		contacts = new ArrayList();
		contactsAdapter = new ContactAdapter(this, R.layout.contact_item, contacts);
		contactsList.setAdapter(contactsAdapter);
	}

	final boolean isValidEmail(final String email) {
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	final void showSuccessDialog() {
		ActionDialog confirmDialog = new ActionDialog(this,
				R.drawable.ic_like_hand,
				R.string.success_sended_emails_title,
				R.string.success_sended_emails,
				R.string.dialog_ok_button);
		confirmDialog.setConfirmListener(
				new SendEmailExitDialogListener(this, confirmDialog));
		confirmDialog.show();
	}

	final void showValidationError() {
		new ActionDialog(this,
				R.drawable.ic_refresh,
				R.string.dialog_title_invalid,
				R.string.validation_error,
				R.string.dialog_ok_button).show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		// Cancelled pickers and other non-OK results are dropped before the request code is
		// checked; only request code 199334 is handled.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Contact picked from the address book: fill in its name and e-mail
		if (requestCode == 199334) {
			// The picked contact's id is the last path segment of the returned URI.
			String id = data.getData().getLastPathSegment();
			Cursor cursor = this.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[]{id}, null);
			// The name is read from the contact's last phone row; a contact with no phone row
			// leaves both fields unchanged.
			if (cursor.moveToLast()) {
				String name = cursor.getString(cursor.getColumnIndex(
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				Cursor emailCursor =
						this.getContentResolver().query(
								ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
								new String[]{id}, null);
				// Only the first e-mail row is used; with no e-mail row, the e-mail field keeps
				// its current text.
				if (emailCursor.moveToFirst()) {
					String emailId = emailCursor.getString(
							emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					emailEdit.setText(emailId);
				}
				emailCursor.close();
				nameEdit.setText(name);
			}
			cursor.close();
			// The contact is added automatically only when both fields are non-empty, through the
			// same handler as a manual tap.
			if (!TextUtils.isEmpty(nameEdit.getText().toString())
					&& !TextUtils.isEmpty(emailEdit.getText().toString())) {
				addEmailButton.performClick();
			}
		}
	}

}
