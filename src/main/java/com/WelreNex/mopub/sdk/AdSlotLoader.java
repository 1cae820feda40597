/*
 * Runs one ad request from start to first load. It looks up the ad unit for the current ad type in
 * a key-value string and picks a dp size for that type. It then builds either a banner view or a
 * postitial interstitial inside the given container and starts loading it. BannerListener or
 * InterstitialListener then takes over; both keep this loader to reach its owner, type, callback
 * and container. If there is no ad unit for the type, or the type is in neither the banner set nor
 * the interstitial set, the callback gets a failed AdResult and nothing is added to the container.
 */
package com.WelreNex.mopub.sdk;

import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.HashSet;
import java.util.Set;

final class AdSlotLoader implements Runnable
{
	/**
	 * Controller that supplies the Context, the handler, the executors and the ad-mode state used
	 * by every later step of the chain.
	 */
	final WebAdController owner;
	/**
	 * Raw key-value text; run parses it fresh on each call instead of caching the result.
	 */
	private String slotId;
	final AdType adType;
	final AdTracker callback;
	final ViewGroup container;

	AdSlotLoader(WebAdController owner, String slotId, AdType adType, AdTracker callback, ViewGroup container)
	{
		this.owner = owner;
		this.slotId = slotId;
		this.adType = adType;
		this.callback = callback;
		this.container = container;
	}

