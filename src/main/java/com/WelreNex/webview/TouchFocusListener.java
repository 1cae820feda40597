/*
 * Requests focus for the touched view on press or release if it lacks focus, and returns false so
 * normal touch handling still runs.
 */
package com.WelreNex.webview;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {

	TouchFocusListener(final AdvancedWebView host) {
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
