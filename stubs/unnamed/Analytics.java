// Stand-in for the analytics kit (an analytics service, not served here): logged events are
// kept in memory, in order; nothing leaves the device.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's single event log.
 */
public final class Analytics {

	private static final Analytics instance = new Analytics();

	private final List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();

	private Analytics() {
	}

	public static Analytics getInstance() {
		return instance;
	}

	public synchronized void logEvent(AnalyticsEvent event) {
		events.add(event);
	}
}
