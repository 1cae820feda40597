/*
 * Posted by BannerBackKeyListener after BACK closes a banner video. It clears the controller's
 * loaded flag, re-applies the loader's ad type and calls setupAdView on the loader's container.
 * The chain listener.owner.listener.owner leads through BannerKeyInstaller and BannerListener to
 * the AdSlotLoader.
 */
package com.WelreNex.mopub.sdk;

final class BannerResetRunnable implements Runnable
{
	private BannerBackKeyListener listener;

	BannerResetRunnable(BannerBackKeyListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.owner.listener.owner.owner.loaded = false;
		listener.owner.listener.owner.owner.applyAdType(listener.owner.listener.owner.adType);
		listener.owner.listener.owner.owner.setupAdView(listener.owner.listener.owner.container, listener.owner.listener.owner.adType);
	}
}
