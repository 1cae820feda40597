/*
 * Posted by startPlayback; it starts the video, then asks the player to restart progress updates.
 */
package com.WelreNex.mopub.sdk;

final class StartPlaybackTask implements Runnable {

    StartPlaybackTask(final VideoPlayer parent) {
        player = parent;
    }

    @Override
    public final void run() {
        player.videoView.start();
        player.refreshProgress();
    }

    private VideoPlayer player;
}
