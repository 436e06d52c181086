/*
 * Application subclass that sets up crash reporting as soon as the process starts. It registers a
 * CrashReporter with CrashReporting, then initialises ACRA from the class annotation.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.app.Application;

import com.zenrozo.ntaxi.teprio.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

import unnamed.CrashReporter;
import unnamed.CrashReporting;

@ReportsCrashes(formUri = "http://crashreports.example/acra-app/_design/acra-storage/_update/report",
        reportType = HttpSender.Type.JSON, httpMethod = HttpSender.Method.PUT, formKey = "", mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text, formUriBasicAuthLogin = "crashreporter",
        formUriBasicAuthPassword = "CHANGE_ME")
public class CrashReport extends Application {

    public CrashReport() {
        super();
    }
	
	@Override
	public void onCreate() {
	    super.onCreate();

        CrashReporting.start(this, new CrashReporter());
		// ACRA.init must run before getErrorReporter; disabling the reporter right after leaves
		// ACRA configured but not sending reports.
		ACRA.init(this); 
        ACRA.getErrorReporter().setEnabled(false);
	}

}
