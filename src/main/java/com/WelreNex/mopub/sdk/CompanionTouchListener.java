/*
 * Touch handler on the companion ad web view built by ShowCompanionAdTask. A finger lift fires the
 * companion's click trackers, opens its click-through URL in MoPubBrowser, reports the click to
 * the interstitial and passes the container and layout to checkClosePostitialAd.
 */
package com.WelreNex.mopub.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.mopub.common.MoPubBrowser;
import com.mopub.mobileads.util.vast.VastCompanionAd;

final class CompanionTouchListener implements View.OnTouchListener {
    private ShowCompanionAdTask showTask;
    private VastCompanionAd companionAd;

    CompanionTouchListener(ShowCompanionAdTask showCompanionAdTask, VastCompanionAd vastCompanionAd) {
        this.showTask = showCompanionAdTask;
        this.companionAd = vastCompanionAd;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Other actions return false, so only the finger lift counts as a click.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Returning false for down and move events leaves those to the web view's own touch
            // handling.
            return false;
        }
        // The companion's own trackers and URL are used here, not those of the video configuration
        // that ClickTrackAction uses.
        ReadyChecker.fireTrackers(this.companionAd.getClickTrackers(), this.showTask.pollTask.holder.owner.owner.owner.owner.owner.getContext());
        Intent intent = new Intent(this.showTask.pollTask.holder.owner.owner.owner.owner.owner.getContext(), MoPubBrowser.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        if (!(this.showTask.pollTask.holder.owner.owner.owner.owner.owner.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("URL", this.companionAd.getClickThroughUrl());
        this.showTask.pollTask.holder.owner.owner.owner.owner.owner.getContext().startActivity(intent);
        this.showTask.pollTask.holder.owner.owner.interstitial.onCustomEventInterstitialClicked();
        this.showTask.pollTask.holder.owner.owner.owner.owner.owner.checkClosePostitialAd(this.showTask.pollTask.holder.owner.owner.owner.owner.container, this.showTask.pollTask.holder.owner.owner.owner.layout, true);
        // Returning true consumes the lift, so the web view does not also handle it as a tap.
        return true;
    }
}
