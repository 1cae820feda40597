package com.WelreNex.mopub.sdk;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles one back press for the overlay layout. Once it has run, later presses fall through.
 */
final class BackKeyListener implements View.OnKeyListener {
    final EnableBackKeyTask task;
    private boolean handled;

    BackKeyListener(EnableBackKeyTask enableBackKeyTask) {
        this.task = enableBackKeyTask;
        this.handled = false;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // keyCode 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only the key release is acted
        // on.
        if (keyCode != 4 || this.handled || event.getAction() != 1) {
            return false;
        }
        this.task.owner.owner.owner.getHandler().post(new ResetBackKeyTask(this));
        this.handled = true;
        // 4 is INVISIBLE and 0 is VISIBLE. The overlay is hidden and removed, then the container
        // is shown.
        this.task.layout.setVisibility(4);
        this.task.owner.layout.removeView(this.task.layout);
        this.task.owner.container.setVisibility(0);
        return true;
    }
}
