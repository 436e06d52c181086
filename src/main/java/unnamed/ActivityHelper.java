/*
 * Static calls that the screens use instead of touching LocalDatabase or SharedPreferences
 * themselves. The database helpers get the database from LocalDatabase.getInstance on every call.
 * They bind the compared value as a "?" argument, so values need no quoting, while table and
 * column names are pasted into the SQL. The pending-ride helpers form a cycle: storeOrder writes
 * the preferences once an order is accepted, getPendingRideState and getRideData read them on a
 * later start, and clearPendingRide or reset empty them.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Static helpers of the screens: the local database ({@link LocalDatabase}) and the ride in
 * progress, which is kept across launches in the SharedPreferences "pending_ride" so that the
 * next start can resume it (keys: state (1 while a ride is pending), rideId (int),
 * activationCode, authcode, address (URL-encoded place JSON), observation, payment,
 * complement, lat, lng (decimal strings)).
 */
public final class ActivityHelper {

	/**
	 * The name of the preferences file. Only ride keys live in it, so clear() in clearPendingRide
	 * removes exactly the ride data.
	 */
	private static final String PENDING = "pending_ride";

	private ActivityHelper() {
	}

	// ---------------------------------------------------------------- database

	/**
	 * Rows of a table where one column has one value.
	 *
	 * @param where column and value
	 * @param columns columns to read, or null for all
	 */
	public static Cursor query(Context context, BasicNameValuePair where, String table, String[] columns) {
		// Returns an open cursor, which the caller must close.
		return LocalDatabase.getInstance(context).getReadableDatabase().query(table, columns,
				where.getName() + " = ?", new String[] {where.getValue()}, null, null, null);
	}

	/**
	 * Same as {@link #query(Context, BasicNameValuePair, String, String[])}, at most limit rows.
	 */
	public static Cursor queryLimited(Context context, BasicNameValuePair where, String table, String[] columns,
			int limit) {
		// The limit is passed as text, as SQLiteDatabase.query expects, e.g. 1 becomes "1".
		return LocalDatabase.getInstance(context).getReadableDatabase().query(table, columns,
				where.getName() + " = ?", new String[] {where.getValue()}, null, null, null,
				Integer.toString(limit));
	}

	/**
	 * Sets one column of the rows of one ride.
	 */
	public static void updateRow(Context context, String table, BasicNameValuePair value, String rideId) {
		ContentValues values = new ContentValues();
		values.put(value.getName(), value.getValue());
		// Matches on ride_id, not id, so every row of that ride changes; no row changes when the
		// ride id is unknown.
		LocalDatabase.getInstance(context).getWritableDatabase().update(table, values, "ride_id = ?",
				new String[] {rideId});
	}

