// Part of the stand-in server for the taxi company's web service and Google's map services (see
// TaxiServer.java): it replaces servers that can't be had here.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in for Google's geocoding and directions web services, answering in their JSON
 * format. Addresses are made from the coordinates: the street follows a ~200 m cell, the house
 * number the place inside it, the neighbourhood a ~2 km cell and the city is the nearest real one
 * within 40 km (else a made-up name for a ~20 km cell), so the same point always gets the same
 * address and nearby points get nearby ones. Every address made
 * is kept, so a typed look-up finds the places handed out before; other texts are placed near the
 * last point the server was asked about. A point's look-up answers its address, then those of the
 * eight cells around it, nearest first. Routes run along the streets' grid: first north or south,
 * then east or west, with a point every ~100 m.
 */
final class Maps {

	private static final String[] STREETS = { "Rua Augusta", "Rua das Flores", "Avenida Paulista",
			"Rua Sete de Setembro", "Rua XV de Novembro", "Rua da Consolação", "Avenida São João",
			"Rua Tiradentes", "Alameda Santos", "Rua dos Pinheiros", "Avenida Brasil",
			"Rua das Palmeiras", "Rua do Comércio", "Avenida Rio Branco", "Rua Santos Dumont",
			"Rua Marechal Deodoro" };
	private static final String[] AREAS = { "Centro", "Vila Nova", "Jardim América", "Bela Vista",
			"Santa Cecília", "Boa Vista", "Liberdade", "Vila Mariana", "Pinheiros", "Moema" };
	private static final String[] CITIES = { "Vila Rica", "Santa Luzia", "Bom Jesus", "São José",
			"Nova Esperança", "Boa Vista do Sul", "Campo Alegre", "Rio Claro" };
	/** Real cities: a point within 40 km of one of them is in it. */
	private static final Object[][] KNOWN_CITIES = { { "São Paulo", -23.55, -46.63 },
			{ "Rio de Janeiro", -22.91, -43.17 }, { "Belo Horizonte", -19.92, -43.94 },
			{ "Curitiba", -25.43, -49.27 }, { "Porto Alegre", -30.03, -51.23 },
			{ "Recife", -8.05, -34.88 }, { "Campinas", -22.91, -47.06 }, { "Santos", -23.96, -46.33 },
			{ "Brasília", -15.79, -47.88 }, { "Salvador", -12.97, -38.50 },
			{ "Lisboa", 38.72, -9.14 }, { "Buenos Aires", -34.60, -58.38 } };

	/** Addresses handed out, by formatted address. */
	private final Map<String, Place> known = new LinkedHashMap<String, Place>();
	private double refLat = -23.5505;
	private double refLng = -46.6333;

	static final class Place {
		final double lat;
		final double lng;
		final String street;
		final String number;
		final String area;
		final String city;

		Place(double lat, double lng, String street, String number, String area, String city) {
			this.lat = lat;
			this.lng = lng;
			this.street = street;
			this.number = number;
			this.area = area;
			this.city = city;
		}

		String formatted() {
			return street + (number.length() > 0 ? ", " + number : "") + " - " + area + ", " + city;
		}
	}

	/** Remembers the last point a client asked about, to place typed addresses near it. */
	synchronized void remember(double lat, double lng) {
		refLat = lat;
		refLng = lng;
	}

	/** The address the server gives to a point. */
	synchronized Place placeAt(double lat, double lng) {
		long streetCell = cell(lat, lng, 500);
		double fraction = lng * 500 - Math.floor(lng * 500);
		String number = Integer.toString(1 + (int) (fraction * 1999));
		Place place = new Place(lat, lng, pick(STREETS, streetCell), number,
				pick(AREAS, cell(lat, lng, 50)), city(lat, lng));
		known.put(place.formatted(), place);
		return place;
	}

	/** The nearest real city within 40 km, else a made-up one for the ~20 km cell. */
	private static String city(double lat, double lng) {
		String best = null;
		double bestDistance = 40000;
		for (Object[] c : KNOWN_CITIES) {
			double d = distance(new double[] { lat, lng }, new double[] { (Double) c[1], (Double) c[2] });
			if (d < bestDistance) {
				bestDistance = d;
				best = (String) c[0];
			}
		}
		return best != null ? best : pick(CITIES, cell(lat, lng, 5));
	}

	private static long cell(double lat, double lng, double perDegree) {
		return (long) Math.floor(lat * perDegree) * 1000003L + (long) Math.floor(lng * perDegree);
	}

