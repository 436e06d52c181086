/*
 * Offers Twitter, Facebook, SMS and email sharing through four buttons that share one click
 * listener. Facebook sharing needs a saved OAuth token. shareOnFacebook reads it from private
 * preferences and, when none is saved, starts FacebookAuthorize for a result; onActivityResult
 * then stores the returned "oath" extra, so a later share opens FacebookShareDialog on a session
 * carrying that token. handleFacebookError restarts authorization when the error JSON carries code
 * 190.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenrozo.ntaxi.teprio.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FacebookSession;
import unnamed.FacebookShareDialog;

/**
 * Menu options to share link for invite friends on Facebook,Twitter, SMS and email
 */
public class InviteActivity extends unnamed.BaseActivity {
	
	private Button twitterButton;
	private Button facebookButton;
	private Button smsButton;
	private Button emailButton;

	/**
	 * A single listener instance is attached to all four buttons.
	 */
	private View.OnClickListener shareClickListener = new ShareButtonClickListener(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		twitterButton = (Button)findViewById(R.id.share_on_twitter);
		facebookButton = (Button)findViewById(R.id.share_on_facebook);
		smsButton = (Button)findViewById(R.id.share_on_sms);
		emailButton = (Button)findViewById(R.id.share_on_email);
		
		twitterButton.setOnClickListener(shareClickListener);
		facebookButton.setOnClickListener(shareClickListener);
		smsButton.setOnClickListener(shareClickListener);
		emailButton.setOnClickListener(shareClickListener);

        new com.zenrozo.ntaxi.teprio.util.SideMenu(this, 4);
	}

	final void shareOnFacebook() {
		
		FacebookSession session = new FacebookSession("YOUR_FACEBOOK_APP_ID");
		// A null value means no token has been saved yet.
		String oath = loadFacebookToken();
		
		//if oath has not been defined, then redirect to authorize activity
		if(oath == null)
			requestFacebookAuth();
		//else initiate the share dialog
		else {
			
			// The saved token is set on a fresh session, and ShareResponseCallback receives that
			// session for the dialog's outcome.
			session.setAccessToken(oath);
			FacebookShareDialog dialog = new FacebookShareDialog(this, getString(R.string.facebook_text), new ShareResponseCallback(this, session));
			
			dialog.show();
		}
	}
	
	final void postToFacebook(FacebookSession session, String item) {

		// ShareFeedTask runs on a newly started thread instead of the UI thread, and the thread is
		// not kept.
		ShareFeedTask task = new ShareFeedTask(this, item, session);
		Thread tb = new Thread(task);
		tb.start();
	}
	
	final void handleFacebookError(String message) {
		
		try {
			
			// Expects an object of the form {"error":{"code":...}}. A message that is not JSON or
			// has no "error" object throws a JSONException, which is ignored, and any other code
			// does nothing.
			JSONObject obj = new JSONObject(message);
			JSONObject error = obj.getJSONObject("error");
			
			if(error.has("code") && error.getInt("code") == 190)
				requestFacebookAuth(); 
		}
		catch(JSONException e) {}
	}
	
	/**
	 * Start the basic oauth activity for Facebook
	 */
	private void requestFacebookAuth() {
	
		Intent i = new Intent(this, FacebookAuthorize.class);
		// Request code 665 is not checked again in onActivityResult.
		startActivityForResult(i, 665);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Any result carrying an "oath" extra is saved, whatever its request or result code; the
		// share is not retried here, so the user taps Facebook again.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(data != null) {
			
			String token = data.getStringExtra("oath");
			
			if(token != null)
				saveFacebookToken(token);
		}
	}
	
	/**
	 * Save received facebook oath to local app storage using the key-value
	 * shared preferences under the "facebook" sector
	 * 
	 * @param oauthToken 
	 */
	private void saveFacebookToken(String oauthToken) {
		
		SharedPreferences sp;
		SharedPreferences.Editor ed;

		sp = getSharedPreferences("facebook", MODE_PRIVATE);
		ed = sp.edit();
		
		// The token is stored under "keySet", the key loadFacebookToken reads, and commit writes
		// it before returning.
		ed.putString("keySet", oauthToken);
		ed.commit();
	}
	
	private String loadFacebookToken() {
		
		SharedPreferences sp = getSharedPreferences("facebook", MODE_PRIVATE);
		
		return sp.getString("keySet", null);
	}
}
