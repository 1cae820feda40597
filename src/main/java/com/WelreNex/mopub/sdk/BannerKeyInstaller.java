/*
 * Posted to the controller's handler when a banner video starts. It marks the controller as loaded
 * and attaches BannerBackKeyListener to the loading overlay.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.widget.RelativeLayout;

final class BannerKeyInstaller implements Runnable
{
	final BannerListener listener;
	final RelativeLayout layout;

	BannerKeyInstaller(BannerListener listener, RelativeLayout layout)
	{
		this.listener = listener;
		this.layout = layout;
	}

	@Override
	public void run()
	{
		// The loaded flag is set true here and cleared by BannerResetRunnable after BACK.
		listener.owner.owner.loaded = true;
		// add a key listener for handling the back key
		final View.OnKeyListener listener = new BannerBackKeyListener(this);

		layout.setOnKeyListener(listener);
	}
}
