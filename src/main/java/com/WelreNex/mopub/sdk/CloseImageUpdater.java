/*
 * Posted by CloseButtonLoader to set a freshly loaded bitmap drawable on that loader's close
 * button and redraw it.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.drawable.BitmapDrawable;

final class CloseImageUpdater implements Runnable {

	private CloseButtonLoader loader;
	private BitmapDrawable drawable;
	
	CloseImageUpdater(CloseButtonLoader loader, BitmapDrawable drawable) {
		this.loader = loader;
		this.drawable = drawable;
	}
	
	@Override
	public final void run() {
		// A null drawable, or one without a bitmap, leaves the current image untouched.
		if(drawable != null && drawable.getBitmap() != null) {  
			loader.closeButton.setImageDrawable(drawable);
			loader.closeButton.invalidate();
		}
	}
}
