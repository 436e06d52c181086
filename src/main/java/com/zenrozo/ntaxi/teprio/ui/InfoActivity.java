/*
 * Shows the info page in a web view when the network is reachable and an internet alert otherwise,
 * then attaches the side menu built with value 5.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.AppUtils;

/**
 * A screen that shows the info page in a web view
 */
public class InfoActivity extends unnamed.BaseActivity {
	
	private WebView infoWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		infoWebView = (WebView)findViewById(R.id.info_webview);
		// Setting a WebViewClient keeps link navigation inside this view instead of opening a
		// browser.
		infoWebView.setWebViewClient(new WebViewClient());

		if(com.zenrozo.ntaxi.teprio.util.AppUtils.isNetworkAvailable(this)) {
			
			try {
				
				// The address passes through AppUtils.serverUrl first; any exception there or in
				// loadUrl is ignored, leaving the view empty.
				infoWebView.loadUrl(AppUtils.serverUrl("http://www.taxiservice.example/"));
			}
			catch(Exception e) {}
		}
		else {
			
			com.zenrozo.ntaxi.teprio.util.AlertDialogFactory.createInternetAlert(this).show();
		}
		
        // The SideMenu is built only for what its constructor does; no reference is kept.
        new com.zenrozo.ntaxi.teprio.util.SideMenu(this, 5);
    }
}
