package com.WelreNex.mopub.sdk;

/**
 * The SDK's one-argument callback. track, onVideoEvent and onAdClosed are other names the callers
 * use for call.
 */
public interface AdTracker extends com.WelreNex.webview.Callback {
    default Object track(Object argument) {
        return call(argument);
    }

    default Object onVideoEvent(Object argument) {
        return call(argument);
    }

    default Object onAdClosed(Object argument) {
        return call(argument);
    }
}
