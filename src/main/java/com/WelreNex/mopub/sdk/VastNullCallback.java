/*
 * Callback given to VideoPlayer for VAST playback. It ignores its argument and returns null.
 */
package com.WelreNex.mopub.sdk;

final class VastNullCallback implements AdTracker
{
	VastNullCallback(VastVideoRunnable task)
	{

	}

	@Override
	public Object call(Object arg0)
	{
		return null;
	}
}
