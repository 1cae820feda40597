/*
 * Click handling for skipping forward. It runs the progress updater when one is set, then seeks
 * 5000 ms past the current position.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;

final class SeekForwardListener implements View.OnClickListener {
    private VideoPlayer host;

    SeekForwardListener(VideoPlayer host) {
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.host.progressUpdater != null) {
            this.host.workExecutor.execute(this.host.progressUpdater);
        }
        boolean playing = this.host.videoView.isPlaying();
        int where = this.host.videoView.getCurrentPosition();
        this.host.videoView.seekTo(where + 5000);
        // Playback is started again only if the video was playing before the seek, so a paused
        // video stays paused.
        if (playing) {
            this.host.videoView.start();
        }
    }
}
