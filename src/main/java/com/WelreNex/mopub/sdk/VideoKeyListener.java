/*
 * BACK key handling for the banner's video layout. The first BACK release removes the video
 * layout, shows the banner again and posts VideoKeyResetRunnable.
 */
package com.WelreNex.mopub.sdk;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class VideoKeyListener implements View.OnKeyListener
{
	final VideoLayoutRunnable owner;
	private RelativeLayout layout;
	/**
	 * Set after the first BACK release, so later BACK events return false and are passed on.
	 */
	private boolean handled;

	VideoKeyListener(VideoLayoutRunnable owner, RelativeLayout layout)
	{
		this.owner = owner;
		this.layout = layout;
		handled = false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !handled && (event.getAction() == KeyEvent.ACTION_UP))
		{
			owner.task.listener.owner.owner.getHandler().post(new VideoKeyResetRunnable(this));

			handled = true;
			owner.task.listener.layout.removeView(layout);
			owner.task.listener.banner.setVisibility(View.VISIBLE);

			return true;
		}

		return false;

	}
}
