/*
 * Measuring layout: on its first size change it reads the requested orientation from the
 * controller and reports a Size to the controller's size listener. It then posts an OverlayRemover
 * that takes it out of the window manager. The controller's sizeReported flag limits this to once.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.RelativeLayout;

final class OrientationOverlayLayout extends RelativeLayout{
	
	private OverlayController controller;
	final WindowManager windowManager;
	
	OrientationOverlayLayout(OverlayController controller, Context context, WindowManager windowManager) {
		super(context);
		this.controller = controller;
		this.windowManager = windowManager;
	}

	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		final boolean landscapeFlag;
		
		try {
			int orientationValue = (Integer) controller.orientationSupplier.get();
			switch(orientationValue) {
				case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
					landscapeFlag = true;
					break;
				default:
					landscapeFlag = false;
			}
		} catch (LoadException e) {
			// onSizeChanged cannot declare LoadException, so a failing orientation supplier
			// surfaces as an unchecked exception.
			throw new RuntimeException("<Overlay><8>, fix your orientation provider");
		}
		
		int localWidth = width;
		int localHeight = height;
		
		// swap the dimensions unless a landscape orientation is requested
		if (!landscapeFlag) {
			// For example, 1080x1920 with a portrait request reports Size(1920, 1080).
			localWidth = height;
			localHeight = width;
		}
		
		if (!controller.sizeReported) {
			OverlayController.setSizeReported(controller, true);
			Size size = new Size(localWidth, localHeight);
			controller.sizeListener.onSize(size);
			controller.handler.post(
					new OverlayRemover(this, this)
					);
		}
	}
}
