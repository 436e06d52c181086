package unnamed;

/**
 * Receives the stars chosen in a {@link RatingDialog}.
 */
public interface RatingListener {

	/**
	 * Called once when the user sends the rating; the dialog is already dismissed.
	 *
	 * @param driverRating stars given to the driver, 1 to 5
	 * @param carRating stars given to the car, 1 to 5
	 */
	void onRatingSubmitted(float driverRating, float carRating);
}
