/*
 * Toggles playback on each click, choosing a branch by asking the video view whether it is
 * playing. Pausing queues a PauseTask, pauses the video, then loads the play icon. Resuming
 * resubmits the player's progress updater, loads the pause icon, then starts the video. Icon loads
 * go to the player's single-thread icon executor, and the button is changed later by an applier on
 * the handler.
 */
package com.WelreNex.mopub.sdk;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

final class PlayPauseClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        // if the video is currently playing, pause it and vice versa
        if (player.videoView.isPlaying()) { // pause
            player.workExecutor.execute(new PauseTask(this));

            player.videoView.pause();

            player.iconExecutor.execute(new PlayIconLoader(this));
        } else { // play
            if (player.progressUpdater != null) {
                player.workExecutor.execute(player.progressUpdater);
            }

            player.iconExecutor.execute(new ResumeIconLoader(this));

            player.videoView.start();
        }
    }

    PlayPauseClickListener(final VideoPlayer parent, final Handler handler2, final ImageButton b) {
        player = parent;
        handler = handler2;
        button = b;
    }

    final VideoPlayer player;
    final Handler handler;
    final ImageButton button;
}
