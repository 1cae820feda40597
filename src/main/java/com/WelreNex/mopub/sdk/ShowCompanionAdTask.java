/*
 * Shows the VAST companion ad: loads the companion image URL into a new AdvancedWebView, wires
 * CompanionTouchListener for clicks, and centres it at the companion's size inside the listener's
 * layout, which becomes the container's only child. setupAdView then runs on the web view with the
 * ad type.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.Color;
import android.widget.RelativeLayout;

import com.WelreNex.webview.AdvancedWebView;
import com.mopub.mobileads.util.vast.VastCompanionAd;

final class ShowCompanionAdTask implements Runnable {
    final PollReadyTask pollTask;

    ShowCompanionAdTask(PollReadyTask task) {
        this.pollTask = task;
    }

    @Override
    public final void run() {
        VastCompanionAd companionAd = this.pollTask.holder.configuration.getVastCompanionAd();
        String url = companionAd.getImageUrl();
        AdvancedWebView companionWebview = new AdvancedWebView(this.pollTask.holder.owner.owner.owner.owner.owner.getContext());
        companionWebview.loadUrl(url);
        // Opaque black behind the image.
        companionWebview.setBackgroundColor(Color.BLACK);
        companionWebview.setOnTouchListener(new CompanionTouchListener(this, companionAd));
        // The companion width and height are converted through DimensionUtil.toPixels before use as
        // layout sizes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtil.toPixels(this.pollTask.holder.owner.owner.owner.owner.owner.getContext().getResources(), companionAd.getWidth()), DimensionUtil.toPixels(this.pollTask.holder.owner.owner.owner.owner.owner.getContext().getResources(), companionAd.getHeight()));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Clearing the container first removes whatever it showed before, so the layout added next
        // is its only child.
        this.pollTask.holder.owner.owner.owner.owner.container.removeAllViews();
        this.pollTask.holder.owner.owner.owner.layout.addView(companionWebview, params);
        this.pollTask.holder.owner.owner.owner.owner.container.addView(this.pollTask.holder.owner.owner.owner.layout);
        // Reapplies the listener's layoutParams, since addView without params leaves the layout
        // with default ones.
        this.pollTask.holder.owner.owner.owner.owner.container.updateViewLayout(this.pollTask.holder.owner.owner.owner.layout, this.pollTask.holder.owner.owner.owner.layoutParams);
        // Raised above other children the layout may already hold.
        companionWebview.bringToFront();
        this.pollTask.holder.owner.owner.owner.owner.owner.setupAdView(companionWebview, this.pollTask.holder.owner.owner.owner.owner.adType);
    }
}
