/*
 * Sends one inviteMailFriend service request per contact gathered in SendEmailActivity, on a
 * background thread. Afterwards, on the UI thread, it empties the contact list and shows the
 * success dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.AsyncTask;

import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

class InviteFriendsTask extends AsyncTask<Void, Void, String> {
	final SendEmailSendListener listener;

	InviteFriendsTask(SendEmailSendListener l) {
		listener = l;
	}

	@Override
	protected String doInBackground(Void... params) {
		int size = listener.activity.contacts.size();

		for (int i = 0; i < size; i++) {
			JSONObject requestData = new JSONObject();

			try {
				requestData.put("friendmail", listener.activity.contacts.get(i).getEmail());
				requestData.put("messagetype", 2);

				// Each request carries the contact's email and message type 2. A contact whose
				// JSON fails to build is skipped after its stack trace is printed.
				ServiceRequest request = new ServiceRequest(listener.activity, "inviteMailFriend", requestData, new InviteMailCallback(this));
				request.send(false);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		listener.activity.contacts.clear();
		listener.activity.showSuccessDialog();
	}
}
