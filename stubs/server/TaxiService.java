// Part of the stand-in server for the taxi company's web service and Google's map services (see
// TaxiServer.java): it replaces servers that can't be had here.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The taxi company's side of the stand-in server: every method of the AppService web service
 * that the app calls, answered from what it was sent and what the service holds in memory
 * (sessions, users, cabs, rides). No dispatcher commands real drivers: the service places its own
 * cabs around the points it is asked about, assigns the nearest free one to a ride and moves it a
 * step towards the pick-up point on each rideInformation call.
 * <p>
 * Errors the app handles by code travel as SOAP faults ({@link Fault}): 12 unknown session,
 * 11 ride or cab not found, 13 unknown authentication code at login, 16..24 e-voucher.
 */
public final class TaxiService {

	/** A SOAP fault with the given code (sent as faultcode "soap:CODE"). */
	public static final class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		public final String code;

		Fault(int code, String message) {
			super(message);
			this.code = Integer.toString(code);
		}
	}

	/** A user registered with addUser. */
	public static final class User {
		public final int id;
		public String firstName;
		public String lastName;
		public String mobile;
		public String countryCode;
		public String email = "";
		public String activationCode;
		public boolean active;
		public String authenticationCode;
		public final Set<String> blockedDrivers = new HashSet<String>();
		public final List<String> invitedMails = new ArrayList<String>();
		public Evoucher evoucher;
		/** A blocked user's orders are refused (fail_reason 3). */
		public boolean blocked;

		User(int id) {
			this.id = id;
		}
	}

	/** A session opened by firstPacket or login; its key is also the cookie. */
	public static final class Session {
		public final String key;
		public User user;
		double lastLat;
		double lastLng;
		boolean hasLast;

		Session(String key) {
			this.key = key;
		}
	}

	/** A cab with its driver and car. status: 0 free, 2 on a ride. */
	public static final class Cab {
		public final int id;
		public double lat;
		public double lng;
		public int status;
		public final String driverName;
		public final String brand;
		public final String model;
		public final String year;
		public final String plate;
		public final String driverPhone;
		double driverRatingSum;
		int driverVotes;
		double carRatingSum;
		int carVotes;

		Cab(int id, double lat, double lng, Random random) {
			this.id = id;
			this.lat = lat;
			this.lng = lng;
			this.driverName = DRIVERS[random.nextInt(DRIVERS.length)];
			String[] car = CARS[random.nextInt(CARS.length)];
			this.brand = car[0];
			this.model = car[1];
			this.year = Integer.toString(2009 + random.nextInt(7));
			this.plate = "" + (char) ('A' + random.nextInt(26)) + (char) ('A' + random.nextInt(26))
					+ (char) ('A' + random.nextInt(26)) + "-" + (1000 + random.nextInt(9000));
			this.driverPhone = "119" + (10000000 + random.nextInt(90000000));
			// ten earlier votes between 3.5 and 5
			this.driverRatingSum = 10 * (3.5 + random.nextInt(4) * 0.5);
			this.driverVotes = 10;
			this.carRatingSum = 10 * (3.5 + random.nextInt(4) * 0.5);
			this.carVotes = 10;
		}

		public double driverRating() {
			return Math.round(driverRatingSum / driverVotes * 10) / 10.0;
		}

		public double carRating() {
			return Math.round(carRatingSum / carVotes * 10) / 10.0;
		}
	}

	/** Ride states, in the order they follow. */
	public enum RideState { APPROACHING, ARRIVED, STARTED, COMPLETED, CANCELED }

	/** A ride asked for with dispatch. */
	public static final class Ride {
		public final int id;
		public final String sessionKey;
		public final User user;
		public final double lat;
		public final double lng;
		public Cab cab;
		public RideState state = RideState.APPROACHING;
		public final Set<Integer> cabsTried = new HashSet<Integer>();
		public final List<String> messages = new ArrayList<String>();
		/** The codes the order asked for (the request's "values": payment, car type, bring, destination). */
		public final List<String> values = new ArrayList<String>();
		public Integer driverRating;
		public Integer carRating;

		Ride(int id, String sessionKey, User user, double lat, double lng) {
			this.id = id;
			this.sessionKey = sessionKey;
			this.user = user;
			this.lat = lat;
			this.lng = lng;
		}
	}

	/**
	 * A user's e-voucher, checked by requestEvoucher. Give one with {@link #giveEvoucher}.
	 */
	public static final class Evoucher {
		/** false gives error 23 (company not registered). */
		public boolean companyRegistered = true;
		/** error 19 */
		public boolean blocked;
		/** error 17; set when a ride paid with it is concluded */
		public boolean used;
		/** ms since the epoch; 0 never expires; past gives error 18 */
		public long expiresAt;
		/** hours of the day (server clock) it is valid in: [fromHour, toHour); else error 22 */
		public int fromHour = 0;
		public int toHour = 24;
		/** below the minimum fare gives error 20 */
		public double balance = 100.0;
		/** where it is accepted: within radiusKm of the centre (0: anywhere); else error 21 */
		public double centerLat;
		public double centerLng;
		public double radiusKm;
		/** the company's validation cannot be reached: error 24 */
		public boolean validationDown;
		/** the ride it was accepted for */
		Ride ride;
	}

	static final String[] DRIVERS = { "João Silva", "Maria Souza", "Carlos Pereira", "Ana Oliveira",
			"Paulo Santos", "Fernanda Lima", "Ricardo Costa", "Juliana Alves", "Marcos Rocha",
			"Patrícia Gomes", "José Ribeiro", "Luiz Carvalho" };
	static final String[][] CARS = { { "Fiat", "Siena" }, { "Chevrolet", "Spin" },
			{ "Volkswagen", "Voyage" }, { "Toyota", "Corolla" }, { "Renault", "Logan" },
			{ "Nissan", "Versa" }, { "Hyundai", "HB20S" }, { "Ford", "Ka Sedan" } };

	/** Minimum fare in reais, what an e-voucher must cover. */
	static final double MINIMUM_FARE = 10.0;
	/** Cabs are shown and sent within this distance of the customer. */
	static final double NEAR_METERS = 3000;
	/** Cabs placed in each 0.02-degree (~2 km) cell when the area is first asked about. */
	static final int CABS_PER_CELL = 2;

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<User> users = new ArrayList<User>();
	private final Map<Integer, Cab> cabs = new LinkedHashMap<Integer, Cab>();
	private final Set<Long> populatedCells = new HashSet<Long>();
	private final List<Ride> rides = new ArrayList<Ride>();
	private final Maps maps;
	private String imageBase = "";

	TaxiService(Maps maps) {
		this.maps = maps;
	}

	void setImageBase(String base) {
		this.imageBase = base;
	}

	// ------------------------------------------------------------------ entry

	/**
	 * Answers one call. cookie is the request's Cookie header (may be null); the new session key,
	 * when one is opened, is put into newSession[0] for the Set-Cookie header.
	 */
	synchronized String call(String method, Map<String, Object> params, String cookie,
			String[] newSession) throws Fault {
		if (method.equals("firstPacket")) {
			Session session = openSession(null);
			newSession[0] = session.key;
			return Json.write(Json.obj("sessionkey", session.key));
		}
		if (method.equals("login")) {
			User user = userByAuthCode(str(params, "authenticationcode"));
			if (user == null) {
				throw new Fault(13, "unknown authentication code");
			}
			Session session = openSession(user);
			newSession[0] = session.key;
			return Json.write(Json.obj("sessionkey", session.key));
		}

		Session session = sessionFor(cookie);
		if (session == null && (cookie != null || !isPublic(method))) {
			throw new Fault(12, "unknown session");
		}
		if (method.equals("countryInformation")) {
			return Json.write(Catalog.countries());
		}
		if (method.equals("messageInformation")) {
			return Json.write(Catalog.messages(str(params, "isocode")));
		}
		if (method.equals("addUser")) {
			return addUser(session, params);
		}
		if (method.equals("activeUser")) {
			return activeUser(session, params);
		}
		if (method.equals("addInfo")) {
			return addInfo(session, params);
		}
		if (method.equals("availability")) {
			return availability(session, params);
		}
		if (method.equals("dispatch")) {
			return dispatch(session, params);
		}
		if (method.equals("rideInformation")) {
			return rideInformation(session, params);
		}
		if (method.equals("rideCancel")) {
			return rideCancel(session, params);
		}
		if (method.equals("otherTaxi")) {
			return otherTaxi(session, params);
		}
		if (method.equals("rideConclude")) {
			return rideConclude(session, params);
		}
		if (method.equals("driverRating") || method.equals("carRating")) {
			return rating(session, params, method.equals("driverRating"));
		}
		if (method.equals("driverDenied")) {
			return driverDenied(session, params);
		}
		if (method.equals("messageSend")) {
			return messageSend(session, params);
		}
		if (method.equals("inviteMailFriend")) {
			return inviteMailFriend(session, params);
		}
		if (method.equals("requestEvoucher")) {
			return requestEvoucher(session);
		}
		throw new Fault(1, "unknown method " + method);
	}

	/** The catalogues can be read before a session exists (the splash asks for them first). */
	private static boolean isPublic(String method) {
		return method.equals("countryInformation") || method.equals("messageInformation");
	}

	// ------------------------------------------------------------------ sessions and users

	private Session openSession(User user) {
		Session session = new Session(newToken());
		session.user = user;
		sessions.put(session.key, session);
		return session;
	}

	/**
	 * The session named by a Cookie header: the plain key, or "NAME=key" pairs split by ';'.
	 */
	private Session sessionFor(String cookie) {
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split("[;,]")) {
			String value = part.trim();
			int eq = value.indexOf('=');
			if (eq >= 0) {
				value = value.substring(eq + 1).trim();
			}
			Session session = sessions.get(value);
			if (session != null) {
				return session;
			}
		}
		return null;
	}

	private String newToken() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private User userByAuthCode(String code) {
		for (User user : users) {
			if (code != null && code.equals(user.authenticationCode)) {
				return user;
			}
		}
		return null;
	}

	private User userByActivationCode(String code) {
		for (User user : users) {
			if (code != null && code.equals(user.activationCode)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * addUser {firstname, lastname, mobile, countrycode}: registers the user (or, for a mobile
	 * already registered, compared by its digits, issues a new code) and issues a 4-digit activation code.
	 * -> {"success":true,"activationcode":"1234"}, or {"success":false} without a name or mobile.
	 */
	private String addUser(Session session, Map<String, Object> params) {
		String first = str(params, "firstname");
		String mobile = str(params, "mobile");
		if (first == null || first.trim().length() == 0 || mobile == null || mobile.length() == 0) {
			return Json.write(Json.obj("success", false));
		}
		String country = str(params, "countrycode");
		User user = null;
		for (User u : users) {
			if (mobile.replaceAll("\\D", "").equals(String.valueOf(u.mobile).replaceAll("\\D", ""))
					&& String.valueOf(country).equals(String.valueOf(u.countryCode))) {
				user = u;
			}
		}
		if (user == null) {
			user = new User(users.size() + 1);
			users.add(user);
		}
		user.firstName = first;
		user.lastName = str(params, "lastname");
		user.mobile = mobile;
		user.countryCode = country;
		String code;
		do {
			code = Integer.toString(1000 + random.nextInt(9000));
		} while (userByActivationCode(code) != null);
		user.activationCode = code;
		if (session != null && session.user == null) {
			session.user = user;
		}
		return Json.write(Json.obj("success", true, "activationcode", code));
	}

	/**
	 * activeUser {activationcode}: the code issued by addUser activates its user and binds the
	 * session to it. -> {"success":true,"authenticationcode":"..."}; an unknown code ->
	 * {"success":false}.
	 */
	private String activeUser(Session session, Map<String, Object> params) {
		User user = userByActivationCode(str(params, "activationcode"));
		if (user == null) {
			return Json.write(Json.obj("success", false));
		}
		user.active = true;
		if (user.authenticationCode == null) {
			user.authenticationCode = newToken();
		}
		if (session != null) {
			session.user = user;
		}
		return Json.write(Json.obj("success", true, "authenticationcode", user.authenticationCode));
	}

	/**
	 * addInfo {email}: stores the session user's e-mail. -> {"success":true}; no user or no '@'
	 * in the address -> {"success":false}.
	 */
	private String addInfo(Session session, Map<String, Object> params) {
		String email = str(params, "email");
		if (session.user == null || email == null || email.indexOf('@') <= 0) {
			return Json.write(Json.obj("success", false));
		}
		session.user.email = email;
		return Json.write(Json.obj("success", true));
	}

	/**
	 * For tests: registers an active user, as addUser plus activeUser would, and returns its
	 * authentication code (for login).
	 */
	public synchronized String addActiveUser(String firstName, String lastName, String mobile, String countryCode) {
		User user = new User(users.size() + 1);
		users.add(user);
		user.firstName = firstName;
		user.lastName = lastName;
		user.mobile = mobile;
		user.countryCode = countryCode;
		user.activationCode = Integer.toString(1000 + random.nextInt(9000));
		user.active = true;
		user.authenticationCode = newToken();
		return user.authenticationCode;
	}

	/** For tests: the users registered, with the activation code an SMS would bring each. */
	public synchronized List<User> users() {
		return new ArrayList<User>(users);
	}

	/** For tests: the user with this authentication code, or null. */
	public synchronized User user(String authenticationCode) {
		return userByAuthCode(authenticationCode);
	}

	/** For tests: gives the user with this authentication code an e-voucher. */
	public synchronized void giveEvoucher(String authenticationCode, Evoucher evoucher) {
		userByAuthCode(authenticationCode).evoucher = evoucher;
	}

	// ------------------------------------------------------------------ cabs

	/** Places the cabs of the 3x3 cells around a point, the first time that area is asked about. */
	private void populate(double lat, double lng) {
		long cellLat = (long) Math.floor(lat / 0.02);
		long cellLng = (long) Math.floor(lng / 0.02);
		for (long dLat = -1; dLat <= 1; dLat++) {
			for (long dLng = -1; dLng <= 1; dLng++) {
				long cLat = cellLat + dLat;
				long cLng = cellLng + dLng;
				long key = cLat * 1000003L + cLng;
				if (populatedCells.add(key)) {
					Random cellRandom = new Random(key);
					for (int i = 0; i < CABS_PER_CELL; i++) {
						int id = cabs.size() + 1;
						cabs.put(id, new Cab(id, (cLat + cellRandom.nextDouble()) * 0.02,
								(cLng + cellRandom.nextDouble()) * 0.02, cellRandom));
					}
				}
			}
		}
	}

	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		return Maps.distance(new double[] { lat1, lng1 }, new double[] { lat2, lng2 });
	}

	private List<Cab> cabsNear(double lat, double lng) {
		populate(lat, lng);
		List<Cab> near = new ArrayList<Cab>();
		for (Cab cab : cabs.values()) {
			if (meters(lat, lng, cab.lat, cab.lng) <= NEAR_METERS) {
				near.add(cab);
			}
		}
		return near;
	}

	/** The nearest free cab within reach that is not excluded, or null. */
	private Cab nearestFree(double lat, double lng, User user, Set<Integer> exclude) {
		Cab best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Cab cab : cabsNear(lat, lng)) {
			if (cab.status != 0 || exclude.contains(cab.id)
					|| user != null && user.blockedDrivers.contains(Integer.toString(cab.id))) {
				continue;
			}
			double d = meters(lat, lng, cab.lat, cab.lng);
			if (d < bestDistance) {
				bestDistance = d;
				best = cab;
			}
		}
		return best;
	}

	/**
	 * availability {customer_lat, customer_lng} -> {"cars":[{"id":"3","lat":..,"lng":..,
	 * "status":0}]}: the cabs within 3 km, nearest first (status 0 free, 2 on a ride).
	 */
	private String availability(Session session, Map<String, Object> params) throws Fault {
		Double lat = num(params, "customer_lat");
		Double lng = num(params, "customer_lng");
		if (lat == null || lng == null) {
			throw new Fault(2, "customer_lat and customer_lng expected");
		}
		session.lastLat = lat;
		session.lastLng = lng;
		session.hasLast = true;
		maps.remember(lat, lng);
		List<Cab> near = cabsNear(lat, lng);
		final double fLat = lat;
		final double fLng = lng;
		near.sort((a, b) -> Double.compare(meters(fLat, fLng, a.lat, a.lng), meters(fLat, fLng, b.lat, b.lng)));
		List<Object> cars = new ArrayList<Object>();
		for (Cab cab : near) {
			cars.add(Json.obj("id", Integer.toString(cab.id), "lat", cab.lat, "lng", cab.lng, "status", cab.status));
		}
		return Json.write(Json.obj("cars", cars));
	}

	// ------------------------------------------------------------------ rides

	/**
	 * dispatch {request: RideOrder JSON, customeruser: user JSON}: the pick-up point is read from
	 * the request (the first object in it holding latitude/longitude or lat/lng), the nearest free
	 * cab is assigned. -> {"success":true,"ride_id":"5","cars_near":"3"} (cars_near: free cabs
	 * within 3 km before this one was taken). Refused -> {"success":false,"fail_reason":N}
	 * (ErrorMessages): 1 no free cab near, 2 no point in the request (invalid address), 3 blocked
	 * user, 4 a cab of the user's or session's is still on its way (3 and 4: the app's general
	 * order error). An arrived or
	 * started ride of the user or session is concluded first.
	 */
	private String dispatch(Session session, Map<String, Object> params) {
		double[] point = findPoint(params.get("request"));
		if (point == null) {
			return Json.write(Json.obj("success", false, "fail_reason", 2));
		}
		User user = session.user;
		if (user == null) {
			user = userIn(params.get("customeruser"));
		}
		if (user != null && user.blocked) {
			return Json.write(Json.obj("success", false, "fail_reason", 3));
		}
		for (Ride other : ridesOf(session)) {
			if (other.state == RideState.APPROACHING) {
				return Json.write(Json.obj("success", false, "fail_reason", 4));
			}
		}
		for (Ride other : ridesOf(session)) {
			if (other.state == RideState.ARRIVED || other.state == RideState.STARTED) {
				// the passenger of an arrived or started ride has got out by now
				complete(other);
			}
		}
		maps.remember(point[0], point[1]);
		int free = 0;
		for (Cab cab : cabsNear(point[0], point[1])) {
			if (cab.status == 0) {
				free++;
			}
		}
		Ride ride = new Ride(rides.size() + 1, session.key, user, point[0], point[1]);
		Cab cab = nearestFree(point[0], point[1], user, ride.cabsTried);
		if (cab == null) {
			return Json.write(Json.obj("success", false, "fail_reason", 1));
		}
		assign(ride, cab);
		Object request = params.get("request");
		if (request instanceof Map && ((Map<?, ?>) request).get("values") instanceof List) {
			for (Object value : (List<?>) ((Map<?, ?>) request).get("values")) {
				ride.values.add(String.valueOf(value));
			}
		}
		rides.add(ride);
		return Json.write(Json.obj("success", true, "ride_id", Integer.toString(ride.id),
				"cars_near", Integer.toString(free)));
	}

	private void assign(Ride ride, Cab cab) {
		if (ride.cab != null) {
			ride.cab.status = 0;
		}
		ride.cab = cab;
		ride.cabsTried.add(cab.id);
		cab.status = 2;
		ride.state = RideState.APPROACHING;
	}

	/** A user named in the customer JSON by its activation or authentication code, or null. */
	private User userIn(Object customer) {
		if (customer instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) customer;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				String key = String.valueOf(entry.getKey()).toLowerCase();
				String value = String.valueOf(entry.getValue());
				if (key.contains("authcode") || key.contains("authenticationcode")) {
					User user = userByAuthCode(value);
					if (user != null) {
						return user;
					}
				}
				if (key.contains("activationcode") || key.equals("actcode")) {
					User user = userByActivationCode(value);
					if (user != null) {
						return user;
					}
				}
			}
		}
		return null;
	}

	/** The first object (depth first) holding latitude/longitude, lat/lng or lat/lon. */
	private static double[] findPoint(Object value) {
		if (value instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) value;
			String[][] names = { { "latitude", "longitude" }, { "lat", "lng" }, { "lat", "lon" },
					{ "customer_lat", "customer_lng" } };
			for (String[] pair : names) {
				Double lat = toNumber(map.get(pair[0]));
				Double lng = toNumber(map.get(pair[1]));
				if (lat != null && lng != null && !(lat == 0 && lng == 0)) {
					// E6 integers are turned back into degrees
					if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
						lat = lat / 1e6;
						lng = lng / 1e6;
					}
					return new double[] { lat, lng };
				}
			}
			for (Object child : map.values()) {
				double[] found = findPoint(child);
				if (found != null) {
					return found;
				}
			}
		} else if (value instanceof List) {
			for (Object child : (List<?>) value) {
				double[] found = findPoint(child);
				if (found != null) {
					return found;
				}
			}
		} else if (value instanceof String) {
			String s = ((String) value).trim();
			if (s.startsWith("{") || s.startsWith("[")) {
				try {
					return findPoint(Json.parse(s));
				} catch (IllegalArgumentException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** The session's rides and its user's, latest first. */
	private List<Ride> ridesOf(Session session) {
		List<Ride> list = new ArrayList<Ride>();
		for (int i = rides.size() - 1; i >= 0; i--) {
			Ride ride = rides.get(i);
			if (ride.sessionKey.equals(session.key) || session.user != null && ride.user == session.user) {
				list.add(ride);
			}
		}
		return list;
	}

	private Ride latestOf(User user) {
		for (int i = rides.size() - 1; i >= 0; i--) {
			if (rides.get(i).user == user) {
				return rides.get(i);
			}
		}
		return null;
	}

	/** The ride named by ride_id or rideid, if the session may see it; else fault 11. */
	private Ride ride(Session session, Map<String, Object> params) throws Fault {
		String id = str(params, "ride_id");
		if (id == null) {
			id = str(params, "rideid");
		}
		for (Ride ride : ridesOf(session)) {
			if (Integer.toString(ride.id).equals(id)) {
				return ride;
			}
		}
		throw new Fault(11, "ride not found");
	}

	/**
	 * rideInformation {activationcode} or {authenticationcode}: the latest ride of the user with
	 * that code, else the session's latest ride; none -> fault 11. Each call while the cab is on
	 * its way moves it 35% of the way (at least 80 m, at most 300 m) nearer the pick-up point;
	 * within 30 m it has arrived;
	 * the call after that the ride has started.
	 * -> {"ride_id","canceled","completed","started","status","message","driverinfo","cardata"}
	 * ("started"/"completed" are left out of a canceled ride's answer).
	 */
	private String rideInformation(Session session, Map<String, Object> params) throws Fault {
		Ride ride = null;
		User byCode = userByActivationCode(str(params, "activationcode"));
		if (byCode == null) {
			byCode = userByAuthCode(str(params, "authenticationcode"));
		}
		if (byCode != null) {
			ride = latestOf(byCode);
		}
		if (ride == null) {
			List<Ride> own = ridesOf(session);
			ride = own.isEmpty() ? null : own.get(0);
		}
		if (ride == null) {
			throw new Fault(11, "ride not found");
		}
		advance(ride);

		Cab cab = ride.cab;
		int distance = (int) Math.round(meters(ride.lat, ride.lng, cab.lat, cab.lng));
		String message;
		switch (ride.state) {
		case APPROACHING:
			message = "Seu táxi está a " + distance + " m.";
			break;
		case ARRIVED:
			message = "Seu táxi chegou.";
			break;
		case STARTED:
			message = "Boa viagem!";
			break;
		case COMPLETED:
			message = "Corrida concluída.";
			break;
		default:
			message = "Corrida cancelada.";
		}
		Map<String, Object> answer = Json.obj("ride_id", Integer.toString(ride.id),
				"canceled", ride.state == RideState.CANCELED);
		if (ride.state != RideState.CANCELED) {
			answer.put("completed", ride.state == RideState.COMPLETED);
			answer.put("started", ride.state == RideState.STARTED || ride.state == RideState.COMPLETED);
		}
		answer.put("status", ride.state.name().toLowerCase());
		answer.put("message", message);
		answer.put("distance", distance);
		answer.put("driverinfo", driverInfo(cab));
		answer.put("cardata", carData(cab));
		return Json.write(answer);
	}

	private void advance(Ride ride) {
		if (ride.state == RideState.APPROACHING) {
			Cab cab = ride.cab;
			double d = meters(ride.lat, ride.lng, cab.lat, cab.lng);
			double step = Math.min(300, Math.max(80, d * 0.35));
			if (d - step <= 30) {
				cab.lat = ride.lat;
				cab.lng = ride.lng;
				ride.state = RideState.ARRIVED;
			} else {
				double t = step / d;
				cab.lat += (ride.lat - cab.lat) * t;
				cab.lng += (ride.lng - cab.lng) * t;
			}
		} else if (ride.state == RideState.ARRIVED) {
			ride.state = RideState.STARTED;
		}
	}

	private Map<String, Object> driverInfo(Cab cab) {
		String id = Integer.toString(cab.id);
		return Json.obj("id", id, "code", id, "drivername", cab.driverName,
				"driverpictureurl", imageBase + "/AppWS/images/driver/" + id,
				"driverphone", cab.driverPhone,
				"rating", cab.driverRating());
	}

	private Map<String, Object> carData(Cab cab) {
		String id = Integer.toString(cab.id);
		return Json.obj("id", id, "name", "Táxi " + id, "brand", cab.brand, "model", cab.model,
				"year", cab.year, "plate", cab.plate,
				"carpictureurl", imageBase + "/AppWS/images/car/" + id,
				"rating", cab.carRating(), "lat", cab.lat, "lng", cab.lng);
	}

	/**
	 * rideCancel {ride_id, message}: cancels the ride and frees its cab. -> {"success":true};
	 * a ride already completed or canceled -> {"success":false}; unknown -> fault 11.
	 */
	private String rideCancel(Session session, Map<String, Object> params) throws Fault {
		Ride ride = ride(session, params);
		if (ride.state == RideState.COMPLETED || ride.state == RideState.CANCELED) {
			return Json.write(Json.obj("success", false));
		}
		ride.state = RideState.CANCELED;
		ride.cab.status = 0;
		return Json.write(Json.obj("success", true));
	}

	/**
	 * otherTaxi {rideid}: gives the ride the nearest free cab it has not had yet. ->
	 * {"success":true,"ride_id"}; none free -> fault 11.
	 */
	private String otherTaxi(Session session, Map<String, Object> params) throws Fault {
		Ride ride = ride(session, params);
		if (ride.state == RideState.COMPLETED || ride.state == RideState.CANCELED) {
			throw new Fault(11, "ride is over");
		}
		Cab cab = nearestFree(ride.lat, ride.lng, ride.user, ride.cabsTried);
		if (cab == null) {
			throw new Fault(11, "no other cab");
		}
		assign(ride, cab);
		return Json.write(Json.obj("success", true, "ride_id", Integer.toString(ride.id)));
	}

	/**
	 * rideConclude {ride_id, message}: the ride is completed where it began and the cab is free
	 * there. -> {"success":true}; canceled or already completed -> {"success":false}.
	 */
	private String rideConclude(Session session, Map<String, Object> params) throws Fault {
		Ride ride = ride(session, params);
		if (ride.state == RideState.COMPLETED || ride.state == RideState.CANCELED) {
			return Json.write(Json.obj("success", false));
		}
		complete(ride);
		return Json.write(Json.obj("success", true));
	}

	private void complete(Ride ride) {
		ride.state = RideState.COMPLETED;
		ride.cab.status = 0;
		if (ride.user != null && ride.user.evoucher != null && ride.user.evoucher.ride == ride) {
			ride.user.evoucher.used = true;
		}
	}

	/**
	 * driverRating / carRating {ride_id, rating}: a vote of 1..5 for the ride's driver or car,
	 * once per ride. -> {"success":true,"rating":new average}; out of range or voted ->
	 * {"success":false}.
	 */
	private String rating(Session session, Map<String, Object> params, boolean driver) throws Fault {
		Ride ride = ride(session, params);
		Double value = num(params, "rating");
		if (value == null || value < 1 || value > 5 || (driver ? ride.driverRating : ride.carRating) != null) {
			return Json.write(Json.obj("success", false));
		}
		int vote = (int) Math.round(value);
		if (driver) {
			ride.driverRating = vote;
			ride.cab.driverRatingSum += vote;
			ride.cab.driverVotes++;
		} else {
			ride.carRating = vote;
			ride.cab.carRatingSum += vote;
			ride.cab.carVotes++;
		}
		return Json.write(Json.obj("success", true,
				"rating", driver ? ride.cab.driverRating() : ride.cab.carRating()));
	}

	/**
	 * driverDenied {drivernumber, active}: active true blocks the driver for the user (no later
	 * ride gets that cab), false unblocks. -> {"success":true}; no user or unknown driver ->
	 * {"success":false}.
	 */
	private String driverDenied(Session session, Map<String, Object> params) {
		String driver = str(params, "drivernumber");
		Object active = params.get("active");
		if (session.user == null || driver == null || !cabs.containsKey(toInt(driver))) {
			return Json.write(Json.obj("success", false));
		}
		if (Boolean.TRUE.equals(active) || "true".equals(String.valueOf(active))) {
			session.user.blockedDrivers.add(driver);
		} else {
			session.user.blockedDrivers.remove(driver);
		}
		return Json.write(Json.obj("success", true));
	}

	/**
	 * messageSend {ride_id, message, message_id}: the message is passed to the ride's driver. ->
	 * {"success":true}; empty message -> {"success":false}.
	 */
	private String messageSend(Session session, Map<String, Object> params) throws Fault {
		Ride ride = ride(session, params);
		String message = str(params, "message");
		if (message == null || message.length() == 0) {
			return Json.write(Json.obj("success", false));
		}
		ride.messages.add(message);
		return Json.write(Json.obj("success", true));
	}

	/**
	 * inviteMailFriend {friendmail, messagetype}: an invitation is sent. -> {"success":true};
	 * an address without '@' -> {"success":false}.
	 */
	private String inviteMailFriend(Session session, Map<String, Object> params) {
		String mail = str(params, "friendmail");
		if (mail == null || mail.indexOf('@') <= 0) {
			return Json.write(Json.obj("success", false));
		}
		if (session.user != null) {
			session.user.invitedMails.add(mail);
		}
		return Json.write(Json.obj("success", true));
	}

	/**
	 * requestEvoucher {}: checks the session user's e-voucher for the current ride.
	 * -> {"success":true}; else fault 16 (no user or no e-voucher), 23 (company not registered),
	 * 19 (blocked), 17 (used), 18 (expired), 22 (outside its hours), 21 (the ride's pick-up or
	 * last point outside its area), 20 (balance below the minimum fare), 24 (validation down).
	 */
	private String requestEvoucher(Session session) throws Fault {
		User user = session.user;
		Evoucher v = user == null ? null : user.evoucher;
		if (v == null) {
			throw new Fault(16, "no e-voucher");
		}
		if (!v.companyRegistered) {
			throw new Fault(23, "company not registered");
		}
		if (v.blocked) {
			throw new Fault(19, "blocked");
		}
		if (v.used) {
			throw new Fault(17, "used");
		}
		if (v.expiresAt != 0 && v.expiresAt < System.currentTimeMillis()) {
			throw new Fault(18, "expired");
		}
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour < v.fromHour || hour >= v.toHour) {
			throw new Fault(22, "outside its hours");
		}
		Ride current = latestOf(user);
		if (v.radiusKm > 0) {
			double[] where = current != null ? new double[] { current.lat, current.lng }
					: session.hasLast ? new double[] { session.lastLat, session.lastLng } : null;
			if (where == null || meters(v.centerLat, v.centerLng, where[0], where[1]) > v.radiusKm * 1000) {
				throw new Fault(21, "not accepted here");
			}
		}
		if (v.balance < MINIMUM_FARE) {
			throw new Fault(20, "balance too low");
		}
		if (v.validationDown) {
			throw new Fault(24, "validation failed");
		}
		v.ride = current;
		return Json.write(Json.obj("success", true));
	}

	/** For tests: a ride by id, or null. */
	public synchronized Ride rideById(int id) {
		for (Ride ride : rides) {
			if (ride.id == id) {
				return ride;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ params

	private static String str(Map<String, Object> params, String key) {
		Object value = params.get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
			return Long.toString(((Double) value).longValue());
		}
		return value.toString();
	}

	private static Double num(Map<String, Object> params, String key) {
		return toNumber(params.get(key));
	}

	private static Double toNumber(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				return Double.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
