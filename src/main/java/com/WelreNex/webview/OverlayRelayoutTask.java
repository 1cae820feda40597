package com.WelreNex.webview;

import android.util.DisplayMetrics;

/**
 * Runs on the overlay's handler after a debounced re-layout: applies the screen's current size
 * to the overlay window.
 */
final class OverlayRelayoutTask implements Runnable {
	final PostingCallback postingCallback;

	OverlayRelayoutTask(PostingCallback postingCallback) {
		this.postingCallback = postingCallback;
	}

	@Override
	public void run() {
		// This takes the current display metrics instead of measuring with a window again. A size
		// change such as a rotation is picked up without a new measuring window.
		DisplayMetrics metrics = postingCallback.host.context.getResources().getDisplayMetrics();
		new WindowLayoutCallback(this).call(new Dimensions(metrics.widthPixels, metrics.heightPixels));
	}
}
