/*
 * Ties the position seek bar to the video. A drag start pauses playback, and every user-made
 * progress change seeks and posts a time label update to the handler. A drag end loads the pause
 * icon, starts the video and resubmits the progress updater. Progress is read as a percentage,
 * which relies on the seek bar keeping SeekBar's default maximum of 100, since
 * VideoControlsBuilder sets none.
 */
package com.WelreNex.mopub.sdk;

import android.os.Handler;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

final class SeekPositionListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Changes not made by the user are ignored, so setting progress from code never seeks the
        // video.
        if (fromUser) {
            // A 120000 ms video at 25 percent seeks to 30000, which shows 0:30.
            final int position = (int) (player.videoView.getDuration() * (progress / 100.0f));
            player.videoView.seekTo(position);

            // Integer division drops partial seconds: a position of 95500 ms gives 95 s, which
            // becomes 1 minute and 35 seconds.
            final int minutes = (position / 1000) / 60;
            final int seconds = (position / 1000) % 60;
            handler.post(new TimeTextUpdater(this, minutes, seconds));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        player.workExecutor.execute(new SeekStartTask(this));

        player.videoView.pause();
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {

        player.iconExecutor.execute(new SeekStopIconLoader(this));

        player.videoView.start();

        player.workExecutor.execute(player.progressUpdater);
    }

    SeekPositionListener(final VideoPlayer parent, final Handler handler, final TextView timeTextView, final ImageButton playButton) {
        player = parent;
        this.handler = handler;
        timeLabel = timeTextView;
        this.playButton = playButton;
    }

    final VideoPlayer player;
    final Handler handler;
    final TextView timeLabel;
    final ImageButton playButton;
}
