/*
 * Supplier that returns the host OverlayManager's current orientation field on each get call.
 */
package com.WelreNex.webview;

final class OrientationProvider implements Supplier {

	private OverlayManager host;

	OrientationProvider(final OverlayManager host) {
		this.host = host;
	}

	@Override
	public Object get() {
		return host.orientation;
	}
}
