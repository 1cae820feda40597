/*
 * Runs on the controller's handler when banner video playback completes. It puts the banner back
 * to WRAP_CONTENT, centred, removes the video layout and makes the banner visible again.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

final class VideoCompleteRunnable implements Runnable
{
	private VideoCompleteCallback callback;

	VideoCompleteRunnable(VideoCompleteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		final RelativeLayout.LayoutParams wrapWrapParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapWrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Replaces the fixed pixel size set by BannerLoadedRunnable with WRAP_CONTENT params.
		callback.owner.task.listener.layout.updateViewLayout(callback.owner.task.listener.banner, wrapWrapParams);
		callback.owner.task.listener.layout.removeView(callback.layout);
		callback.owner.task.listener.banner.setVisibility(View.VISIBLE);
	}
}
