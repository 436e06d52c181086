/*
 * Maps the reason the server gives for a refused order to the string resource shown to the user.
 */
package unnamed;

import com.zenrozo.ntaxi.teprio.R;

/**
 * The messages for the reasons the server gives ("fail_reason") when it refuses an order.
 */
public final class ErrorMessages {

	/** No free cab near the place */
	public static final int NO_CAB = 1;
	/** The order holds no place the server can find */
	public static final int INVALID_ADDRESS = 2;

	private ErrorMessages() {
	}

	/**
	 * @param failReason the "fail_reason" of the refused order
	 * @return the string resource that tells the user why; any other reason gets the general order
	 *         error
	 */
	public static int getMessageId(int failReason) {
		// Only 1 and 2 have their own messages; 0, a negative number or any other value falls to
		// the general order error.
		switch (failReason) {
		case NO_CAB:
			return R.string.error_notfound_taxi;
		case INVALID_ADDRESS:
			return R.string.invalid_address;
		default:
			return R.string.error_order_taxi;
		}
	}
}
