// Stand-in for the SOAP client library's HTTP header pair (the library is not served here; its
// obfuscated name is kept because ServiceTask and AppState use it): a header's key and value.
package unnamed;

/**
 * An HTTP header: sent with a SOAP call, or received with its answer (e.g. the session's
 * Set-Cookie, which AppState keeps as the cookie).
 */
public class bek {

	private final String key;

	private final String value;

	public bek(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * @return the header name, e.g. "Set-Cookie"
	 */
	public String a() {
		return key;
	}

	/**
	 * @return the header value
	 */
	public String b() {
		return value;
	}
}
