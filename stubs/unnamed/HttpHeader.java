// Stand-in for the SOAP client library's HTTP header pair (the library is not served here): a
// header's name and value.
package unnamed;

/**
 * An HTTP header: sent with a SOAP call, or received with its answer (e.g. the session's
 * Set-Cookie, which AppState keeps as the cookie).
 */
public class HttpHeader {

	private final String name;

	private final String value;

	public HttpHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return the header name, e.g. "Set-Cookie"
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the header value
	 */
	public String getValue() {
		return value;
	}
}
