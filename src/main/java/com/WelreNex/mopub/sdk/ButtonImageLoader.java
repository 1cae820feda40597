/*
 * Background task that loads the close-button image from ImageSources, then posts a
 * ButtonImageUpdater carrying it to the handler, so the button itself is changed on the handler's
 * thread rather than on the loading thread.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class ButtonImageLoader implements Runnable {

	private ImageSources sources;
	private Handler handler;
	final ImageButton button;
	
	ButtonImageLoader(OverlayViewFactory factory, ImageSources sources, Handler handler, ImageButton button) {
		this.sources = sources;
		this.handler = handler;
		this.button = button;
	}
	
	@Override
	public final void run() {
		try {
			Drawable imageButton = (Drawable) sources.closeButtonImage.get();
			ButtonImageUpdater updater = new ButtonImageUpdater(this, imageButton);
			handler.post(updater); 
		} catch (LoadException e) {
			// the button keeps its current image when loading fails
		}
	}
}
