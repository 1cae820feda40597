package com.WelreNex.mopub.sdk;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Back key handling for the video layout. It acts once, on the release of KEYCODE_BACK (4).
 */
final class VideoKeyListener2 implements View.OnKeyListener {
    final VideoLayoutTask parent;
    private RelativeLayout layout;
    private boolean handled;

    VideoKeyListener2(VideoLayoutTask videoLayoutTask, RelativeLayout relativeLayout) {
        this.parent = videoLayoutTask;
        this.layout = relativeLayout;
        this.handled = false;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != 4 || this.handled || event.getAction() != 1) {
            return false;
        }
        this.parent.parent.owner.owner.owner.getHandler().post(new ResetVideoKeyTask(this));
        this.handled = true;
        // Removes the video and makes the container VISIBLE (0) again.
        this.parent.parent.owner.layout.removeView(this.layout);
        this.parent.parent.owner.container.setVisibility(0);
        return true;
    }
}
