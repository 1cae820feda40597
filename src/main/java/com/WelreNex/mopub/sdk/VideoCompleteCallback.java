/*
 * Completion callback for the banner video player. It posts VideoCompleteRunnable to the
 * controller's handler, so view cleanup happens there, and returns null.
 */
package com.WelreNex.mopub.sdk;

import android.widget.RelativeLayout;

final class VideoCompleteCallback implements AdTracker
{
	final VideoLayoutRunnable owner;
	/**
	 * The video layout built by VideoLayoutRunnable.
	 */
	final RelativeLayout layout;

	VideoCompleteCallback(VideoLayoutRunnable owner, RelativeLayout layout)
	{
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public Object call(Object argument)
	{
		owner.task.listener.owner.owner.getHandler().post(new VideoCompleteRunnable(this));
		return null;
	}
}
