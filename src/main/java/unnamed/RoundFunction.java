package unnamed;

/**
 * One step that works on a {@link CipherState}; the state is given to the step when it is made.
 */
interface RoundFunction {

	/**
	 * Runs the step once on the state.
	 *
	 * @param input not read: the step works on the state alone
	 * @param output not written: the step works on the state alone
	 */
	void apply(byte[] input, byte[] output);
}
