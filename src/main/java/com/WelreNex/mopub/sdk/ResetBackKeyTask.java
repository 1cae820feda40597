/*
 * Runs after BackKeyListener removes the overlay: clears the controller's loaded flag, restores
 * close and back-key state and re-runs setupAdView on the container.
 */
package com.WelreNex.mopub.sdk;

final class ResetBackKeyTask implements Runnable {
    private BackKeyListener listener;

    ResetBackKeyTask(BackKeyListener backKeyListener) {
        this.listener = backKeyListener;
    }

    @Override
    public final void run() {
        this.listener.task.owner.owner.owner.loaded = false;
        // A dismissed controller keeps the close control and back key off; otherwise only close is
        // shown again.
        if (this.listener.task.owner.owner.owner.dismissed) {
            this.listener.task.owner.owner.owner.setCloseVisible(false);
            this.listener.task.owner.owner.owner.setBackKeyEnabled(false);
        } else {
            this.listener.task.owner.owner.owner.setCloseVisible(true);
        }
        this.listener.task.owner.owner.owner.setupAdView(this.listener.task.owner.owner.container, this.listener.task.owner.owner.adType);
    }
}
