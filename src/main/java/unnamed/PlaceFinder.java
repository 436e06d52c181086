/*
 * Builds geocoding requests for a point or for an address text, reads the reply through read, and
 * turns each result into a PlaceInfo with parseResult. findPlaces reports connection failures to
 * the screen set by setContext. It returns an empty list for those and null for bad replies, so
 * callers can tell the two apart. fromPlace absorbs every failure and always returns a place that
 * carries the raw text. Only findPlaces uses the instance's screen; the other methods are static.
 */
package unnamed;

import android.app.Activity;

import com.zenrozo.ntaxi.teprio.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds places with Google's geocoding web service: the places around a point, and the full
 * address of a place from its address text. Both make blocking network reads, so they must be
 * called off the UI thread.
 */
public class PlaceFinder {

	private static final String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/json?";

	/** The screen told when the connection fails; null tells no one */
	private Activity context;

	/**
	 * @param context the screen to tell when the service cannot be reached; when it implements
	 *            {@link InternetErrorHandler} its alert is shown
	 */
	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * Lists the places the service gives for a point, nearest first as the service orders them.
	 * Each place's name is the first part of its address and its details the whole address text.
	 *
	 * @return the places; an empty list when the service cannot be reached (the screen's
	 *         internet alert is shown); null when the answer is not an OK answer or cannot be read
	 */
	public ArrayList<PlaceInfo> findPlaces(double latitude, double longitude) {
		final String answer;
		try {
			// Double.toString always writes a decimal point, whatever the device locale.
			answer = read(GEOCODE_URL + "latlng=" + Double.toString(latitude) + ","
					+ Double.toString(longitude) + "&sensor=true");
		} catch (IOException e) {
			reportConnectionError();
			// An empty list, not null, tells the caller the connection failed, and the failure has
			// already been reported.
			return new ArrayList<PlaceInfo>();
		}

		try {
			JSONObject json = new JSONObject(answer);
			// Any status other than OK returns null. A reply with no status throws, which also
			// ends in null.
			if (!json.getString("status").equals("OK")) {
				return null;
			}
			JSONArray results = json.getJSONArray("results");
			ArrayList<PlaceInfo> places = new ArrayList<PlaceInfo>();
			for (int i = 0; i < results.length(); i++) {
				PlaceInfo place = parseResult(results.getJSONObject(i));
				// Example: "Rua A, 10 - Centro" gives the name "Rua A". A text with no comma, or
				// one that starts with a comma, keeps the whole text as its name.
				String text = results.getJSONObject(i).getString("formatted_address");
				int comma = text.indexOf(',');
				place.setName(comma > 0 ? text.substring(0, comma) : text);
				place.setDetails(text);
				places.add(place);
			}
			return places;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Looks up a place's address text (its details) and makes a place of the first answer: street,
	 * number, neighbourhood, city and coordinates.
	 *
	 * @return the place; it is not valid (see {@link PlaceInfo#isValid()}) when the service cannot
	 *         be reached, finds nothing or gives no address
	 */
	public static PlaceInfo fromPlace(String details) {
		PlaceInfo place = new PlaceInfo();
		try {
			// URLEncoder escapes spaces and commas in the address text so it fits in the query
			// string.
			JSONObject json = new JSONObject(read(GEOCODE_URL + "address="
					+ URLEncoder.encode(details, "UTF-8") + "&sensor=true"));
			if (json.getString("status").equals("OK")) {
				place = parseResult(json.getJSONArray("results").getJSONObject(0));
			}
		} catch (Exception e) {
		}
		// Any failure, network or JSON, leaves the empty place made above, and no alert is shown,
		// unlike findPlaces. The raw text is set on both paths, so even a place that was not found
		// keeps the text that was asked for.
		place.setRawAddress(details);
		return place;
	}

	/**
	 * Makes a place of one result of the service, reading its address components the way
	 * ReverseGeocoder does, plus the street number and the result's coordinates.
	 */
	private static PlaceInfo parseResult(JSONObject result) throws JSONException {
		PlaceInfo place = new PlaceInfo();
		JSONArray components = result.getJSONArray("address_components");
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			JSONArray types = component.getJSONArray("types");
			for (int j = 0; j < types.length(); j++) {
				String type = types.getString(j);
				// A component may have several types, and later components overwrite earlier ones,
				// so the last matching component wins.
				if (type.equals("locality") || type.equals("administrative_area_level_2")) {
					place.setCity(component.getString("short_name"));
				}
				if (type.equals("sublocality") || type.equals("neighborhood")) {
					place.setNeighborhood(component.getString("short_name"));
				}
				if (type.equals("route")) {
					place.setStreet(component.getString("short_name"));
				}
				if (type.equals("street_number")) {
					// A range such as "100-120" keeps its first number
					String number = component.getString("short_name").replaceAll("^\\D*(\\d*).*$", "$1");
					if (number.length() > 0) {
						place.setNumber(Integer.parseInt(number));
					}
				}
			}
		}
		JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
		place.setLatitude(location.getDouble("lat"));
		place.setLongitude(location.getDouble("lng"));
		// A place counts as resolved only when its getAddress text is not empty.
		place.setResolved(!place.getAddress().equals(""));
		return place;
	}

	/**
	 * GETs the service URL (through AppUtils.serverUrl) and returns the answer text.
	 */
	private static String read(String serviceUrl) throws IOException {
		HttpURLConnection connection =
				(HttpURLConnection) new URL(AppUtils.serverUrl(serviceUrl)).openConnection();
		connection.setRequestMethod("GET");
		// The read waits at most 10 seconds; a timeout reaches the caller as an IOException.
		connection.setReadTimeout(10000);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder answer = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// readLine drops line breaks, so the lines are joined with none; the JSON parses
				// the same either way.
				answer.append(line);
			}
			br.close();
			return answer.toString();
		} finally {
			// disconnect runs after success and after failure alike.
			connection.disconnect();
		}
	}

	/**
	 * Shows the screen's internet alert, on the UI thread.
	 */
	private void reportConnectionError() {
		// instanceof is false for null, so when no screen is set nothing is shown.
		if (context instanceof InternetErrorHandler) {
			// findPlaces runs off the UI thread, so the alert is passed to the screen's UI thread.
			context.runOnUiThread(new AlertRunnable((InternetErrorHandler) context));
		}
	}

	private static class AlertRunnable implements Runnable {

		private final InternetErrorHandler handler;

		AlertRunnable(InternetErrorHandler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.showInternetAlert();
		}
	}
}
