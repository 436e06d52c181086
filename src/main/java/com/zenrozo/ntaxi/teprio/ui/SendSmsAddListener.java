/*
 * Adds a contact built from the typed name and phone to SendSMSActivity's list, refreshes the
 * adapter, clears both fields and shows the list. The phone text is only checked for being
 * non-empty.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;

import unnamed.Contact;

class SendSmsAddListener implements View.OnClickListener {
	final SendSMSActivity activity;

	SendSmsAddListener(SendSMSActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameEdit.getText().toString();
		String phone = activity.phoneEdit.getText().toString();

		if (phone.length() > 0 && name.length() > 0) {
			activity.contacts.add(new Contact(name, phone, null));
			activity.contactsAdapter.notifyDataSetChanged();

			activity.phoneEdit.setText("");
			activity.nameEdit.setText("");

			if (activity.contacts.size() > 0) {
				activity.contactsList.setVisibility(View.VISIBLE);
			}
		} else {
			activity.showValidationError();
		}
	}
}
