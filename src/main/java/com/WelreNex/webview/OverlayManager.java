package com.WelreNex.webview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.concurrent.Executors;

/**
 * A window-manager overlay holding one content view. show measures the screen once
 * (OverlayMeasureTask) and adds the window (OverlayShowTask); a show while it is up re-lays it
 * out, debounced (PostingCallback, OverlayRelayoutTask). hide removes the window and keeps it
 * for reuse.
 * Sizes of -1 match the screen.
 */
final class OverlayManager {
	final Context context;
	final WindowManager windowManager;
	final Handler handler = new Handler(Looper.getMainLooper());
	final View overlayView;
	final TouchMode touchMode;
	final LayoutState state = new LayoutState();
	/**
	 * Integer.MIN_VALUE means no orientation was chosen. The measuring window then keeps the
	 * system default.
	 */
	volatile int orientation = Integer.MIN_VALUE;
	private final Debouncer relayout;

	/**
	 * The last flag is ignored.
	 */
	OverlayManager(Context context, View content, TouchMode touchMode, boolean unused) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.touchMode = touchMode;
		FrameLayout frame = new FrameLayout(context);
		frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.overlayView = frame;
		this.relayout = new Debouncer(new PostingCallback(this), new SafeExecutorService(Executors.newSingleThreadExecutor()), 500);
	}

	void setWidth(int width) {
		state.rawWidth = width;
	}

	void setHeight(int height) {
		state.rawHeight = height;
	}

	void setTop(int top) {
		state.top = top;
	}

	void setLeft(int left) {
		state.left = left;
	}

	void show() {
		// ready is set before measuring starts. A second show during the measurement therefore
		// takes the re-layout path instead of adding a second measuring window.
		if (state.ready) {
			relayout.trigger();
		} else {
			state.ready = true;
			new OverlayMeasureTask(this, new OrientationProvider(this)).run();
		}
	}

	// The measured screen size arrives here (from OverlayMeasureTask) and the window is added.
	void layout(Dimensions screen) {
		new OverlayShowTask(this, null).call(screen);
	}

	void hide() {
		// Cleared before the window is removed, so the next show measures the screen again.
		state.ready = false;
		reset();
	}

	void dismiss() {
		hide();
		((ViewGroup) overlayView).removeAllViews();
	}

	// Takes the window off the screen if it is there.
	void reset() {
		// removeView throws when the view is not attached. Swallowing that lets hide and dismiss
		// be called in any state, repeatedly too.
		try {
			windowManager.removeView(overlayView);
		} catch (Throwable t) {
		}
	}

	static void update() {
	}

	static WindowManager.LayoutParams createLayoutParams(OverlayManager host, LayoutState geometry, Dimensions screen) {
		// TYPE_PHONE is not accepted for overlays from Android O on, so TYPE_APPLICATION_OVERLAY
		// is used there.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		if (host.touchMode == TouchMode.NOT_TOUCHABLE_CLEAR || host.touchMode == TouchMode.NOT_TOUCHABLE_NOT_TRANSPARENT_BEHIND) {
			// In both not-touchable modes, touches reach the windows below and the overlay never
			// takes focus.
			flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		// A size of -1 takes the measured screen size. For example, width -1 and height 300 on a
		// 1080 by 1920 screen give 1080 by 300.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				geometry.rawWidth == -1 ? screen.width : geometry.rawWidth,
				geometry.rawHeight == -1 ? screen.height : geometry.rawHeight,
				type, flags, host.touchMode == TouchMode.NOT_TOUCHABLE_CLEAR ? PixelFormat.TRANSPARENT : PixelFormat.OPAQUE);
		// Top-left gravity makes left and top absolute offsets from the screen's top-left corner.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = geometry.left;
		params.y = geometry.top;
		return params;
	}
}
