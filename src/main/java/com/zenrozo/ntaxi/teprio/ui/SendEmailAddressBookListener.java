/*
 * Click listener for SendEmailActivity that starts the system contact picker and lets the activity
 * receive the result.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the address book to pick a contact. SendEmailActivity.onActivityResult reads the picked
 * contact's name and e-mail under request code 199334.
 */
class SendEmailAddressBookListener implements View.OnClickListener {
	final SendEmailActivity activity;

	SendEmailAddressBookListener(SendEmailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The returned URI ends with the contact id, which the result handler uses for its queries.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Started from the activity, so the result reaches SendEmailActivity.onActivityResult;
		// 199334 must match the code it checks and differs from the SMS picker's 199335.
		activity.startActivityForResult(intent, 199334);
	}
}
