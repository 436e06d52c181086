/*
 * Builds a UserProfile from the cursor's current row, finding each column by name so the order of
 * columns in the table does not matter.
 */
package unnamed;

import android.database.Cursor;

/**
 * The profile read from a row of the "profiles" table (columns id, firstname, lastname, mobile,
 * isocode, email, actived, actcode).
 */
public class ProfileRecord extends UserProfile {

	/**
	 * @param cursor a cursor on a "profiles" row
	 */
	public ProfileRecord(Cursor cursor) {
		// The cursor must already be on a row, since every getter reads the current one.
		id = cursor.getLong(cursor.getColumnIndex("id"));
		firstName = cursor.getString(cursor.getColumnIndex("firstname"));
		lastName = cursor.getString(cursor.getColumnIndex("lastname"));
		mobile = cursor.getString(cursor.getColumnIndex("mobile"));
		isoCode = cursor.getString(cursor.getColumnIndex("isocode"));
		email = cursor.getString(cursor.getColumnIndex("email"));
		activationStatus = cursor.getInt(cursor.getColumnIndex("actived"));
		activationCode = cursor.getString(cursor.getColumnIndex("actcode"));
	}
}
