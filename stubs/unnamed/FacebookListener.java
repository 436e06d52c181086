// Stand-in for the Facebook SDK's dialog listener (a sign-in service, not served here): receives
// the outcome of FacebookSession.authorize.
package unnamed;

import android.os.Bundle;

/**
 * Outcome of an authorization.
 */
public interface FacebookListener {

	/**
	 * @param values the result; "access_token" holds the token
	 */
	void onComplete(Bundle values);

	void onException(FacebookException e);

	void onError(FacebookError e);

	void onCancel();
}
