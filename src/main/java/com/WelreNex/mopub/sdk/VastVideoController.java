package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mopub.mobileads.util.vast.VastVideoConfiguration;

/**
 * Follows a VAST video on its surface: it is ready once the video has played to its end.
 */
final class VastVideoController extends ReadyChecker {
    final View view;
    private final VideoSurface surface;
    private volatile boolean ready;

    /**
     * The configuration and context are not used. The view and the surface are the same object.
     */
    VastVideoController(VideoSurface surface, VastVideoConfiguration configuration, Context context) {
        super(new Handler(Looper.getMainLooper()));
        this.surface = surface;
        this.view = surface;
    }

    @Override
    void update() {
        // This copies the surface's flag on each update. The flag turns true only in a completion
        // callback, and nothing shown here sets it back to false.
        ready = surface.completed;
    }

    @Override
    boolean isReady() {
        return ready;
    }
}
