/*
 * Keeps, in one lazily made instance, a first phrase and a growing list of phrases. nextPhrase
 * picks from the list with equal odds for each entry, so a phrase added twice is twice as likely
 * to be picked.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The phrases of the waiting screens, shared by the whole app: a first phrase that tells how many
 * cabs are near, and a list from which the next phrase is picked at random.
 */
public class PhraseManager {

	private static PhraseManager instance;

	private final ArrayList<RandomPhrase> phrases = new ArrayList<RandomPhrase>();
	/**
	 * Holds a RandomPhrase made with the no-argument constructor until setFirstPhrase replaces it.
	 */
	private RandomPhrase firstPhrase = new RandomPhrase();

	public static PhraseManager getInstance() {
		if (instance == null) {
			instance = new PhraseManager();
		}
		return instance;
	}

	/**
	 * Adds a phrase to the list that {@link #nextPhrase()} picks from. The same phrase may be added
	 * more than once.
	 */
	public void addPhrase(String title, String text) {
		phrases.add(new RandomPhrase(title, text));
	}

	/**
	 * Picks a phrase of the list at random.
	 *
	 * @throws ArrayIndexOutOfBoundsException when no phrase was added
	 */
	public RandomPhrase nextPhrase() {
		RandomPhrase[] all = phrases.toArray(new RandomPhrase[0]);
		// Math.random is below 1, so the index runs from 0 to length - 1. With 4 phrases, 0.99
		// gives index 3.
		return all[(int) (Math.random() * all.length)];
	}

	public ArrayList<RandomPhrase> getPhrases() {
		// Returns the live list, so a caller's changes change what nextPhrase picks from.
		return phrases;
	}

	/**
	 * Empties the list; the first phrase stays.
	 */
	public void resetPhrases() {
		phrases.clear();
	}

	public RandomPhrase getFirstPhrase() {
		return firstPhrase;
	}

	public void setFirstPhrase(String title, String text) {
		firstPhrase = new RandomPhrase(title, text);
	}
}