	private static String pick(String[] names, long cell) {
		long h = cell * 0x9E3779B97F4A7C15L;
		h ^= (h >>> 29);
		return names[(int) Math.floorMod(h, (long) names.length)];
	}

	/** GET .../geocode/json?latlng=LAT,LNG or ?address=TEXT */
	synchronized String geocode(Map<String, String> query) {
		// Only latlng and address are read; other parameters that Google's geocoding service
		// takes, such as key, language or region, are ignored here.
		String latlng = query.get("latlng");
		if (latlng != null) {
			double[] point = parsePoint(latlng);
			if (point == null) {
				return status("INVALID_REQUEST");
			}
			remember(point[0], point[1]);
			List<Object> results = new ArrayList<Object>();
			results.add(result(placeAt(point[0], point[1])));
			// then the addresses of the neighbouring street cells, nearest first
			List<double[]> around = new ArrayList<double[]>();
			for (int dLat = -1; dLat <= 1; dLat++) {
				for (int dLng = -1; dLng <= 1; dLng++) {
					if (dLat != 0 || dLng != 0) {
						around.add(new double[] { point[0] + dLat / 500.0, point[1] + dLng / 500.0 });
					}
				}
			}
			around.sort(Comparator.comparingDouble(p -> distance(point, p)));
			for (double[] p : around) {
				results.add(result(placeAt(p[0], p[1])));
			}
			return Json.write(Json.obj("results", results, "status", "OK"));
		}
		String address = query.get("address");
		if (address == null) {
			return status("INVALID_REQUEST");
		}
		address = address.trim();
		if (address.length() == 0) {
			return status("ZERO_RESULTS");
		}
		List<Object> results = new ArrayList<Object>();
		for (Place place : findText(address)) {
			results.add(result(place));
		}
		return Json.write(Json.obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK"));
	}

	/**
	 * Places for a typed text "street[, number][ - area][, city]": the places handed out before
	 * whose street holds the typed street, with the typed number; when none, one place near the
	 * last point asked about, named as typed.
	 */
	private List<Place> findText(String text) {
		String[] parts = text.split(",");
		String streetPart = parts[0].split(" - ")[0].trim();
		String number = "";
		for (int i = 1; i < parts.length; i++) {
			String p = parts[i].split(" - ")[0].trim();
			if (p.matches("\\d+[A-Za-z]?")) {
				number = p;
				break;
			}
		}
		List<Place> found = new ArrayList<Place>();
		if (streetPart.length() == 0) {
			return found;
		}
		String wanted = streetPart.toLowerCase(Locale.ROOT);
		List<String> streetsSeen = new ArrayList<String>();
		for (Place place : known.values()) {
			String key = place.street + "|" + place.city;
			if (place.street.toLowerCase(Locale.ROOT).contains(wanted) && !streetsSeen.contains(key)) {
				streetsSeen.add(key);
				found.add(new Place(place.lat, place.lng, place.street,
						number.length() > 0 ? number : place.number, place.area, place.city));
				if (found.size() == 5) {
					break;
				}
			}
		}
		// Any non-empty text that matches no street handed out still gets one invented place and
		// status OK, where Google's service answers ZERO_RESULTS for an address it cannot find.
		if (found.isEmpty()) {
			// ~0.015 degrees (~1.5 km) around the reference point, fixed by the text
			int h = wanted.hashCode();
			double lat = refLat + ((h & 0xff) - 128) / 128.0 * 0.015;
			double lng = refLng + (((h >> 8) & 0xff) - 128) / 128.0 * 0.015;
			Place around = placeAt(lat, lng);
			Place place = new Place(lat, lng, capitalize(streetPart), number, around.area, around.city);
			known.put(place.formatted(), place);
			found.add(place);
		}
		return found;
	}

	private static String capitalize(String s) {
		StringBuilder sb = new StringBuilder();
		boolean start = true;
		for (char c : s.toCharArray()) {
			sb.append(start ? Character.toUpperCase(c) : c);
			start = c == ' ';
		}
		return sb.toString();
	}

	private static Map<String, Object> result(Place place) {
		List<Object> components = new ArrayList<Object>();
		if (place.number.length() > 0) {
			components.add(component(place.number, "street_number"));
		}
		components.add(component(place.street, "route"));
		components.add(component(place.area, "neighborhood", "political"));
		components.add(component(place.area, "sublocality", "political"));
		components.add(component(place.city, "locality", "political"));
		components.add(component(place.city, "administrative_area_level_2", "political"));
		// Only points inside this box get a country component; Google's service gives one for a
		// point in any country.
		if (place.lat > -34 && place.lat < 6 && place.lng > -74 && place.lng < -34) {
			components.add(Json.obj("long_name", "Brasil", "short_name", "BR",
					"types", list("country", "political")));
		}
		Map<String, Object> location = Json.obj("lat", place.lat, "lng", place.lng);
		// Every result is ROOFTOP and carries no place_id, whereas Google's results vary their
		// location_type (ROOFTOP, RANGE_INTERPOLATED, GEOMETRIC_CENTER, APPROXIMATE) and include a
		// place_id.
		return Json.obj("address_components", components,
				"formatted_address", place.formatted(),
				"geometry", Json.obj("location", location, "location_type", "ROOFTOP"),
				"types", list(place.number.length() > 0 ? "street_address" : "route"));
	}

	private static Map<String, Object> component(String name, String... types) {
		return Json.obj("long_name", name, "short_name", name, "types", list((Object[]) types));
	}

	private static List<Object> list(Object... items) {
		List<Object> list = new ArrayList<Object>();
		for (Object item : items) {
			list.add(item);
		}
		return list;
	}

	private static String status(String status) {
		return Json.write(Json.obj("results", new ArrayList<Object>(), "status", status));
	}

	/** "lat,lng" in degrees, or null. */
	static double[] parsePoint(String text) {
		String[] parts = text.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** GET .../directions/json?origin=LAT,LNG&destination=LAT,LNG */
	String directions(Map<String, String> query) {
		// Unlike Google's directions service, which also takes addresses or place IDs, origin and
		// destination must be "lat,lng" here; anything else, or a missing one, gives
		// INVALID_REQUEST.
		double[] from = query.get("origin") == null ? null : parsePoint(query.get("origin"));
		double[] to = query.get("destination") == null ? null : parsePoint(query.get("destination"));
		if (from == null || to == null) {
			return Json.write(Json.obj("routes", new ArrayList<Object>(), "status", "INVALID_REQUEST"));
		}
		List<double[]> path = new ArrayList<double[]>();
		double[] corner = { to[0], from[1] };
		addLeg(path, from, corner);
		addLeg(path, corner, to);
		path.add(to);

		double meters = 0;
		for (int i = 1; i < path.size(); i++) {
			meters += distance(path.get(i - 1), path.get(i));
		}
		int metres = (int) Math.round(meters);
		// ~25 km/h through town
		int seconds = (int) Math.round(meters / (25000.0 / 3600.0));

		// The leg's steps list is always empty, while Google's service lists a step for each
		// manoeuvre.
		Map<String, Object> leg = Json.obj(
				"distance", Json.obj("text", String.format(Locale.ROOT, "%.1f km", meters / 1000), "value", metres),
				"duration", Json.obj("text", (seconds / 60) + " min", "value", seconds),
				"start_location", Json.obj("lat", from[0], "lng", from[1]),
				"end_location", Json.obj("lat", to[0], "lng", to[1]),
				"start_address", placeAtLocked(from).formatted(),
				"end_address", placeAtLocked(to).formatted(),
				"steps", new ArrayList<Object>());
		Map<String, Object> route = Json.obj(
				"legs", list(leg),
				"overview_polyline", Json.obj("points", encodePolyline(path)),
				"summary", placeAtLocked(corner).street);
		return Json.write(Json.obj("routes", list(route), "status", "OK"));
	}

	private Place placeAtLocked(double[] point) {
		return placeAt(point[0], point[1]);
	}

	/** Points from a (included) towards b (excluded), ~100 m apart. */
	private static void addLeg(List<double[]> path, double[] a, double[] b) {
		int steps = Math.max(1, (int) Math.ceil(distance(a, b) / 100.0));
		for (int i = 0; i < steps; i++) {
			double t = (double) i / steps;
			path.add(new double[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t });
		}
	}

	/** Great-circle distance in metres. */
	static double distance(double[] a, double[] b) {
		double r = 6371000;
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
				* Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Google's encoded polyline (1e-5 degrees, zig-zag deltas in 5-bit groups plus 63). */
	static String encodePolyline(List<double[]> points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5);
			long lng = Math.round(p[1] * 1e5);
			encodeValue(sb, lat - lastLat);
			encodeValue(sb, lng - lastLng);
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static void encodeValue(StringBuilder sb, long value) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}
}
