/*
 * Holds one process-wide AppState, created on first use by getInstance, whose public fields the
 * screens read and write directly with no locking beyond that creation. Login code fills the
 * session and device fields, the map and lists set currentPlace, and the ride screens share
 * rideRequest, rideId, rideStatus and chronometerBase. streamToString is an instance helper that
 * turns a response stream into text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * State shared by the screens while the app runs: the session, the device data sent at login,
 * the signed-in profile, the place being ordered to and the ride in progress. Nothing here is
 * stored; what must outlive the process is kept by {@link LocalDatabase} and {@link ActivityHelper}.
 */
public class AppState {

	/**
	 * Set once by getInstance and kept for the life of the process, so values left here survive
	 * screen changes but not a restart.
	 */
	private static AppState instance;

	/** Session key of the server session (firstPacket or login answer). */
	public String sessionKey;
	/** Header sent with every SOAP request; its value is the session cookie. */
	public HttpHeader cookie;
	/** Authentication code of the activated user, sent to log in again. */
	public String authenticationCode;

	/** Device data sent with the first packet. */
	public String imei;
	public String macAddress;
	public String model;
	public String brand;
	public String osVersion;
	/** Push registration id; empty until registered. */
	public String pushToken = "";
	/** Whether the activation code may arrive by SMS; the push receiver turns it off. */
	public boolean smsActivationEnabled = true;

	/** Countries from the server, sorted by the country comparator. */
	public ArrayList<Country> countries;
	/** Ready-made messages to the driver, for the user's country. */
	public ArrayList<MessageInfo> messages;
	/** The image loader shared by the screens. */
	public ImageLoader imageLoader;

	/** The signed-in user's profile, or null when nobody signed up on this device. */
	public UserProfile userProfile;
	/** The place the next taxi is ordered to: the map's address or the place picked in a list. */
	public PlaceInfo currentPlace;
	/** Stored orders the call button offers; null or empty means none. */
	public ArrayList<OrderData> orderList;

	/** The request of the ride in progress. */
	public RideOrder rideRequest;
	/** Id of the ride in progress. */
	public String rideId;
	/** Status of the ride in progress; 0 when none. */
	public final RideStatus rideStatus = new RideStatus();
	/** Base of the waiting chronometer (SystemClock.elapsedRealtime() based); 0 when not running. */
	public long chronometerBase;

	private AppState() {
	}

	/**
	 * synchronized so that two threads calling it first at the same moment can't each create an
	 * instance and end up with different states.
	 */
	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 *
	 * @param in stream, e.g. an HTTP response body
	 * @return the text
	 * @throws IOException when reading fails
	 */
	public String streamToString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks: a 10000-byte body takes reads of 4096, 4096 and 1808
			// bytes, then read returns -1.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoding waits until every byte is collected, so a multi-byte UTF-8 character split
			// across two chunks still decodes whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * A status number that the screens change in place.
	 */
	public static class RideStatus {

		/**
		 * Starts at 0. AppState keeps one final holder, so every screen that calls setValue
		 * changes the value the others read.
		 */
		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}
}
