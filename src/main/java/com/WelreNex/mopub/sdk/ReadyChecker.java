package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.os.Handler;

import com.WelreNex.webview.SafeExecutorService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Something polled until it is ready; also fires VAST tracking URLs.
 */
abstract class ReadyChecker {
    /**
     * One shared single thread, so tracking requests go out one at a time, in the order they were
     * queued.
     */
    private static final Executor trackers = new SafeExecutorService(Executors.newSingleThreadExecutor());
    final Handler handler;

    ReadyChecker(Handler handler) {
        this.handler = handler;
    }

    abstract void update();

    abstract boolean isReady();

    // Requests each URL once, off the calling thread; a failed request is dropped.
    static void fireTrackers(List<String> urls, Context context) {
        for (final String url : urls) {
            trackers.execute(new Runnable() {
                @Override
                public void run() {
                    // Reading one byte is enough to make the request go out, and the stream is
                    // closed right after.
                    try (InputStream in = new URL(url).openStream()) {
                        in.read();
                    } catch (IOException e) {
                        WebAdController.LOG.e(e);
                    }
                }
            });
        }
    }
}
