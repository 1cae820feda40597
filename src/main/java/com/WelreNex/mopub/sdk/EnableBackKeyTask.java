/*
 * Marks the controller's loaded flag and attaches a BackKeyListener to the overlay layout; that
 * listener later uses owner and layout from this task to undo the overlay.
 */
package com.WelreNex.mopub.sdk;

import android.widget.RelativeLayout;

final class EnableBackKeyTask implements Runnable {
    final InterstitialListener owner;
    final RelativeLayout layout;

    EnableBackKeyTask(InterstitialListener listener, RelativeLayout relativeLayout) {
        this.owner = listener;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.loaded = true;
        BackKeyListener backKeyListener = new BackKeyListener(this);
        this.layout.setOnKeyListener(backKeyListener);
    }
}
