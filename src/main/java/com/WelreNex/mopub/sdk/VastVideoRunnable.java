/*
 * Runs on the controller's handler. It builds a VideoPlayer for the cached VAST file inside the
 * loader's container, then finds the player's surface and wraps it in a VastVideoController with
 * the VAST configuration. Finally it prepares the surface as the ad view, starts playback and
 * posts PollReadyTask to the surface.
 */
package com.WelreNex.mopub.sdk;

import android.net.Uri;

import com.mopub.mobileads.util.vast.VastVideoConfiguration;

final class VastVideoRunnable implements Runnable
{
	final InterstitialShowCallback owner;
	final VastVideoConfiguration configuration;

	VastVideoRunnable(InterstitialShowCallback owner, VastVideoConfiguration configuration)
	{
		this.owner = owner;
		this.configuration = configuration;
	}

	@Override
	public void run()
	{
		WebAdController.LOG.d("before vast data");

		// owner.owner.owner.owner is the AdSlotLoader: InterstitialShowCallback, then
		// VideoCacheTask, then InterstitialListener. One more .owner reaches the controller.
		final VideoPlayer player = new VideoPlayer(owner.owner.owner.owner.owner.getContext(),
				Uri.fromFile(owner.file),
				new VastNullCallback(this),
				owner.owner.owner.owner.container,
				owner.owner.owner.owner.owner.getHandler(),
				owner.owner.owner.owner.owner.poolExecutor,
				new ClickTrackAction(this),
				25);

		// The lookup depends on the VideoPlayer built just above having placed a view with
		// ViewIds.videoSurface in this container.
		final VideoSurface videoView = (VideoSurface) owner.owner.owner.owner.container.findViewById(ViewIds.videoSurface);

		final VastVideoController controller = new VastVideoController(videoView, configuration, owner.owner.owner.owner.owner.getContext());
		owner.owner.owner.owner.owner.setupAdView(videoView, owner.owner.owner.owner.adType);

		player.startPlayback();

		final Runnable task = new PollReadyTask(this, controller);

		// Posting to the surface's own queue runs PollReadyTask on the UI thread after the surface
		// has been attached.
		controller.view.post(task);
	}
}
