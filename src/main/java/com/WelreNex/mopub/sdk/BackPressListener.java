/*
 * Listens on the view set up by AttachKeyListenerTask and, on a back release, posts a
 * BackPressTask to the owner's handler, so the dismissal runs after the key event returns rather
 * than inside it.
 */
package com.WelreNex.mopub.sdk;

import android.view.KeyEvent;
import android.view.View;

/**
 * Like the other back listeners, only the first back release posts a dismissal.
 */
final class BackPressListener implements View.OnKeyListener {
    final AttachKeyListenerTask task;
    private boolean handled;

    BackPressListener(AttachKeyListenerTask attachKeyListenerTask) {
        this.task = attachKeyListenerTask;
        this.handled = false;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || this.handled || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        this.task.owner.getHandler().post(new BackPressTask(this));
        // Once true, this listener ignores every later key event.
        this.handled = true;
        return true;
    }
}
