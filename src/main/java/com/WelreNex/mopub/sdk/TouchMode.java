package com.WelreNex.mopub.sdk;

/**
 * Ways the overlay can take or pass touches.
 */
public enum TouchMode {
	TOUCHABLE_NOT_TRANSPARENT,
	TOUCHABLE_NOT_TRANSPARENT_BEHIND,
	NOT_TOUCHABLE_CLEAR,
	NOT_TOUCHABLE_NOT_TRANSPARENT_BEHIND
}
