/*
 * An unchanging title-and-text pair for the waiting screen. The no-argument form uses empty
 * strings rather than nulls, so it can be shown without null checks.
 */
package unnamed;

/**
 * One of the phrases shown, title above text, while the user waits for a taxi.
 */
public class RandomPhrase {

	private String title;
	private String text;

	/**
	 * An empty phrase, shown as blank until a real one is picked.
	 */
	public RandomPhrase() {
		this("", "");
	}

	public RandomPhrase(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
