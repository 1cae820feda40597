// Stand-in for the MoPub ad network SDK (served by no registry): MoPubBrowser, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Stand-in for the MoPub ad network SDK's in-app browser: shows the "URL" extra in a web view.
 */
public class MoPubBrowser extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub shows only the page, unlike MoPub's browser, which has navigation controls.
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("URL"));
    }
}
