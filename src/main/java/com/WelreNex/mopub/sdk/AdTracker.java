package com.WelreNex.mopub.sdk;

/**
 * The SDK's one-argument callback.
 */
public interface AdTracker extends com.WelreNex.webview.Callback {
}
