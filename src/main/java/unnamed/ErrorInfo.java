/*
 * Carries a fault code string alongside the exception message, so callers can branch on the code
 * while the message holds the faultstring.
 */
package unnamed;

/**
 * An error that the server answered instead of a result (a SOAP Fault), or one that the app makes
 * up itself to reach the same error paths: callers compare {@link #code} with "11" (ride not
 * found), "88" (too many failed polls), and with 16 to 24 (e-voucher refusals).
 */
public class ErrorInfo extends Exception {

	/**
	 * The fault code. The transport sets the whole faultcode text, e.g. "soap:11"; ServiceTask then
	 * keeps only the number after the colon, e.g. "11".
	 */
	public String code;

	/**
	 * Leaves both code and message null, so callers that branch on code must set it themselves.
	 */
	public ErrorInfo() {
	}

	/**
	 * @param code the faultcode text
	 * @param message the faultstring
	 */
	public ErrorInfo(String code, String message) {
		super(message);
		this.code = code;
	}
}
