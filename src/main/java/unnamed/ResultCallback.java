package unnamed;

/**
 * Receives the text that a dialog produced, e.g. the message typed in the share dialog.
 */
public interface ResultCallback {

	/**
	 * @param result the text the user confirmed
	 */
	void onResult(String result);
}
