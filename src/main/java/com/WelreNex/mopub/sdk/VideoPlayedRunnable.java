/*
 * Worker-executor task from BannerListener.onVideoPlayed that holds the media URL and the loading
 * overlay. Its run only posts VideoLayoutRunnable back to the controller's handler, where the
 * player is built.
 */
package com.WelreNex.mopub.sdk;

import android.widget.RelativeLayout;

final class VideoPlayedRunnable implements Runnable
{
	final BannerListener listener;
	final String mediaUrl;
	/**
	 * Loading overlay that PlaybackPoller later removes from the banner's parent.
	 */
	final RelativeLayout layout;

	VideoPlayedRunnable(BannerListener listener, String mediaUrl, RelativeLayout layout)
	{
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.layout = layout;
	}

	@Override
	public void run()
	{
		listener.owner.owner.getHandler().post(new VideoLayoutRunnable(this));
	}
}
