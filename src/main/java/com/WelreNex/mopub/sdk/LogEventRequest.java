package com.WelreNex.mopub.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Log event carrying a private, non-null list of resource URLs.
 */
public final class LogEventRequest extends AdFormatBase {
	private final List events = new ArrayList();
	public final String eventName;
	
	public LogEventRequest(String eventName, List resourceURLs,
			String resourceBustURL, int impressionValue, String vendorTrackURL,
			String clickTrackerURL) {
		super(resourceBustURL, impressionValue, vendorTrackURL, clickTrackerURL);
		// Both null checks run before any field is set, so a rejected list leaves no partial
		// object.
		if (resourceURLs == null) {
			throw new NullPointerException("<LogEventRequest><1>, Events cannot be null");
		}
		if (resourceURLs.contains(null)) {
			throw new NullPointerException("<LogEventRequest><2>, Events cannot contain null");
		}
		this.eventName = eventName;
		events.addAll(resourceURLs);
	}

	/**
	 * Returns a copy, so callers cannot change the stored events.
	 */
	public final List getEvents() {
		return new ArrayList(events);
	}
}
