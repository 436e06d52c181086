/*
 * Unchanging description of one payment choice: resource ids for its name and logo, and the string
 * code that identifies it.
 */
package unnamed;

/**
 * A way to pay that the user can choose: a card brand or a voucher, shown with its name and logo.
 */
public class PaymentCard {

	private final int nameId;
	private final int iconId;
	private final String id;

	/**
	 * @param nameId the string resource of its name
	 * @param iconId the drawable resource of its logo
	 * @param id the code the server knows it by, a number such as "101"
	 */
	public PaymentCard(int nameId, int iconId, String id) {
		this.nameId = nameId;
		this.iconId = iconId;
		this.id = id;
	}

	public int getNameId() {
		return nameId;
	}

	public int getIconId() {
		return iconId;
	}

	public String getId() {
		return id;
	}
}
