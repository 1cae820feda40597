/*
 * Handed out with a successful banner result. When called, it re-applies the loader's ad type on
 * the controller and logs whether each child of the banner is a WebView. It ignores its argument
 * and returns null.
 */
package com.WelreNex.mopub.sdk;

import android.webkit.WebView;

final class ChildCountCallback implements AdTracker
{
	private BannerLoadedRunnable task;

	ChildCountCallback(BannerLoadedRunnable task)
	{
		this.task = task;
	}

	@Override
	public Object call(Object arg)
	{
		task.listener.owner.owner.applyAdType(task.listener.owner.adType);
		WebAdController.LOG.d("child count %d", task.listener.banner.getChildCount());

		// Only logs; the banner's children are not changed.
		for (int i = 0; i < task.listener.banner.getChildCount(); i++)
		{
			if (task.listener.banner.getChildAt(i) instanceof WebView)
			{
				WebAdController.LOG.d("child is web view");
			}
			else
			{
				WebAdController.LOG.d("child is not web view");
			}
		}

		return null;
	}
}
