package com.WelreNex.webview;

/**
 * Supplies the current state of the host's overlay.
 */
@SuppressWarnings("rawtypes")
final class ValueSupplier implements Supplier {

	private OverlayRelayoutTask task;

	ValueSupplier(OverlayRelayoutTask task) {
		this.task = task;
	}

	@Override
	public final Object get() {
		// Reads the state at call time rather than keeping a copy.
		return this.task.postingCallback.host.state;
	}

}
