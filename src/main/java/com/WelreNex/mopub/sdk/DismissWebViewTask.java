/*
 * Tears down the current web ad: tells the page it closed, broadcasts the interstitial dismiss
 * action with the ad's broadcast identifier, detaches and destroys the web view and clears the
 * owner's references.
 */
package com.WelreNex.mopub.sdk;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.mopub.mobileads.AdConfiguration;

final class DismissWebViewTask implements Runnable {
    private WebAdController owner;

    DismissWebViewTask(WebAdController webAdController) {
        this.owner = webAdController;
    }

    @Override
    public final void run() {
        WebView currentWebView = this.owner.webView;
        AdConfiguration currentAdConfiguration = this.owner.adConfiguration;
        // Does nothing unless both a web view and a configuration are present, so a second run
        // after teardown is a no-op.
        if (currentWebView != null && currentAdConfiguration != null) {
            currentWebView.loadUrl(WebViewJsCommand.WEB_VIEW_DID_CLOSE.getScript());
            long broadcastIdentifier = currentAdConfiguration.getBroadcastIdentifier();
            Intent intent = new Intent("com.mopub.action.interstitial.dismiss");
            intent.putExtra("broadcastIdentifier", broadcastIdentifier);
            LocalBroadcastManager.getInstance(this.owner.getContext().getApplicationContext()).sendBroadcast(intent);
            ViewParent parent = currentWebView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(currentWebView);
            }
            // Clearing the owner's fields before destroy means later reads find null instead of
            // the destroyed view.
            this.owner.adConfiguration = null;
            this.owner.webView = null;
            currentWebView.destroy();
        }
    }
}
