package com.WelreNex.mopub.sdk;

/**
 * A callback handed to the video player and the ad activity; it is an AdTracker.
 */
public interface Callback extends AdTracker {
}
