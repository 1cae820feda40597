/*
 * Runnable that removes the given view from the owner's window manager, ignoring any error such as
 * the view already being gone.
 */
package com.WelreNex.webview;

import android.view.View;

final class OverlayViewRemover implements Runnable {

	private OverlayLayout owner;
	private View view;

	OverlayViewRemover(final OverlayLayout owner, final View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			owner.windowManager.removeView(view);
		} catch (final Throwable t) {
		}
	}
}
