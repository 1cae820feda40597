/*
 * Callback that re-applies layout params for new Dimensions to the already added overlay view,
 * then calls OverlayManager.update. Any failure, such as the view not being attached, is silently
 * ignored.
 */
package com.WelreNex.webview;

import android.graphics.Color;
import android.view.WindowManager;

final class OverlayUpdateTask implements Callback {

	private OverlayManager host;

	OverlayUpdateTask(final OverlayManager host) {
		this.host = host;
	}

	@Override
	public Object call(final Object param) {
		return updateOverlay((Dimensions) param);
	}
	
	private Void updateOverlay(final Dimensions p) {
		final WindowManager.LayoutParams params = OverlayManager
				.createLayoutParams(host, host.state, p);
		try {
			host.overlayView.setBackgroundColor(Color.BLACK);
			host.windowManager.updateViewLayout(host.overlayView, params);
			OverlayManager.update();
		} catch (final Throwable t) {
		}
		return null;
	}
}
