package com.zenrozo.ntaxi.teprio.util;

import android.app.Application;

import com.zenrozo.ntaxi.teprio.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.sender.HttpSender;

import unnamed.axi;
import unnamed.bcz;
import unnamed.fe;

@bcz(k = "http://crashreports.example/acra-app/_design/acra-storage/_update/report",
        P = HttpSender.Type.JSON, O = HttpSender.Method.PUT, j = "", r = ReportingInteractionMode.TOAST,
        C = R.string.crash_toast_text, l = "crashreporter",
        m = "CHANGE_ME")
public class CrashReport extends Application {

    public CrashReport() {
        super();
    }
	
	@Override
	public void onCreate() {
	    super.onCreate();

        axi.a(this, new fe());
		ACRA.init(this); 
        ACRA.getErrorReporter().a(false);
	}

}
