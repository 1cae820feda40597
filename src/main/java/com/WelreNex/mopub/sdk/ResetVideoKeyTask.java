/*
 * Video counterpart of ResetBackKeyTask, posted by InterstitialVideoKeyListener after the video
 * layout is removed; it clears loaded, restores the close control and reapplies setupAdView to the
 * container.
 */
package com.WelreNex.mopub.sdk;

final class ResetVideoKeyTask implements Runnable {
    private InterstitialVideoKeyListener listener;

    ResetVideoKeyTask(InterstitialVideoKeyListener keyListener) {
        this.listener = keyListener;
    }

    @Override
    public final void run() {
        this.listener.parent.parent.owner.owner.owner.loaded = false;
        // When dismissed is set, close and back key both stay off; otherwise the close control is
        // made visible.
        if (this.listener.parent.parent.owner.owner.owner.dismissed) {
            this.listener.parent.parent.owner.owner.owner.setCloseVisible(false);
            this.listener.parent.parent.owner.owner.owner.setBackKeyEnabled(false);
        } else {
            this.listener.parent.parent.owner.owner.owner.setCloseVisible(true);
        }
        this.listener.parent.parent.owner.owner.owner.setupAdView(this.listener.parent.parent.owner.owner.container, this.listener.parent.parent.owner.owner.adType);
    }
}
