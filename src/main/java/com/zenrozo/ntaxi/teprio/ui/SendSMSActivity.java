/*
 * Builds a list of name and phone recipients and sends to them, in the same way as the e-mail
 * screen. Each button has a listener that receives this activity, and contacts is the list shown
 * by contactsAdapter. A contact picked from the address book fills the name and phone fields. When
 * both are non-empty, the add button is clicked in code.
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

public class SendSMSActivity extends BaseActivity {

	ListView contactsList;

	EditText nameEdit;

	EditText phoneEdit;

	private Button addContactButton;

	private Button addressBookButton;

	private Button sendButton;

	private Button backButton;

	/**
	 * Raw list shared with contactsAdapter; the adapter shows this exact instance.
	 */
	ArrayList contacts;

	ContactAdapter contactsAdapter;

	private View.OnClickListener addContactListener =
			new SendSmsAddListener(this);

	private View.OnClickListener addressBookListener =
			new SendSmsAddressBookListener(this);

	private View.OnClickListener sendListener =
			new SendSmsLaunchListener(this);

	private View.OnClickListener backListener =
			new SendSmsCancelListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_sms_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		contactsList = (ListView) findViewById(R.id.send_list);

		nameEdit = (EditText) findViewById(R.id.contact_name);
		phoneEdit = (EditText) findViewById(R.id.contact_phone);
		sendButton = (Button) findViewById(R.id.btn_send);

		addContactButton = (Button) findViewById(R.id.btn_add_email);
		addressBookButton = (Button) findViewById(R.id.btn_get_address_book);
		backButton = (Button) findViewById(R.id.btn_back);

		sendButton.setOnClickListener(sendListener);
		addContactButton.setOnClickListener(addContactListener);
		addressBookButton.setOnClickListener(addressBookListener);
		backButton.setOnClickListener(backListener);

		setupContactsList();
	}

	private void setupContactsList() {
		contacts = new ArrayList();
		contactsAdapter = new ContactAdapter(this, R.layout.contact_item, contacts);
		contactsList.setAdapter(contactsAdapter);
	}

	/**
	 * Uses validation_error_, a different message from the validation_error shown by the e-mail
	 * screen.
	 */
	final void showValidationError() {
		new ActionDialog(this,
				R.drawable.ic_refresh,
				R.string.dialog_title_invalid,
				R.string.validation_error_,
				R.string.dialog_ok_button).show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		// Non-OK results are dropped before the request code is checked; only request code 199335
		// is handled.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Contact picked from the address book: fill in its name and phone number
		if (requestCode == 199335) {
			// The picked contact's id is the last path segment of the returned URI.
			String id = data.getData().getLastPathSegment();
			Cursor cursor = getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[]{id}, null);
			// The name and number both come from the last phone row, where DATA holds the number.
			// A contact with no phone row leaves both fields as they were.
			if (cursor.moveToLast()) {
				String name = cursor.getString(
						cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phone = cursor.getString(
						cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
				nameEdit.setText(name);
				phoneEdit.setText(phone);
			}
			cursor.close();
			// Only a complete entry is added automatically; otherwise the user can finish typing
			// it and tap add.
			if (!TextUtils.isEmpty(nameEdit.getText().toString())
					&& !TextUtils.isEmpty(phoneEdit.getText().toString())) {
				addContactButton.performClick();
			}
		}
	}

}
