// Stand-in for the analytics kit (an analytics service, not served here): logged events are
// taken and dropped; nothing leaves the device.
package unnamed;

/**
 * The app's single event log.
 */
public final class Analytics {

	private static final Analytics instance = new Analytics();

	private Analytics() {
	}

	public static Analytics getInstance() {
		return instance;
	}

	public void logEvent(AnalyticsEvent event) {
	}
}
