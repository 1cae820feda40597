// Stand-in for the MoPub ad network SDK (served by no registry): HtmlInterstitialWebView, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the MoPub ad network SDK's web view of a static interstitial.
 */
public class HtmlInterstitialWebView extends WebView {
    public HtmlInterstitialWebView(Context context) {
        super(context);
    }
}
