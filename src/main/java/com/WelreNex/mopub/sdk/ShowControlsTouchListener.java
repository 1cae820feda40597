/*
 * Touch handling for the video area. It shows the controls panel, shows the volume bar when sound
 * is on, and runs the progress updater when one is set.
 */
package com.WelreNex.mopub.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class ShowControlsTouchListener implements View.OnTouchListener {
    private View controls;
    private VideoPlayer host;
    private SeekBar volumeBar;

    ShowControlsTouchListener(VideoPlayer host, View controls, SeekBar volumeBar) {
        this.host = host;
        this.controls = controls;
        this.volumeBar = volumeBar;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // The volume bar is shown only while the sound is on.
        this.controls.setVisibility(View.VISIBLE);
        if (this.host.soundOn) {
            this.volumeBar.setVisibility(View.VISIBLE);
        }
        // Both paths return false, so the touch is never consumed and the view's own touch
        // handling still runs.
        if (this.host.progressUpdater != null) {
            this.host.workExecutor.execute(this.host.progressUpdater);
            return false;
        }
        return false;
    }
}