	@Override public final void run()
	{
		// The value whose key equals adType.toString() becomes the ad unit id; a missing key gives
		// null here.
		final String slot = WebAdController.parseKeyValues(slotId).get(adType.toString());
		// No ad unit for this type: report failure at once and touch no views.
		if (slot == null)
		{
			WebAdController.LOG.d("slotID was null for %s", adType);
			callback.call(new AdResult(false, false, null));
		}
		else
		{
			WebAdController.LOG.d("ad type %s", adType.toString());
			int width;
			int height;

			// The sets are rebuilt on every run. Membership decides between MoPubView and
			// MoPubInterstitial, and landscapeTypes is passed on to InterstitialListener.
			final Set<AdType> bannerTypes = new HashSet<AdType>();
			bannerTypes.add(AdType.STATIC_MED_RECT);
			bannerTypes.add(AdType.STATIC_BANNER);
			bannerTypes.add(AdType.RICH_MEDIA_GENERIC);
			bannerTypes.add(AdType.RICH_MEDIA_BANNER);
			bannerTypes.add(AdType.RICH_MEDIA_MED_RECT);

			final Set<AdType> interstitialTypes = new HashSet<AdType>();
			interstitialTypes.add(AdType.STATIC_INTERSTITIAL);
			interstitialTypes.add(AdType.RICH_MEDIA_INTERSTITIAL);

			interstitialTypes.add(AdType.TABLET_STATIC_INTERSTITIAL);
			interstitialTypes.add(AdType.TABLET_RICH_MEDIA_INTERSTITIAL);
			interstitialTypes.add(AdType.TABLET_STATIC_INTERSTITIAL_LANDSCAPE);
			interstitialTypes.add(AdType.TABLET_RICH_MEDIA_INTERSTITIAL_LANDSCAPE);

			interstitialTypes.add(AdType.STATIC_INTERSTITIAL_LANDSCAPE);
			interstitialTypes.add(AdType.RICH_MEDIA_INTERSTITIAL_LANDSCAPE);

			final Set<AdType> landscapeTypes = new HashSet<AdType>();
			landscapeTypes.add(AdType.TABLET_STATIC_INTERSTITIAL_LANDSCAPE);
			landscapeTypes.add(AdType.TABLET_RICH_MEDIA_INTERSTITIAL_LANDSCAPE);
			landscapeTypes.add(AdType.STATIC_INTERSTITIAL_LANDSCAPE);
			landscapeTypes.add(AdType.RICH_MEDIA_INTERSTITIAL_LANDSCAPE);

			// Video types join the interstitial set, so they load through MoPubInterstitial rather
			// than as banners.
			interstitialTypes.add(AdType.VIDEO);
			interstitialTypes.add(AdType.VIDEO_TABLET);

			// Sizes are in dp and are turned into pixels later: here for interstitials, and in
			// BannerLoadedRunnable for banners. Video keeps WRAP_CONTENT, which is negative, so
			// the later "> 0" checks leave it untouched.
			switch (adType)
			{
				case STATIC_MED_RECT:
				case RICH_MEDIA_MED_RECT:
					width = 300;
					height = 250;
					break;

				case STATIC_BANNER:
				case RICH_MEDIA_BANNER:
					width = 320;
					height = 50;
					break;

				case STATIC_INTERSTITIAL:
				case RICH_MEDIA_INTERSTITIAL:
					width = 320;
					height = 480;
					break;

				case TABLET_STATIC_INTERSTITIAL_LANDSCAPE:
				case TABLET_RICH_MEDIA_INTERSTITIAL_LANDSCAPE:
					width = 1024;
					height = 768;
					break;

				case TABLET_RICH_MEDIA_INTERSTITIAL:
				case TABLET_STATIC_INTERSTITIAL:
					width = 768;
					height = 1024;
					break;

				case STATIC_INTERSTITIAL_LANDSCAPE:
				case RICH_MEDIA_INTERSTITIAL_LANDSCAPE:
					width = 480;
					height = 320;
					break;

				case VIDEO:
				case VIDEO_TABLET:
					width = LayoutParams.WRAP_CONTENT;
					height = LayoutParams.WRAP_CONTENT;
					break;

				// RICH_MEDIA_GENERIC has no case of its own, so it lands here. It is still in
				// bannerTypes, so it becomes a 320x480 banner.
				default:
					width = 320;
					height = 480;
					break;
			}

			if (bannerTypes.contains(adType))
			{
				final RelativeLayout layout = new RelativeLayout(owner.getContext());
				// The banner starts as WRAP_CONTENT, centred in its own layout;
				// BannerLoadedRunnable swaps in the fixed size once the ad has loaded.
				final RelativeLayout.LayoutParams flWrapWrapParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				flWrapWrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				final MoPubView banner = new MoPubView(owner.getContext());
				banner.setAdUnitId(slot);

				banner.setAutorefreshEnabled(false);

				banner.setPostitial(true);

				// The wrapper layout fills the container, apart from the top margin set below.
				final RelativeLayout.LayoutParams wrapWrapParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				// Leave 25dp of space above on API levels above 10
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
				{
					wrapWrapParams.setMargins(0, DimensionUtil.toPixels(owner.getContext().getResources(), 25), 0, 0);
				}

				layout.addView(banner, flWrapWrapParams);
				container.addView(layout, wrapWrapParams);

				// The listener is attached before loadAd so that load and failure events are
				// delivered to it.
				banner.setBannerAdListener(new BannerListener(this, width, height, layout, banner));

				banner.loadAd();
			}
			else if (interstitialTypes.contains(adType))
			{
				final MoPubInterstitial postitial = new MoPubInterstitial(owner.getContext(), slot);
				postitial.setPostitial(true);

				WebAdController.LOG.d("%s slotID = %s", adType, slot);
				// Only positive dp values are converted through DimensionUtil. A WRAP_CONTENT
				// marker passes through unchanged.
				if (width > 0)
				{
					width = DimensionUtil.toPixels(owner.getContext().getResources(), width);
				}
				if (height > 0)
				{
					height = DimensionUtil.toPixels(owner.getContext().getResources(), height);
				}

				// These pixel-sized centred params are not applied here. They go to
				// InterstitialListener as containerParams and are used when a non-video shown view
				// is added to layout2.
				final RelativeLayout.LayoutParams wrapWrapLandscapeOnlyParams = new RelativeLayout.LayoutParams(width, height);
				wrapWrapLandscapeOnlyParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				// Applied to the outer layout now, and kept as layoutParams so that
				// InterstitialShowCallback can re-apply them later.
				final RelativeLayout.LayoutParams wrapWrapParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				wrapWrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				RelativeLayout layout = new RelativeLayout(owner.getContext());
				// Leave 25dp of space above on API levels above 10
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
				{
					wrapWrapParams.setMargins(0, DimensionUtil.toPixels(owner.getContext().getResources(), 25), 0, 0);
				}
				// layout2 starts empty inside the outer layout. InterstitialListener sees it as
				// "container" and later hides it or places the shown view in it.
				RelativeLayout layout2 = new RelativeLayout(owner.getContext());
				layout.addView(layout2);
				container.addView(layout, wrapWrapParams);

				WebAdController.LOG.d("adding interstitial listener");
				postitial.setInterstitialAdListener(new InterstitialListener(this, layout, wrapWrapParams, layout2, wrapWrapLandscapeOnlyParams, landscapeTypes));

				postitial.load();
			}
			else
			{
				// The type is neither a banner nor an interstitial, so nothing is loaded.
				callback.call(new AdResult(false, false, null));
			}
		}
	}
}
