/*
 * Opens a messaging app addressed to every number in the list, with the twitter_text string as the
 * "sms_body" extra. The screen then finishes in every case, including when the list is empty or no
 * app handles the intent.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrozo.ntaxi.teprio.R;

import java.util.Iterator;

import unnamed.Contact;

class SendSmsLaunchListener implements View.OnClickListener {
	final SendSMSActivity activity;

	SendSmsLaunchListener(SendSMSActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.contacts.size() > 0) {
			StringBuilder sb = new StringBuilder();

			Iterator<Contact> it = activity.contacts.iterator();

			// The numbers are joined with commas and no trailing comma, so two contacts with 111
			// and 222 give "sms:111,222".
			while (it.hasNext()) {
				sb.append(it.next().getPhone());

				if (it.hasNext()) {
					sb.append(",");
				}
			}

			Uri uri;

			try {
				uri = Uri.parse("sms:" + sb.toString());

				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", activity.getText(R.string.twitter_text));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {

			}
		}

		activity.finish();
	}
}
