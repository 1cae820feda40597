package com.WelreNex.mopub.sdk;

/**
 * A component of the ad activity: prepare is called first, then attach.
 */
public interface ActivityController {
    void prepare();

    void attach(SafeWebView webView, Callback launcher);
}
