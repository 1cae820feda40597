package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

/**
 * Sets a loaded image on a button, on the handler's thread.
 */
class ButtonImageUpdater implements Runnable {
	private final ImageButton button;
	private final Drawable drawable;

	/**
	 * Reads the loader's button now, when the update is built, not when it runs.
	 */
	ButtonImageUpdater(ButtonImageLoader loader, Drawable drawable) {
		this(loader.button, drawable);
	}

	ButtonImageUpdater(ImageButton button, Drawable drawable) {
		this.button = button;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		button.setImageDrawable(drawable);
	}
}
