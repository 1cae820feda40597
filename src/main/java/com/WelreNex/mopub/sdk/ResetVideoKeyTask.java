package com.WelreNex.mopub.sdk;

/**
 * Runs after a back press on the video. It clears loaded and restores the close button unless the
 * ad is already dismissed.
 */
final class ResetVideoKeyTask implements Runnable {
    private VideoKeyListener2 listener;

    ResetVideoKeyTask(VideoKeyListener2 videoKeyListener2) {
        this.listener = videoKeyListener2;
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
        this.listener.parent.parent.owner.owner.adController.setupAdView(this.listener.parent.parent.owner.owner.rootLayout, this.listener.parent.parent.owner.owner.adFormat);
    }
}
