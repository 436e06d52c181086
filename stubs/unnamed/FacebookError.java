// Stand-in for the Facebook SDK's error (a sign-in service, not served here): an error that the
// service reported.
package unnamed;

/**
 * An error answered by the Facebook service.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
