/*
 * Each click on the mute button flips the shared soundOn flag on VideoPlayer and either restores
 * or zeroes the music stream. Icon loading goes to the icon executor, and the progressUpdater is
 * run on the work executor after the controls are shown.
 */
package com.WelreNex.mopub.sdk;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Toggles the host's soundOn flag, switching between a saved or raised music volume and zero. It
 * also swaps the button icon and reshows the controls.
 */
final class MuteToggleListener implements View.OnClickListener {
    private AudioManager audio;
    final Handler handler;
    final ImageButton muteButton;
    private View panel;
    final VideoPlayer host;
    private SeekBar volumeBar;

    MuteToggleListener(VideoPlayer host, Handler handler, ImageButton muteButton, AudioManager audio, View panel, SeekBar volumeBar) {
        this.host = host;
        this.handler = handler;
        this.muteButton = muteButton;
        this.audio = audio;
        this.panel = panel;
        this.volumeBar = volumeBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.host.soundOn = !this.host.soundOn;
        if (this.host.soundOn) {
            this.host.iconExecutor.execute(new MuteIconLoader(this));
            // When sound comes back and the saved level is below half the maximum, 80% of the
            // maximum is used instead. With a maximum of 15, 15/2 is 7 in integer division, so a
            // saved 5 becomes (int)(0.8*15)=12, while a saved 9 is restored as 9.
            if (this.audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 > this.host.savedVolume) {
                this.audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (0.8d * this.audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
            } else {
                this.audio.setStreamVolume(AudioManager.STREAM_MUSIC, this.host.savedVolume, 0);
            }
        } else {
            this.host.iconExecutor.execute(new UnmuteIconLoader(this));
            // The level is saved before zeroing so the next unmute can restore it; savedVolume
            // therefore holds the level seen at the last mute.
            this.host.savedVolume = this.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        this.panel.setVisibility(View.VISIBLE);
        if (this.host.soundOn) {
            this.volumeBar.setVisibility(View.VISIBLE);
        } else {
            this.volumeBar.setVisibility(View.GONE);
        }
        this.host.workExecutor.execute(this.host.progressUpdater);
    }
}
