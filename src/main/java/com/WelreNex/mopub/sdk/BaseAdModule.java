/*
 * Ad modules subclass this and supply createController. getController calls it once, under the
 * object's lock, and returns the same controller from then on.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Base of the ad modules. The controller is built on first use, not in this constructor, because
 * a module's own fields are set only after it.
 */
public abstract class BaseAdModule implements AdModule {
    private final Context context;
    private final AdConfig config;
    /**
     * Null until the first getController call. After that it is never reassigned.
     */
    private AdController controller;

    public BaseAdModule(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
    }

    protected abstract AdController createController(Context context, Handler handler, Supplier moduleSupplier, ImageLoader imageLoader,
            AdTracker bidTracker, AdTracker impressionTracker, AdTracker clickTracker, AdTracker activityDismissTracker,
            AdTracker webViewDismissTracker, Supplier defaultSupplier);

    public abstract Set createDisplayControllers();

    public abstract Set createDisplayFactories();

    public abstract Set getAdViewingControllers();

    public abstract Set getAdViewingDisplayFactory();

    public abstract boolean isBackOverriden();

    /**
     * Because the method is synchronized, two threads racing on first use create only one
     * controller.
     */
    public final synchronized AdController getController() {
        if (this.controller == null) {
            // One tracker from the config fills all five tracker slots: bid, impression, click and
            // both dismiss trackers. The image loader is passed as null.
            AdTracker tracker = this.config.getTracker();
            // The Handler is bound to the main looper, so work posted through it runs on the UI
            // thread whichever thread calls getController.
            this.controller = createController(this.context, new Handler(Looper.getMainLooper()), this.config.getModuleSupplier(), null,
                    tracker, tracker, tracker, tracker, tracker, this.config.getDefaultSupplier());
        }
        return this.controller;
    }
}
