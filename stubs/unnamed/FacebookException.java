// Stand-in for the Facebook SDK's dialog exception (a sign-in service, not served here): a
// failure on the device side, such as a dialog that could not load.
package unnamed;

/**
 * A failure while talking to the Facebook service.
 */
public class FacebookException extends Exception {

	public FacebookException(String message) {
		super(message);
	}
}
