package com.zenrozo.ntaxi.teprio.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrozo.ntaxi.teprio.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import unnamed.ActionDialog;

public final class AppUtils {
	
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager = 
	          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // A missing active network and one that is not yet connected both count as unavailable.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static void showQuitDialog(Activity activity) {
		ActionDialog dialog = new ActionDialog(
				activity, R.drawable.ic_quit, R.string.menu_quit, R.string.dialog_quit_msg, 
				R.string.dialog_yes_button, R.string.dialog_no_button, R.layout.choice_dialog_red_green);
		dialog.setConfirmListener(new QuitDialogAction(activity, dialog));
		dialog.setCancelListener(new DialogCancelAction(dialog));
		dialog.show();
	}
	
	/**
	 * Parses both dates as dd/MM/yyyy and returns the whole-day gap without sign, so argument
	 * order does not matter. If either date fails to parse, both times stay 0 and the result is 0.
	 */
	public static int daysBetween(String d1, String d2){
		
		long time1 =0, time2 =0;
		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			cal1.setTime(sdf.parse(d1));
			cal2.setTime(sdf.parse(d2));
			time1 = cal1.getTimeInMillis();
			time2 = cal2.getTimeInMillis();

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {e.printStackTrace(); }		

		// One day is 86,400,000 ms. The count is rounded, so a 23- or 25-hour day across a
		// daylight-saving change still counts as one day.
		return Math.abs((int) Math.round((time2 - time1) / (1000.0 * 60 * 60 * 24)));
	}
	
	/**
	 * Points a service URL at the server named by the Java system property "ntaxi.server" (for
	 * example "http://127.0.0.1:8080"): its scheme://host[:port] part is replaced and the path and
	 * query are kept. Without the property the URL is returned unchanged.
	 */
	public static String serverUrl(String url) {
		final String server = System.getProperty("ntaxi.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		final int hostStart = url.indexOf("://") + 3;
		int pathStart = hostStart;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
			pathStart++;
		}
		final String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
		return base + url.substring(pathStart);
	}
	
}
