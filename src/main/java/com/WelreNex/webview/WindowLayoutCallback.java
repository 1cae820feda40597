/*
 * Relays an overlay relayout: it builds window layout params from the host's state and the given
 * Dimensions and adds FLAG_NOT_FOCUSABLE. Unless the host's touch mode is
 * TOUCHABLE_NOT_TRANSPARENT_BEHIND, it then blacks the background and updates the overlay view's
 * layout.
 */
package com.WelreNex.webview;

import android.graphics.Color;
import android.view.WindowManager;

final class WindowLayoutCallback implements Callback {

	private OverlayRelayoutTask task;

	WindowLayoutCallback(OverlayRelayoutTask task) {
		this.task = task;
	}

	private Void applyLayout(Dimensions callee) {
		WindowManager.LayoutParams params = OverlayManager.createLayoutParams(
				this.task.postingCallback.host, this.task.postingCallback.host.state, callee);
		params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Any Throwable, such as updating a view that is not attached to the window manager, is
		// dropped and null is returned.
		try {
			if (TouchMode.TOUCHABLE_NOT_TRANSPARENT_BEHIND != this.task.postingCallback.host.touchMode) {
				this.task.postingCallback.host.overlayView.setBackgroundColor(Color.BLACK);
				this.task.postingCallback.host.windowManager.updateViewLayout(this.task.postingCallback.host.overlayView, params);
			}
		} catch (Throwable t) {
		}
		return null;
	}

	@Override
	public final Object call(Object callee) {
		return applyLayout((Dimensions) callee);
	}

}
