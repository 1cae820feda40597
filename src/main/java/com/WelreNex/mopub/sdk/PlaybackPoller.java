/*
 * Re-posts itself every 100 ms on the controller's handler until the VideoSurface reports that it
 * is playing. Then it shows the video layout and removes the loading overlay from the banner's
 * parent.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.widget.RelativeLayout;

final class PlaybackPoller implements Runnable
{
	private VideoLayoutRunnable owner;
	private VideoSurface player;
	private RelativeLayout layout;

	PlaybackPoller(VideoLayoutRunnable owner, VideoSurface player, RelativeLayout layout)
	{
		this.owner = owner;
		this.player = player;
		this.layout = layout;
	}

	@Override
	public void run()
	{
		if (player.isPlaying())
		{
			WebAdController.LOG.d("Video was playing when check runnable was called");
			layout.setVisibility(View.VISIBLE);
			// owner.task.layout is the loading overlay from BannerListener.onVideoPlayed. It is
			// removed only once the video is visible, so there is no blank gap between the two.
			owner.task.listener.layout.removeView(owner.task.layout);
		}
		else
		{
			owner.task.listener.owner.owner.getHandler().postDelayed(this, 100);
		}
	}
}
