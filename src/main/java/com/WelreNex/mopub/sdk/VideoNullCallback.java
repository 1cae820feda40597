/*
 * Callback given to the banner VideoPlayer. It ignores its argument and returns null.
 */
package com.WelreNex.mopub.sdk;

final class VideoNullCallback implements AdTracker
{
	VideoNullCallback(VideoLayoutRunnable task)
	{

	}

	@Override
	public Object call(Object arg)
	{
		return null;
	}
}
