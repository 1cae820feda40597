package com.WelreNex.mopub.sdk;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Back key handling for the video layout. It acts once, on the release of KEYCODE_BACK.
 */
final class InterstitialVideoKeyListener implements View.OnKeyListener {
    final VideoLayoutTask parent;
    private RelativeLayout layout;
    private boolean handled;

    InterstitialVideoKeyListener(VideoLayoutTask videoLayoutTask, RelativeLayout relativeLayout) {
        this.parent = videoLayoutTask;
        this.layout = relativeLayout;
        this.handled = false;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key downs pass through unhandled. Only the first back release acts, because handled
        // stays true afterwards.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.handled || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // The reset is posted, so it runs after this key event returns and the view has been
        // removed.
        this.parent.parent.owner.owner.owner.getHandler().post(new ResetVideoKeyTask(this));
        this.handled = true;
        // Removes the video and makes the container visible again.
        this.parent.parent.owner.layout.removeView(this.layout);
        this.parent.parent.owner.container.setVisibility(View.VISIBLE);
        return true;
    }
}
