/*
 * Receives MoPub interstitial events for one AdSlotLoader run, using the outer layout, the inner
 * layout2 and their params built by the loader. On load, a VAST response is parsed and its media
 * file is downloaded on the worker executor by VideoCacheTask, which reports the result. Any other
 * response is reported as success at once with an InterstitialShownHandler. A played video hides
 * the inner layout behind a loading overlay and passes the work to EnableBackKeyTask and
 * PostLayoutTask.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.IOException;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class InterstitialListener implements MoPubInterstitial.InterstitialAdListener
{
	final AdSlotLoader owner;
	/**
	 * Outer layout that the loader added to its container.
	 */
	final RelativeLayout layout;
	/**
	 * WRAP_CONTENT, centred, with the 25dp top margin; the params the outer layout was added with.
	 */
	final RelativeLayout.LayoutParams layoutParams;
	/**
	 * The loader's empty inner layout2.
	 */
	final RelativeLayout container;
	/**
	 * Pixel-sized centred params for a view placed in the inner layout.
	 */
	final RelativeLayout.LayoutParams containerParams;
	/**
	 * Landscape interstitial types from the loader.
	 */
	final Set types;

	InterstitialListener(AdSlotLoader owner, RelativeLayout layout, RelativeLayout.LayoutParams layoutParams, RelativeLayout container,
			RelativeLayout.LayoutParams containerParams, Set types)
	{
		this.owner = owner;
		this.layout = layout;
		this.layoutParams = layoutParams;
		this.container = container;
		this.containerParams = containerParams;
		this.types = types;
	}

	@Override
	public void onClosePostitialSession(MoPubInterstitial interstitial)
	{
		WebAdController.LOG.d("closed postitial session");
		owner.owner.getListener().call(null);
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial)
	{
		WebAdController.LOG.d("%s Clicked", owner.adType);
		// Click handling passes the outer layout, so the controller checks the whole interstitial
		// wrapper.
		owner.owner.checkClosePostitialAd(owner.container, layout, true);
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial)
	{
		WebAdController.LOG.d("onInterstitialDismissed Run:  %s shown", owner.adType);
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
	{
		WebAdController.LOG.d("onInterstitialFailed Run:  %s shown", owner.adType);
		owner.callback.call(new AdResult(false, false, null));
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial)
	{
		WebAdController.LOG.d("interstitial loaded");
		final AdViewController controller = interstitial.getMoPubInterstitialView().getAdViewController();

		WebAdController.LOG.d("response string %s", (Object) controller.getResponseString());

		final String responseString = controller.getResponseString();
		// The check ignores case, so a response containing "<VAST" takes the video path.
		if (responseString.toLowerCase().contains("<vast"))
		{
			try
			{
				final VastParser parser = new VastParser();

				parser.parse(responseString);

				String url = parser.getMediaFileUrl();

				WebAdController.LOG.d("media file %s", url);

				// No result is reported here. VideoCacheTask reports success or failure once the
				// download ends.
				owner.owner.workerExecutor.execute(new VideoCacheTask(this, url, interstitial));
			}
			catch (ParserConfigurationException e)
			{
				WebAdController.LOG.d("parser config exception");
				owner.callback.call(new AdResult(false, false, null));
			}
			catch (IOException e)
			{
				WebAdController.LOG.d("IOException");
				owner.callback.call(new AdResult(false, false, null));
			}
			catch (SAXException e)
			{
				WebAdController.LOG.d("SAXException");
				owner.callback.call(new AdResult(false, false, null));
			}
		}
		else
		{
			// Not VAST: success is reported now, with a handler for when the interstitial is
			// shown.
			final InterstitialShownHandler handler = new InterstitialShownHandler(this, interstitial);
			owner.callback.call(new AdResult(true, false, handler));
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial)
	{
		WebAdController.LOG.d("onInterstitialShown Run:  %s shown", owner.adType);
	}

	@Override
	public void onVideoPlayed(String mediaUrl)
	{
		// A pending dismissed flag turns interstitial mode off and is cleared, so it affects only
		// this one playback. Otherwise interstitial mode is turned on.
		if (owner.owner.dismissed)
		{
			owner.owner.setInterstitialMode(false);
			owner.owner.setDismissed(false);
		}
		else
		{
			owner.owner.setInterstitialMode(true);
		}

		WebAdController.LOG.d("on interstitial video played");

		// EnableBackKeyTask is posted to the handler for the new overlay. The inner layout is
		// hidden while the overlay sits in the outer layout, and PostLayoutTask runs on the worker
		// executor.
		final RelativeLayout layout = (RelativeLayout) new LoadingLayout(owner.owner.getContext()).createLoadingView();
		owner.owner.getHandler().post(new EnableBackKeyTask(this, layout));

		container.setVisibility(View.INVISIBLE);
		this.layout.addView(layout);

		owner.owner.workerExecutor.execute(new PostLayoutTask(this, mediaUrl, layout));
	}
}
