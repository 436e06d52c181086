// Stand-in for the Facebook SDK's session (a sign-in service, not served here): holds the access
// token. authorize grants a made-up token at once and request answers Graph API style
// JSON without reaching any network.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A Facebook session for one app id.
 */
public class FacebookSession {

	/** The Graph API calls answered with an id, as the service would log them: "PATH message". */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private String accessToken;

	/**
	 * @param appId the app's Facebook id
	 */
	public FacebookSession(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Grants the permissions with a made-up token, which the session keeps, and calls the
	 * listener's onComplete with the token under "access_token". No dialog is shown.
	 *
	 * @param requestCode unused, the result reaches the listener only
	 */
	public void authorize(Activity activity, String[] permissions, int requestCode, FacebookListener listener) {
		accessToken = "stand-in-" + UUID.randomUUID();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		// The listener runs inside this call, before authorize returns, whereas the real dialog
		// answers later, after the user acts.
		listener.onComplete(values);
	}

	/**
	 * Answers a Graph API call. Without an access token (the "access_token" parameter, else the
	 * session's) the answer is the invalid token error {"error":{"code":190,...}}; otherwise it
	 * is {"id":"..."}, the id of the made-up object.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) {
		String token = params.getString("access_token");
		if (token == null) {
			token = accessToken;
		}
		// Any non-empty token passes; the service would also reject expired or unknown tokens.
		if (token == null || token.length() == 0) {
			return "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}";
		}
		requests.add(graphPath + " " + params.getString("message"));
		return "{\"id\":\"" + UUID.randomUUID() + "\"}";
	}
}
