/*
 * Handles the BACK key on the loading overlay shown while a banner video starts. The first BACK
 * release removes the overlay, shows the banner again and posts BannerResetRunnable to restore the
 * ad setup.
 */
package com.WelreNex.mopub.sdk;

import android.view.KeyEvent;
import android.view.View;

final class BannerBackKeyListener implements View.OnKeyListener
{
	final BannerKeyInstaller owner;
	/**
	 * Set after the first BACK release, so later BACK events return false and are passed on.
	 */
	private boolean handled;

	BannerBackKeyListener(BannerKeyInstaller owner)
	{
		this.owner = owner;
		handled = false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !handled && (event.getAction() == KeyEvent.ACTION_UP))
		{
			// The reset goes through the controller's handler, so it runs after this key event
			// rather than inside it.
			owner.listener.owner.owner.getHandler().post(new BannerResetRunnable(this));

			handled = true;
			owner.listener.layout.removeView(owner.layout);
			owner.listener.banner.setVisibility(View.VISIBLE);

			return true;
		}

		return false;

	}
}
