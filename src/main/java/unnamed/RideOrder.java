/*
 * Gathers the pickup place, the note for the driver and an ordered list of strings, and writes
 * them into one JSON object for the dispatch request. Values go out in exactly the order that add
 * and addAll were called, so the callers decide the order the request carries.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a "dispatch" request: the place, the observations for the driver and the order
 * values in the order they are added (payment method, car type, every item to bring along,
 * destiny; a known driver id may come first or last).
 */
public class RideOrder {

	private final PlaceInfo place;
	private final String observations;
	/**
	 * Duplicates and nulls are kept as given, and the order of insertion is the order of the
	 * "values" array.
	 */
	private final ArrayList<String> values = new ArrayList<String>();

	/**
	 * @param place the place the taxi goes to; may be null when it could not be read
	 * @param observations free text for the driver, may be null
	 */
	public RideOrder(PlaceInfo place, String observations) {
		this.place = place;
		this.observations = observations;
	}

	/**
	 * Appends one value.
	 */
	public void add(String value) {
		values.add(value);
	}

	/**
	 * Appends every value of the list, in its order.
	 */
	public void addAll(ArrayList<String> list) {
		values.addAll(list);
	}

	/**
	 * @return {"place": the place's JSON, "observations": text, "values": [the values]}; a null
	 *         place or observations is left out
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (place != null) {
			json.put("place", place.toJson());
		}
		json.put("observations", observations);
		// A fresh array is built on each call, so toJson can run more than once and values added
		// in between appear next time.
		JSONArray array = new JSONArray();
		for (String value : values) {
			array.put(value);
		}
		json.put("values", array);
		return json;
	}
}
