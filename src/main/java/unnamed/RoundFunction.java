package unnamed;

/**
 * One step that works on a {@link CipherState}; the state is given to the step when it is made.
 */
interface RoundFunction {

	/**
	 * Runs the step once on the state.
	 *
	 * @param input block the step is run for
	 * @param output block the step is run for
	 */
	void apply(byte[] input, byte[] output);
}
