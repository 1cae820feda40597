package com.WelreNex.mopub.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A log request to the log URL: the app id and a private, non-null list of log events.
 */
public final class LogEventRequest extends ServerRequest {
	private final List events = new ArrayList();
	public final String appId;
	
	public LogEventRequest(String appId, List events,
			String logUrl, int moduleVersion, String buildId,
			String deviceId) {
		super(logUrl, moduleVersion, buildId, deviceId);
		// Both null checks run before any field is set, so a rejected list leaves no partial
		// object.
		if (events == null) {
			throw new NullPointerException("<LogEventRequest><1>, Events cannot be null");
		}
		if (events.contains(null)) {
			throw new NullPointerException("<LogEventRequest><2>, Events cannot contain null");
		}
		this.appId = appId;
		this.events.addAll(events);
	}

	/**
	 * Returns a copy, so callers cannot change the stored events.
	 */
	public final List getEvents() {
		return new ArrayList(events);
	}
}
