/*
 * Posted by VideoKeyListener after BACK closes the banner video. It clears the controller's loaded
 * flag, re-applies the loader's ad type and calls setupAdView on the loader's container.
 */
package com.WelreNex.mopub.sdk;

final class VideoKeyResetRunnable implements Runnable
{
	private VideoKeyListener listener;

	VideoKeyResetRunnable(VideoKeyListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.owner.task.listener.owner.owner.loaded = false;
		listener.owner.task.listener.owner.owner.applyAdType(listener.owner.task.listener.owner.adType);
		listener.owner.task.listener.owner.owner.setupAdView(listener.owner.task.listener.owner.container, listener.owner.task.listener.owner.adType);
	}
}
