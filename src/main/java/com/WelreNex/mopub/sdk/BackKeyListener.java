/*
 * Handles the back key on the overlay layout held by EnableBackKeyTask: the first back release
 * posts a ResetBackKeyTask, then hides and removes the overlay and reveals the container.
 */
package com.WelreNex.mopub.sdk;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    final EnableBackKeyTask task;
    /**
     * Set after the first handled release, so later presses return false and fall through to other
     * handlers.
     */
    private boolean handled;

    BackKeyListener(EnableBackKeyTask enableBackKeyTask) {
        this.task = enableBackKeyTask;
        this.handled = false;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release is acted on.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.handled || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        this.task.owner.owner.owner.getHandler().post(new ResetBackKeyTask(this));
        this.handled = true;
        // The overlay is hidden and removed, then the container is shown.
        this.task.layout.setVisibility(View.INVISIBLE);
        this.task.owner.layout.removeView(this.task.layout);
        this.task.owner.container.setVisibility(View.VISIBLE);
        return true;
    }
}
