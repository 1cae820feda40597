/*
 * Runs on the controller's handler after VideoCloseCallback fires and undoes VideoLayoutTask's
 * changes to the listener's layout.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Re-centres the container with WRAP_CONTENT and CENTER_IN_PARENT, removes the video layout,
 * then shows the container.
 */
final class VideoCloseTask implements Runnable {
    private VideoCloseCallback callback;

    VideoCloseTask(VideoCloseCallback videoCloseCallback) {
        this.callback = videoCloseCallback;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // updateViewLayout needs the container to already be a child of the listener's layout,
        // otherwise it throws.
        this.callback.parent.parent.owner.layout.updateViewLayout(this.callback.parent.parent.owner.container, params);
        this.callback.parent.parent.owner.layout.removeView(this.callback.layout);
        // Shown last, after the video layout is gone.
        this.callback.parent.parent.owner.container.setVisibility(View.VISIBLE);
    }
}
