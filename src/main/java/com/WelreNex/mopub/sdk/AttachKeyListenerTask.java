/*
 * When run, installs a BackPressListener on the given view; the listener reads owner and adType
 * back from this task.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;

final class AttachKeyListenerTask implements Runnable {
    final WebAdController owner;
    final AdType adType;
    private View view;

    AttachKeyListenerTask(WebAdController webAdController, AdType adType, View targetView) {
        this.owner = webAdController;
        this.adType = adType;
        this.view = targetView;
    }

    @Override
    public final void run() {
        BackPressListener listener = new BackPressListener(this);
        // Replaces any key listener already set on the view.
        this.view.setOnKeyListener(listener);
    }
}
