package com.WelreNex.webview;

import android.graphics.Color;
import android.view.WindowManager;

final class WindowLayoutCallback implements Callback {

	private OverlayHost host;

	WindowLayoutCallback(OverlayHost host) {
		this.host = host;
	}

	private Void applyLayout(Dimensions callee) {
		WindowManager.LayoutParams params = OverlayManager.createLayoutParams(
				this.host.postingCallback.host, this.host.postingCallback.host.state, callee);
		// Not focusable, so key input stays with the window below.
		params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		try {
			// The TOUCHABLE_NOT_TRANSPARENT_BEHIND mode leaves the layout unchanged.
			if (TouchMode.TOUCHABLE_NOT_TRANSPARENT_BEHIND != this.host.postingCallback.host.touchMode) {
				this.host.postingCallback.host.overlayView.setBackgroundColor(Color.BLACK);
				this.host.postingCallback.host.windowManager.updateViewLayout(this.host.postingCallback.host.overlayView, params);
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
