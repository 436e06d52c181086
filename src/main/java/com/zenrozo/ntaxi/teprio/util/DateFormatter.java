/*
 * Formats a date with the given pattern in the device's default locale, building a new formatter
 * on every call.
 */
package com.zenrozo.ntaxi.teprio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

}
