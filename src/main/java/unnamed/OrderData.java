/*
 * Builds an order object from one database row. The address and the stored driver and car JSON are
 * URL-decoded, and the JSON is parsed into DriverInfo and CabInfo. getBring splits the comma list
 * on each call. getPlace rebuilds a place JSON from the stored fields and takes the neighbourhood
 * and city from the end of the address text. Only inserted can change after construction.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import android.database.Cursor;

/**
 * One stored order: a row of the "myorder" table. The same object serves the order history and
 * the favourite list.
 */
public class OrderData {

	private final int id;
	private final String rideId;
	private final String address;
	private final String street;
	private final int number;
	private final String complement;
	private final String payment;
	private final String observations;
	private final String carType;
	private final String destiny;
	private final String bring;
	private final double latitude;
	private final double longitude;
	private final DriverInfo driver;
	private final CabInfo car;
	/**
	 * The only field with a setter, so it is not final.
	 */
	private String inserted;

	/**
	 * Reads the row the cursor is on.
	 *
	 * @param cursor a cursor on a "myorder" row with all its columns
	 */
	public OrderData(Cursor cursor) {
		// The cursor must already be on a row; reading does not move it.
		id = cursor.getInt(cursor.getColumnIndex("id"));
		rideId = cursor.getString(cursor.getColumnIndex("ride_id"));
		// address, driver and car are URL-decoded here; the other text columns are used as stored.
		address = decode(cursor.getString(cursor.getColumnIndex("address")));
		street = cursor.getString(cursor.getColumnIndex("street"));
		number = cursor.getInt(cursor.getColumnIndex("number"));
		complement = cursor.getString(cursor.getColumnIndex("complement"));
		payment = cursor.getString(cursor.getColumnIndex("payment"));
		observations = cursor.getString(cursor.getColumnIndex("observation"));
		carType = cursor.getString(cursor.getColumnIndex("cartype"));
		destiny = cursor.getString(cursor.getColumnIndex("destiny"));
		bring = cursor.getString(cursor.getColumnIndex("bring"));
		latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
		inserted = cursor.getString(cursor.getColumnIndex("inserted"));
		String driverJson = decode(cursor.getString(cursor.getColumnIndex("driver")));
		// A null or empty column gives a null driver. Text that is not JSON gives an empty object
		// rather than failing the whole row.
		driver = driverJson == null || driverJson.length() == 0 ? null : new DriverInfo(toObject(driverJson));
		String carJson = decode(cursor.getString(cursor.getColumnIndex("car")));
		car = carJson == null || carJson.length() == 0 ? null : new CabInfo(toObject(carJson));
	}

	private static String decode(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback is not reached in practice.
			return s;
		}
	}

	private static JSONObject toObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** @return the row id */
	public int getId() {
		return id;
	}

	public String getRideId() {
		return rideId;
	}

	/** @return the address text as it was when ordered (decoded) */
	public String getAddress() {
		return address;
	}

	public String getStreet() {
		return street;
	}

	public int getNumber() {
		return number;
	}

	public String getComplement() {
		return complement;
	}

	/** @return the payment code, e.g. "001" */
	public String getPayment() {
		return payment;
	}

	public String getObservations() {
		return observations;
	}

	public String getCarType() {
		return carType;
	}

	public String getDestiny() {
		return destiny;
	}

	/**
	 * @return the items to bring, from the comma-separated "bring" column (empty list when none)
	 */
	public ArrayList<String> getBring() {
		ArrayList<String> list = new ArrayList<String>();
		if (bring != null && bring.length() > 0) {
			// Example: "a,b" gives [a, b]. split drops trailing empty strings, so "a," gives [a].
			list.addAll(Arrays.asList(bring.split(",")));
		}
		return list;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** @return the driver of the ride, or null when none was stored */
	public DriverInfo getDriver() {
		return driver;
	}

	/** @return the cab of the ride, or null when none was stored */
	public CabInfo getCar() {
		return car;
	}

	/** @return when the order was made, "E dd/MM/yyyy - HH:mm" */
	public String getInserted() {
		return inserted;
	}

	public void setInserted(String inserted) {
		this.inserted = inserted;
	}

	/**
	 * @return the neighbourhood (part 0) or the city (part 1), read from the stored address text
	 *         ("street, number - neighbourhood, city", as PlaceInfo.getAddress() writes it), or
	 *         null when the text has none
	 */
	private String getArea(int part) {
		// Starts from the last " - ", so a dash in the street part does not shift it. Example:
		// "Rua A, 10 - Centro, Campinas" gives "Centro" for part 0 and "Campinas" for part 1. "Rua
		// A - Centro" gives null for part 1.
		int start = address == null ? -1 : address.lastIndexOf(" - ");
		if (start < 0) {
			return null;
		}
		// The limit of 2 keeps further commas inside the city: "Centro, Campinas, SP" gives
		// "Campinas, SP" for part 1.
		String[] rest = address.substring(start + 3).split(", ", 2);
		return part < rest.length ? rest[part] : null;
	}

	/**
	 * @return the pick-up place with the PlaceInfo keys: street, addressnumber, complement,
	 *         neighborhood, city, lat, lng
	 */
	public JSONObject getPlace() {
		JSONObject json = new JSONObject();
		try {
			// putOpt skips null values, so missing text fields leave their keys out. The number
			// and the coordinates are always written, as 0 when the row held none.
			json.putOpt("street", street);
			json.put("addressnumber", number);
			json.putOpt("complement", complement);
			json.putOpt("neighborhood", getArea(0));
			json.putOpt("city", getArea(1));
			json.put("lat", latitude);
			json.put("lng", longitude);
		} catch (JSONException e) {
			// Only non-finite numbers are refused; stored coordinates are finite.
		}
		return json;
	}

	/**
	 * Same as {@link #getPlace()}, for callers that parse it with new PlaceInfo(...).
	 */
	public JSONObject toJson() throws JSONException {
		return getPlace();
	}
}
