/*
 * Success callback from VideoCacheTask, holding the cached media file. When called, it shows the
 * interstitial. A VideoView result is treated as VAST video: the interstitial is marked shown,
 * interstitial mode is set and VastVideoRunnable is posted with the VAST configuration. Any other
 * view is placed in the inner layout and brought to the front.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.widget.VideoView;

import com.mopub.mobileads.util.vast.VastVideoConfiguration;

import java.io.File;

final class InterstitialShowCallback implements AdTracker
{
	final VideoCacheTask owner;
	final File file;

	InterstitialShowCallback(VideoCacheTask owner, File file)
	{
		this.owner = owner;
		this.file = file;
	}

	@Override
	public Object call(Object arg)
	{
		final View theView = owner.interstitial.showView();

		WebAdController.LOG.d("clickthrough url = %s", owner.interstitial.getMoPubInterstitialView().getClickthroughUrl());
		WebAdController.LOG.d("get superclass postitial theView = %s", theView.getClass().getSuperclass().getName());
		WebAdController.LOG.d("get class postitial theView = %s", theView.getClass().getName());
		WebAdController.LOG.d("postititalzz getAdHeight = %d", owner.interstitial.getMoPubInterstitialView().getAdHeight());
		WebAdController.LOG.d("postitialzz getAdWidth = %d", owner.interstitial.getMoPubInterstitialView().getAdWidth());

		// owner.owner.owner.owner leads VideoCacheTask, then InterstitialListener, then
		// AdSlotLoader, then the controller.
		if (theView instanceof VideoView)
		{
			owner.interstitial.onCustomEventInterstitialShown();

			owner.owner.owner.owner.setInterstitialMode(true);

			final VastVideoConfiguration vastConfiguration = owner.interstitial.getMoPubInterstitialView().getAdViewController().getAdConfiguration().getVastVideoConfiguration();

			// Building the player is deferred to the controller's handler.
			owner.owner.owner.owner.getHandler().post(new VastVideoRunnable(this, vastConfiguration));
		}
		else
		{
			WebAdController.LOG.d("this shouldn't hit, ad type = %s", theView.getClass().getName());
			owner.owner.owner.owner.applyAdType(owner.owner.owner.adType);

			// Uses the pixel-sized params from AdSlotLoader. For STATIC_INTERSTITIAL_LANDSCAPE
			// that is 480x320 dp after conversion.
			owner.owner.container.addView(theView, owner.owner.containerParams);

			theView.bringToFront();

			// Re-applies the outer layout's stored params in the loader's container after the new
			// child is added.
			owner.owner.owner.container.updateViewLayout(owner.owner.layout, owner.owner.layoutParams);
		}

		return null;
	}
}
