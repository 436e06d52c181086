/*
 * Starts Facebook authorization as soon as the activity is created, requesting the publish_stream
 * permission and handing the outcome to FacebookAuthorizeListener together with this activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.app.Activity;
import android.os.Bundle;

import unnamed.FacebookSession;

/**
 * Activity for the basic Facebook oauth dialog
 */
public final class FacebookAuthorize extends Activity {

	private static final String[] permissions = new String[] {"publish_stream"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		FacebookSession session = new FacebookSession("YOUR_FACEBOOK_APP_ID");
		session.authorize(this, permissions, -1, new FacebookAuthorizeListener(this));
	}
}
