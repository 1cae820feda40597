/*
 * Removes a view from the overlay's WindowManager; OrientationOverlayLayout posts it, passing
 * itself, after reporting its size.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;

final class OverlayRemover implements Runnable {

	private OrientationOverlayLayout overlay;	
	private View view;
	
	OverlayRemover(OrientationOverlayLayout overlay, View view) {
		this.overlay = overlay;
		this.view = view;
	}
	@Override
	public final void run() {
		try {
			overlay.windowManager.removeView(view);
		} catch(Throwable e) {
			// failures while removing the view are ignored
		}
	}
}
