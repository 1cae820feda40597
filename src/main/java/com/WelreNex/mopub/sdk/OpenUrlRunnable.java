package com.WelreNex.mopub.sdk;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the ad URL in an external viewer and then reports the click, unless the host supplies its
 * own primaryCallback.
 */
final class OpenUrlRunnable implements Runnable {
    final DelayedClickListener parent;

    OpenUrlRunnable(DelayedClickListener delayedClickListener) {
        this.parent = delayedClickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When a primaryCallback is set, it replaces both the browser launch and the click
        // tracking.
        if (this.parent.host.primaryCallback != null) {
            this.parent.host.primaryCallback.call(null);
            return;
        }
        try {
            Intent myIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.parent.url));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed when the context is not an
            // Activity.
            myIntent.addFlags(268435456);
            this.parent.context.startActivity(myIntent);
            // Tracking runs only if startActivity did not throw, and it runs off this thread on
            // the executor.
            this.parent.executor.execute(new TrackClickRunnable(this));
        } catch (Exception e) {
            // ignored
        }
    }
}
