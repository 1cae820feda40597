/*
 * Builds the overlay view tree: a black, full-size RelativeLayout root holding a vertical,
 * centered content LinearLayout and, unless disabled, a close button pinned top-right.
 * ButtonImageLoader fetches the button's image off the calling thread on a per-call executor and
 * applies it through a ResultHandler. Each createView() call makes new views, a new ImageSources
 * and a new executor, so nothing is shared between calls.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.WelreNex.webview.SafeExecutorService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OverlayViewFactory {
	static final Logger logger = new Logger();

	private final Context context;
	private final boolean showCloseButton;

	public OverlayViewFactory(Context context) {
		this.context = context;
		// The close button is shown by default.
		this.showCloseButton = true;
	}
	
	public OverlayViewFactory(Context context, boolean showCloseButton) {
		this.context = context;
		this.showCloseButton = showCloseButton;
	}
	
	public final View createView() {
		ImageSources imageSources = new ImageSources(context);
		// One serial background executor per created view, so image loads run in order; it is shut
		// down once they are queued, so its thread ends after them.
		ExecutorService runner = new SafeExecutorService(Executors.newSingleThreadExecutor());
		ResultHandler handler = new ResultHandler();

		RelativeLayout root = new RelativeLayout(context);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		root.setLayoutParams(rootParams);
		root.setBackgroundColor(Color.BLACK);
		root.setId(ViewIds.ROOT);
		// The root takes no clicks or focus, while the content does, so input goes to the content.
		root.setClickable(false);
		root.setFocusable(false);
		root.setFocusableInTouchMode(false);
		

		LinearLayout content = new LinearLayout(context);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		content.setId(ViewIds.CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		content.setClickable(true);
		content.setFocusable(true);
		content.setFocusableInTouchMode(true);
		content.setOrientation(LinearLayout.VERTICAL);
		
		root.addView(content, contentParams);
		
		if(showCloseButton) {	
			ImageButton closeButton = new ImageButton(context);
			closeButton.setId(ViewIds.CLOSE_BUTTON);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DimensionUtil.toPixels(
					context.getResources(), 70), DimensionUtil.toPixels(context.getResources(), 70));
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);		
			// The extra top offset applies only above GINGERBREAD_MR1, that is API level 11 and
			// later.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				closeParams.setMargins(0, DimensionUtil.toPixels(context.getResources(),
						25), 0, 0);
			}
	
			closeButton.setBackgroundColor(Color.TRANSPARENT);
			closeButton.setFocusable(false);
			closeButton.setFocusableInTouchMode(false);
			// Padding on the left and bottom only, with the image stretched to fill the rest.
			closeButton.setPadding(DimensionUtil.toPixels(context.getResources(), 15),0,0,  DimensionUtil.toPixels(context.getResources(), 15));
			closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
			// The load may finish after the view has been returned; the loader posts its result to
			// handler instead of touching the button here.
			runner.execute(new ButtonImageLoader(this, imageSources, handler, closeButton));
			// Added after the content, so it is drawn above it.
			root.addView(closeButton, closeParams);
		}
		// Called even when no close button, and so no task, was queued.
		runner.shutdown();
		
		return root;
	}
}
