/*
 * Adds a contact built from the typed name and email to SendEmailActivity's list, refreshes the
 * adapter, clears both fields and shows the list. An empty name or an invalid email shows the
 * validation error instead.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

import unnamed.Contact;

class SendEmailAddListener implements View.OnClickListener {
	final SendEmailActivity activity;

	SendEmailAddListener(SendEmailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameEdit.getText().toString();
		String email = activity.emailEdit.getText().toString();

		if (email.length() > 0 && name.length() > 0 && activity.isValidEmail(email)) {
			activity.contacts.add(new Contact(name, email, null));
			activity.contactsAdapter.notifyDataSetChanged();

			activity.emailEdit.setText("");
			activity.nameEdit.setText("");

			if (activity.contacts.size() > 0) {
				activity.contactsList.setVisibility(View.VISIBLE);
			}
		} else {
			activity.showValidationError();
		}
	}
}
