package com.WelreNex.mopub.sdk;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the ad URL in an external viewer and then reports the click, unless the host supplies its
 * own infoClickCallback.
 */
final class OpenUrlRunnable implements Runnable {
    final DelayedClickListener parent;

    OpenUrlRunnable(DelayedClickListener delayedClickListener) {
        this.parent = delayedClickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When an infoClickCallback is set, it replaces both the browser launch and the click
        // tracking.
        if (this.parent.host.infoClickCallback != null) {
            this.parent.host.infoClickCallback.call(null);
            return;
        }
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.parent.url));
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.parent.context.startActivity(myIntent);
            // Tracking runs only if startActivity did not throw, and it runs off this thread on
            // the executor.
            this.parent.executor.execute(new TrackClickRunnable(this));
        } catch (Exception e) {
            // ignored
        }
    }
}
