/*
 * Builds the video player for the URL held by PostLayoutTask: sets loaded, creates a VideoPlayer
 * over a new layout, and routes back keys from every control, the container and the listener's
 * layout to one InterstitialVideoKeyListener. Playback starts while the layout is hidden, and
 * VideoReadyPoller reveals it from 100 ms later.
 */
package com.WelreNex.mopub.sdk;

import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class VideoLayoutTask implements Runnable {
    final PostLayoutTask parent;

    VideoLayoutTask(PostLayoutTask postLayoutTask) {
        this.parent = postLayoutTask;
    }

    @Override
    public final void run() {
        this.parent.owner.owner.owner.loaded = true;
        RelativeLayout videoLayout = new RelativeLayout(this.parent.owner.owner.owner.getContext());
        // One listener instance is shared so its handled flag stops a second back press from any
        // of these views.
        InterstitialVideoKeyListener keyListener = new InterstitialVideoKeyListener(this, videoLayout);
        videoLayout.setOnKeyListener(keyListener);
        // VideoCloseCallback receives videoLayout so closing removes this same layout.
        VideoPlayer videoPlayer = new VideoPlayer(this.parent.owner.owner.owner.getContext(), Uri.parse(this.parent.url), new NoOpCallback(this), videoLayout, this.parent.owner.owner.owner.getHandler(), this.parent.owner.owner.owner.poolExecutor, null, null, new VideoCloseCallback(this, videoLayout), 13);
        // The surface is looked up in videoLayout, so VideoPlayer must have added it there by now;
        // a missing id gives null and the setOnKeyListener below throws.
        VideoSurface player = (VideoSurface) videoLayout.findViewById(ViewIds.videoSurface);
        player.setOnKeyListener(keyListener);
        View theView = videoPlayer.getView();
        ((ImageButton) theView.findViewById(ViewIds.playButton)).setOnKeyListener(keyListener);
        ((ImageButton) theView.findViewById(ViewIds.muteButton)).setOnKeyListener(keyListener);
        ((ImageButton) theView.findViewById(ViewIds.restartButton)).setOnKeyListener(keyListener);
        ((ImageButton) theView.findViewById(ViewIds.forwardButton)).setOnKeyListener(keyListener);
        ((TextView) theView.findViewById(ViewIds.timeText)).setOnKeyListener(keyListener);
        theView.findViewById(ViewIds.controlsPanel).setOnKeyListener(keyListener);
        this.parent.owner.owner.container.setOnKeyListener(keyListener);
        this.parent.owner.layout.setOnKeyListener(keyListener);
        videoPlayer.startPlayback();
        // The layout stays INVISIBLE until VideoReadyPoller sees playback, which avoids
        // showing an empty surface.
        videoLayout.setVisibility(View.INVISIBLE);
        this.parent.owner.layout.addView(videoLayout);
        this.parent.owner.owner.owner.getHandler().postDelayed(new VideoReadyPoller(this, player, videoLayout), 100);
    }
}
