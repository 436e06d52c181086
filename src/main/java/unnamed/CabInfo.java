/*
 * Builds a cab from the server's JSON, turning degrees into the integer microdegrees GeoPoint
 * uses, and writes it back with toJson so that a stored order can rebuild it through the same
 * constructor. The getters serve the ride screens, and setRating and setLocation change the cab
 * after parsing.
 */
package unnamed;

import com.google.android.maps.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cab of a ride, as the server sends it under "cardata": what it is, its rating and, while
 * the ride goes on, where it is. It is also kept, as {@link #toJson()} text, in the "car" column
 * of a stored order.
 */
public class CabInfo {

	private String name;
	private String brand;
	private String model;
	private String year;
	private String pictureUrl;
	private float rating;
	/** Where the cab is; null while the server has not told */
	private GeoPoint location;

	/**
	 * Keys: "name", "brand", "model", "year", "carpictureurl", "rating", and "lat" and "lng" in
	 * degrees for the cab's position. A missing key leaves its field null, or 0 for the rating; the
	 * location needs both "lat" and "lng".
	 */
	public CabInfo(JSONObject json) {
		name = json.optString("name", null);
		brand = json.optString("brand", null);
		model = json.optString("model", null);
		year = json.optString("year", null);
		pictureUrl = json.optString("carpictureurl", null);
		// optDouble also reads a rating sent as a numeric string; anything it can't read as a
		// number becomes the default 0.
		rating = (float) json.optDouble("rating", 0);
		if (json.has("lat") && json.has("lng")) {
			// Degrees times 1e6, cut toward zero by the cast: lat -23.5505199 becomes -23550519. A
			// key that is present but not a number gives NaN, which the int cast turns into 0.
			location = new GeoPoint((int) (json.optDouble("lat") * 1e6),
					(int) (json.optDouble("lng") * 1e6));
		}
	}

	/**
	 * Writes every field under the keys the constructor reads; null fields are left out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// JSONObject.put with a null value removes the key, which is how null fields are left out;
		// the constructor then reads them back as null.
		json.put("name", name);
		json.put("brand", brand);
		json.put("model", model);
		json.put("year", year);
		json.put("carpictureurl", pictureUrl);
		json.put("rating", (double) rating);
		if (location != null) {
			// Dividing by 1e6 gives degrees again, so -23550519 is written as -23.550519; digits
			// past the sixth decimal were already lost when the cab was read.
			json.put("lat", location.getLatitudeE6() / 1e6);
			json.put("lng", location.getLongitudeE6() / 1e6);
		}
		return json;
	}

	public String getName() {
		return name;
	}

	public String getBrand() {
		return brand;
	}

	public String getModel() {
		return model;
	}

	public String getYear() {
		return year;
	}

	/**
	 * @return the URL of the cab's picture, or null when it has none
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

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}
}
