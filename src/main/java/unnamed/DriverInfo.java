/*
 * Holds one driver parsed from the server's JSON with lenient optString and optDouble reads, so
 * missing fields become null or 0 instead of errors. toJson writes the same keys, which lets a
 * stored order rebuild the driver through the constructor, and dialDriver hands the phone number
 * to the system dialer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver who took a ride, as the server sends it under "driverinfo". It is also kept, as
 * {@link #toJson()} text, in the "driver" column of a stored order.
 */
public class DriverInfo {

	private String id;
	/** The driver's number, which the server uses to block or unblock a driver */
	private String code;
	private String name;
	private String pictureUrl;
	private String phone;
	private float rating;

	/**
	 * Keys: "id", "code", "drivername", "driverpictureurl", "driverphone", "rating". A missing key
	 * leaves its field null, or 0 for the rating.
	 */
	public DriverInfo(JSONObject json) {
		id = json.optString("id", null);
		code = json.optString("code", null);
		name = json.optString("drivername", null);
		pictureUrl = json.optString("driverpictureurl", null);
		phone = json.optString("driverphone", null);
		// A rating sent as text such as "4.5" is still read as 4.5; a value that can't be read as
		// a number becomes 0.
		rating = (float) json.optDouble("rating", 0);
	}

	/**
	 * Writes every field under the keys the constructor reads; null fields are left out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("code", code);
		json.put("drivername", name);
		json.put("driverpictureurl", pictureUrl);
		json.put("driverphone", phone);
		// The float is widened to double, so a rating of 4.7f is written as 4.699999809265137,
		// which reads back as the same float.
		json.put("rating", (double) rating);
		return json;
	}

	/**
	 * Opens the phone's dialer with the driver's number, so the user can call the driver.
	 */
	public void dialDriver(Activity activity) {
		// ACTION_DIAL opens the dialer with the number filled in and places no call by itself, so
		// the user still has to press call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the URL of the driver's picture, or null when the driver has none
	 */
	public String getImageUrl() {
		return pictureUrl;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}
}
