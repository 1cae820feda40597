/*
 * Receives MoPub banner events for one AdSlotLoader run. It keeps the dp size and the views the
 * loader built. A load posts BannerLoadedRunnable to the handler and a failure reports a failed
 * AdResult. A click asks the controller to check for closing. A played video covers the banner
 * with a loading overlay and passes the media URL to the worker executor.
 */
package com.WelreNex.mopub.sdk;

import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

final class BannerListener implements MoPubView.BannerAdListener
{
	final AdSlotLoader owner;
	/**
	 * Width and height are in dp, or WRAP_CONTENT for video types, exactly as AdSlotLoader chose
	 * them.
	 */
	final int width;
	final int height;
	final RelativeLayout layout;
	final MoPubView banner;

	BannerListener(AdSlotLoader owner, int width, int height, RelativeLayout layout, MoPubView banner)
	{
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.layout = layout;
		this.banner = banner;
	}

	@Override
	public void onBannerClicked(MoPubView arg0)
	{
		WebAdController.LOG.d("clicked");
		owner.owner.checkClosePostitialAd(owner.container, layout, true);
	}

	@Override
	public void onBannerCollapsed(MoPubView arg0)
	{
		WebAdController.LOG.d("banner collapsed");
	}

	@Override
	public void onBannerExpanded(MoPubView arg0)
	{
		WebAdController.LOG.d("banner expanded");
	}

	@Override
	public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1)
	{
		// Failure is reported straight away on the thread that delivers the event, with no handler
		// post.
		owner.callback.call(new AdResult(false, false, null));
	}

	@Override
	public void onBannerLoaded(MoPubView arg0)
	{
		WebAdController.LOG.d("banner loaded");
		// Resizing and reporting success are deferred to the controller's handler.
		owner.owner.getHandler().post(new BannerLoadedRunnable(this, arg0));
	}

	@Override
	public void onClosePostitialSession(MoPubView arg0)
	{
		WebAdController.LOG.d("closepostitial");
		// A closed postitial session is passed to the controller's own listener with a null
		// argument.
		owner.owner.getListener().call(null);
	}

	@Override
	public void onVideoPlayed(final String mediaUrl)
	{
		owner.owner.applyAdType(owner.adType);
		WebAdController.LOG.d("on banner video played");

		// The local layout is the loading overlay and hides the field of the same name.
		// BannerKeyInstaller enables BACK on it, this.layout is the banner's parent that receives
		// it, and VideoPlayedRunnable later posts the player setup back to the handler.
		final RelativeLayout layout = (RelativeLayout) new LoadingLayout(owner.owner.getContext()).createLoadingView();
		owner.owner.getHandler().post(new BannerKeyInstaller(this, layout));

		this.layout.addView(layout);

		owner.owner.workerExecutor.execute(new VideoPlayedRunnable(this, mediaUrl, layout));
	}
}
