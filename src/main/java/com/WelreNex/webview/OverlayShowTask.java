/*
 * Callback that sets a black background, resets the host and adds the overlay view to the window,
 * using params built from the host state and the given Dimensions. The optional callback then
 * receives true, or false if anything throws.
 */
package com.WelreNex.webview;

import android.graphics.Color;
import android.view.WindowManager;

final class OverlayShowTask implements Callback {

	private OverlayManager host;
	private Callback callback;

	OverlayShowTask(final OverlayManager host, final Callback callback) {
		this.host = host;
		this.callback = callback;
	}

	@Override
	public Object call(final Object param) {
		return showOverlay((Dimensions) param);
	}

	private Void showOverlay(final Dimensions p) {
		final WindowManager.LayoutParams params = OverlayManager
				.createLayoutParams(host, host.state, p);
		try {
			host.overlayView.setBackgroundColor(Color.BLACK);
			host.reset();
			host.windowManager.addView(host.overlayView, params);
			if (callback != null) {
				callback.call(true);
			}
		} catch (final Throwable t) {
			host.state.ready = false;
			if (callback != null) {
				callback.call(false);
			}
		}
		return null;
	}
}
