/*
 * Click listener for SendSMSActivity that opens the picker over all contacts rather than over
 * phone numbers, so the activity must look up the number itself.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the address book to pick a contact. SendSMSActivity.onActivityResult reads the picked
 * contact's name and phone number under request code 199335.
 */
class SendSmsAddressBookListener implements View.OnClickListener {
	final SendSMSActivity activity;

	SendSmsAddressBookListener(SendSMSActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The returned URI ends with the contact id, which the result handler uses for its query.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// 199335 must equal the code SendSMSActivity checks; the e-mail picker uses 199334.
		activity.startActivityForResult(intent, 199335);
	}
}
