// Stand-in for the analytics kit's event (an analytics service, not served here): a named event
// with text attributes, kept in memory by Analytics.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event to log, e.g. new AnalyticsEvent("viu o ADS").putAttribute("name", name).
 */
public class AnalyticsEvent {

	private final String name;

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public AnalyticsEvent(String name) {
		this.name = name;
	}

	/**
	 * @return this event, so that calls can be chained
	 */
	public AnalyticsEvent putAttribute(String key, String value) {
		attributes.put(key, value);
		return this;
	}
}
