/*
 * Background job that shows the current volume and playback progress, then hides the controls.
 * Running on a worker thread, it reads the AudioManager and the host's videoView. Progress updates
 * and the final hide go to the handler as ProgressUpdateRunnable and HideControlsRunnable posts.
 */
package com.WelreNex.mopub.sdk;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class VolumeProgressRunnable implements Runnable {
    private AudioManager audio;
    private Handler handler;
    final View panel;
    final SeekBar progressBar;
    private VideoPlayer host;
    final SeekBar volumeBar;
    final TextView timeLabel;

    VolumeProgressRunnable(VideoPlayer host, AudioManager audio, SeekBar volumeBar, Handler handler, SeekBar progressBar, TextView timeLabel, View panel) {
        this.host = host;
        this.audio = audio;
        this.volumeBar = volumeBar;
        this.handler = handler;
        this.progressBar = progressBar;
        this.timeLabel = timeLabel;
        this.panel = panel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // For example, volume 7 of max 15 gives 0.466, so the bar is set to 46.
            float percent = (float) this.audio.getStreamVolume(AudioManager.STREAM_MUSIC) / this.audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.volumeBar.setProgress((int) (100.0f * percent));
            // The loop lasts about three seconds and posts an update every 500 ms, so about six
            // updates go out before the controls are hidden.
            long end = System.currentTimeMillis() + 3000;
            // Updates the playback progress for three seconds, then hides the controls
            while (System.currentTimeMillis() < end) {
                int progress = this.host.videoView.getCurrentPosition();
                int duration = this.host.videoView.getDuration();
                // With a duration of 0 this division gives NaN or infinity, which the later int
                // cast turns into 0 or Integer.MAX_VALUE.
                float progressPercent = (float) progress / duration;
                // For example, a position of 125400 ms gives 125 seconds, shown as minutes 2 and
                // remainder 5.
                int seconds = progress / 1000;
                int minutes = seconds / 60;
                int remainder = seconds % 60;
                this.handler.post(new ProgressUpdateRunnable(this, (int) (100.0f * progressPercent), minutes, remainder));
                Thread.sleep(500L);
            }
            // An interruption during sleep skips this post, so the controls stay visible.
            this.handler.post(new HideControlsRunnable(this));
        } catch (InterruptedException e) {
            // ignored
        }
    }
}
