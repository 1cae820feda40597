/*
 * Checks every 100 ms on the controller's handler whether the surface is playing; once it is,
 * shows the video layout and removes PostLayoutTask's layout.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.widget.RelativeLayout;

final class VideoReadyPoller implements Runnable {
    private VideoLayoutTask parent;
    private VideoSurface player;
    private RelativeLayout layout;

    VideoReadyPoller(VideoLayoutTask videoLayoutTask, VideoSurface videoSurface, RelativeLayout relativeLayout) {
        this.parent = videoLayoutTask;
        this.player = videoSurface;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        if (this.player.isPlaying()) {
            this.layout.setVisibility(View.VISIBLE);
            this.parent.parent.owner.layout.removeView(this.parent.parent.layout);
        } else {
            // Reposts itself with no limit, so polling continues for as long as playback never
            // starts.
            this.parent.parent.owner.owner.owner.getHandler().postDelayed(this, 100);
        }
    }
}
