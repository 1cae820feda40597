/*
 * Runs on the controller's handler after a banner loads. It converts the stored dp size to pixels
 * and resizes the banner, centred in its layout, replacing the WRAP_CONTENT params from
 * AdSlotLoader. It then reports success with a ChildCountCallback.
 */
package com.WelreNex.mopub.sdk;

import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

final class BannerLoadedRunnable implements Runnable
{
	final BannerListener listener;
	private MoPubView view;

	BannerLoadedRunnable(BannerListener listener, MoPubView view)
	{
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void run()
	{
		WebAdController.LOG.d("response string = %s", view.getResponseString());
		WebAdController.LOG.d("clickthrough URL = %s", view.getClickthroughUrl());
		WebAdController.LOG.d("getID = %s", view.getId());

		int width = listener.width;
		int height = listener.height;

		// For a 300x250 med rect both sides are positive and are converted. A WRAP_CONTENT value
		// is negative and stays as is.
		if (width > 0)
		{
			width = DimensionUtil.toPixels(listener.owner.owner.getContext().getResources(), listener.width);
		}
		if (height > 0)
		{
			height = DimensionUtil.toPixels(listener.owner.owner.getContext().getResources(), listener.height);
		}

		final RelativeLayout.LayoutParams wrapWrapParams = new RelativeLayout.LayoutParams(width, height);
		wrapWrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		listener.layout.updateViewLayout(listener.banner, wrapWrapParams);
		view.getAdViewController();
		// Success with flags (true, false). The caller gets a ChildCountCallback to invoke once
		// the ad is in use.
		listener.owner.callback.call(new AdResult(true, false, new ChildCountCallback(this)));
	}
}
