/*
 * Keeps one SQLiteOpenHelper per process over a fixed database file. It creates the three tables
 * the first time the file is opened, and offers raw SQL helpers for reads and writes. getInstance
 * builds the helper lazily; query and execute both go through the writable database.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database ("ntaxi.db"): the stored orders ("myorder"), the signed-up profile
 * ("profiles") and the drivers the user blocked ("drivers").
 */
public class LocalDatabase extends SQLiteOpenHelper {

	private static final String NAME = "ntaxi.db";
	private static final int VERSION = 1;
	/**
	 * Shared helper. getInstance is synchronized, so concurrent first calls still build only one.
	 */
	private static LocalDatabase instance;

	private LocalDatabase(Context context) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * @param context any context; the application context is kept
	 * @return the one database helper of the process
	 */
	public static synchronized LocalDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so a screen passed in is
			// not held by the static field.
			instance = new LocalDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. OrderData reads these column names,
		// so they must match its reads.
		db.execSQL("CREATE TABLE myorder (id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, car TEXT, "
				+ "driver TEXT, number INTEGER, complement TEXT, payment TEXT, observation TEXT, "
				+ "drivercall INTEGER, cartype TEXT, destiny TEXT, bring TEXT, favorite INTEGER, "
				+ "completed INTEGER, ride_id TEXT, inserted TEXT, latitude REAL, longitude REAL, street TEXT)");
		db.execSQL("CREATE TABLE profiles (id INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, "
				+ "lastname TEXT, mobile TEXT, isocode TEXT, email TEXT, actived INTEGER DEFAULT 0, "
				+ "actcode TEXT, authcode TEXT)");
		db.execSQL("CREATE TABLE drivers (code TEXT PRIMARY KEY, blocked INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Runs a SELECT.
	 *
	 * @param sql the statement
	 * @return the rows; the caller closes the cursor
	 */
	public Cursor query(String sql) {
		// Reads also use the writable database, so one open handle serves both query and execute.
		return getWritableDatabase().rawQuery(sql, null);
	}

	/**
	 * Runs a statement that returns no rows (UPDATE, DELETE, ...).
	 */
	public void execute(String sql) {
		getWritableDatabase().execSQL(sql);
	}
}
