/*
 * Changeable holder of one message's code and text, filled through its setters; both are null
 * until set.
 */
package unnamed;

/**
 * A ready-made message the user can send to the driver, from the server's "messages" list (see
 * MessageLoader): the list is sorted by code.
 */
public class MessageInfo {

	private String code;
	private String text;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
