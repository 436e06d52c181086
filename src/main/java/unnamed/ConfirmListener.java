package unnamed;

/**
 * Action of the confirm (green) button of an {@link ActionDialog}.
 */
public interface ConfirmListener {

	/**
	 * Called when the confirm button is pressed. The dialog stays open unless the listener
	 * dismisses it.
	 */
	void onConfirm();
}
