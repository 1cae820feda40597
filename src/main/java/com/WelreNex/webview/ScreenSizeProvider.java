package com.WelreNex.webview;

/**
 * Returns the host's orientation field, the same value OrientationProvider returns.
 */
final class ScreenSizeProvider implements Supplier {

	private OverlayManager host;

	ScreenSizeProvider(final OverlayManager host) {
		this.host = host;
	}

	@Override
	public Object get() {
		return host.orientation;
	}
}
