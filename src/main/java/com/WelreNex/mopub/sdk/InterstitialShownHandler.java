/*
 * Shows the MoPub interstitial's view and places it in the listener's container, with handling
 * chosen by the view's type. HTML and MRAID views broadcast the interstitial show action with the
 * ad's broadcast identifier, become the controller's current web view and configuration, and are
 * passed to setupAdView; any other view is only added and brought to front. Each branch then
 * updates the listener's layout in the outer container with layoutParams.
 */
package com.WelreNex.mopub.sdk;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.mopub.mobileads.HtmlInterstitialWebView;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MraidView;

final class InterstitialShownHandler implements Callback {
    private InterstitialListener owner;
    private MoPubInterstitial interstitial;

    InterstitialShownHandler(InterstitialListener listener, MoPubInterstitial moPubInterstitial) {
        this.owner = listener;
        this.interstitial = moPubInterstitial;
    }

    @Override
    public final Object call(Object argument) {
        View theView = this.interstitial.showView();
        if (theView instanceof HtmlInterstitialWebView) {
            long broadcastIdentifier = this.interstitial.getMoPubInterstitialView().getAdViewController().getAdConfiguration().getBroadcastIdentifier();
            Intent intent = new Intent("com.mopub.action.interstitial.show");
            intent.putExtra("broadcastIdentifier", broadcastIdentifier);
            LocalBroadcastManager.getInstance(this.owner.owner.owner.getContext().getApplicationContext()).sendBroadcast(intent);
            // Only above API 10 (GINGERBREAD_MR1) and only for ad types outside types does the
            // layout get a top margin of 50 converted by DimensionUtil.toPixels; otherwise
            // layoutParams keep whatever margins they had.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && !this.owner.types.contains(this.owner.owner.adType)) {
                this.owner.layoutParams.setMargins(0, DimensionUtil.toPixels(this.owner.owner.owner.getContext().getResources(), 50), 0, 0);
            }
            HtmlInterstitialWebView webView = (HtmlInterstitialWebView) theView;
            this.owner.owner.owner.webView = webView;
            this.owner.owner.owner.adConfiguration = this.interstitial.getMoPubInterstitialView().getAdViewController().getAdConfiguration();
            this.owner.owner.owner.applyAdType(this.owner.owner.adType);
            // The view is added to the inner container before the outer container relays out the
            // layout with the possibly new margins.
            this.owner.container.addView(theView, this.owner.containerParams);
            this.owner.owner.container.updateViewLayout(this.owner.layout, this.owner.layoutParams);
            this.owner.owner.owner.setupAdView(webView, this.owner.owner.adType);
        } else if (theView instanceof MraidView) {
            // MRAID ads skip applyAdType: the controller is marked dismissed and its close control
            // and back key are turned off before the view is added; the reset tasks read this flag
            // to keep them off.
            this.owner.owner.owner.setDismissed(true);
            long mraidBroadcastIdentifier = this.interstitial.getMoPubInterstitialView().getAdViewController().getAdConfiguration().getBroadcastIdentifier();
            Intent mraidIntent = new Intent("com.mopub.action.interstitial.show");
            mraidIntent.putExtra("broadcastIdentifier", mraidBroadcastIdentifier);
            LocalBroadcastManager.getInstance(this.owner.owner.owner.getContext().getApplicationContext()).sendBroadcast(mraidIntent);
            MraidView mraidView = (MraidView) theView;
            this.owner.owner.owner.webView = mraidView;
            this.owner.owner.owner.adConfiguration = this.interstitial.getMoPubInterstitialView().getAdViewController().getAdConfiguration();
            this.owner.owner.owner.setCloseVisible(false);
            this.owner.owner.owner.setBackKeyEnabled(false);
            this.owner.container.addView(theView, this.owner.containerParams);
            this.owner.owner.container.updateViewLayout(this.owner.layout, this.owner.layoutParams);
            this.owner.owner.owner.setupAdView(mraidView, this.owner.owner.adType);
        } else {
            this.owner.owner.owner.applyAdType(this.owner.owner.adType);
            this.owner.container.addView(theView, this.owner.containerParams);
            // Other views are raised above siblings already in the container.
            theView.bringToFront();
            this.owner.owner.container.updateViewLayout(this.owner.layout, this.owner.layoutParams);
        }
        return null;
    }
}
