/*
 * Root overlay layout that reacts to a size change while its owner is not busy. It reads the
 * orientation from the owner's supplier, keeps width and height only for landscape and swaps them
 * otherwise. It then marks the owner busy, passes the result to the host's layout and posts
 * removal of this view.
 */
package com.WelreNex.webview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.RelativeLayout;

final class OverlayLayout extends RelativeLayout {

	final WindowManager windowManager;

	private OverlayMeasureTask owner;

	OverlayLayout(final OverlayMeasureTask owner, final Context ctx,
			final WindowManager windowManager) {
		super(ctx);
		this.owner = owner;
		this.windowManager = windowManager;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int newOrientation;
		try {
			newOrientation = (Integer) owner.orientationSupplier.get();
		} catch (final DebounceException e) {
			throw new RuntimeException("<Overlay><8>, fix your orientation provider");
		}
		final boolean landscape = newOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		final boolean unknown = newOrientation == Integer.MIN_VALUE;
		final boolean readyState = landscape && !unknown;
		int newWidth;
		int newHeight;
		// Example: a 1280x720 change in portrait yields Dimensions(720, 1280), while in landscape
		// it stays 1280x720.
		if (readyState) {
			newWidth = w;
			newHeight = h;
		} else {
			newWidth = h;
			newHeight = w;
		}
		if (!owner.busy) {
			OverlayMeasureTask.setBusy(owner, true);
			final Dimensions p = new Dimensions(newWidth, newHeight);
			owner.host.layout(p);
			owner.handler.post(new OverlayViewRemover(this, this));
		}
	}
}
