/*
 * Callback for a click on the VAST video: fires the configuration's click trackers, opens the
 * click-through URL in MoPubBrowser, reports the click to the interstitial, then calls
 * checkClosePostitialAd with the container and layout.
 */
package com.WelreNex.mopub.sdk;

import android.app.Activity;
import android.content.Intent;

import com.mopub.common.MoPubBrowser;

final class ClickTrackAction implements Callback {
    private VastVideoRunnable holder;

    ClickTrackAction(VastVideoRunnable runnable) {
        this.holder = runnable;
    }

    @Override
    public final Object call(Object argument) {
        // Trackers fire before the browser starts, so they are sent even if the activity launch
        // throws.
        ReadyChecker.fireTrackers(this.holder.configuration.getClickTrackers(), this.holder.owner.owner.owner.owner.owner.getContext());
        Intent intent = new Intent(this.holder.owner.owner.owner.owner.owner.getContext(), MoPubBrowser.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that
        // is not an Activity.
        if (!(this.holder.owner.owner.owner.owner.owner.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("URL", this.holder.configuration.getClickThroughUrl());
        this.holder.owner.owner.owner.owner.owner.getContext().startActivity(intent);
        // The interstitial's clicked event is raised only after the browser launch call returns.
        this.holder.owner.owner.interstitial.onCustomEventInterstitialClicked();
        this.holder.owner.owner.owner.owner.owner.checkClosePostitialAd(this.holder.owner.owner.owner.owner.container, this.holder.owner.owner.owner.layout, true);
        return null;
    }
}
