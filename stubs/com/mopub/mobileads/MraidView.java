// Stand-in for the MoPub ad network SDK (served by no registry): MraidView, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the MoPub ad network SDK's web view of a rich-media (MRAID) interstitial.
 */
public class MraidView extends WebView {
    public MraidView(Context context) {
        super(context);
    }
}
