/*
 * Sets up a full-screen, transparent window that takes no touch or focus and adds an OverlayLayout
 * with it, passing this task along with the host's context and window manager.
 */
package com.WelreNex.webview;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Measures the usable screen once: adds an invisible, untouchable full-screen window
 * (OverlayLayout), which reports its size to the host and removes itself.
 */
final class OverlayMeasureTask implements Runnable {
	final OverlayManager host;
	final Supplier orientationSupplier;
	final Handler handler;
	boolean busy;

	OverlayMeasureTask(OverlayManager host, Supplier orientationSupplier) {
		this.host = host;
		this.orientationSupplier = orientationSupplier;
		this.handler = host.handler;
	}

	/**
	 * Stores the flag and returns the same value, so a caller can set it inside a condition.
	 */
	static boolean setBusy(OverlayMeasureTask task, boolean busy) {
		task.busy = busy;
		return busy;
	}

	@Override
	public void run() {
		// From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
		// TYPE_PHONE.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSPARENT);
		// Integer.MIN_VALUE is the host's "not set" value, so only an orientation that was set is
		// forced on the window.
		if (host.orientation != Integer.MIN_VALUE) {
			params.screenOrientation = host.orientation;
		}
		host.windowManager.addView(new OverlayLayout(this, host.context, host.windowManager), params);
	}
}
