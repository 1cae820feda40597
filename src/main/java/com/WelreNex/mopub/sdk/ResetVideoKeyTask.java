package com.WelreNex.mopub.sdk;

/**
 * Runs after a back press on the video. It clears loaded and restores the close button unless the
 * ad is already dismissed.
 */
final class ResetVideoKeyTask implements Runnable {
    private InterstitialVideoKeyListener listener;

    ResetVideoKeyTask(InterstitialVideoKeyListener keyListener) {
        this.listener = keyListener;
    }

    @Override
    public final void run() {
        this.listener.parent.parent.owner.owner.adController.loaded = false;
        // A dismissed ad keeps close and back disabled.
        if (this.listener.parent.parent.owner.owner.adController.dismissed) {
            this.listener.parent.parent.owner.owner.adController.setCloseVisible(false);
            this.listener.parent.parent.owner.owner.adController.setBackKeyEnabled(false);
        } else {
            this.listener.parent.parent.owner.owner.adController.setCloseVisible(true);
        }
        WebAdController.access$3700(this.listener.parent.parent.owner.owner.adController, this.listener.parent.parent.owner.owner.rootLayout, this.listener.parent.parent.owner.owner.adFormat);
    }
}
