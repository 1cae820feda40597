package com.WelreNex.mopub.sdk;

/**
 * Runs on the main handler after a back press on the overlay.
 */
final class ResetBackKeyTask implements Runnable {
    private BackKeyListener listener;

    ResetBackKeyTask(BackKeyListener backKeyListener) {
        this.listener = backKeyListener;
    }

    @Override
    public final void run() {
        this.listener.task.owner.owner.adController.loaded = false;
        // If the ad is already dismissed, close and back stay off. Otherwise the close button is
        // shown again.
        if (this.listener.task.owner.owner.adController.dismissed) {
            this.listener.task.owner.owner.adController.setCloseVisible(false);
            this.listener.task.owner.owner.adController.setBackKeyEnabled(false);
        } else {
            this.listener.task.owner.owner.adController.setCloseVisible(true);
        }
        this.listener.task.owner.owner.adController.setupAdView(this.listener.task.owner.owner.rootLayout, this.listener.task.owner.owner.adFormat);
    }
}
