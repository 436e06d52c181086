/*
 * Shows the terms and conditions screen, keeps the display on while it is visible, and wires its
 * back button to a close listener built with this activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.BaseActivity;

/**
 * Terms and Conditions Screen.
 */
public class TermsActivity extends BaseActivity {
	private Button backButton;
	
	private View.OnClickListener backClickListener = new TermsCloseListener(this); 
	
	/**
	 * Initializes the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.terms_screen);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// This lookup works only after setContentView, since findViewById searches the inflated
		// terms layout.
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(backClickListener);
	}
}
