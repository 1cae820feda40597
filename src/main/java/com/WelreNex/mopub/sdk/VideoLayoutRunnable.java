/*
 * Runs on the controller's handler for a banner video. It marks the controller as loaded and
 * builds a hidden layout holding a VideoPlayer that streams the media URL. VideoKeyListener is
 * attached to the layout, the surface and every player control, so BACK works whichever one has
 * focus. After playback starts, the layout is added to the banner's parent and PlaybackPoller
 * reveals it once the video is playing; VideoCompleteCallback restores the banner at the end.
 */
package com.WelreNex.mopub.sdk;

import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class VideoLayoutRunnable implements Runnable
{
	final VideoPlayedRunnable task;

	VideoLayoutRunnable(VideoPlayedRunnable task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.listener.owner.owner.loaded = true;
		final RelativeLayout layout = new RelativeLayout(task.listener.owner.owner.getContext());
		// add a key listener for handling the back key
		final View.OnKeyListener listener = new VideoKeyListener(this, layout);

		layout.setOnKeyListener(listener);
		final VideoPlayer player = new VideoPlayer(task.listener.owner.owner.getContext(),
				Uri.parse(task.mediaUrl),
				new VideoNullCallback(this),
				layout,
				task.listener.owner.owner.getHandler(),
				task.listener.owner.owner.poolExecutor,
				null,
				null,
				new VideoCompleteCallback(this, layout),
				0);

		// The surface exists only after the VideoPlayer above has filled this layout.
		final VideoSurface videoView = (VideoSurface) layout.findViewById(ViewIds.videoSurface);
		videoView.setOnKeyListener(listener);
		final View controllerView = player.getView();
		((ImageButton) controllerView.findViewById(ViewIds.playButton)).setOnKeyListener(listener);
		((ImageButton) controllerView.findViewById(ViewIds.restartButton)).setOnKeyListener(listener);
		((ImageButton) controllerView.findViewById(ViewIds.forwardButton)).setOnKeyListener(listener);
		((ImageButton) controllerView.findViewById(ViewIds.muteButton)).setOnKeyListener(listener);
		((TextView) controllerView.findViewById(ViewIds.timeText)).setOnKeyListener(listener);
		controllerView.findViewById(ViewIds.controlsPanel).setOnKeyListener(listener);
		WebAdController.LOG.d("before start playback");
		player.startPlayback();

		// Kept invisible until PlaybackPoller sees playback, so the loading overlay stays on
		// screen meanwhile.
		layout.setVisibility(View.INVISIBLE);

		task.listener.layout.addView(layout);

		// poll until the video is playing
		final Runnable task = new PlaybackPoller(this, videoView, layout);
		// The local task hides the field of the same name, so the field is reached as this.task.
		// The first check comes 100 ms after playback starts.
		this.task.listener.owner.owner.getHandler().postDelayed(task, 100);
	}
}
