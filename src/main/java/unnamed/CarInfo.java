/*
 * Parses one car strictly with getDouble and getInt, so a bad entry throws instead of producing a
 * pin at a default place.
 */
package unnamed;

import com.google.android.maps.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cab near the user, one entry of the "cars" list that the server sends, shown as a pin on the
 * main map.
 */
public class CarInfo {

	private final GeoPoint point;
	/** 0 free, 2 busy, 99 shown with the normal pin */
	private final int status;

	/**
	 * Keys: "lat" and "lng" in degrees, and "status".
	 *
	 * @throws JSONException when a key is missing or not a number
	 */
	public CarInfo(JSONObject json) throws JSONException {
		// Degrees become GeoPoint microdegrees, cut toward zero: lng -46.6333094 gives -46633309.
		point = new GeoPoint((int) (json.getDouble("lat") * 1e6), (int) (json.getDouble("lng") * 1e6));
		status = json.getInt("status");
	}

	public GeoPoint getPoint() {
		return point;
	}

	public int getStatus() {
		return status;
	}
}
