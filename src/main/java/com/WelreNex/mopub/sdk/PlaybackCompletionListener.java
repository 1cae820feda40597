package com.WelreNex.mopub.sdk;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * On completion it rewinds and resets the progress display, shows the controls, and sets the play
 * button to the play icon.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final Handler handler;
    final VideoPlayer host;
    private SeekBar progressBar;
    private View panel;
    final ImageButton playButton;
    private Uri videoUri;
    private TextView timeLabel;
    private SeekBar volumeBar;

    PlaybackCompletionListener(VideoPlayer host, SeekBar progressBar, TextView timeLabel, View panel, SeekBar volumeBar, Handler handler, ImageButton playButton, Uri videoUri) {
        this.host = host;
        this.progressBar = progressBar;
        this.timeLabel = timeLabel;
        this.panel = panel;
        this.volumeBar = volumeBar;
        this.handler = handler;
        this.playButton = playButton;
        this.videoUri = videoUri;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        // The completion callback is optional and is notified before the view is reset.
        if (this.host.completionCallback != null) {
            this.host.completionCallback.call(this.host);
        }
        // Rewinding here lets the next play start from the beginning without a separate seek.
        this.host.videoView.seekTo(0);
        this.progressBar.setProgress(0);
        // Matches the "%d:%02d" format used by the progress updates for position 0.
        this.timeLabel.setText("0:00");
        this.panel.setVisibility(View.VISIBLE);
        if (this.host.soundOn) {
            this.volumeBar.setVisibility(View.VISIBLE);
        }
        // The icon loads on iconExecutor and is applied on the handler.
        this.host.iconExecutor.execute(new CompletionIconLoader(this));
        // Droid X devices get the video source set again
        if (Build.MODEL.toLowerCase().equalsIgnoreCase("droidx")) {
            this.host.videoView.reloadVideo(this.videoUri);
        }
        this.host.workExecutor.execute(new NoOpRunnable(this));
    }
}
