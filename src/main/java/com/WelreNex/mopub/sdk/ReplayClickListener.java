/*
 * Click handling for the restart button. It runs the progress updater, loads the replay icon
 * through ReplayIconLoader, then rewinds the video to zero and starts it.
 */
package com.WelreNex.mopub.sdk;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

final class ReplayClickListener implements View.OnClickListener {
    final Handler handler;
    final VideoPlayer host;
    final ImageButton restartButton;

    ReplayClickListener(VideoPlayer host, Handler handler, ImageButton restartButton) {
        this.host = host;
        this.handler = handler;
        this.restartButton = restartButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // progressUpdater may be null, so it is run only when set.
        if (this.host.progressUpdater != null) {
            this.host.workExecutor.execute(this.host.progressUpdater);
        }
        this.host.iconExecutor.execute(new ReplayIconLoader(this));
        this.host.videoView.seekTo(0);
        this.host.videoView.start();
    }
}
