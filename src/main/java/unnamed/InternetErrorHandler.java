package unnamed;

/**
 * A screen that tells the user when a connection to the internet failed. PlaceFinder calls it,
 * on the UI thread, for the screen given to {@link PlaceFinder#setContext}.
 */
public interface InternetErrorHandler {

	/**
	 * Shows the no-connection alert.
	 */
	void showInternetAlert();
}
