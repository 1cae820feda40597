/*
 * Carries the video URL and a layout, and when run posts a VideoLayoutTask to the controller's
 * handler, which reads them back through parent.
 */
package com.WelreNex.mopub.sdk;

import android.widget.RelativeLayout;

final class PostLayoutTask implements Runnable {
    final InterstitialListener owner;
    final String url;
    final RelativeLayout layout;

    PostLayoutTask(InterstitialListener listener, String str, RelativeLayout relativeLayout) {
        this.owner = listener;
        this.url = str;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.getHandler().post(new VideoLayoutTask(this));
    }
}
