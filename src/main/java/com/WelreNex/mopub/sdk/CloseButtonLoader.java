package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageButton;

/**
 * Loads the close button image off the caller's thread and hands it to the handler for display.
 */
public class CloseButtonLoader implements Runnable {
	static final Logger logger = new Logger();

	private final Handler handler;
	final ImageButton closeButton;
	private final Context context;
	
	public CloseButtonLoader(Context context, ImageButton closeButton,
			final Handler handler) {

		this.handler = handler;
		this.closeButton = closeButton;
		this.context = context;
	}

	@Override
	public void run() {
		BitmapDrawable closeButtonImage;
		// only load when the button has no usable image yet
		if(closeButton != null &&
				(closeButton.getDrawable() == null || (closeButton.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable)closeButton.getDrawable()).getBitmap() == null))) {
			// get close button
			try {
				// The cast assumes the button supplier yields a BitmapDrawable; another drawable
				// type throws ClassCastException.
				closeButtonImage = (BitmapDrawable) new ImageSources(context).closeButtonImage.get();
				HandlerTasks.post(new CloseImageUpdater(this, closeButtonImage),handler);
			} catch (LoadException e) {
				// the button keeps its current image when loading fails
			}
		}
	}
}
