/*
 * Holds one invitation recipient whose name and single address are fixed at construction. getPhone
 * and getEmail both return that same address, so the one a screen calls only shows how that screen
 * reads it.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A friend the user invites, by SMS or by e-mail: a name and the number or e-mail address the
 * invitation goes to.
 */
public class Contact {

	private final String name;
	/** The phone number on the SMS screen, the e-mail address on the e-mail screen */
	private final String address;
	private final Bitmap photo;

	/**
	 * @param photo the contact's picture, or null for none
	 */
	public Contact(String name, String address, Bitmap photo) {
		this.name = name;
		this.address = address;
		this.photo = photo;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the address given to the constructor, read as a phone number
	 */
	public String getPhone() {
		return address;
	}

	/**
	 * @return the address given to the constructor, read as an e-mail address
	 */
	public String getEmail() {
		return address;
	}
}
