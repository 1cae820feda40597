package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ExecutorService;

/**
 * Click handler for the ad panel. It opens the URL directly, or first shows a loading view and
 * then opens it later through the main handler.
 */
final class DelayedClickListener implements View.OnClickListener {
    final Context context;
    final AdTracker launcher;
    final ExecutorService executor;
    final VideoPlayer host;
    private ViewGroup panel;
    final String url;
    private Handler mainHandler;
    // The player's start: a click in its first 5 seconds waits for the 5 second mark.
    private final long created = System.currentTimeMillis();

    DelayedClickListener(VideoPlayer host, String url, Context context, ExecutorService executor, AdTracker launcher, ViewGroup panel, Handler mainHandler) {
        this.host = host;
        this.url = url;
        this.context = context;
        this.executor = executor;
        this.launcher = launcher;
        this.panel = panel;
        this.mainHandler = mainHandler;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Built before the branch so that the delayed path and the immediate path run the same
        // open-and-track logic.
        Runnable openUrl = new OpenUrlRunnable(this);
        long diff = System.currentTimeMillis() - this.created;
        // Shows a loading view and opens the url once the 5 second mark is reached
        if (diff < 5000) {
            this.panel.removeAllViews();
            this.panel.addView(new LoadingLayout(this.context).createLoadingView());
            // The remaining delay is 5000 - diff ms. For example, diff 1200 posts the open 3800 ms
            // later.
            this.mainHandler.postDelayed(openUrl, 5000 - diff);
            return;
        }
        openUrl.run();
    }
}
