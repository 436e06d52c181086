/*
 * Holds one pickup place, with its address parts and coordinates, and turns it into JSON and back
 * using matching keys, so it can pass between screens and go into a RideOrder. getAddress builds
 * the one-line text that lists show. getLocation turns the degrees into the integer point the map
 * draws. isValid reports the resolved flag that geocoding sets. The fields are filled by the
 * setters or by the JSON constructor, and nothing checks them against one another.
 */
package unnamed;

import com.google.android.maps.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place a taxi can be called to: the street address, the number and complement that the user
 * types, and the coordinates. It travels between screens as JSON (see {@link #toJson()}) and is
 * the place of the dispatch request.
 */
public class PlaceInfo {

	private String street;
	private int number;
	private String complement;
	private String neighborhood;
	private String city;
	/**
	 * Latitude and longitude are in degrees; getLocation scales them by a million for the map.
	 */
	private double latitude;
	private double longitude;
	/** The name of a place found by a search, e.g. a shop; null for a plain address */
	private String name;
	/** The address text of a place found by a search, resolved into a full place later */
	private String details;
	/** True when the address was typed or sent as text instead of being found on the map */
	private boolean manual;
	/** The address text the place was made from, as it came */
	private String rawAddress;
	/** True when geocoding gave an address for the coordinates */
	private boolean resolved;

	/**
	 * Starts empty: strings are null, the number and coordinates are 0 and the flags are false
	 * until the setters fill them in.
	 */
	public PlaceInfo() {
	}

	/**
	 * Reads a place written by {@link #toJson()}, or the address JSON of a stored ride ("street",
	 * "addressnumber", "lat", "lng"). Every key but "lat" and "lng" may be missing.
	 *
	 * @throws JSONException when "lat" or "lng" is missing or not a number
	 */
	public PlaceInfo(JSONObject json) throws JSONException {
		// optString with a null default gives null for a missing key, so getAddress skips that
		// part instead of printing an empty one.
		street = json.optString("street", null);
		// A missing or non-numeric "addressnumber" becomes 0, which getAddress treats as having no
		// number.
		number = json.optInt("addressnumber");
		complement = json.optString("complement", null);
		neighborhood = json.optString("neighborhood", null);
		city = json.optString("city", null);
		// getDouble throws instead of falling back to a default, so a place read here never
		// silently lands at 0,0.
		latitude = json.getDouble("lat");
		longitude = json.getDouble("lng");
		name = json.optString("name", null);
		details = json.optString("details", null);
		// Missing flags read as false, so an old stored ride reads as neither manual nor resolved.
		manual = json.optBoolean("manual");
		rawAddress = json.optString("rawaddress", null);
		resolved = json.optBoolean("resolved");
	}

	/**
	 * Writes every field under the keys the JSON constructor reads. Fields that are null are left
	 * out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// These keys must match the constructor's one for one; a key renamed only here would read
		// back as null, 0 or false.
		json.put("street", street);
		json.put("addressnumber", number);
		json.put("complement", complement);
		json.put("neighborhood", neighborhood);
		json.put("city", city);
		json.put("lat", latitude);
		json.put("lng", longitude);
		json.put("name", name);
		json.put("details", details);
		json.put("manual", manual);
		json.put("rawaddress", rawAddress);
		json.put("resolved", resolved);
		return json;
	}

	/**
	 * The address as one line, e.g. "Rua Augusta, 1200 - Consolação, São Paulo". Parts that are
	 * unknown are left out, so a place with no address at all gives "".
	 */
	public String getAddress() {
		StringBuilder address = new StringBuilder();
		// The number is printed only after a street, so a number with no street is dropped. For
		// example, street "Rua Augusta", number 0 and city "São Paulo" give "Rua Augusta, São
		// Paulo".
		if (street != null && street.length() > 0) {
			address.append(street);
			if (number > 0) {
				address.append(", ").append(number);
			}
		}
		if (neighborhood != null && neighborhood.length() > 0) {
			// A separator goes in only when some text comes before it, so a place with only a
			// neighborhood gives just that name, with no leading " - ".
			if (address.length() > 0) {
				address.append(" - ");
			}
			address.append(neighborhood);
		}
		if (city != null && city.length() > 0) {
			if (address.length() > 0) {
				address.append(", ");
			}
			address.append(city);
		}
		return address.toString();
	}

	/**
	 * The point of the place in micro-degrees, for the map.
	 */
	public GeoPoint getLocation() {
		// Each degree value is scaled by a million and the int cast drops the fraction; for
		// example, 1.5 degrees becomes 1500000.
		return new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * @return the house number, 0 when unknown
	 */
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getComplement() {
		return complement;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public void setRawAddress(String rawAddress) {
		this.rawAddress = rawAddress;
	}

	/**
	 * @return whether an address was found for the place
	 */
	public boolean isValid() {
		// This reports only the resolved flag, not whether a street or coordinates are set, so a
		// place typed by hand and never resolved counts as not valid.
		return resolved;
	}

	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}
}
