package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AlertDialogFactory;
import com.zenrozo.ntaxi.teprio.util.AppUtils;

/**
 * Click handler for the invite screen's share buttons. It switches on view id to Facebook sharing,
 * a tweet intent, the SMS screen or the e-mail screen. Facebook, tweet and e-mail first check for
 * a network and show an internet alert when there is none; SMS opens without that check.
 */
class ShareButtonClickListener implements View.OnClickListener {

	final InviteActivity activity;

	ShareButtonClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent browserIntent;
		switch (v.getId()) {
		case R.id.share_on_facebook:
			if (AppUtils.isNetworkAvailable(activity)) {
				activity.shareOnFacebook();
			} else {
				AlertDialogFactory.createInternetAlert(activity).show();
			}
			break;
		case R.id.share_on_twitter:
			if (AppUtils.isNetworkAvailable(activity)) {
				// The tweet text comes from a string resource and is URI-encoded before being
				// appended as the text query parameter.
				String tweetUrl = "https://twitter.com/intent/tweet?text=" + Uri.encode(activity.getText(R.string.twitter_text).toString());
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
				activity.startActivity(browserIntent);
			} else {
				AlertDialogFactory.createInternetAlert(activity).show();
			}
			break;
		case R.id.share_on_sms:
			activity.startActivity(new Intent(activity, SendSMSActivity.class));
			break;
		case R.id.share_on_email:
			if (AppUtils.isNetworkAvailable(activity)) {
				activity.startActivity(new Intent(activity, SendEmailActivity.class));
			} else {
				AlertDialogFactory.createInternetAlert(activity).show();
			}
			break;
		}
	}
}
