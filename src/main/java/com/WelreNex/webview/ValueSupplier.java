package com.WelreNex.webview;

/**
 * Supplies the current state of the host's overlay.
 */
@SuppressWarnings("rawtypes")
final class ValueSupplier implements Supplier {

	private OverlayHost host;

	ValueSupplier(OverlayHost host) {
		this.host = host;
	}

	@Override
	public final Object get() {
		// Reads the state at call time rather than keeping a copy.
		return this.host.postingCallback.host.state;
	}

}
