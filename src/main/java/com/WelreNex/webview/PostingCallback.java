package com.WelreNex.webview;

/**
 * Posts the overlay update to the host's handler.
 */
@SuppressWarnings("rawtypes")
public class PostingCallback implements Callback {

	final OverlayManager host;

	PostingCallback(OverlayManager host) {
		this.host = host;
	}

	@Override
	public final Object call(Object context) {
		// The update runs on the host's handler thread.
		host.handler.post(new OverlayRelayoutTask(this));
		// Always returns false.
		return false;
	}

}
