package unnamed;

/**
 * Action of the cancel (red or black) button of an {@link ActionDialog}.
 */
public interface CancelListener {

	/**
	 * Called when the cancel button is pressed. The dialog stays open unless the listener
	 * dismisses or cancels it.
	 */
	void onCancel();
}