	/**
	 * Sets one column of the row with the given id.
	 */
	public static void updateRecord(Context context, String table, NameValuePair value, int id) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(value);
		// Wraps the pair in a list to reuse the multi-column update.
		updateRecord(context, table, values, id);
	}

	/**
	 * Sets several columns of the row with the given id.
	 */
	public static void updateRecord(Context context, String table, List<? extends NameValuePair> pairs, int id) {
		ContentValues values = new ContentValues();
		for (NameValuePair pair : pairs) {
			values.put(pair.getName(), pair.getValue());
		}
		// The count of updated rows is discarded, so an unknown id goes unreported.
		LocalDatabase.getInstance(context).getWritableDatabase().update(table, values, "id = ?",
				new String[] {Integer.toString(id)});
	}

	/**
	 * Writes the pairs to every row of the table (the "profiles" table holds one row), then runs
	 * the callback.
	 */
	public static void updateAllRows(Context context, String table, List<? extends NameValuePair> pairs,
			Runnable callback) {
		ContentValues values = new ContentValues();
		for (NameValuePair pair : pairs) {
			values.put(pair.getName(), pair.getValue());
		}
		// A null where clause updates every row, and the callback then runs on the calling thread
		// whether or not any row changed.
		LocalDatabase.getInstance(context).getWritableDatabase().update(table, values, null, null);
		if (callback != null) {
			callback.run();
		}
	}

	/**
	 * Deletes the rows that match where (SQL), or all rows when where is null.
	 */
	public static void deleteRows(String table, String where, Context context) {
		// where is raw SQL with no arguments, so the caller must quote any value inside it.
		LocalDatabase.getInstance(context).getWritableDatabase().delete(table, where, null);
	}

	/**
	 * Stores a new profile as the one row of "profiles" (an earlier profile is replaced) and
	 * returns its row id (-1 on failure).
	 */
	public static long saveProfile(Context context, UserProfile profile) {
		ContentValues values = new ContentValues();
		values.put("firstname", profile.getFirstName());
		values.put("lastname", profile.getLastName());
		values.put("mobile", profile.getMobile());
		values.put("isocode", profile.getCountryCode());
		values.put("email", profile.getEmail());
		values.put("actived", profile.getActivationStatus());
		values.put("actcode", profile.getActivationCode());
		SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
		// endTransaction in the finally block commits only if setTransactionSuccessful was
		// reached, so an exception thrown in between rolls back the delete.
		db.beginTransaction();
		try {
			db.delete("profiles", null, null);
			long id = db.insert("profiles", null, values);
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * @param code the driver's number (DriverInfo.getCode())
	 * @param blocked true to block, false to unblock
	 */
	public static void setDriverBlocked(Context context, String code, boolean blocked) {
		ContentValues values = new ContentValues();
		values.put("code", code);
		values.put("blocked", blocked ? 1 : 0);
		// replace is an INSERT OR REPLACE: a row that clashes on a unique column is replaced
		// rather than rejected.
		LocalDatabase.getInstance(context).getWritableDatabase().replace("drivers", null, values);
	}

	/**
	 * @param code the driver's number
	 * @return true when the user blocked that driver
	 */
	public static boolean isDriverBlocked(Context context, String code) {
		Cursor c = LocalDatabase.getInstance(context).getReadableDatabase().query("drivers",
				new String[] {"blocked"}, "code = ?", new String[] {code}, null, null, null);
		try {
			// A driver with no row counts as not blocked; only a stored 1 means blocked.
			return c.moveToFirst() && c.getInt(0) == 1;
		} finally {
			c.close();
		}
	}

	// ---------------------------------------------------------------- ride in progress

	/**
	 * Stores the order just accepted by the server and keeps it as the pending ride. Older
	 * favourites for the same street, number and complement stop being favourites, so the
	 * favourite list holds each address once.
	 *
	 * @param values the "myorder" row (LoadActivity.buildRideValues)
	 */
	public static void storeOrder(Context context, ContentValues values, String table, String street,
			String number, String complement) {
		ContentValues old = new ContentValues();
		old.put("favorite", 0);
		// Runs before the insert, so the new row keeps its own favorite value. IFNULL and the
		// null-to-empty argument make a null complement match rows stored with NULL or with "".
		LocalDatabase.getInstance(context).getWritableDatabase().update(table, old,
				"street = ? AND number = ? AND IFNULL(complement, '') = ?",
				new String[] {String.valueOf(street), number, complement == null ? "" : complement});
		LocalDatabase.getInstance(context).getWritableDatabase().insert(table, null, values);

		// putOpt leaves out a null street or complement. Any failure below leaves the address as
		// the empty string, e.g. a number of "12A" makes parseInt throw.
		JSONObject place = new JSONObject();
		String address = "";
		try {
			place.putOpt("street", street);
			place.put("addressnumber", Integer.parseInt(number));
			place.putOpt("complement", complement);
			place.put("lat", values.getAsDouble("latitude"));
			place.put("lng", values.getAsDouble("longitude"));
			// The JSON becomes one percent-escaped string, e.g. "{" becomes %7B and a space
			// becomes "+".
			address = URLEncoder.encode(place.toString(), "UTF-8");
		} catch (Exception e) {
			// Without coordinates the address is kept empty.
		}
		String rideId = values.getAsString("ride_id");
		UserProfile profile = AppState.getInstance().userProfile;
		// id stays 0 when ride_id is missing or not numeric, which matches getRideData's default
		// of 0.
		int id = 0;
		try {
			id = Integer.parseInt(rideId);
		} catch (NumberFormatException e) {
			// A ride id that is no number cannot be resumed by id.
		}
		// commit writes synchronously, so the pending ride is on disk before this method returns;
		// state 1 is what getPendingRideState reports.
		prefs(context).edit().putInt("state", 1).putInt("rideId", id)
				.putString("activationCode", profile != null ? profile.getActivationCode() : null)
				.putString("authcode", AppState.getInstance().authenticationCode)
				.putString("address", address).putString("observation", values.getAsString("observation"))
				.putString("payment", values.getAsString("payment")).putString("complement", complement)
				.putString("lat", String.valueOf(values.getAsDouble("latitude")))
				.putString("lng", String.valueOf(values.getAsDouble("longitude"))).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PENDING, Context.MODE_PRIVATE);
	}

	/**
	 * @return 1 while a ride is pending, 0 otherwise
	 */
	public static int getPendingRideState(Context context) {
		// Returns 0 when the file has never been written or was cleared.
		return prefs(context).getInt("state", 0);
	}

	/**
	 * @return the pending ride's values (see the class comment); "authcode" falls back to the
	 *         stored profile's authentication code when no ride is pending
	 */
	public static Bundle getRideData(Context context) {
		SharedPreferences p = prefs(context);
		Bundle b = new Bundle();
		// Keys missing from the file come back as 0 or null, e.g. after clearPendingRide every
		// string is null.
		b.putInt("rideId", p.getInt("rideId", 0));
		for (String key : new String[] {"activationCode", "authcode", "address", "observation", "payment",
				"complement", "lat", "lng"}) {
			b.putString(key, p.getString(key, null));
		}
		if (b.getString("authcode") == null) {
			b.putString("authcode", getStoredAuthCode(context));
		}
		return b;
	}

	/**
	 * @return the stored user's authentication code, or null when no user is stored
	 */
	public static String getStoredAuthCode(Context context) {
		// Reads the first row only; saveProfile keeps "profiles" to one row.
		Cursor c = LocalDatabase.getInstance(context).query("SELECT authcode FROM profiles LIMIT 1");
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Forgets the pending ride, so the next start does not resume it.
	 */
	public static void clearPendingRide(Context context) {
		// clear removes every key, including state, so getPendingRideState returns 0 afterwards.
		prefs(context).edit().clear().commit();
	}

	/**
	 * Forgets the pending ride and the ride data of {@link AppState}.
	 */
	public static void reset(Context context) {
		// The preferences are cleared first; the AppState fields are reset in memory only.
		clearPendingRide(context);
		AppState state = AppState.getInstance();
		state.rideId = null;
		state.rideRequest = null;
		state.chronometerBase = 0;
		state.rideStatus.setValue(0);
	}

	// ---------------------------------------------------------------- screens

	/**
	 * Restarts the screen, so it loads its data again.
	 */
	public static void reload(Activity activity) {
		Intent intent = activity.getIntent();
		// finish runs before startActivity with the same intent, so a fresh instance runs onCreate
		// again with the same extras.
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * Closes the soft keyboard before a request is sent.
	 */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so nothing is done.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the busy indicator of the screen's title bar while a request runs (drawn only on a
	 * window that has Window.FEATURE_INDETERMINATE_PROGRESS).
	 */
	public static void showProgress(Activity activity) {
		activity.setProgressBarIndeterminateVisibility(true);
	}
}
