/*
 * Maps the volume slider onto the music stream. User changes set the volume as a share of the
 * stream's maximum. A drag start queues a VolumeStartTask, and a drag end resubmits the player's
 * progress updater.
 */
package com.WelreNex.mopub.sdk;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            // Progress counts out of the maximum of 100 set by VideoPlayer; with a stream maximum
            // of 15, progress 50 gives 7.5, truncated to 7.
            final int newVolume = (int) ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * (progress / 100.0f));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        player.workExecutor.execute(new VolumeStartTask(this));
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        player.workExecutor.execute(player.progressUpdater);
    }

    VolumeSeekListener(final VideoPlayer parent, final AudioManager audioManager) {
        player = parent;
        this.audioManager = audioManager;
    }

    private VideoPlayer player;
    private AudioManager audioManager;
}
