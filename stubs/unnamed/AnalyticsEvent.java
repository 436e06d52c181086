// Stand-in for the analytics kit's event (an analytics service, not served here): a named event
// with text attributes, which Analytics takes and drops.
package unnamed;

/**
 * An event to log, e.g. new AnalyticsEvent("viu o ADS").putAttribute("name", name).
 */
public class AnalyticsEvent {

	/**
	 * @param name what happened
	 */
	public AnalyticsEvent(String name) {
	}

	/**
	 * @return this event, so that calls can be chained
	 */
	public AnalyticsEvent putAttribute(String key, String value) {
		// Key and value are ignored, not stored.
		return this;
	}
}
